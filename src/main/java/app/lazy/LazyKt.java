/*
 * Builds a thread-safe lazy value after a null check on the initializer.
 */
package app.lazy;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

abstract class LazyKt {

    public static Lazy lazy(Function0 initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        // Flag 2 marks the lock as omitted, so the null lock becomes the lazy object itself.
        return new SynchronizedLazy(initializer, null, 2, null);
    }

}
