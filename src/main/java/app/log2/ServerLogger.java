package app.log2;

import java.io.File;
import java.io.IOException;

/**
 * Singleton logger for server.log, reset once the file exceeds 30 MB.
 */
public class ServerLogger extends FileLogger {

    public static final ServerLogger instance = new ServerLogger();

    /**
     * 30 * 1024 * 1024 = 31,457,600 bytes.
     */
    private static final long LOG_SIZE_LIMIT = 30 * 1024 * 1024;

    private ServerLogger() {
        super("server.log");
    }

    // Starts a fresh log file once the current one grows past the limit.
    @Override
    protected void prepareFile(File f) throws IOException {
        if (f.length() > LOG_SIZE_LIMIT) {
            // Recreated only if deletion succeeded; otherwise appending continues on the oversized
            // file.
            if (f.delete()) createLogFile();
        }
    }
}
