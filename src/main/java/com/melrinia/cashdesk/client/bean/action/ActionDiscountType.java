/*
 * Two discount modes. fromName returns null for null, but valueOf throws on any unknown name.
 */
package com.melrinia.cashdesk.client.bean.action;

public enum ActionDiscountType {
    FIXED,
    PERCENT;

    public static  ActionDiscountType fromName(String name) {
        if(name == null) return null;
        else return ActionDiscountType.valueOf(name);
    }
}
