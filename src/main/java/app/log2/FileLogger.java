/*
 * Base for loggers that each append timestamped lines to one named file in the app's log
 * directory. The writer opens lazily on the first log call: createLogFile, then the prepareFile
 * hook, then append mode. Each entry is written as "date: message" and flushed at once. close()
 * closes the writer and deletes the file, so the next log call starts a new file. The public
 * methods are synchronized, so entries from different threads do not interleave. Errors go to
 * ErrorLogger instead of being thrown.
 */
package app.log2;

import app.util.ErrorLogger;
import app.util.FileStorage;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.Date;

public abstract class FileLogger {

    private String fileName;

    /**
     * Short date and time in the default locale.
     */
    private final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

    private BufferedWriter writer;

    FileLogger(String fileName) {
        this.fileName = fileName;
    }

    private synchronized boolean openWriter() {
        try {
            File logFile = createLogFile();
            prepareFile(logFile);
            // Append mode keeps whatever the file already holds.
            writer = new BufferedWriter(new FileWriter(logFile, true));
            return true;
        } catch (Exception e) {
            ErrorLogger.report(e);
            // A false result makes log drop that message; the next call tries to open the file
            // again.
            return false;
        }
    }

    // Hook for subclasses to inspect the log file before it is opened for appending.
    protected void prepareFile(File f) throws IOException {
    }

    public synchronized void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignore) {
            }
        }
        // Deletes the log file, so the next log call starts it empty.
        new File(getLogFile().getAbsolutePath()).delete();
        this.writer = null;
    }

    protected File createLogFile() throws IOException {
        File logFile = getLogFile();
        // Creates the file only if it is missing, and throws when creation fails.
        if (!logFile.exists() && !logFile.createNewFile()) {
            throw new IOException(String.format("Error create file: %s", logFile.getAbsolutePath()));
        }
        return logFile;
    }

    public File getLogFile() {
        return new File(FileStorage.getLogDir(), fileName);
    }

    public synchronized void logException(Throwable e) {
        ErrorLogger.report(e);
        StringWriter errors = new StringWriter();
        e.printStackTrace(new PrintWriter(errors));
        // The whole stack trace becomes one timestamped entry spanning several lines.
        log(errors.toString());
    }

    public synchronized void log(String msg) {
        if (writer == null) {
            if (!openWriter()) return;
        }
        try {
            writer.append(dateFormat.format(new Date()));
            writer.append(": ");
            writer.append(msg);
            writer.newLine();
            writer.flush();
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
    }
}
