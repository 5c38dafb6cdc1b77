/*
 * Shared file logger that also implements the imported Logger interface, writing each exception
 * with its stack trace to its log file.
 */
package app.log2;

import com.melrinia.cashdesk.hardware.starrys.log.Logger;

public class StarRysLogger extends FileLogger implements Logger {

    public static final StarRysLogger instance = new StarRysLogger();

    private StarRysLogger() {
        super("star_rys_log.txt");
    }

    @Override
    public void log(Exception exception) {
        super.logException(exception);
    }
}
