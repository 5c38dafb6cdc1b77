package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainHandler {

    /**
     * Main dispatcher provided using [createHandler] with async flag, which can be `null`.
     */
    @JvmField
    val mainDispatcher: HandlerDispatcher? = try {
        createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
    } catch (e: Throwable) {
        // Any failure while creating the handler, including reflection errors, leaves this null
        // instead of breaking initialization of the object.
        null
    }

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Create a [Handler] for the given [looper].
     *
     * * If [async] is `true`, uses `Handler.createAsync` on API >= 28 and the hidden
     *   asynchronous constructor below that.
     * * Otherwise a plain handler is returned.
     */
    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler =
        when {
            // The async factory is looked up reflectively; on this branch a missing method throws
            // instead of falling back.
            async && Build.VERSION.SDK_INT >= 28 -> {
                val method = Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                )
                // createAsync is static, so the reflective call gets a null receiver.
                method(null, looper) as Handler
            }
            async -> {
                try {
                    val ctor = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
                    // The trailing true asks for asynchronous messages; no callback is installed.
                    ctor.newInstance(looper, null, true)
                } catch (e: NoSuchMethodException) {
                    // Hidden constructor absent. Fall back to non-async constructor.
                    Handler(looper)
                }
            }
            else -> Handler(looper)
        }
}
