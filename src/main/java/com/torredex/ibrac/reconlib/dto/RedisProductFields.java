package com.torredex.ibrac.reconlib.dto;

/**
 * Enum for the redis hash fields and static info sub fields.
 */
public enum RedisProductFields {

    /**
     * The first four are fields of the product hash; the last is a key inside the static info
     * JSON.
     */
    STATIC_INFO("staticInfo"),
    PRICE("price"),
    IN_INVENTORY("inInventory"),
    IMAGE_URL("imageUrl"),
    STATIC_INFO_PRODUCT_ID("productId");

    private final String enumVal;

    private RedisProductFields(String val) {
        this.enumVal = val;

    }
    public String get() {
        return enumVal;
    }
}
