package com.melrinia.cashdesk.hardware.starrys.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

/**
 * Дата и время ККТ. ByteUtils.decodeDateTime хранит здесь месяц с нуля, как Calendar.
 */
public class DateTime {
    @SerializedName("Date")
    private Date date = new Date();
    @SerializedName("Time")
    private Time time = new Time();

    public Date getDate() {
        return date;
    }

    public Time getTime() {
        return time;
    }

    public Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The month goes to Calendar as stored, zero-based. A Date built from a Calendar holds
        // 1-12 and would land a month late. Any null field fails on unboxing.
        calendar.set(date.getYear(), date.getMonth(), date.getDay(), time.getHour(), time.getMinute(), time.getSecond());
        return calendar;
    }
}
