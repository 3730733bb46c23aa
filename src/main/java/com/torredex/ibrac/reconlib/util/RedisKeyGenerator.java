package com.torredex.ibrac.reconlib.util;

/**
 * Helper class for Redis operations
 * 
 *
 */
public final class RedisKeyGenerator {

	private RedisKeyGenerator() {
		super();
	}
	
	/**
	 * 
	 * Generate Key for Product V1
	 * 
	 * @param productId
	 *            ID of the product
	 * @return String value of product key
	 */
	public static String generateProductV1Key(String productId) {
		// For productId "123" the key is "product:123:1.0". A null id gives "product:null:1.0".
		return StringConstants.PRODUCT_KEY + StringConstants.REDIS_KEY_SEPARATOR + productId
				+ StringConstants.REDIS_KEY_SEPARATOR + StringConstants.PRODUCT_V1;
	}
}
