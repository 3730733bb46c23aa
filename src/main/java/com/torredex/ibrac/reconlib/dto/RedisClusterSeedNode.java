package com.torredex.ibrac.reconlib.dto;

/**
 * Model class to represent a Redis seed node.
 */
public class RedisClusterSeedNode {

    private String nodeName;

    private int port;

    /**
     * Holds only a node name and port, fixed at construction.
     */
    public RedisClusterSeedNode(String nodeName, int port) {
        this.nodeName = nodeName;
        this.port = port;
    }

    public String getNodeName() {
        return nodeName;
    }

    public int getPort() {
        return port;
    }
}
