/*
 * Lifecycle states of a shift, each tied to a lowercase text that findByDescription maps back to
 * its constant.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

import java.util.NoSuchElementException;

public enum ShiftState {
  OPENED("opened"),
  CLOSED("closed"),
  EXPIRED("expired");

  private String description;

  private ShiftState(String description) {
    this.description = description;
  }

  /**
   * Scans constants in declaration order with case-sensitive equals, e.g. "opened" gives OPENED
   * but "Opened" or null throws NoSuchElementException.
   */
  public static ShiftState findByDescription(String description) {
    for (ShiftState state : ShiftState.values()) {
      if (state.getDescription().equals(description))
        return state;
    }
    throw new NoSuchElementException();
  }

  public String getDescription() {
    return description;
  }
}
