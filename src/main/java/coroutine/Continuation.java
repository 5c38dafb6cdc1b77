/*
 * Callback through which a suspended computation is resumed, carrying the context it runs in and a
 * result object.
 */
package coroutine;

public interface Continuation {
    Context getContext();

    void resumeWith(Object obj);
}
