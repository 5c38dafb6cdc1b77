/*
 * Shows the connection state as a single ongoing notification. Every notify method builds it
 * through buildNotification and posts it under id 0, so each call replaces the one showing and
 * cancelNotification removes it. Action buttons carry PendingIntents that start
 * KkmConnectionService with an action string, so taps are handled by that service, not here. The
 * constructor fetches the system notification manager and, on API 26 and up, creates the channel
 * that every notification names.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.melrinia.cashdesk.mobile.StartActivity;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.job_service.KkmConnectionService;
import com.melrinia.cashdesk.mobile.views.tasks.DefaultKkmConnectTask;

import com.melrinia.cashdesk.mobile.R;

public class DeviceManager2 {

    private NotificationManager notificationManager;

    public DeviceManager2() {
        this.notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must equal the one passed to setChannelId in buildNotification;
            // creating an existing channel again does not add a second one.
            this.notificationManager.createNotificationChannel(ChannelFactory.createChannel("kkm_channel_id", "\u043a\u0430cc\u0430", NotificationManager.IMPORTANCE_HIGH));
        }
    }

    private Notification buildNotification(String title, String text, int icon, boolean indeterminate, NotificationCompat.Action... actions) {
        Intent intent = new Intent(App.getInstance(), StartActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists only from API 23, so older versions pass no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(App.getInstance(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(App.getInstance(), 0, intent, 0);
        }
        // Ongoing means the user cannot swipe it away, so only cancelNotification removes it;
        // setOnlyAlertOnce keeps the alarm sound to the first post of id 0 rather than every
        // update. On API 26 and up the channel's importance and sound apply instead of the
        // priority and sound set here.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getInstance())
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setLocalOnly(true)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))
                .setChannelId("kkm_channel_id")
                .setOngoing(true)
                .setContentIntent(pendingIntent);
        // Zero max and progress with indeterminate true shows a moving bar with no percentage.
        if (indeterminate) builder.setProgress(0, 0, true);
        // A call with no actions passes an empty array, so this check matters only for an explicit
        // null.
        if (actions != null) {
            for (NotificationCompat.Action a : actions) {
                builder.addAction(a);
            }
        }
        return builder.build();
    }

    private NotificationCompat.Action buildAction(String title, int icon, PendingIntent pendingIntent) {
        return new NotificationCompat.Action.Builder(icon, title, pendingIntent).build();
    }

    // Создает PendingIntent для обработки нажатия кнопки в уведомлении.
    private PendingIntent createServicePendingIntent(String action) {
        Intent intent = new Intent(App.getInstance(), KkmConnectionService.class);
        intent.setAction(action);
        // Request code 0 is shared, but Intents that differ in action are distinct PendingIntents,
        // so each button keeps its own action; FLAG_UPDATE_CURRENT refreshes one that already
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.getService(App.getInstance(), 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            return PendingIntent.getService(App.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    public void notifyDisconnected(String id) {
        // The service receives the enum constant's name, for example "DISCONNECT".
        NotificationCompat.Action action = buildAction(
                App.getInstance().getString(R.string.action_disconnect),
                R.drawable.ic_disconnect,
                createServicePendingIntent(DefaultKkmConnectTask.Action.DISCONNECT.name()));
        Notification n = buildNotification(
                id,
                App.getInstance().getString(R.string.connected_text),
                R.drawable.ic_connect, false, action);
        // Same id 0 as every other notify call, so this replaces whatever is showing.
        notificationManager.notify(0, n);
    }

    public void notifyConnectState(String seller, boolean connect) {
        // Returns without posting when the app or its device manager is not available.
        if (App.getInstance() == null || App.getDeviceManager() == null) return;
        NotificationCompat.Action a;
        // True offers a connect button; false offers a configure button whose action is a plain
        // string rather than an enum name.
        if (connect) {
            a = buildAction(
                    App.getInstance().getString(R.string.action_connect),
                    R.drawable.ic_connect,
                    createServicePendingIntent(DefaultKkmConnectTask.Action.CONNECT.name()));
        } else {
            a = buildAction(
                    App.getInstance().getString(R.string.action_configure),
                    R.drawable.ic_configure,
                    createServicePendingIntent("CONFIGURE_ACTION"));
        }
        Notification n = buildNotification(
                App.getInstance().getString(R.string.connection_state_title),
                seller,
                R.drawable.ic_disconnect, false, a);
        notificationManager.notify(0, n);
    }

    public void notifyForceConnect(String id, String number) {
        NotificationCompat.Action action1 = buildAction(
                App.getInstance().getString(R.string.action_force_connect),
                R.drawable.ic_connect,
                createServicePendingIntent(DefaultKkmConnectTask.Action.FORCE_CONNECT.name()));
        // Buttons appear in the order passed: force connect first, then disconnect.
        NotificationCompat.Action action2 = buildAction(
                App.getInstance().getString(R.string.action_disconnect),
                R.drawable.ic_disconnect,
                createServicePendingIntent(DefaultKkmConnectTask.Action.DISCONNECT.name()));
        Notification n = buildNotification(id, number, R.drawable.ic_force_connect, false, action1, action2);
        notificationManager.notify(0, n);
    }

    public void notifyProgress(String id) {
        // No buttons here; the indeterminate bar alone signals the work in progress.
        Notification n = buildNotification(
                id,
                App.getInstance().getString(R.string.progress_text),
                R.drawable.ic_disconnect, true);
        notificationManager.notify(0, n);
    }

    public void notifyWaiting() {
        Notification n = buildNotification(
                "",
                App.getInstance().getString(R.string.waiting_text),
                R.drawable.ic_disconnect, true);
        notificationManager.notify(0, n);
    }

    public void notifyError(String id, String msg) {
        NotificationCompat.Action action = buildAction(
                App.getInstance().getString(R.string.action_disconnect),
                R.drawable.ic_disconnect,
                createServicePendingIntent(DefaultKkmConnectTask.Action.DISCONNECT.name()));
        Notification n = buildNotification(id, msg, R.drawable.ic_connect, false, action);
        notificationManager.notify(0, n);
    }

    public void cancelNotification() {
        notificationManager.cancel(0);
    }

    /** Called once by App.initialize: no connection exists yet, so no notification either. */
    public void init() {
        cancelNotification();
    }

    /** Drops the register connection before it is set up anew. */
    public void reset() {
        // The connection is closed before the notification describing it is removed.
        App.closeConnection();
        cancelNotification();
    }

    /** The app is going away: the notification goes with it. */
    public void release() {
        cancelNotification();
    }

}
