/*
 * Destination for plain log lines and for caught exceptions.
 */
package com.melrinia.cashdesk.hardware.sberbank;

public interface LogSink {

    void log(String message);

    void log(Exception e);
}
