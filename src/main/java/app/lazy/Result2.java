/*
 * Encodes a success-or-failure result as a bare Object: a success is the value itself and a
 * failure is a Failure wrapper holding a non-null throwable, so the static helpers tell them apart
 * only by instanceof. The class is abstract and is used only through its statics and nested types.
 */
package app.lazy;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class Result2 implements Serializable {

    public static final Companion companion;

    /**
     * No wrapping happens: success(null) returns null, and isSuccess(null) is true.
     */
    public static Object success(Object object) {
        return object;
    }

    public static final Throwable exceptionOrNull(Object o) {
        // Returns null for every success, so a null result does not mean the success value was
        // null.
        return o instanceof Failure ? ((Failure) o).exception : null;
    }

    public static final boolean isFailure(Object o) {
        return o instanceof Failure;
    }

    public static final boolean isSuccess(Object o) {
        return !(o instanceof Failure);
    }

    public static final class Failure
            implements Serializable {

        public final Throwable exception;

        public Failure(Throwable throwable) {
            Intrinsics.checkNotNullParameter(throwable, "exception");
            this.exception = throwable;
        }

        public boolean equals(Object object) {
            // Exceptions are compared with their own equals, which is identity unless a subclass
            // overrides it.
            return object instanceof Failure &&
                    Intrinsics.areEqual(this.exception, ((Failure) object).exception);
        }

        public int hashCode() {
            // Cannot meet a null exception because the constructor rejects one.
            return this.exception.hashCode();
        }

        public String toString() {
            return "Failure(" + this.exception + ')';
        }
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    static {
        // The single companion is created when the class loads; the marker constructor only
        // forwards to the private one.
        companion = new Companion(null);
    }
}
