/*
 * The two kinds of time restriction a TimeCondition can be tagged with.
 */
package com.melrinia.cashdesk.client.bean.action;

public enum TimeConditionType {
    PERIOD,
    DAYS_OF_WEEK
}
