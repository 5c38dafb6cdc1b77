/*
 * Holds one time restriction of a promotion. It is tagged by a type whose two values match its
 * period field and its day-of-week field, and it also keeps start and end times.
 */
package com.melrinia.cashdesk.client.bean.action;

import java.util.List;

public class TimeCondition {
    /**
     * DayOfWeek and Period resolve to types in this package, because java.time is not imported.
     */
    private List<DayOfWeek> daysOfWeek;
    /**
     * Start and end times are kept as unparsed strings, and no format is checked here.
     */
    private String endTime;
    private Period period;
    private String startTime;
    private TimeConditionType type;

// ==============================
// Getters and Setters
// ==============================

    public List<DayOfWeek> getDaysOfWeek() {
        return daysOfWeek;
    }

    public String getEndTime() {
        return endTime;
    }

    public Period getPeriod() {
        return period;
    }

    public String getStartTime() {
        return startTime;
    }

    public TimeConditionType getType() {
        return type;
    }

    public void setDaysOfWeek(List<DayOfWeek> daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setType(TimeConditionType type) {
        this.type = type;
    }
}
