/*
 * Records one throwable as suppressed by another after checking that neither is null, skipping the
 * case where both are the same object.
 */
package app.lazy;

import kotlin.jvm.internal.Intrinsics;

import util.throwable.ThrowableSuppressor;

abstract class ExceptionsKt {

    public static void addSuppressedException(Throwable throwable, Throwable throwable1) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Intrinsics.checkNotNullParameter(throwable1, "exception");
        // A throwable cannot suppress itself; Throwable.addSuppressed rejects that with
        // IllegalArgumentException.
        if (throwable != throwable1) {
            new ThrowableSuppressor().addSuppressedException(throwable, throwable1);
        }

    }
}
