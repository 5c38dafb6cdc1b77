/*
 * Holds one static Logger for the process and creates a DefaultLogger on the first get, unless
 * setLogger installed one before.
 */
package com.melrinia.cashdesk.hardware.starrys.log;

public class LoggerWrapper {

    private static Logger logger;

    private LoggerWrapper() {
    }

    public static Logger get() {
        if (logger == null) {
            logger = new DefaultLogger();
        }
        return logger;
    }

    /**
     * Passing null makes the next get create a fresh DefaultLogger.
     */
    public static void setLogger(Logger logger) {
        LoggerWrapper.logger = logger;
    }
}
