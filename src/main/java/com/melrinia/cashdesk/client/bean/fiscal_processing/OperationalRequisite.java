/*
 * Mutable bean holding an operational requisite as a Byte id, a Long date and a data string, all
 * three null until set.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

public class OperationalRequisite {

    private String data;
    private Long date;
    private Byte id;

    public String getData() {
        return data;
    }

    public Long getDate() {
        return date;
    }

    public Byte getId() {
        return id;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setId(Byte id) {
        this.id = id;
    }
}
