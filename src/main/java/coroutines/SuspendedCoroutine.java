/*
 * Package-private base supplying Kotlin's COROUTINE_SUSPENDED sentinel, which a suspending call
 * returns in place of a result when it suspends.
 */
package coroutines;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

abstract class SuspendedCoroutine extends CoroutineBase {
    // Returns the COROUTINE_SUSPENDED marker.
    public static Object getCoroutineSuspended() {
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
