/*
 * Context with no elements, used as one shared instance: lookups find nothing, removal changes
 * nothing, and adding another context yields that context unchanged.
 */
package coroutine;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;

public final class EmptyContext implements Context, Serializable {
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public <R> R fold(R r, Function2 operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        // Folding nothing returns the accumulator as given and never invokes the operation.
        return r;
    }

    @Override
    public Context.Element get(Context.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return null;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public Context minusKey(Context.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }

    @Override
    public Context plus(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Empty acts as the identity for plus, so no combined context is built.
        return context;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }

    private EmptyContext() {
    }
}
