/*
 * Immutable holder of two values with value equality: equals and hashCode both handle null
 * components, and component1 and component2 mirror the getters for destructuring.
 */
package app.lazy;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Pair implements Serializable {

    private final Object first;

    private final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public final Object getFirst() {
        return this.first;
    }

    public final Object getSecond() {
        return this.second;
    }

    public final Object component1() {
        return this.first;
    }

    public final Object component2() {
        return this.second;
    }

    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof Pair)) return false;

        Pair pair = (Pair) object;
        // areEqual treats two nulls as equal and otherwise calls equals on this pair's component.
        if (!Intrinsics.areEqual(this.first, pair.first)) return false;
        if (!Intrinsics.areEqual(this.second, pair.second)) return false;

        return true;
    }

    public int hashCode() {
        Object object = this.first;
        // Null counts as 0: Pair(null, "a") hashes to 0 * 31 + 97 = 97, and any other pair with
        // equal components gets the same hash.
        int hashCode = ((object == null ? 0 : object.hashCode()) * 31);
        object = this.second;
        return (hashCode + (object == null ? 0 : object.hashCode()));
    }

    public String toString() {
        // Renders as "(1, b)"; a null component prints as "null".
        return "(" + this.first + ", " + this.second + ')';
    }
}
