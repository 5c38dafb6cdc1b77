/*
 * Single shared file logger that writes to meschera.log.
 */
package app.log2;

public class MescheraLogger extends FileLogger {

    public static final MescheraLogger instance = new MescheraLogger();

    private MescheraLogger() {
        super("meschera.log");
    }
}
