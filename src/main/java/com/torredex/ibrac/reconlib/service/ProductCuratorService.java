package com.torredex.ibrac.reconlib.service;

import com.torredex.ibrac.reconlib.dto.ReconLibProductContainer;
import com.torredex.ibrac.reconlib.error.ReconLibException;

import java.time.ZonedDateTime;

/**
 * Main service interface to be implemented to be used for different type of catalog and redis data store.
 */
public interface ProductCuratorService {

    /**
     * Get the product by product ID.
     *
     * @param productId                 Product ID.
     * @param priceFilteringDateTime   Date time to filter prices from server time.
     * @return ReconLibProductContainer product.
     */
    ReconLibProductContainer getProduct(String productId, ZonedDateTime priceFilteringDateTime, boolean checkInventory)
            throws ReconLibException;

    /**
     * Shutdown the connections instantiated to Redis.
     */
    void shutDownRedisConnection();
}
