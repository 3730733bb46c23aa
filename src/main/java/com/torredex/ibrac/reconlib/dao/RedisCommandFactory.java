/*
 * Builds a RedisCommand from the shared ApplicationConfig and picks the standalone or the cluster
 * implementation by the value of the redis mode setting. Each required setting goes through
 * validateConfiguration before its value is read, and the chosen constructor opens the connection
 * at once, so a call ends with either a connected command or an exception. Cluster seed nodes are
 * parsed from a list of host:port entries into RedisClusterSeedNode objects. Every call creates a
 * new client and connection, so each returned command has to be shut down on its own.
 */
package com.torredex.ibrac.reconlib.dao;

import com.torredex.ibrac.reconlib.dto.RedisClusterSeedNode;
import com.torredex.ibrac.reconlib.error.ReconLibRuntimeException;
import com.torredex.ibrac.reconlib.util.ApplicationConfig;
import com.torredex.ibrac.reconlib.util.StringConstants;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class RedisCommandFactory {

    private static ApplicationConfig applicationConfig = ApplicationConfig.getInstance();

    public RedisCommand getRedisCommand() {
        // The mode is checked before it is compared; the comparisons use equals, so they are
        // case-sensitive.
        applicationConfig.validateConfiguration(StringConstants.REDIS_MODE_CONFIG);

        if (StringConstants.REDIS_CONN_TYPE_STANDALONE.equals(applicationConfig.getStringValue(StringConstants.REDIS_MODE_CONFIG))) {
            return getLettuceRedisStandAloneCommand();
        } else if (StringConstants.REDIS_CONN_TYPE_CLUSTER.equals(applicationConfig.getStringValue(StringConstants.REDIS_MODE_CONFIG))) {
            return getLettuceRedisClusterCommand();
        }

        // Reached for any mode value that matches neither the standalone nor the cluster constant.
        throw new ReconLibRuntimeException("Unknown redis.mode in conf. Only standalone and cluster is supported.");
    }

    private LettuceRedisStandAloneCommand getLettuceRedisStandAloneCommand() {
        // All five standalone settings go through validateConfiguration before any value is read
        // and before the constructor tries to connect.
        applicationConfig.validateConfiguration(StringConstants.REDIS_STANDALONE_HOSTNAME_CONFIG);
        applicationConfig.validateConfiguration(StringConstants.REDIS_STANDALONE_PORT_CONFIG);
        applicationConfig.validateConfiguration(StringConstants.REDIS_STANDALONE_PASSWORD_CONFIG);
        applicationConfig.validateConfiguration(StringConstants.REDIS_STANDALONE_DATABASE_CONFIG);
        applicationConfig.validateConfiguration(StringConstants.REDIS_STANDALONE_COMMAND_TIMEOUT_CONFIG);

        return new LettuceRedisStandAloneCommand(applicationConfig.getStringValue(StringConstants.REDIS_STANDALONE_HOSTNAME_CONFIG),
                applicationConfig.getIntValue(StringConstants.REDIS_STANDALONE_PORT_CONFIG),
                applicationConfig.getStringValue(StringConstants.REDIS_STANDALONE_PASSWORD_CONFIG),
                applicationConfig.getIntValue(StringConstants.REDIS_STANDALONE_DATABASE_CONFIG),
                applicationConfig.getIntValue(StringConstants.REDIS_STANDALONE_COMMAND_TIMEOUT_CONFIG));
    }

    private LettuceRedisClusterCommand getLettuceRedisClusterCommand() {
        applicationConfig.validateConfiguration(StringConstants.REDIS_CLUSTER_PASSWORD_CONFIG);
        applicationConfig.validateConfiguration(StringConstants.REDIS_CLUSTER_DATABASE_CONFIG);
        applicationConfig.validateConfiguration(StringConstants.REDIS_CLUSTER_COMMAND_TIMEOUT_CONFIG);
        applicationConfig.validateConfiguration(StringConstants.REDIS_CLUSTER_TOPOLOGY_REFRESH_CONFIG);
        applicationConfig.validateConfiguration(StringConstants.REDIS_CLUSTER_SEED_NODES_CONFIG);

        String clusterPassword = applicationConfig.getStringValue(StringConstants.REDIS_CLUSTER_PASSWORD_CONFIG);
        int clusterDB = applicationConfig.getIntValue(StringConstants.REDIS_CLUSTER_DATABASE_CONFIG);
        int commandTimeout = applicationConfig.getIntValue(StringConstants.REDIS_CLUSTER_COMMAND_TIMEOUT_CONFIG);
        int topologyRefreshIntervalInMins = applicationConfig
            .getIntValue(StringConstants.REDIS_CLUSTER_TOPOLOGY_REFRESH_CONFIG);
        // Entries are kept as Object and turned into text with String.valueOf below, so non-string
        // entries in the list are handled too.
        List<Object> clusterNodes = applicationConfig.getList(StringConstants.REDIS_CLUSTER_SEED_NODES_CONFIG);

        // CollectionUtils.isEmpty covers both an absent list and an empty one.
        if (CollectionUtils.isEmpty(clusterNodes)) {
            throw new ReconLibRuntimeException("Cluster nodes empty.");
        }

        List<RedisClusterSeedNode> seedNodes = new LinkedList<>();

        // Each seed node is configured as "host:port"; malformed entries are skipped
        for (Object clusterNode : clusterNodes) {
            // StringUtils.split treats adjacent colons as one separator and drops empty tokens, so
            // "host:6379" and "host::6379" both give two parts, while "host" or "a:b:c" gives
            // another count and the entry is skipped without error.
            String[] splitArray = StringUtils.split(String.valueOf(clusterNode), ':');
            if (splitArray.length == 2 && StringUtils.isNoneEmpty(splitArray[0], splitArray[1])) {
                try {
                    String nodeName = splitArray[0].trim();
                    // A port part that is not a number, e.g. "host:abc", stops the whole build
                    // with ReconLibRuntimeException rather than being skipped like an entry with
                    // the wrong number of parts.
                    int port = Integer.parseInt(splitArray[1].trim());
                    RedisClusterSeedNode currentSeedNode = new RedisClusterSeedNode(nodeName, port);
                    seedNodes.add(currentSeedNode);
                } catch (NumberFormatException e) {
                    throw new ReconLibRuntimeException(
                        "Error occurred while reading Redis cluster seed node configurations.", e);
                }
            }
        }

        // A non-empty list can still end here when every entry was skipped, e.g. a list holding
        // only "host".
        if (CollectionUtils.isEmpty(seedNodes)) {
            throw new ReconLibRuntimeException("Cluster seed nodes are empty.");
        }

        // The constructor connects to the cluster straight away, so an unreachable cluster
        // surfaces from this call.
        return new LettuceRedisClusterCommand(seedNodes, clusterPassword, clusterDB, commandTimeout,
            topologyRefreshIntervalInMins);
    }

}
