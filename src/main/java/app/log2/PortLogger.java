/*
 * Single shared file logger that writes to port.log.
 */
package app.log2;

public class PortLogger extends FileLogger {

    public static final PortLogger instance = new PortLogger();

    private PortLogger() {
        super("port.log");
    }
}
