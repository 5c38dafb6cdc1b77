package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The soft keyboard, runtime permissions and other device services that screens ask about.
 * Calls without an activity act on the activity in front, which this class follows through the
 * application's activity callbacks from its first use on (the start screen uses it first).
 */
public final class KeyboardUtils {

    /**
     * Weak references, so these static fields never keep a closed activity from being freed.
     */
    private static WeakReference<Activity> current = new WeakReference<>(null);
    private static WeakReference<Activity> adjusted = new WeakReference<>(null);
    /**
     * Meaningful only while adjusted holds an activity.
     */
    private static int savedSoftInputMode;
    private static Application tracked;

    static {
        // Tracking starts when the class is loaded; an activity created before that becomes
        // current only once it resumes.
        track();
    }

    private KeyboardUtils() {
    }

    /**
     * The application of this process (App); read from the framework, so that these utilities
     * need nothing of the application class.
     */
    static Context appContext() {
        return ActivityThread.currentApplication();
    }

    private static void track() {
        // Null before the application object exists; a later currentActivity() tries again.
        Application app = ActivityThread.currentApplication();
        // Once per application object (a test host creates a new one for every test).
        if (app == null || app == tracked) return;
        tracked = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                // Set on creation as well as on resume, so an activity is already current during
                // its onCreate.
                current = new WeakReference<>(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                current = new WeakReference<>(activity);
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
                // Only the current activity is forgotten; destroying one in the background leaves
                // the reference alone.
                if (current.get() == activity) current = new WeakReference<>(null);
            }
        });
    }

    private static Context context() {
        return appContext();
    }

    /** The activity in front, if any. */
    static Activity currentActivity() {
        // Tracks again in case there was no application at class load, or a new one has replaced
        // it.
        track();
        return current.get();
    }

    // --- keyboard ---

    public static void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the view's window token, so any view of that window will
        // do.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        // The decor view stands in when nothing has focus, since its token reaches the same
        // window.
        hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard() {
        hideKeyboard(currentActivity());
    }

    public static void dismissKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    /** Takes the focus off the fields under the view and hides the keyboard. */
    public static void clearFocus(View root) {
        if (root == null) return;
        View focus = root.findFocus();
        if (focus != null) focus.clearFocus();
        hideKeyboard(root);
    }

    public static void showKeyboard(Context ctx) {
        Activity activity = ctx instanceof Activity ? (Activity) ctx : currentActivity();
        View focus = activity != null ? activity.getCurrentFocus() : null;
        // The application context is used when none is given.
        InputMethodManager imm = (InputMethodManager) (ctx != null ? ctx : context()).getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        if (focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // With no focused view there is nothing to show input for, so the keyboard is toggled;
            // if it was already shown, this may hide it.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    public static void showKeyboard() {
        showKeyboard(currentActivity());
    }

    /** The device has a soft keyboard to show (no hardware keyboard is in use). */
    public static boolean isKeyboardSupported() {
        return context().getResources().getConfiguration().keyboard == android.content.res.Configuration.KEYBOARD_NOKEYS;
    }

    public static boolean isKeyboardVisible() {
        InputMethodManager imm = (InputMethodManager) context().getSystemService(Context.INPUT_METHOD_SERVICE);
        // true while a text field holds the input connection, which need not mean the keyboard is
        // on screen.
        return imm != null && imm.isAcceptingText();
    }

    public static boolean isEditable(View view) {
        return view instanceof EditText;
    }

    /**
     * The window of the activity resizes above the keyboard and starts with it hidden; reset()
     * gives the window back its former mode.
     */
    public static void setupKeyboard(Activity activity) {
        if (activity == null) return;
        adjusted = new WeakReference<>(activity);
        // Saved for reset(). A second call before reset saves the mode set by the first.
        savedSoftInputMode = activity.getWindow().getAttributes().softInputMode;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /** The keyboard stays hidden until a field is tapped. */
    public static void setupKeyboardHiding(Activity activity) {
        if (activity == null) return;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static void reset() {
        Activity activity = adjusted.get();
        if (activity != null) {
            // Restored only while the activity still exists; either way the link is dropped, so a
            // second reset does nothing.
            activity.getWindow().setSoftInputMode(savedSoftInputMode);
            hideKeyboard(activity);
        }
        adjusted = new WeakReference<>(null);
    }

    /** Closing the payment screen: the keyboard set-up of setupKeyboard is undone. */
    public static void dismissProgress() {
        reset();
    }

    // --- intents ---

    public static boolean canResolve(Context ctx, Intent intent) {
        // resolveActivity gives null when no app takes the intent, and starting it then would
        // throw ActivityNotFoundException.
        return ctx != null && intent.resolveActivity(ctx.getPackageManager()) != null;
    }

    public static boolean canResolveIntent(Context ctx, Intent intent) {
        return canResolve(ctx, intent);
    }

    public static boolean isIntentAvailable(Context ctx, Intent intent) {
        return canResolve(ctx, intent);
    }

    /** Lets every app that can take the intent write to the uri (a camera app saving a photo). */
    public static void grantUriPermissions(Context ctx, Intent intent, Uri uri) {
        // MATCH_DEFAULT_ONLY keeps only the activities that take implicit intents, the ones
        // startActivity could pick.
        List<ResolveInfo> apps = ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : apps) {
            // Each package gets read and write access separately.
            ctx.grantUriPermission(info.activityInfo.packageName, uri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /** Offers the file to the apps that send mail or messages. */
    public static void shareFile(String title, String subject, String text, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant travels with the intent to the app the user picks.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, title);
        Activity activity = currentActivity();
        if (activity != null) {
            activity.startActivity(chooser);
        } else {
            // An activity started from the application context needs a new task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context().startActivity(chooser);
        }
    }

    // --- permissions and hardware ---

    private static boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(context(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCamera() {
        return context().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean isCameraGranted() {
        return granted(Manifest.permission.CAMERA);
    }

    public static boolean isCallPhoneGranted() {
        return granted(Manifest.permission.CALL_PHONE);
    }

    public static boolean isStorageGranted() {
        return granted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Before Android 12 Bluetooth needs no runtime permission. */
    public static boolean isBluetoothGranted() {
        // From Android 12 on, connecting and scanning are both runtime permissions, and both must
        // be granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true;
        return granted(Manifest.permission.BLUETOOTH_CONNECT) && granted(Manifest.permission.BLUETOOTH_SCAN);
    }

    public static boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS provider or the network provider counts.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static void vibrate(Context ctx) {
        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        // 200 ms; devices without a vibrator are skipped.
        if (vibrator != null && vibrator.hasVibrator()) vibrator.vibrate(200);
    }

    // --- notices from code that has no screen ---

    /** A dialog with a title over the activity in front, or a toast when there is none. */
    public static void showMessage(final String title, final String text) {
        // Posted to the main thread so callers on any thread can use it; the activity is looked up
        // when the post runs, not when showMessage is called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Activity activity = currentActivity();
                // A finishing activity cannot show the dialog window, so the toast takes over.
                if (activity != null && !activity.isFinishing()) {
                    new AlertDialog.Builder(activity).setTitle(title).setMessage(text)
                            .setPositiveButton(android.R.string.ok, null).show();
                } else {
                    // The toast puts the title and the text on two lines.
                    Toast.makeText(context(), title + "\n" + text, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public static void notifyPrinterNotReady() {
        showMessage("Принтер", "Принтер не готов к печати");
    }
}
