/*
 * Computes a value on first request and caches it using double-checked locking: a volatile read
 * serves the fast path, and the initializer runs under the lock only while no value is stored. A
 * sentinel instance marks "not yet computed", so null is a valid cached result.
 */
package app.lazy;

import kotlin.Lazy;
import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

final class SynchronizedLazy implements Lazy, Serializable {

    private Function0 initializer;

    /**
     * Holds the sentinel until set; volatile so a value written under the lock is seen by readers
     * that skip the lock.
     */
    private volatile Object _value;

    private final Object lock;

    public SynchronizedLazy(Function0 initializer, Object lock) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this._value = UninitializedValue.INSTANCE;
        // Without a caller-supplied lock the object locks on itself.
        this.lock = lock == null ? this : lock;
    }

    public Object getValue() {
        Object value = this._value;
        UninitializedValue uninitialized = UninitializedValue.INSTANCE;

        if (value != uninitialized) return value;

        synchronized (this.lock) {
            // Re-read under the lock: another thread may have finished initialization between the
            // first check and taking the lock.
            value = this._value;
            if (value == uninitialized) {
                Function0 currentInitializer = this.initializer;
                Intrinsics.checkNotNull(currentInitializer);
                // If invoke throws, nothing is stored and the initializer is kept, so the next
                // call tries again.
                value = currentInitializer.invoke();
                this._value = value;
                // Drops the initializer so whatever it captured can be collected; the checkNotNull
                // above is reached only while it is still set.
                this.initializer = null;
            }
        }
        return value;
    }

    public boolean isInitialized() {
        return this._value != UninitializedValue.INSTANCE;
    }

    public String toString() {
        // Does not trigger computation.
        return this.isInitialized() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }

    public SynchronizedLazy(Function0 initializer,
Object object,
int n, DefaultConstructorMarker marker) {
        // Bit 2 of n means the lock was omitted: n = 2 yields a null lock, which the other
        // constructor turns into this.
        this(initializer, (n & 2) != 0 ? null : object);
    }
}
