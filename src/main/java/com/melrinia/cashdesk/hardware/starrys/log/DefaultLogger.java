/*
 * Default Logger: sends text at INFO, and exceptions at WARNING with the message "Exception", to
 * the java.util.logging logger named "Sberbank".
 */
package com.melrinia.cashdesk.hardware.starrys.log;

import java.util.logging.Level;

public class DefaultLogger implements Logger {

    DefaultLogger() {
    }

    @Override
    public void log(String data) {
        java.util.logging.Logger.getLogger("Sberbank").log(Level.INFO, data);
    }

    @Override
    public void log(Exception e) {
        java.util.logging.Logger.getLogger("Sberbank").log(Level.WARNING,"Exception", e);
    }
}
