package coroutine;

import checks.ParameterChecks;

import coroutines.CoroutineIntrinsics;

import functions.BinaryFunction;
import functions.UnaryFunction;

import results.Outcome;
import results.UnitValue;

public abstract class CoroutineStartKt {
    /**
     * Creates the coroutine, passes it through the context's interceptor, then resumes it with a
     * unit outcome to run the body.
     */
    public static final void startCoroutine(UnaryFunction block, Continuation completion) {
        ParameterChecks.requireNonNull(block, "<this>");
        ParameterChecks.requireNonNull(completion, "completion");
        Continuation intercepted = CoroutineIntrinsics.intercepted(CoroutineIntrinsics.startCoroutine(block, completion));
        Outcome.Companion companion = Outcome.Companion;
        // Resuming is what actually starts execution; creating alone runs nothing.
        intercepted.resumeWith(Outcome.of(UnitValue.INSTANCE));
    }

    /**
     * Same as startCoroutine, but the block also receives the receiver as its first argument.
     */
    public static final void startCoroutineWithReceiver(BinaryFunction block, Object receiver, Continuation completion) {
        ParameterChecks.requireNonNull(block, "<this>");
        ParameterChecks.requireNonNull(completion, "completion");
        Continuation intercepted = CoroutineIntrinsics.intercepted(CoroutineIntrinsics.startCoroutineWithReceiver(block, receiver, completion));
        Outcome.Companion companion = Outcome.Companion;
        intercepted.resumeWith(Outcome.of(UnitValue.INSTANCE));
    }
}
