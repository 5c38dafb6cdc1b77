/*
 * Public static entry points for starting suspend blocks, with or without a receiver value,
 * intercepting continuations and reading the suspension marker. Each one forwards unchanged to
 * CoroutineBase or SuspendedCoroutine. Because SuspendedCoroutine is package-private, code outside
 * the package reaches its marker through this class.
 */
package coroutines;

import coroutine.Continuation;

import functions.SuspendBlock;
import functions.SuspendReceiverBlock;

public abstract class CoroutineIntrinsics extends SuspendedCoroutine {
    public static Continuation startCoroutine(SuspendBlock block, Continuation continuation) {
        return CoroutineBase.startCoroutine(block, continuation);
    }

    public static Continuation startCoroutineWithReceiver(SuspendReceiverBlock receiver, Object value, Continuation continuation) {
        return CoroutineBase.startCoroutineWithReceiver(receiver, value, continuation);
    }

    public static Continuation intercepted(Continuation continuation) {
        return CoroutineBase.intercepted(continuation);
    }

    public static Object getCoroutineSuspended() {
        return SuspendedCoroutine.getCoroutineSuspended();
    }
}
