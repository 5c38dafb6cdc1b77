package app.crash;

import android.app.Activity;
import android.content.Intent;

import app.log2.ServerLogger;

import com.melrinia.cashdesk.mobile.StartActivity;

/**
 * What a screen does with an error nothing caught: the error goes to the server log, the app is
 * started again from its start screen, and the error then goes on to the handler that was there
 * before (on a device, the one that ends the process).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Activity activity;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Activity activity) {
        this.activity = activity;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A screen opened after another one must not chain to the handler of that screen.
        this.previous = current instanceof CrashHandler ? ((CrashHandler) current).previous : current;
    }

    /**
     * The finally block hands the error on to the previous handler even if logging or the restart
     * throws.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        try {
            ServerLogger.instance.logException(error);
            Intent restart = new Intent(activity.getApplicationContext(), StartActivity.class);
            // The application context is not an activity, so it needs NEW_TASK. CLEAR_TASK drops
            // the screens left in that task.
            restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.getApplicationContext().startActivity(restart);
            activity.finish();
        } finally {
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        }
    }
}
