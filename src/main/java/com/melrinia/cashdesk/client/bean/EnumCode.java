/*
 * Contract giving a constant an int code that EnumUtils.fromCode matches.
 */
package com.melrinia.cashdesk.client.bean;

public interface EnumCode {
    int getCode();
}
