/*
 * Turns a Redis product hash into a container holding either a product or an error state. map
 * parses static info and prices from JSON via JsonPojoConverter, then checks in order: static info
 * with a product ID, stock if asked, and a price for the filter time, returning at the first
 * failure. A built product carries at most one price.
 */
package com.torredex.ibrac.reconlib.mapper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.torredex.ibrac.reconlib.dto.ErrorState;
import com.torredex.ibrac.reconlib.dto.Price;
import com.torredex.ibrac.reconlib.dto.ReconLibProduct;
import com.torredex.ibrac.reconlib.dto.ReconLibProductContainer;
import com.torredex.ibrac.reconlib.dto.RedisProductFields;
import com.torredex.ibrac.reconlib.error.ReconLibMapperException;
import com.torredex.ibrac.reconlib.util.JsonPojoConverter;

import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Mapper for converting product Hash map from Redis to POJO ReconLibProduct classes.
 */
public class ProductDataMapper implements DataMapper<ReconLibProductContainer> {

    @Override
    public ReconLibProductContainer map(Map<String, String> dataFromDataStore, ZonedDateTime priceFilteringDateTime,
                                        boolean checkInventory) throws ReconLibMapperException {
        ReconLibProductContainer reconLibProductContainer = new ReconLibProductContainer();

        // Get hash map values for given keys
        String staticInfo = dataFromDataStore.getOrDefault(RedisProductFields.STATIC_INFO.get(), "");
        String productPrices = dataFromDataStore.getOrDefault(RedisProductFields.PRICE.get(), "");
        // Boolean.parseBoolean is true only for "true" in any letter case, so a missing field,
        // "yes" or "1" all count as out of stock.
        boolean inventory = Boolean.parseBoolean(dataFromDataStore.
                getOrDefault(RedisProductFields.IN_INVENTORY.get(), "false"));
        String imageUrl = dataFromDataStore.getOrDefault(RedisProductFields.IMAGE_URL.get(), "");

        // Get static info
        Map<String, String> staticInfoMap = getStaticInfoMap(staticInfo);
        // Static info must parse to a non-empty map containing a productId key; otherwise the
        // result is NO_INFO with no product, and neither inventory nor price is examined.
        if (MapUtils.isEmpty(staticInfoMap) ||
            !staticInfoMap.containsKey(RedisProductFields.STATIC_INFO_PRODUCT_ID.get())) {
            reconLibProductContainer.setErrorState(ErrorState.NO_INFO);
            return reconLibProductContainer;
        }

        // Check for inventory
        if (checkInventory && !inventory) {
            // Inventory is enforced only when the caller asks; with checkInventory false, an
            // out-of-stock product is still returned with inInventory false.
            reconLibProductContainer.setErrorState(ErrorState.INV_OUT);
            return reconLibProductContainer;
        }

        // Get price
        Price validPrice = getValidPrice(productPrices, priceFilteringDateTime);
        // Prices are parsed before this check even without a filter time, so malformed price JSON
        // throws in both cases. Without a filter time, having no price is not an error.
        if (priceFilteringDateTime != null && validPrice == null) {
            reconLibProductContainer.setErrorState(ErrorState.PRICE_OUT);
            return reconLibProductContainer;
        }

        ReconLibProduct reconLibProduct = new ReconLibProduct();
        reconLibProduct.setStaticInfo(staticInfoMap);
        reconLibProduct.setInInventory(inventory);
        reconLibProduct.setImageUrl(imageUrl);

        if (validPrice != null) {
            reconLibProduct.setPrices(Collections.singletonList(validPrice));
        }
        reconLibProductContainer.setReconLibProduct(reconLibProduct);

        return reconLibProductContainer;
    }

    /**
     * Get static info map for redis product static info.
     *
     * @param productStaticInfo redis product static info.
     * @return static info map.
     * @throws ReconLibMapperException .
     */
    private Map<String, String> getStaticInfoMap(String productStaticInfo) throws ReconLibMapperException {
        // An empty or missing static info string yields an empty map, which map reports as NO_INFO
        // rather than as a parse error.
        if (StringUtils.isEmpty(productStaticInfo)) {
            return Collections.emptyMap();
        }

        try {
            return JsonPojoConverter.getProductStaticInfoMap(productStaticInfo);
        } catch (JsonProcessingException e) {
            throw new ReconLibMapperException("Error occurred while converting redis product static info to a map.", e);
        }
    }

    /**
     * Get valid price from product price json. This method does the price filtering.
     *
     * @param productPrice Price json as a string.
     * @return current Price object.
     * @throws ReconLibMapperException .
     */
    private Price getValidPrice(String productPrice, ZonedDateTime dateTime) throws ReconLibMapperException {
        // Returns null, not an error, for empty text or an empty parsed list; map then decides
        // whether that means PRICE_OUT.
        if (StringUtils.isEmpty(productPrice)) {
            return null;
        }

        List<Price> productPrices;
        try {
            productPrices = JsonPojoConverter.getProductPriceList(productPrice);
        } catch (JsonProcessingException e) {
            throw new ReconLibMapperException("Error occurred while converting Redis product prices.", e);
        }

        if (CollectionUtils.isEmpty(productPrices)) {
            return null;
        }

        if (dateTime != null) {
            return getFilteredValidProductPrice(productPrices, dateTime);
        }

        // List order decides which price wins when no filter time is given.
        return productPrices.get(0); // return first price if price filtering not required.
    }

    /**
     * Get valid price that matches price filtering date time.
     *
     * @param prices               List of prices.
     * @param priceFilterDateTime .
     * @return valid price.
     */
    private Price getFilteredValidProductPrice(List<Price> prices, ZonedDateTime priceFilterDateTime) {
        Price validPrice = null;

        // The first match in list order wins, so overlapping windows resolve to the earlier entry;
        // entries missing a start or end date are skipped, and null is returned when none match.
        for (Price price : prices) {
            ZonedDateTime startTimeZDT = price.getValidStartDate();
            ZonedDateTime endTimeZDT = price.getValidEndDate();

            if (startTimeZDT != null && endTimeZDT != null && isValidPrice(startTimeZDT, endTimeZDT, priceFilterDateTime)) {
                validPrice = price;
                break;
            }

        }
        return validPrice;
    }

   private boolean isValidPrice(ZonedDateTime priceStartTime, ZonedDateTime priceEndTime, ZonedDateTime priceFilterDateTime) {
        // Both ends are inclusive: for a window from 10:00 to 12:00, a filter time of exactly
        // 10:00 or 12:00 matches while 12:00:01 does not. isAfter and isEqual compare instants, so
        // differing zones do not change the result.
        return (priceFilterDateTime.isAfter(priceStartTime) || priceFilterDateTime.isEqual(priceStartTime))
                && (priceFilterDateTime.isBefore(priceEndTime) || priceFilterDateTime.isEqual(priceEndTime));

    }
}
