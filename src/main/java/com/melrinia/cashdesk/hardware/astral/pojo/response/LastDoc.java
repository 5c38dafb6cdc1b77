package com.melrinia.cashdesk.hardware.astral.pojo.response;

import java.util.Date;

/**
 * Attributes of last fiscal document.
 */
public class LastDoc {
    /**
     * Last document date.
     */
    private Date dateTime;

    /**
     * Last document number.
     */
    private Integer num;

    /**
     * Getter.
     *
     * @return dateTime
     */
    public Date getDateTime() {
        // This returns the stored mutable Date and can be null.
        return dateTime;
    }

    /**
     * Getter.
     *
     * @return num
     */
    public Integer getNum() {
        // This can be null; check it before unboxing.
        return num;
    }
}
