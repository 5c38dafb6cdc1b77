/*
 * Starts coroutines by resuming an intercepted continuation with a boxed NoValue outcome through
 * the dispatcher's cancellable resume. There are three entry points: an existing continuation, a
 * one-argument block, or a block with a receiver and an optional completion handler. Each entry
 * point catches any throwable raised while intercepting or making the first resume. It reports
 * that throwable to the completion as a failed outcome and then rethrows it to the caller. A
 * default-argument overload clears the handler according to a bit mask before it delegates.
 */
package app.coroutine;

import continuation.Resumable;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import intrinsics.CoroutineStarts;
import kotlinx.coroutines.internal.DispatchedContinuationKt;
import result.NoValue;
import result.Outcome;
import result.Outcomes;

public abstract class CoroutinesKt {
    /**
     * Passes the failure to the completion and then rethrows it.
     */
    private static final void resumeWithException(Resumable completion, Throwable cause) {
        completion.resumeWith(Outcome.box(Outcomes.failure(cause)));
        // The throw keyword only tells the compiler this path ends, because sneakyThrow itself
        // always throws and never returns.
        throw CoroutinesKt.<RuntimeException>sneakyThrow(cause);
    }

    public static final void startCoroutineSafe(Resumable continuation, Resumable completion) {
        try {
            // The defaulted variant is used with a null trailing handler, so no completion handler
            // is passed for plain starts.
            DispatchedContinuationKt.resumeCancellableWith$default(CoroutineStarts.intercepted(continuation), Outcome.box(NoValue.INSTANCE), null, 2, null);
        } catch (Throwable e) {
            // The completion sees the failure before the caller does, because resumeWithException
            // resumes the completion first and then rethrows.
            resumeWithException(completion, e);
        }
    }

    public static final void startCoroutine(Function1 block, Resumable completion) {
        try {
            DispatchedContinuationKt.resumeCancellableWith$default(CoroutineStarts.intercepted(CoroutineStarts.createFromFunction(block, completion)), Outcome.box(NoValue.INSTANCE), null, 2, null);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }
    }

    /**
     * This is the only entry point that forwards a completion handler to the dispatcher's resume.
     */
    public static final void startCoroutineWithReceiver(Function2 block, Object receiver, Resumable completion, Function1 onCompletion) {
        try {
            DispatchedContinuationKt.resumeCancellableWith(CoroutineStarts.intercepted(CoroutineStarts.createFromReceiverFunction(block, receiver, completion)), Outcome.box(NoValue.INSTANCE), onCompletion);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }
    }

    public static void startCoroutineWithReceiverDefault(Function2 block, Object receiver, Resumable completion, Function1 onCompletion, int mask, Object unused) {
        // bit 2 of the mask means onCompletion was omitted
        if ((mask & 4) != 0) {
            onCompletion = null;
        }
        startCoroutineWithReceiver(block, receiver, completion, onCompletion);
    }

    /**
     * Throws a checked throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure turns this cast into a no-op at run time, so checked throwables pass
        // through without being wrapped.
        throw (T) thrown;
    }
}
