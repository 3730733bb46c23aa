/*
 * Declares the Redis operations this library uses, each reporting failure as ReconLibException,
 * plus shutdown to release the connection; the factory returns either the standalone or the
 * cluster implementation, and both of those block until a reply arrives.
 */
package com.torredex.ibrac.reconlib.dao;

import com.torredex.ibrac.reconlib.error.ReconLibException;

import java.util.Map;
import java.util.Set;

public interface RedisCommand {

    Map<String, String> hgetall(String key) throws ReconLibException;

    String get(String key) throws ReconLibException;

    void setex(String key, String value, long expireTime) throws ReconLibException;

    void hmset(String key, Map<String, String> redisHashObjectAsMap) throws ReconLibException;

    Set<String> smembers(String key) throws ReconLibException;

    String ping() throws ReconLibException;

    void shutdown();

}
