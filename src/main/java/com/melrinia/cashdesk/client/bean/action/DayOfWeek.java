package com.melrinia.cashdesk.client.bean.action;

/**
 * День недели в условии времени действия акции.
 */
public enum DayOfWeek {
    /**
     * Monday comes first, so ordinal() is 0 for MONDAY and 6 for SUNDAY.
     */
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY
}
