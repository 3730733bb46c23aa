/*
 * Exercises the command layer's hash, expiring value, set and ping commands against a standalone
 * Redis, with a fresh command object from the factory before each test and a shutdown after it.
 * The set test seeds its data through a separate Lettuce client on localhost:6379 because it uses
 * the layer only to read sets.
 */
package com.torredex.ibrac.reconlib.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.torredex.ibrac.reconlib.error.ReconLibException;

import io.lettuce.core.RedisClient;
import io.lettuce.core.api.StatefulRedisConnection;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The command layer that the factory hands callers, against the standalone Redis.
 */
class RedisCommandFactoryTest {

    private RedisCommand redisCommand;

    @BeforeEach
    void connect() {
        redisCommand = new RedisCommandFactory().getRedisCommand();
    }

    @AfterEach
    void shutdown() {
        redisCommand.shutdown();
    }

    @Test
    void storesAndReadsHash() throws ReconLibException {
        Map<String, String> hash = Map.of("a", "1", "b", "2");
        // hmset followed by hgetall returns both fields as one map equal to the stored one.
        redisCommand.hmset("factory:hash", hash);
        assertEquals(hash, redisCommand.hgetall("factory:hash"));
    }

    @Test
    void storedValueExpiresAfterItsSeconds() throws Exception {
        // One-second expiry; the loop below polls every 100 ms for at most 30 rounds, about three
        // seconds, so slow expiry does not make the final null check fail early.
        redisCommand.setex("factory:expiring", "value", 1);
        assertEquals("value", redisCommand.get("factory:expiring"));
        for (int i = 0; i < 30 && redisCommand.get("factory:expiring") != null; i++) {
            Thread.sleep(100);
        }
        assertNull(redisCommand.get("factory:expiring"));
    }

    @Test
    void readsSetMembersAndPings() throws ReconLibException {
        RedisClient redisClient = RedisClient.create("redis://localhost:6379");
        try (StatefulRedisConnection<String, String> connection = redisClient.connect()) {
            // Deleting first removes members left by earlier runs, so smembers sees exactly x and
            // y.
            connection.sync().del("factory:set");
            connection.sync().sadd("factory:set", "x", "y");
        } finally {
            // The helper client is shut down before the command layer reads, leaving only the
            // factory's connection in use.
            redisClient.shutdown();
        }
        assertEquals(Set.of("x", "y"), redisCommand.smembers("factory:set"));
        assertEquals("PONG", redisCommand.ping());
    }
}
