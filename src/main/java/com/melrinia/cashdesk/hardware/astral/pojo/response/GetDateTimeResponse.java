package com.melrinia.cashdesk.hardware.astral.pojo.response;

import java.util.Date;

/**
 * Response to get cashbox datetime command.
 */
public class GetDateTimeResponse extends AbstractResponse {
    /**
     * Current cash machine datetime.
     */
    private Date dateTime;

    /**
     * Getter.
     *
     * @return dateTime
     */
    public Date getDateTime() {
        // This returns the stored mutable Date and can be null.
        return dateTime;
    }
}
