/*
 * Command-line caller that turns up to three optional arguments into a getProduct call and prints
 * either the error state or the product's fields. The API's Redis connection is closed in the
 * finally block, so it is released even when getProduct throws.
 */
package com.torredex.ibrac.reconlib.example;

import com.torredex.ibrac.reconlib.api.ProductApi;
import com.torredex.ibrac.reconlib.api.ReconLibProductApi;
import com.torredex.ibrac.reconlib.dto.ReconLibProduct;
import com.torredex.ibrac.reconlib.dto.ReconLibProductContainer;
import com.torredex.ibrac.reconlib.error.ReconLibException;

import java.time.ZonedDateTime;

import org.apache.commons.lang3.StringUtils;

/**
 * Example caller: fetches one product and prints it.
 * Arguments: productId [priceFilteringDateTime as ISO date-time, or empty] [checkInventory].
 */
public final class ReconLibExample {

    private ReconLibExample() {
    }

    public static void main(String[] args) throws ReconLibException {
        String productId = args.length > 0 ? args[0] : "";
        // An absent or empty second argument leaves the filter null; otherwise it must be a full
        // zoned date-time such as 2026-08-01T12:00:00Z, or parse throws before the API object is
        // created.
        ZonedDateTime priceFilteringDateTime = args.length > 1 && StringUtils.isNotEmpty(args[1])
                ? ZonedDateTime.parse(args[1]) : null;
        // Only the text true, in any letter case, turns the inventory check on; a missing or any
        // other third argument gives false.
        boolean checkInventory = args.length > 2 && Boolean.parseBoolean(args[2]);

        ProductApi productApi = new ReconLibProductApi();
        try {
            ReconLibProductContainer container = productApi.getProduct(productId, priceFilteringDateTime, checkInventory);
            // The product is read only when no error state is set; the tests show it is null when
            // an error state such as NO_INFO is returned.
            if (container.getErrorState() != null) {
                System.out.println("Error state: " + container.getErrorState());
            } else {
                ReconLibProduct product = container.getReconLibProduct();
                System.out.println("Static info: " + product.getStaticInfo());
                System.out.println("In inventory: " + product.isInInventory());
                System.out.println("Image URL: " + product.getImageUrl());
                System.out.println("Prices: " + product.getPrices());
            }
        } finally {
            productApi.closeApiRedisConnection();
        }
    }
}
