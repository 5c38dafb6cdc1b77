package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Abstract response from cashbox.
 */
public abstract class AbstractResponse {
    /**
     * Information about cash register state.
     */
    private String description;

    /**
     * Cashbox errors info.
     */
    private int result;

    /**
     * Getter.
     *
     * @return description
     */
    public String getDescription() {
        // The field is a String with no setter here, so this can be null.
        return description;
    }

    /**
     * Getter.
     *
     * @return result
     */
    public int getResult() {
        // This is a primitive int, so it reads 0 when never set; a caller cannot tell a missing
        // value from 0.
        return result;
    }
}
