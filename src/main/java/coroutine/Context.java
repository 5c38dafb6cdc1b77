package coroutine;

import kotlin.jvm.functions.Function2;

/**
 * A coroutine's context: a set of elements, each found by its key (EmptyContext holds none).
 */
public interface Context {

    <R> R fold(R initial, Function2 operation);

    Element get(Key key);

    Context minusKey(Key key);

    Context plus(Context context);

    /** Names one kind of element of a context. */
    interface Key {
    }

    /** One entry of a context. */
    interface Element extends Context {
        Key getKey();
    }
}
