/*
 * Mutable bean for one meter reading: its own id, the id of its meter, a date held as a long, and
 * the reading itself, each with a plain getter and setter.
 */
package com.melrinia.cashdesk.client.bean.communal;

import java.math.BigDecimal;

/**
 * Показание прибора учёта.
 */
public class MeterIndication {

    private long id;
    private long meterId;
    private long date;
    /**
     * BigDecimal keeps the reading's exact decimal digits; unlike the primitive fields, which
     * start at 0, it stays null until set.
     */
    private BigDecimal value;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMeterId() {
        return meterId;
    }

    public void setMeterId(long meterId) {
        this.meterId = meterId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }
}
