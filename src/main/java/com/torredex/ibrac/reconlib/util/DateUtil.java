/*
 * Holds a date-time pattern with an offset suffix and reads the configured time zone from the
 * shared application configuration.
 */
package com.torredex.ibrac.reconlib.util;

public final class DateUtil {

    private DateUtil() {
        super();
    }

    public static final String PRODUCT_PRICE_FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ssXXX";

    public static String getReconLibTimeZone() {

        ApplicationConfig applicationConfig = ApplicationConfig.getInstance();
        // Validated first so a missing key throws instead of returning null.
        applicationConfig.validateConfiguration(StringConstants.RECONLIB_TIME_ZONE);
        return applicationConfig.getStringValue(StringConstants.RECONLIB_TIME_ZONE);
    }
}
