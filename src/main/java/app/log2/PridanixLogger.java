package app.log2;

/**
 * File logger writing to pridanix_log.txt.
 */
public class PridanixLogger extends FileLogger {

    public static final PridanixLogger instance = new PridanixLogger();

    public PridanixLogger() {
        super("pridanix_log.txt");
    }
}
