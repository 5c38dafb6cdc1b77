/*
 * Public entry point to the package-private lazy factory.
 */
package app.lazy;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public abstract class LazyFunctions extends LazyKt {

    public static Lazy lazy(Function0 initializer) {
        // The call is qualified because an unqualified lazy(...) here would resolve to this method
        // and recurse.
        return LazyKt.lazy(initializer);
    }

}
