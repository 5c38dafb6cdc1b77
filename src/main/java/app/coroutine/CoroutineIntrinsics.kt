@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Runs [block] right away in the calling thread with the thread context of [completion] installed,
 * and resumes [completion] with the result unless the block suspended.
 */
fun <T> startInCurrentThread(block: suspend () -> T, completion: Continuation<T>) {
    // All later resumes go through the probed continuation, never completion directly.
    val probedCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // Thread context elements stay installed only while the block runs synchronously; the
        // finally restores them even when it throws.
        val oldState = updateThreadContext(context, null)
        try {
            block.startCoroutineUninterceptedOrReturn(probedCompletion)
        } finally {
            restoreThreadContext(context, oldState)
        }
    } catch (e: Throwable) {
        // An exception thrown before the first suspension fails the continuation rather than
        // reaching the caller.
        probedCompletion.resumeWith(Result.failure(e))
        return
    }
    // A suspended block resumes completion itself later, so resuming here would complete it twice.
    if (result !== COROUTINE_SUSPENDED) {
        probedCompletion.resumeWith(Result.success(result as T))
    }
}

/**
 * Same as [startInCurrentThread], for a block that takes a [receiver].
 */
fun <R, T> startInCurrentThreadWithReceiver(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
    val probedCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        val oldState = updateThreadContext(context, null)
        try {
            block.startCoroutineUninterceptedOrReturn(receiver, probedCompletion)
        } finally {
            restoreThreadContext(context, oldState)
        }
    } catch (e: Throwable) {
        probedCompletion.resumeWith(Result.failure(e))
        return
    }
    if (result !== COROUTINE_SUSPENDED) {
        probedCompletion.resumeWith(Result.success(result as T))
    }
}

/**
 * Runs [block] with [receiver] in the calling thread as the body of [scope].
 * Returns the final value, or [COROUTINE_SUSPENDED] when the block suspended or the scope
 * still waits for its children; a failed completion is rethrown.
 */
internal fun <T, R> startInScopeOrReturn(scope: ScopeCoroutine<T>, receiver: R, block: suspend R.() -> T): Any? {
    val result: Any? = try {
        block.startCoroutineUninterceptedOrReturn(receiver, scope)
    } catch (e: Throwable) {
        // A thrown exception becomes a failed state so the scope completes through
        // makeCompletingOnce like any result.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    val state = scope.makeCompletingOnce(result)
    // The body finished but children still run; the scope completes later.
    if (state === COMPLETING_WAITING_CHILDREN) {
        return COROUTINE_SUSPENDED
    }
    if (state is CompletedExceptionally) {
        throw state.cause
    }
    return state.unboxState()
}
