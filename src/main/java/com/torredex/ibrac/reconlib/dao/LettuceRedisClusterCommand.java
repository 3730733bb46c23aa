/*
 * Runs Redis commands against a cluster through the Lettuce async API and makes each one blocking
 * by waiting on its future for at most the configured number of milliseconds. The constructor
 * builds one URI per seed node, all with the same password and database, sets up periodic topology
 * refresh, and opens the single connection that every command then shares. Execution errors and
 * interruptions become ReconLibException with a generic message, and timeouts get a timed-out
 * message; setex and hmset also fail on any reply other than OK. shutdown closes the connection
 * first and then the client.
 */
package com.torredex.ibrac.reconlib.dao;

import com.torredex.ibrac.reconlib.dto.RedisClusterSeedNode;
import com.torredex.ibrac.reconlib.error.ReconLibException;

import io.lettuce.core.RedisFuture;
import io.lettuce.core.RedisURI;
import io.lettuce.core.cluster.ClusterClientOptions;
import io.lettuce.core.cluster.ClusterTopologyRefreshOptions;
import io.lettuce.core.cluster.RedisClusterClient;
import io.lettuce.core.cluster.api.StatefulRedisClusterConnection;
import io.lettuce.core.cluster.api.async.RedisAdvancedClusterAsyncCommands;

import java.time.Duration;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class LettuceRedisClusterCommand implements RedisCommand {

  private final RedisClusterClient redisClusterClient;
  private final StatefulRedisClusterConnection<String, String> redisClusterConnection;
  private final RedisAdvancedClusterAsyncCommands<String, String>
      redisAdvancedClusterAsyncCommands;
  /**
   * Upper bound on each wait for a reply; when it expires only the wait ends, because a timed get
   * on a Future does not cancel the command already sent.
   */
  private final int commandTimeoutInMillis;

  private static final String UNEXPECTED_ERROR = "Unexpected exception occurred";
  private static final String COMMAND_TIMEOUT_ERROR = "Command timed-out";

  /**
   * The factory only calls this with a non-empty seed list. The refresh interval is read as
   * minutes, so 5 makes Lettuce re-read the cluster layout every five minutes.
   */
  LettuceRedisClusterCommand(List<RedisClusterSeedNode> seedNodes, String password, int database,
      int commandTimeoutInMillis, int topologyRefreshIntervalInMins) {
    List<RedisURI> redisURIList = new LinkedList<>();
    for (RedisClusterSeedNode redisClusterSeedNode : seedNodes) {
      RedisURI currentRedisSeedNodeUri = RedisURI
          .create(redisClusterSeedNode.getNodeName(), redisClusterSeedNode.getPort());
      currentRedisSeedNodeUri.setPassword(password);
      currentRedisSeedNodeUri.setDatabase(database);
      redisURIList.add(currentRedisSeedNodeUri);
    }

    redisClusterClient = RedisClusterClient.create(redisURIList);
    // Allow to discover any new or deleted cluster nodes
    ClusterTopologyRefreshOptions topologyRefreshOptions = ClusterTopologyRefreshOptions.builder()
        .enablePeriodicRefresh(Duration.ofMinutes(topologyRefreshIntervalInMins)).build();
    redisClusterClient.setOptions(ClusterClientOptions.builder()
        .topologyRefreshOptions(topologyRefreshOptions)
        .build());
    // The connection is opened here, so an unreachable cluster fails while this object is being
    // built, not on the first command; the client is then shut down so its threads are released.
    try {
      redisClusterConnection = redisClusterClient.connect();
    } catch (RuntimeException e) {
      redisClusterClient.shutdown();
      throw e;
    }
    // The async view is taken once and reused, so every method sends its command over the same
    // shared connection.
    redisAdvancedClusterAsyncCommands = redisClusterConnection.async();
    this.commandTimeoutInMillis = commandTimeoutInMillis;
  }

  @Override
  public Map<String, String> hgetall(String key) throws ReconLibException {
    RedisFuture<Map<String, String>> hgetallResult = redisAdvancedClusterAsyncCommands.hgetall(key);
    try {
      // With a timeout of 2000, a reply that takes longer than two seconds ends in the timed-out
      // ReconLibException; a missing key gives an empty map, as HGETALL does in Redis.
      return hgetallResult.get(commandTimeoutInMillis, TimeUnit.MILLISECONDS);
    } catch (ExecutionException | InterruptedException e) {
      throw new ReconLibException(UNEXPECTED_ERROR, e);
    } catch (TimeoutException e) {
      throw new ReconLibException(COMMAND_TIMEOUT_ERROR, e);
    }
  }

  @Override
  public String get(String key) throws ReconLibException {
    RedisFuture<String> getResult = redisAdvancedClusterAsyncCommands.get(key);
    try {
      // GET on a missing key completes with null, and that null is returned to the caller
      // unchanged.
      return getResult.get(commandTimeoutInMillis, TimeUnit.MILLISECONDS);
    } catch (ExecutionException | InterruptedException e) {
      throw new ReconLibException(UNEXPECTED_ERROR, e);
    } catch (TimeoutException e) {
      throw new ReconLibException(COMMAND_TIMEOUT_ERROR, e);
    }
  }

  @Override
  public void setex(String key, String value, long expireTime) throws ReconLibException {
    // Lettuce takes the expiry before the value, the reverse of this method's parameters; the
    // expiry is in seconds, so 300 keeps the key for five minutes.
    RedisFuture<String> setexResult = redisAdvancedClusterAsyncCommands
        .setex(key, expireTime, value);
    try {
      String status = setexResult.get(commandTimeoutInMillis, TimeUnit.MILLISECONDS);
      // Redis replies OK on success; any other reply, null included, becomes an exception whose
      // message carries both the key and the value.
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
    // All map entries are written as hash fields in one command; fields already in the hash but
    // absent from the map are kept.
    RedisFuture<String> hmsetResult = redisAdvancedClusterAsyncCommands.hmset(key, redisHashObjectAsMap);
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
    RedisFuture<Set<String>> smembersResult = redisAdvancedClusterAsyncCommands.smembers(key);
    try {
      // SMEMBERS on a missing key yields an empty set rather than null.
      return smembersResult.get(commandTimeoutInMillis, TimeUnit.MILLISECONDS);
    } catch (ExecutionException | InterruptedException e) {
      throw new ReconLibException(UNEXPECTED_ERROR, e);
    } catch (TimeoutException e) {
      throw new ReconLibException(COMMAND_TIMEOUT_ERROR, e);
    }
  }

  @Override
  public String ping() throws ReconLibException {
    RedisFuture<String> ping = redisAdvancedClusterAsyncCommands.ping();
    try {
      // Returns the server's reply, normally PONG, so a caller can confirm the connection answers
      // within the timeout.
      return ping.get(commandTimeoutInMillis, TimeUnit.MILLISECONDS);
    } catch (ExecutionException | InterruptedException e) {
      throw new ReconLibException(UNEXPECTED_ERROR, e);
    } catch (TimeoutException e) {
      throw new ReconLibException(COMMAND_TIMEOUT_ERROR, e);
    }
  }

  @Override
  public void shutdown() {
    // The connection is closed before the client that created it is shut down.
    redisClusterConnection.close();
    redisClusterClient.shutdown();
  }

}
