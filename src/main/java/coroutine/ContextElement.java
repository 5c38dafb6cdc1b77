/*
 * Base for a context element that holds its own key and routes fold, get, minusKey and plus to the
 * default behaviour of Context.Element, so a subclass only has to supply a key.
 */
package coroutine;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;

public abstract class ContextElement implements Context.Element {
    @NotNull
    private final Context.Key key;

    public ContextElement(Context.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // The key is checked non-null here and never reassigned, so getKey always returns this
        // same instance.
        this.key = key;
    }

    @Override
    public <R> R fold(R initial, @NotNull Function2 operation) {
        return (R) Context.Element.Defaults.fold(this, initial, operation);
    }

    @Override
    public Context.Element get(Context.Key key) {
        return Context.Element.Defaults.get(this, key);
    }

    @Override
    @NotNull
    public Context.Key getKey() {
        return this.key;
    }

    @Override
    public Context minusKey(Context.Key key) {
        return Context.Element.Defaults.minusKey(this, key);
    }

    @Override
    @NotNull
    public Context plus(@NotNull Context context) {
        return Context.Element.Defaults.plus(this, context);
    }
}
