/*
 * Keys whose elements can be recognised through a base key: the constructor resolves the root key
 * once, isSubKey matches against it, and tryCast applies the supplied cast function to an element.
 */
package coroutine;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

public abstract class AbstractContextKey implements Context.Key {
    private final Function1 safeCast;
    private final Context.Key topmostKey;

    public AbstractContextKey(Context.Key baseKey, Function1 safeCast) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        Intrinsics.checkNotNullParameter(safeCast, "safeCast");
        this.safeCast = safeCast;
        // Flattens chains: when baseKey is itself one of these keys its already resolved root is
        // taken, so keys built on keys all share one topmost key.
        this.topmostKey = baseKey instanceof AbstractContextKey ? ((AbstractContextKey) baseKey).topmostKey : baseKey;
    }

    public final boolean isSubKey(Context.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // True for this key or for the shared root, compared by identity.
        return key == this || this.topmostKey == key;
    }

    public final Context.Element tryCast(Context.Element element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return (Context.Element) this.safeCast.invoke(element);
    }
}
