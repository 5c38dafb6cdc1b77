/*
 * Gson-mapped time under the keys Hour, Minute and Second; all three are boxed Integers, null
 * until set or read from JSON, with no range checks, and DateTime.toCalendar fails on any that is
 * still null.
 */
package com.melrinia.cashdesk.hardware.starrys.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Время ККТ: часы, минуты, секунды.
 */
public class Time {
    @SerializedName("Hour")
    private Integer hour;
    @SerializedName("Minute")
    private Integer minute;
    @SerializedName("Second")
    private Integer second;

    public Integer getHour() {
        return hour;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public Integer getMinute() {
        return minute;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public Integer getSecond() {
        return second;
    }

    public void setSecond(Integer second) {
        this.second = second;
    }
}
