/*
 * Adds a description that EnumUtils.fromDescription matches case-insensitively.
 */
package com.melrinia.cashdesk.client.bean;

public interface EnumCodeDescription extends EnumCode {
    String getDescription();
}
