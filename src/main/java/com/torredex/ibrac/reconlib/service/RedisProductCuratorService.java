/*
 * Looks up a product in Redis by its generated key and hands the hash to ProductDataMapper,
 * returning a container with a product or an error state. It is a lazily created singleton whose
 * constructor obtains the RedisCommand from the factory once, and shutDownRedisConnection closes
 * it. All collaborators are static, so every caller shares one command.
 */
package com.torredex.ibrac.reconlib.service;

import com.torredex.ibrac.reconlib.dao.RedisCommand;
import com.torredex.ibrac.reconlib.dao.RedisCommandFactory;
import com.torredex.ibrac.reconlib.dto.ErrorState;
import com.torredex.ibrac.reconlib.dto.ReconLibProductContainer;
import com.torredex.ibrac.reconlib.error.ReconLibException;
import com.torredex.ibrac.reconlib.error.ReconLibMapperException;
import com.torredex.ibrac.reconlib.mapper.DataMapper;
import com.torredex.ibrac.reconlib.mapper.ProductDataMapper;
import com.torredex.ibrac.reconlib.util.RedisKeyGenerator;

import java.time.ZonedDateTime;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Product curator service implementation for Redis data store.
 */
public class RedisProductCuratorService implements ProductCuratorService {

    /**
     * Set once on first construction and shared by every getProduct call.
     */
    private static RedisCommand redisCommand;
    private static volatile RedisProductCuratorService redisProductCuratorService;
    private static RedisCommandFactory redisCommandFactory = new RedisCommandFactory();
    private static DataMapper<ReconLibProductContainer> productMapper = new ProductDataMapper();
    private static final Logger logger = LoggerFactory.getLogger(RedisProductCuratorService.class);

    private RedisProductCuratorService() {
        initializeRedisCommand();
    }

    /**
     * Double-checked locking: the volatile field makes the instance visible to other threads only
     * once fully constructed, and the inner null check stops two threads that both saw null from
     * each building one.
     */
    public static ProductCuratorService getInstance() {
       if (redisProductCuratorService == null) {
            synchronized (ProductCuratorService.class) {
                if (redisProductCuratorService == null) {
                    redisProductCuratorService = new RedisProductCuratorService();
                }
            }
        }
        return redisProductCuratorService;
    }

    @Override
    public ReconLibProductContainer getProduct(String productId, ZonedDateTime priceFilteringDateTime,
                                               boolean checkInventory) throws ReconLibException {

        String key = RedisKeyGenerator.generateProductV1Key(productId);
        Map<String, String> productAttrMap = redisCommand.hgetall(key);

        // A null or empty hash, as Redis returns for a missing key, is reported as NO_INFO without
        // calling the mapper.
        if (MapUtils.isEmpty(productAttrMap)) {
            logger.warn("Empty Hash in Redis for Product Id: {}", productId);
            ReconLibProductContainer reconLibProductContainer = new ReconLibProductContainer();
            reconLibProductContainer.setErrorState(ErrorState.NO_INFO);
            return reconLibProductContainer;
        }

        logger.debug("Non-empty Hash Map found in Redis for Product Id: {}", productId);
        try {
            // Mapper parse failures become ReconLibException with the original as cause; NO_INFO,
            // INV_OUT and PRICE_OUT come back as normal results, not exceptions.
            return productMapper.map(productAttrMap, priceFilteringDateTime, checkInventory);
        } catch (ReconLibMapperException e) {
            throw new ReconLibException("Error occurred when mapping redis data", e);
        }
    }

    /**
     * Initialise redis connection & command.
     */
    private static void initializeRedisCommand() {
        if (redisCommand == null) {
            redisCommand = redisCommandFactory.getRedisCommand();
        }
    }

    @Override
    public void shutDownRedisConnection() {
        // Does nothing if no command was ever obtained.
        if (redisCommand != null) {
            redisCommand.shutdown();
        }
    }
}
