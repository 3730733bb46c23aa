package com.torredex.ibrac.reconlib.dto;

/**
 * Error state enums.
 */
public enum ErrorState {
    /**
     * Each of these is set on a container that then carries no product.
     */
    NO_INFO, INV_OUT, PRICE_OUT
}
