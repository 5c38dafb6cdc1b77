package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short notices to the user. Messages and successes are toasts; errors and warnings are dialogs
 * with a title over the given activity (a toast when there is no live activity). The first
 * argument is the activity or other context the caller has, or null; callers on other threads
 * may call too, the notice is shown on the main thread.
 */
public final class MessageUtils {

    private MessageUtils() {
    }

    public static void showMessage(Object ctx, String message) {
        toast(ctx, message);
    }

    public static void show(Object ctx, String message) {
        toast(ctx, message);
    }

    public static void showToast(Object ctx, String message) {
        toast(ctx, message);
    }

    public static void showSuccess(Object ctx, String message) {
        toast(ctx, message);
    }

    public static void showError(Object ctx, String message) {
        dialog(ctx, "Ошибка", message);
    }

    public static void showWarning(Object ctx, String message) {
        dialog(ctx, "Внимание", message);
    }

    private static Context context(Object ctx) {
        // Anything that is not a Context, null included, falls back to the application context
        // from KeyboardUtils.appContext().
        return ctx instanceof Context ? (Context) ctx : KeyboardUtils.appContext();
    }

    private static void onMain(Runnable r) {
        // On the main thread the notice is shown at once, before the call returns; from any other
        // thread it is posted and shown later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    private static void toast(final Object ctx, final String message) {
        // A null message shows nothing, both for toasts and for dialogs that fall back to a toast.
        if (message == null) return;
        onMain(new Runnable() {
            @Override
            public void run() {
                // The application context keeps the toast from holding on to the activity, so it
                // also shows while the activity finishes.
                Toast.makeText(context(ctx).getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private static void dialog(final Object ctx, final String title, final String message) {
        // A dialog needs a live activity window; otherwise the message still reaches the user as a
        // toast, without the title.
        if (!(ctx instanceof Activity) || ((Activity) ctx).isFinishing()) {
            toast(ctx, message);
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder((Activity) ctx).setTitle(title).setMessage(message)
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }
}
