package app.lazy;

import a5.h_2;

abstract class ExceptionsKt {

    public static void addSuppressedException(Throwable throwable, Throwable throwable1) {
        h_2.f(throwable, "<this>");
        h_2.f(throwable1, "exception");
        // A throwable is never added to itself; Java forbids self-suppression.
        if (throwable != throwable1) {
            u4.b_2.a.a(throwable, throwable1);
        }

    }
}
