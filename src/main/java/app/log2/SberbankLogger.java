/*
 * Shared file logger that also serves as the imported LogSink, writing each exception with its
 * stack trace to its file.
 */
package app.log2;

import com.melrinia.cashdesk.hardware.sberbank.LogSink;

public class SberbankLogger extends FileLogger implements LogSink {

    public static final SberbankLogger instance = new SberbankLogger();

    private SberbankLogger() {
        super("sberbank_log.txt");
    }

    @Override
    public void log(Exception e) {
        super.logException(e);
    }
}
