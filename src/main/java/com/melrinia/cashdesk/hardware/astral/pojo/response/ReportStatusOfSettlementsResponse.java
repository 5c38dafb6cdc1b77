package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Response to report of settlements status command.
 */
public class ReportStatusOfSettlementsResponse extends AbstractResponse {
    /**
     * Document number in format FD.
     */
    private Integer fiscalDocNum;

    /**
     * Electronic signature in format FD.
     */
    private String fiscalSign;

    /**
     * FN number.
     */
    private String fnNum;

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
     * @return fnNum
     */
    public String getFnNum() {
        // This can be null.
        return fnNum;
    }
}
