package app.lazy;

import a5.h_2;
import z4.a_2;

abstract class LazyKt {

    public static Lazy lazy(a_2 initializer) {
        h_2.f(initializer, "initializer");
        // Flag 2 selects the default lock, so the lock becomes the lazy itself.
        return new SynchronizedLazy(initializer, null, 2, null);
    }

}
