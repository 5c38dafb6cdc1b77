/*
 * Immutable Gson-mapped value: the constructor sets number, name and date, and the keys Number,
 * Name and Date name them in JSON, the nested Date becoming its own Day/Month/Year object.
 */
package com.melrinia.cashdesk.hardware.starrys.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Основание коррекции: номер, наименование и дата документа.
 */
public class Reason {
    @SerializedName("Number")
    private String number;
    @SerializedName("Name")
    private String name;
    @SerializedName("Date")
    private Date date;

    public Reason(String number, String name, Date date) {
        this.number = number;
        this.name = name;
        // The Date reference is kept as given, and Date is mutable, so changing that object later
        // changes this Reason too.
        this.date = date;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public Date getDate() {
        return date;
    }
}
