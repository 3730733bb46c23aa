package com.torredex.ibrac.reconlib.dto;

import java.util.List;
import java.util.Map;

/**
 * Wrapper model to represent a product read from Redis.
 */
public class ReconLibProduct {

    /**
     * The static info JSON object of the product hash, which holds at least productId.
     */
    private Map<String, String> staticInfo;

    private boolean inInventory;

    private String imageUrl;

    /**
     * Null when the product has no price; otherwise holds the one valid price.
     */
    private List<Price> prices;

    public Map<String, String> getStaticInfo() {
        return staticInfo;
    }

    public void setStaticInfo(Map<String, String> staticInfo) {
        this.staticInfo = staticInfo;
    }

    public boolean isInInventory() {
        return inInventory;
    }

    public void setInInventory(boolean inInventory) {
        this.inInventory = inInventory;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<Price> getPrices() {
        return prices;
    }

    public void setPrices(List<Price> prices) {
        this.prices = prices;
    }
}
