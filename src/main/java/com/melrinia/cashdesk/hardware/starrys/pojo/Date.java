/*
 * Gson-mapped date under the keys Day, Month and Year; the Calendar constructor fills it from a
 * Calendar, while the no-argument one leaves all three fields null for Gson or the setters.
 */
package com.melrinia.cashdesk.hardware.starrys.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

/**
 * Дата ККТ: день, месяц (1-12) и год полностью (2024).
 */
public class Date {
    @SerializedName("Day")
    private Integer day;
    @SerializedName("Month")
    private Integer month;
    @SerializedName("Year")
    private Integer year;

    public Date() {
    }

    public Date(Calendar calendar) {
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so 1 is added: January gives 0 + 1 = 1, December gives 11
        // + 1 = 12.
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.year = calendar.get(Calendar.YEAR);
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }
}
