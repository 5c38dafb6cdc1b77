package app.util;

/**
 * Keeps a second failure with the first, as try-with-resources does.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    public static void addSuppressed(Throwable primary, Throwable suppressed) {
        // Throwable throws IllegalArgumentException when asked to suppress itself, hence the
        // identity check.
        if (primary != null && suppressed != null && primary != suppressed) {
            primary.addSuppressed(suppressed);
        }
    }
}
