/*
 * Contract for turning a raw field-to-string map from the data store into a typed result, given a
 * price filter time and whether stock is required.
 */
package com.torredex.ibrac.reconlib.mapper;

import com.torredex.ibrac.reconlib.error.ReconLibMapperException;

import java.time.ZonedDateTime;
import java.util.Map;

/**
 * Data Mapper interface.
 */
public interface DataMapper<T> {

    T map(Map<String, String> dataFromDataStore, ZonedDateTime priceFilteringDateTime, boolean checkInventory) throws ReconLibMapperException;
}
