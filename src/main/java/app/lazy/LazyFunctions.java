package app.lazy;

import z4.a_2;

public abstract class LazyFunctions extends LazyBase {

    /**
     * Delegates to LazyKt, so the result is a synchronized lazy that locks on itself.
     */
    public static Lazy lazy(a_2 initializer) {
        return LazyKt.lazy(initializer);
    }

}
