/*
 * Four kinds with no code or description; any numeric form would be the ordinal, which depends on
 * this declaration order.
 */
package com.melrinia.cashdesk.client.bean;

public enum LoyaltyType {
  LOYALTY, ACTION, MINDBOX, MANUAL
}
