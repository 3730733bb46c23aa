package com.torredex.ibrac.reconlib.util;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.torredex.ibrac.reconlib.dto.Price;

import java.util.List;
import java.util.Map;

/**
 * Helper class for converting JSON strings to Java objects
 */
public final class JsonPojoConverter {

	/**
	 * One shared mapper for all conversions. ANY visibility binds private fields without getters
	 * or setters. A lone JSON object is read as a one-element list. Unknown fields are ignored.
	 * Parsed dates keep their own offset. An empty string becomes a null object. java.time values
	 * are written as ISO text, not numbers.
	 */
	private static ObjectMapper mapper = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.ANY)
            .configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.ADJUST_DATES_TO_CONTEXT_TIME_ZONE, false)
            .configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
            .configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false)
            .registerModule(new JavaTimeModule());

    private JsonPojoConverter() {
    }
	/**
	 * 
	 * Map of Product Static Info
	 * 
	 * @param staticInfoJson
	 *            JSON object of the product static info
	 * @return Map of product static info
	 */
	public static Map<String, String> getProductStaticInfoMap(String staticInfoJson)
		throws JsonProcessingException {
		// Every value in the object must bind to a String. A parse failure is thrown to the caller
		// as JsonProcessingException.
		return mapper.readValue(staticInfoJson, new TypeReference<Map<String, String>>() {});
	}

	/**
	 *
	 * List of Product Price
	 *
	 * @param priceList
	 *            JSON list of the product prices
	 * @return List of Product Price
	 */
	public static List<Price> getProductPriceList(String priceList)
		throws JsonProcessingException {
		// Thanks to ACCEPT_SINGLE_VALUE_AS_ARRAY, a single price object still yields a list of one
		// Price.
		return mapper.readValue(priceList, new TypeReference<List<Price>>() {});
	}
}
