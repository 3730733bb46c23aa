/*
 * Checks the product id, then passes every product lookup to one product curator service, which is
 * held in a static field set from RedisProductCuratorService.getInstance() when the class loads.
 * All instances share that service, so closing the Redis connection through any instance closes it
 * for all of them.
 */
package com.torredex.ibrac.reconlib.api;

import com.torredex.ibrac.reconlib.dto.ReconLibProductContainer;
import com.torredex.ibrac.reconlib.error.ReconLibException;
import com.torredex.ibrac.reconlib.service.ProductCuratorService;
import com.torredex.ibrac.reconlib.service.RedisProductCuratorService;

import java.time.ZonedDateTime;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ReconLib Product Api class.
 */
public class ReconLibProductApi implements ProductApi {

    private static ProductCuratorService productCuratorService = RedisProductCuratorService.getInstance();

    private static final Logger logger = LoggerFactory.getLogger(ReconLibProductApi.class);

    public ReconLibProductApi() {
        logger.info("Initialized ReconLib ProductApi");
    }

    @Override
    public ReconLibProductContainer getProduct(String productId, ZonedDateTime priceFilteringDateTime, boolean checkInventory) throws ReconLibException {
        // StringUtils.isEmpty treats both null and "" as empty, so both are rejected before Redis
        // is touched; a blank id such as " " still passes to the service.
        if (StringUtils.isEmpty(productId)) {
            throw new ReconLibException("The mandatory parameter productId cannot be empty");
        }

        return productCuratorService.getProduct(productId, priceFilteringDateTime, checkInventory);
    }

    /**
     * Shutdown Redis connection and clean up
     */
    @Override
    public void closeApiRedisConnection() {
        if (productCuratorService != null) {
            productCuratorService.shutDownRedisConnection();
        }
    }
}
