package com.dorrania.multipos;

/**
 * Outcome of a terminal operation.
 */
public enum Result {
    /**
     * Only two outcomes; any result that is not SUCCESS is FAILED.
     */
    SUCCESS,
    FAILED
}
