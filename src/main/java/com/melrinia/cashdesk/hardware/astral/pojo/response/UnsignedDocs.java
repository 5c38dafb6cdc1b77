package com.melrinia.cashdesk.hardware.astral.pojo.response;

import java.util.Date;

/**
 * Info about unsigned fiscal operations.
 */
public class UnsignedDocs {
    /**
     * First unsigned fiscal doc date.
     */
    private Date firstDateTime;

    /**
     * First unsigned fiscal doc number.
     */
    private Integer firstNum;

    /**
     * Quantity of unsigned fiscal docs.
     */
    private Integer qty;

    /**
     * Getter.
     *
     * @return firstDateTime
     */
    public Date getFirstDateTime() {
        // This returns the stored mutable Date and can be null.
        return firstDateTime;
    }

    /**
     * Getter.
     *
     * @return firstNum
     */
    public Integer getFirstNum() {
        // This can be null; check it before unboxing.
        return firstNum;
    }

    /**
     * Getter.
     *
     * @return qty
     */
    public Integer getQty() {
        // This can be null; check it before unboxing.
        return qty;
    }
}
