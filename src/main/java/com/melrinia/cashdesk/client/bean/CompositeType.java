/*
 * Kinds of link a CompositeGood records in its compositeType field.
 */
package com.melrinia.cashdesk.client.bean;

public enum CompositeType {
    INGREDIENT,
    MODIFIER,
    ANALOG,
    RELATED
}
