/*
 * Holds one price entry for a product: a regular price and the window in which it applies. Both
 * window setters move the given time into the library's configured zone while keeping the same
 * instant, so the mapper compares the same moment whatever zone the source text used.
 */
package com.torredex.ibrac.reconlib.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.torredex.ibrac.reconlib.util.DateUtil;

import java.time.ZoneId;
import java.time.ZonedDateTime;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Wrapper model to represent the Pricing info of a product.
 */
public class Price {

    private Double regularPrice;

    /**
     * Read from and written as a string in the library's price date pattern, so JSON text must
     * match that pattern to parse.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = DateUtil.PRODUCT_PRICE_FORMAT_PATTERN)
    private ZonedDateTime validStartDate;

    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = DateUtil.PRODUCT_PRICE_FORMAT_PATTERN)
    private ZonedDateTime validEndDate;

    public Double getRegularPrice() {
        return regularPrice;
    }

    public void setRegularPrice(Double regularPrice) {
        this.regularPrice = regularPrice;
    }

    public ZonedDateTime getValidStartDate() {
        return validStartDate;
    }

    public void setValidStartDate(ZonedDateTime validStartDate) {
        // A null or empty zone leaves the value untouched, while a non-empty zone that ZoneId
        // cannot parse makes ZoneId.of throw.
        String timeZone = DateUtil.getReconLibTimeZone();
        if (StringUtils.isNotEmpty(timeZone) && validStartDate != null) {
            this.validStartDate = validStartDate.withZoneSameInstant(ZoneId.of(timeZone));
        } else {
            this.validStartDate = validStartDate;
        }
    }

    public ZonedDateTime getValidEndDate() {
        return validEndDate;
    }

    public void setValidEndDate(ZonedDateTime validEndDate) {
        String timeZone = DateUtil.getReconLibTimeZone();
        if (StringUtils.isNotEmpty(timeZone) && validEndDate != null) {
            this.validEndDate = validEndDate.withZoneSameInstant(ZoneId.of(timeZone));
        } else {
            this.validEndDate = validEndDate;
        }
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
