/*
 * Logging contract with one overload for plain text and one for exceptions.
 */
package com.melrinia.cashdesk.hardware.starrys.log;

public interface Logger {

    void log (String data);

    void log (Exception e);

}
