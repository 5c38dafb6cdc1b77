package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Response to close check command.
 */
public class CloseCheckResponse extends AbstractResponse {
    /**
     * Change sum.
     */
    private Integer changeSum;

    /**
     * Check number.
     */
    private Integer checkNum;

    /**
     * Server url for electronic check.
     * Receive this field only if OFD is connected to cash.
     */
    private String checkUrl;

    /**
     * Document number in correct operation format (FD).
     */
    private Integer fiscalDocNum;

    /**
     * Electronic signature for check in correct operation format (FD).
     */
    private String fiscalSign;

    /**
     * Shift number.
     */
    private Integer shiftNum;

    /**
     * Getter.
     *
     * @return changeSum
     */
    public Integer getChangeSum() {
        // This can be null; unboxing it without a check throws NullPointerException.
        return changeSum;
    }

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
     * @return checkUrl
     */
    public String getCheckUrl() {
        // Per the field comment, this stays null unless OFD is connected, so a null here is
        // expected.
        return checkUrl;
    }

    /**
     * Getter.
     *
     * @return fiscalDocNum
     */
    public Integer getFiscalDocNum() {
        // This can be null; check it before unboxing.
        return fiscalDocNum;
    }

    /**
     * Getter.
     *
     * @return fiscalSign
     */
    public String getFiscalSign() {
        // This can be null.
        return fiscalSign;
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
