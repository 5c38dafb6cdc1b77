/*
 * The two states held in KegOpening's status field.
 */
package com.melrinia.cashdesk.client.bean;

public enum KegOpeningStatus {
  OPEN, CLOSED;
}
