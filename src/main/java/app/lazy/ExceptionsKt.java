package app.lazy;

import kotlin.jvm.internal.Intrinsics;

abstract class ExceptionsKt {

    public static void addSuppressedException(Throwable throwable, Throwable throwable1) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Intrinsics.checkNotNullParameter(throwable1, "exception");
        // A throwable is never added to itself; Java forbids self-suppression.
        if (throwable != throwable1) {
            u4.b_2.a.a(throwable, throwable1);
        }

    }
}
