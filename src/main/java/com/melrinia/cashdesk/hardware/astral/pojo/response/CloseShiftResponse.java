package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Response to close shift command.
 */
public class CloseShiftResponse extends AbstractResponse {
    /**
     * Document number in correct operation format (ФДфн).
     */
    private Integer fiscalDocNum;

    /**
     * Electronic signature in correct operation format (ФДфн).
     */
    private String fiscalSign;

    /**
     * Shift number.
     */
    private Integer shiftNum;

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
