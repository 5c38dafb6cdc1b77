/*
 * Default sink that writes through java.util.logging: messages at INFO, exceptions at WARNING with
 * their stack trace.
 */
package com.melrinia.cashdesk.hardware.sberbank;

import java.util.logging.Level;
import java.util.logging.Logger;

class SberbankLogger implements LogSink {

    @Override
    public void log(String s) {
        Logger.getLogger("Sberbank").log(Level.INFO, s);
    }

    @Override
    public void log(Exception e) {
        Logger.getLogger("Sberbank").log(Level.WARNING, "Exception", e);
    }
}
