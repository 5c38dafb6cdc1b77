/*
 * Single shared file logger that writes to afp.log.
 */
package app.log2;

public class AfpLogger extends FileLogger {

    public static final AfpLogger instance = new AfpLogger();

    private AfpLogger() {
        super("afp.log");
    }
}
