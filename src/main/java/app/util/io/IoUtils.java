/*
 * Closes a resource after other work, letting a close failure propagate only when no primary
 * exception is given, and does nothing for a null closeable.
 */
package app.util.io;

import java.io.Closeable;
import java.io.IOException;
import app.util.ExceptionUtils;

public abstract class IoUtils {
    
    public static final void closeAndSuppress(Closeable closeable, Throwable primaryExc) throws IOException {
        if (closeable != null) {
            if (primaryExc == null) {
                closeable.close();
            } else {
                // With a primary exception present, any Throwable from close goes to
                // ExceptionUtils.addSuppressed and is swallowed, and this method never rethrows
                // the primary itself.
                try {
                    closeable.close();
                } catch (Throwable suppressedExc) {
                    ExceptionUtils.addSuppressed(primaryExc, suppressedExc);
                }
            }
        }
    }
    
}
