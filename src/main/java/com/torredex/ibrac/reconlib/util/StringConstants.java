/*
 * Holds the property keys and Redis key parts that the other classes here use when they read
 * application.properties or build cache keys.
 */
package com.torredex.ibrac.reconlib.util;

public final class StringConstants {

	private StringConstants() {
		// Prevent class from being instantiated.
	}

	/**
	 * Joins Redis key parts, so product ID 42 becomes product:42:1.0.
	 */
	public static final String REDIS_KEY_SEPARATOR = ":";

	public static final String PRODUCT_KEY = "product";
	public static final String PRODUCT_V1 = "1.0";
	
	/**
	 * Property key for the Redis mode; the two strings below name the standalone and cluster
	 * modes.
	 */
	public static final String REDIS_MODE_CONFIG = "reconLib.redis.mode";
	public static final String REDIS_CONN_TYPE_STANDALONE = "standalone";
	public static final String REDIS_CONN_TYPE_CLUSTER = "cluster";
	
	/* Redis Property Keys for Cluster Mode*/
	public static final String REDIS_CLUSTER_PASSWORD_CONFIG = "reconLib.redis.cluster.password";
	public static final String REDIS_CLUSTER_DATABASE_CONFIG = "reconLib.redis.cluster.database";
	/**
	 * The key name gives the timeout in milliseconds.
	 */
	public static final String REDIS_CLUSTER_COMMAND_TIMEOUT_CONFIG = "reconLib.redis.cluster.commandTimeoutInMillis";
	/**
	 * The key name gives the refresh interval in minutes.
	 */
	public static final String REDIS_CLUSTER_TOPOLOGY_REFRESH_CONFIG = "reconLib.redis.cluster.topologyRefreshIntervalInMins";
	public static final String REDIS_CLUSTER_SEED_NODES_CONFIG = "reconLib.redis.cluster.seedNodes";

	/* Redis Property Keys for Standalone Mode*/
	public static final String REDIS_STANDALONE_HOSTNAME_CONFIG = "reconLib.redis.standalone.hostname";
	/**
	 * Standalone keys mirror the cluster keys and add hostname and port.
	 */
	public static final String REDIS_STANDALONE_PORT_CONFIG = "reconLib.redis.standalone.port";
	public static final String REDIS_STANDALONE_PASSWORD_CONFIG = "reconLib.redis.standalone.password";
	public static final String REDIS_STANDALONE_DATABASE_CONFIG = "reconLib.redis.standalone.database";
	public static final String REDIS_STANDALONE_COMMAND_TIMEOUT_CONFIG = "reconLib.redis.standalone.commandTimeoutInMillis";

	/*Time zone key*/
	public static final String RECONLIB_TIME_ZONE = "reconLib.timezone";
}
