/*
 * Formats log lines and routes them to a replaceable sink. Each Tree carries one tag, and its
 * methods pass a priority to write, which drops lines below the level, formats the text and hands
 * it, with any throwable, to the current sink. The static shortcuts all use the default tag. level
 * and sink are static and volatile and shared by every Tree, so a setListener call also affects
 * trees made earlier.
 */
package app.log;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * The static logger of the drivers and requests: Logger2.tag("UsbDriver").info("found %s", d)
 * formats like String.format and hands each line to the sink, which by default writes it to
 * the Android log. setListener puts another sink in place (one that also forwards the lines).
 */
public final class Logger2 {

    private static final String DEFAULT_TAG = "cashdesk";

    /** 0: every line is written, from verbose up. */
    private static volatile int level = 0;
    private static volatile LogSink sink = new LogSink();

    private Logger2() {
    }

    public static int getLevel() {
        return level;
    }

    public static void setListener(LogSink listener) {
        // Passing null puts back the Android-log sink rather than leaving no sink.
        sink = listener == null ? new LogSink() : listener;
    }

    public static Tree tag(String tag) {
        return new Tree(tag);
    }

    public static void log(String format, Object... args) {
        tag(DEFAULT_TAG).info(format, args);
    }

    public static void print(String message) {
        // debug gets no args, so the message is written as it is, and a % in it is not read as a
        // format.
        tag(DEFAULT_TAG).debug(message);
    }

    public static void warn(String format, Object... args) {
        tag(DEFAULT_TAG).warn(format, args);
    }

    public static void error(Throwable throwable) {
        tag(DEFAULT_TAG).exception(throwable);
    }

    public static void logError(Throwable throwable) {
        error(throwable);
    }

    private static String format(String format, Object... args) {
        // A null format gives the text "null", and with no args the format is returned untouched.
        // A bad pattern, such as %d with a String arg, also yields the raw format instead of
        // throwing.
        if (format == null) return "null";
        if (args == null || args.length == 0) return format;
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    /** Where the lines go. */
    public static class LogSink {
        protected void log(int priority, String tag, String message, Throwable throwable) {
            if (throwable != null) {
                message = message + "\n" + Log.getStackTraceString(throwable);
            }
            Log.println(priority, tag, message);
        }
    }

    /** The lines of one tag. */
    public static final class Tree {
        private final String tag;

        Tree(String tag) {
            this.tag = tag;
        }

        private void write(int priority, Throwable throwable, String format, Object... args) {
            // Priorities count from Log.VERBOSE (2). With level 2, verbose (offset 0) and debug
            // (1) are dropped and info (2) and up are written; at level 0 nothing is dropped.
            if (priority - Log.VERBOSE < level) return;
            sink.log(priority, tag, format(format, args), throwable);
        }

        public void verbose(String format, Object... args) {
            write(Log.VERBOSE, null, format, args);
        }

        public void debug(String format, Object... args) {
            write(Log.DEBUG, null, format, args);
        }

        public void info(String format, Object... args) {
            write(Log.INFO, null, format, args);
        }

        public void warn(String format, Object... args) {
            write(Log.WARN, null, format, args);
        }

        public void error(String format, Object... args) {
            write(Log.ERROR, null, format, args);
        }

        public void error(Throwable throwable, String format, Object... args) {
            write(Log.ERROR, throwable, format, args);
        }

        public void exception(Throwable throwable) {
            // The throwable's text is passed as the format with no args, so it never goes through
            // String.format.
            write(Log.ERROR, throwable, String.valueOf(throwable));
        }

        public void log(Throwable throwable) {
            exception(throwable);
        }
    }
}
