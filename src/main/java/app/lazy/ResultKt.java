/*
 * Creates failure results and unwraps them by throwing: throwOnFailure returns normally for any
 * success value and throws the stored throwable for a Failure.
 */
package app.lazy;

import kotlin.jvm.internal.Intrinsics;

public abstract class ResultKt {

    public static final Object failure(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "exception");
        return new Result2.Failure(throwable);
    }

    public static  final  void  throwOnFailure(Object o) {
        try {
            // The catch only ever sees this throwable and passes it on as the same object, checked
            // or not.
            if (o instanceof Result2.Failure) throw ((Result2.Failure) o).exception;
        } catch (Throwable throwable) {
            throw  rethrow(throwable);
        }
    }

    // Lets checked exceptions pass without a throws clause.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
