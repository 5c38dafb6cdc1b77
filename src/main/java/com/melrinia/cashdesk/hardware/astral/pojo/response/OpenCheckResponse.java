package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Response to open check command.
 */
public class OpenCheckResponse extends AbstractResponse {
    /**
     * Check number.
     */
    private Integer checkNum;

    /**
     * Current shift number.
     */
    private Integer shiftNum;

    /**
     * Getter.
     *
     * @return checkNum
     */
    public Integer getCheckNum() {
        // This can be null; compare it with equals rather than ==.
        return checkNum;
    }

    /**
     * Getter.
     *
     * @return shiftNum
     */
    public Integer getShiftNum() {
        // This can be null; compare it with equals rather than ==.
        return shiftNum;
    }
}
