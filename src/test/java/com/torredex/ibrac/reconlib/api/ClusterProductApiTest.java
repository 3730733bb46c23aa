/*
 * Writes three product hashes straight through the command layer, then reads each back by id
 * through the product API. It also checks that an absent id gives NO_INFO and closes the API
 * connection at the end.
 */
package com.torredex.ibrac.reconlib.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torredex.ibrac.reconlib.dao.RedisCommand;
import com.torredex.ibrac.reconlib.dao.RedisCommandFactory;
import com.torredex.ibrac.reconlib.dto.ErrorState;
import com.torredex.ibrac.reconlib.error.ReconLibException;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Runs from src/test/cluster, whose application.properties selects the cluster that .ci/run starts.
 */
class ClusterProductApiTest {

    @Test
    void fetchesProductsFromEveryNode() throws ReconLibException {
        RedisCommand redisCommand = new RedisCommandFactory().getRedisCommand();
        // Their key slots, 3006, 9580 and 11370, lie on the three masters.
        String[] productIds = {"c1", "c2", "c6"};
        for (String productId : productIds) {
            // Keys take the form product:<id>:1.0, which the API finds from the bare id;
            // staticInfo is a JSON string holding productId.
            redisCommand.hmset("product:" + productId + ":1.0", Map.of("staticInfo",
                    "{\"productId\":\"" + productId + "\"}", "inInventory", "true"));
        }
        assertEquals("PONG", redisCommand.ping());
        // The writer's connection is shut down before the API is created, so every read below goes
        // through the API's own connection.
        redisCommand.shutdown();

        ProductApi productApi = new ReconLibProductApi();
        for (String productId : productIds) {
            // Asking for inventory succeeds because each hash stores inInventory true; no price
            // field is stored and no filter date is given.
            assertEquals(productId, productApi.getProduct(productId, null, true).getReconLibProduct()
                    .getStaticInfo().get("productId"));
        }
        assertEquals(ErrorState.NO_INFO, productApi.getProduct("c-absent", null, false).getErrorState());
        productApi.closeApiRedisConnection();
    }
}
