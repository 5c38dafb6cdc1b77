/*
 * Thin wrapper over the NotificationChannel constructor; that class exists only from API 26, so
 * callers check the SDK level first.
 */
package app.notification;

import android.app.NotificationChannel;

public abstract class ChannelFactory {

    public static NotificationChannel createChannel(String channelId, CharSequence name, int importance) {
        return new NotificationChannel(channelId, name, importance);
    }

}
