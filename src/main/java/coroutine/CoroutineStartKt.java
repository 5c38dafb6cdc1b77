/*
 * Starts coroutines: each method builds a coroutine from a block and its completion, passes it
 * through interception, then resumes it once with a unit outcome to begin running the block.
 */
package coroutine;

import kotlin.jvm.internal.Intrinsics;

import coroutines.CoroutineIntrinsics;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

import results.Outcome;
import results.UnitValue;

public abstract class CoroutineStartKt {
    public static final void startCoroutine(Function1 block, Continuation completion) {
        Intrinsics.checkNotNullParameter(block, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");
        // Interception wraps the created coroutine before the first resume, so that resume goes
        // through the interceptor rather than straight into the block.
        Continuation intercepted = CoroutineIntrinsics.intercepted(CoroutineIntrinsics.startCoroutine(block, completion));
        Outcome.Companion companion = Outcome.Companion;
        intercepted.resumeWith(Outcome.of(UnitValue.INSTANCE));
    }

    public static final void startCoroutineWithReceiver(Function2 block, Object receiver, Continuation completion) {
        Intrinsics.checkNotNullParameter(block, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");
        // Same sequence as startCoroutine, with receiver passed along to the block.
        Continuation intercepted = CoroutineIntrinsics.intercepted(CoroutineIntrinsics.startCoroutineWithReceiver(block, receiver, completion));
        Outcome.Companion companion = Outcome.Companion;
        intercepted.resumeWith(Outcome.of(UnitValue.INSTANCE));
    }
}
