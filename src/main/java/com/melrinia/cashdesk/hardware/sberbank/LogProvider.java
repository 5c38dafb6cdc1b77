/*
 * Holds the single package-wide log sink, creating the default sink lazily on first use unless
 * setLogger supplied one earlier.
 */
package com.melrinia.cashdesk.hardware.sberbank;

abstract class LogProvider {

    private static LogSink logger;

    static LogSink getLogger() {
        if (logger == null) {
            logger = new SberbankLogger();
        }
        return logger;
    }

    static void setLogger(LogSink logger) {
        LogProvider.logger = logger;
    }
}
