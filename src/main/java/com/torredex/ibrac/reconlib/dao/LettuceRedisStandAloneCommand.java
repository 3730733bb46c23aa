/*
 * Runs Redis commands against one server through the Lettuce async API and blocks on each returned
 * future for at most the configured number of milliseconds. The constructor builds a single URI
 * from host, port, password and database, creates the client and opens the one connection that
 * every command shares. Execution errors and interruptions become ReconLibException with a generic
 * message, and timeouts get a timed-out message; setex and hmset also reject any reply other than
 * OK. shutdown closes the connection first and then the client.
 */
package com.torredex.ibrac.reconlib.dao;

import com.torredex.ibrac.reconlib.error.ReconLibException;

import io.lettuce.core.RedisClient;
import io.lettuce.core.RedisFuture;
import io.lettuce.core.RedisURI;
import io.lettuce.core.api.StatefulRedisConnection;
import io.lettuce.core.api.async.RedisAsyncCommands;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class LettuceRedisStandAloneCommand implements RedisCommand {

    private final RedisClient redisClient;
    private final StatefulRedisConnection<String, String> redisConnection;
    private final RedisAsyncCommands<String, String> redisAsyncCommands;
    /**
     * Maximum time in milliseconds to wait for any one reply; a timed-out wait leaves the sent
     * command running on the server side.
     */
    private final int commandTimeoutInMillis;

    private static final String UNEXPECTED_ERROR = "Unexpected exception occurred";
    private static final String COMMAND_TIMEOUT_ERROR = "Command timed-out";

    /**
     * Host, port, password and database all go into one URI, so this object talks to exactly one
     * server and one database number.
     */
    LettuceRedisStandAloneCommand(String hostname, int port, String password, int database,
            int commandTimeoutInMillis) {
        RedisURI redisURI = RedisURI.builder()
                .withHost(hostname)
                .withPort(port)
                .withPassword(password)
                .withDatabase(database)
                .build();
        redisClient = RedisClient.create(redisURI);
        // The connection is opened here, so an unreachable host fails while the factory builds
        // this object; the client is then shut down so its threads are released.
        try {
            redisConnection = redisClient.connect();
        } catch (RuntimeException e) {
            redisClient.shutdown();
            throw e;
        }
        // One async view is kept for the object's lifetime, and every method below sends through
        // it.
        redisAsyncCommands = redisConnection.async();
        this.commandTimeoutInMillis = commandTimeoutInMillis;
    }

    @Override
    public Map<String, String> hgetall(String key) throws ReconLibException {
        RedisFuture<Map<String, String>> hgetallResult = redisAsyncCommands.hgetall(key);
        try {
            // For example, with a timeout of 1500 a reply later than 1.5 seconds raises the
            // timed-out exception; a key that does not exist gives an empty map.
            return hgetallResult.get(commandTimeoutInMillis, TimeUnit.MILLISECONDS);
        } catch (ExecutionException | InterruptedException e) {
            throw new ReconLibException(UNEXPECTED_ERROR, e);
        } catch (TimeoutException e) {
            throw new ReconLibException(COMMAND_TIMEOUT_ERROR, e);
        }
    }

    @Override
    public String get(String key) throws ReconLibException {
        RedisFuture<String> getResult = redisAsyncCommands.get(key);
        try {
            // A key that does not exist completes with null, and that null is returned as is.
            return getResult.get(commandTimeoutInMillis, TimeUnit.MILLISECONDS);
        } catch (ExecutionException | InterruptedException e) {
            throw new ReconLibException(UNEXPECTED_ERROR, e);
        } catch (TimeoutException e) {
            throw new ReconLibException(COMMAND_TIMEOUT_ERROR, e);
        }
    }

    @Override
    public void setex(String key, String value, long expireTime) throws ReconLibException {
        // The expiry comes before the value in the Lettuce call and is counted in seconds, e.g. 60
        // for one minute.
        RedisFuture<String> setexResult = redisAsyncCommands.setex(key, expireTime, value);
        try {
            String status = setexResult.get(commandTimeoutInMillis, TimeUnit.MILLISECONDS);
            // Anything but OK, null included, is reported with the key and value in the message.
            if (!"OK".equals(status)) {
                throw new ReconLibException("Setting key: " + key + " value: " + value
                        + " failed. Status: " + status);
            }
        } catch (ExecutionException | InterruptedException e) {
            throw new ReconLibException(UNEXPECTED_ERROR, e);
        } catch (TimeoutException e) {
            throw new ReconLibException(COMMAND_TIMEOUT_ERROR, e);
        }
    }

    @Override
    public void hmset(String key, Map<String, String> redisHashObjectAsMap) throws ReconLibException {
        // All entries are written as hash fields in a single command, and other fields already in
        // the hash are left as they are.
        RedisFuture<String> hmsetResult = redisAsyncCommands.hmset(key, redisHashObjectAsMap);
        try {
            String status = hmsetResult.get(commandTimeoutInMillis, TimeUnit.MILLISECONDS);
            if (!"OK".equals(status)) {
                throw new ReconLibException("Setting key: " + key + " value: " + redisHashObjectAsMap
                        + " failed. Status: " + status);
            }
        } catch (ExecutionException | InterruptedException e) {
            throw new ReconLibException(UNEXPECTED_ERROR, e);
        } catch (TimeoutException e) {
            throw new ReconLibException(COMMAND_TIMEOUT_ERROR, e);
        }
    }

    @Override
    public Set<String> smembers(String key) throws ReconLibException {
        RedisFuture<Set<String>> smembersResult = redisAsyncCommands.smembers(key);
        try {
            // A key that does not exist yields an empty set.
            return smembersResult.get(commandTimeoutInMillis, TimeUnit.MILLISECONDS);
        } catch (ExecutionException | InterruptedException e) {
            throw new ReconLibException(UNEXPECTED_ERROR, e);
        } catch (TimeoutException e) {
            throw new ReconLibException(COMMAND_TIMEOUT_ERROR, e);
        }
    }

    @Override
    public String ping() throws ReconLibException {
        RedisFuture<String> ping = redisAsyncCommands.ping();
        try {
            // The server normally answers PONG, which makes this a cheap check that the connection
            // responds in time.
            return ping.get(commandTimeoutInMillis, TimeUnit.MILLISECONDS);
        } catch (ExecutionException | InterruptedException e) {
            throw new ReconLibException(UNEXPECTED_ERROR, e);
        } catch (TimeoutException e) {
            throw new ReconLibException(COMMAND_TIMEOUT_ERROR, e);
        }
    }

    @Override
    public void shutdown() {
        // The connection is closed first, then the client that owns it is shut down.
        redisConnection.close();
        redisClient.shutdown();
    }

}
