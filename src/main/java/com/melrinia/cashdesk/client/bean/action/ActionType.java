/*
 * The three kinds of promotion that Action and ActionNomenclature both record.
 */
package com.melrinia.cashdesk.client.bean.action;

public enum ActionType {
    DISCOUNT,
    N_PLUS_M,
    COMBINED
}
