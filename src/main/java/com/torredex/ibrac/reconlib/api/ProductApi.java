package com.torredex.ibrac.reconlib.api;

import com.torredex.ibrac.reconlib.dto.ReconLibProductContainer;
import com.torredex.ibrac.reconlib.error.ReconLibException;

import java.time.ZonedDateTime;

/**
 * Entry point for fetching a product by id; callers release the shared Redis connection through
 * closeApiRedisConnection when they are done.
 */
public interface ProductApi {

    /**
     * @param productId             Product ID.
     * @param priceFilteringDateTime Pricing effect date and time.
     * @param checkInventory        Check Inventory for product.
     * @return ProductContainer.
     * @throws ReconLibException if the product id is empty or the product cannot be retrieved.
     */
    ReconLibProductContainer getProduct(String productId, ZonedDateTime priceFilteringDateTime, boolean checkInventory) throws ReconLibException;

    /**
     * Shutdown Redis connection and clean up
     */
    void closeApiRedisConnection();
}
