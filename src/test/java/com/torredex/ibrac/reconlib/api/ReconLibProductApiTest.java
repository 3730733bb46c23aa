/*
 * Seeds four product hashes once before all tests, then checks through one shared API instance how
 * getProduct picks a price by date, reports error states in place of a product, and throws on bad
 * input. The shared connection is closed only after all tests, because closing it ends it for
 * every instance.
 */
package com.torredex.ibrac.reconlib.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.torredex.ibrac.reconlib.dao.RedisCommand;
import com.torredex.ibrac.reconlib.dao.RedisCommandFactory;
import com.torredex.ibrac.reconlib.dto.ErrorState;
import com.torredex.ibrac.reconlib.dto.Price;
import com.torredex.ibrac.reconlib.dto.ReconLibProduct;
import com.torredex.ibrac.reconlib.dto.ReconLibProductContainer;
import com.torredex.ibrac.reconlib.error.ReconLibException;
import com.torredex.ibrac.reconlib.error.ReconLibMapperException;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Fetches products from the standalone Redis that .ci/run starts.
 */
class ReconLibProductApiTest {

    /**
     * Two price windows with different offsets: 10.0 covers the first half of 2026 at +05:30 and
     * 12.5 the second half at -04:00.
     */
    private static final String PRICES = "[{\"regularPrice\":10.0,\"validStartDate\":\"2026-01-01T00:00:00+05:30\","
            + "\"validEndDate\":\"2026-06-30T23:59:59+05:30\"},"
            + "{\"regularPrice\":12.5,\"validStartDate\":\"2026-07-01T00:00:00-04:00\","
            + "\"validEndDate\":\"2026-12-31T23:59:59-04:00\"}]";

    /**
     * Static so the static BeforeAll and AfterAll methods can use the same instance as the tests.
     */
    private static final ProductApi productApi = new ReconLibProductApi();

    @BeforeAll
    static void storeProducts() throws ReconLibException {
        RedisCommand redisCommand = new RedisCommandFactory().getRedisCommand();
        // api-1 has every field; api-2 is out of inventory; api-3 has static info without
        // productId; api-4 has static info that is not JSON.
        redisCommand.hmset("product:api-1:1.0", Map.of("staticInfo", "{\"productId\":\"api-1\",\"name\":\"Lamp\"}",
                "price", PRICES, "inInventory", "true", "imageUrl", "http://img/api-1.png"));
        redisCommand.hmset("product:api-2:1.0", Map.of("staticInfo", "{\"productId\":\"api-2\"}",
                "price", PRICES, "inInventory", "false"));
        redisCommand.hmset("product:api-3:1.0", Map.of("staticInfo", "{\"name\":\"No id\"}", "price", PRICES));
        redisCommand.hmset("product:api-4:1.0", Map.of("staticInfo", "not json", "price", PRICES));
        redisCommand.shutdown();
    }

    @AfterAll
    static void close() {
        productApi.closeApiRedisConnection();
    }

    @Test
    void fetchesProductWithThePriceValidAtTheFilterDate() throws ReconLibException {
        // 12:00Z on 1 August falls inside the second window, 04:00Z on 1 July to 03:59:59Z on 1
        // January 2027, so only the 12.5 price is kept.
        ReconLibProduct product = productApi.getProduct("api-1",
                ZonedDateTime.parse("2026-08-01T12:00:00Z"), true).getReconLibProduct();
        assertEquals("Lamp", product.getStaticInfo().get("name"));
        assertEquals(true, product.isInInventory());
        assertEquals("http://img/api-1.png", product.getImageUrl());
        List<Price> prices = product.getPrices();
        assertEquals(1, prices.size());
        assertEquals(12.5, prices.get(0).getRegularPrice());
        // 2026-07-01T00:00-04:00 is 04:00 UTC, and 2026-12-31T23:59:59-04:00 rolls over to
        // 2027-01-01T03:59:59 UTC, so these checks show the dates are converted to the UTC zone.
        assertEquals(ZonedDateTime.of(2026, 7, 1, 4, 0, 0, 0, ZoneId.of("UTC")), prices.get(0).getValidStartDate());
        assertEquals(ZonedDateTime.of(2027, 1, 1, 3, 59, 59, 0, ZoneId.of("UTC")), prices.get(0).getValidEndDate());

        // With no filter date the first price in the list is the 10.0 one, in stored order, and no
        // error state is set.
        Price firstPrice = productApi.getProduct("api-1", null, false).getReconLibProduct().getPrices().get(0);
        assertEquals(10.0, firstPrice.getRegularPrice());

        // No window contains 2030, so PRICE_OUT is returned instead of a product.
        assertEquals(ErrorState.PRICE_OUT,
                productApi.getProduct("api-1", ZonedDateTime.parse("2030-01-01T00:00:00Z"), false).getErrorState());
    }

    @Test
    void reportsErrorStatesWithoutProduct() throws ReconLibException {
        // api-2 stores inInventory false, so asking for inventory yields INV_OUT.
        assertEquals(ErrorState.INV_OUT, productApi.getProduct("api-2", null, true).getErrorState());
        assertEquals(ErrorState.NO_INFO, productApi.getProduct("api-absent", null, false).getErrorState());
        // Static info without productId counts as missing info, not a mapping error, and leaves
        // the product null.
        ReconLibProductContainer noProductId = productApi.getProduct("api-3", null, false);
        assertEquals(ErrorState.NO_INFO, noProductId.getErrorState());
        assertNull(noProductId.getReconLibProduct());
    }

    @Test
    void throwsOnEmptyIdAndUnparsableStaticInfo() {
        // An empty id is rejected by an exception rather than by an error state.
        assertThrows(ReconLibException.class, () -> productApi.getProduct("", null, false));
        ReconLibException e = assertThrows(ReconLibException.class, () -> productApi.getProduct("api-4", null, false));
        // Unparsable static info surfaces as a ReconLibException whose cause is the mapper
        // exception.
        assertInstanceOf(ReconLibMapperException.class, e.getCause());
    }
}
