package com.melrinia.cashdesk.hardware.starrys.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

/**
 * Дата и время ККТ. Месяц хранится 1-12, как в Date; toCalendar переводит его в месяц Calendar с нуля.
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
        calendar.set(date.getYear(), date.getMonth() - 1, date.getDay(), time.getHour(), time.getMinute(), time.getSecond());
        return calendar;
    }
}
