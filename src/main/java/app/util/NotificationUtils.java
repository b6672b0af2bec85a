/*
 * Posts a single auto-cancelling notification that opens a given intent when tapped. On Android
 * 8.0 and later it first makes sure a channel keyed and named by the package name exists, then
 * builds the notification with NotificationCompat, takes an id from IdGenerator and uses that id
 * both for the pending intent and for posting.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 显示通知
     */
    public static void showNotification(String title, String message, int smallIconRes, Bitmap largeIcon, Intent intentToOpen, Context context) {
        String channelId = getPackageName(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Android 8.0 以上需要设置 channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
            // Created only when missing; later calls find the existing channel and reuse it, so
            // changing the importance here does not alter a channel that already exists.
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    context.getPackageName() /* channel name */,
                    NotificationManager.IMPORTANCE_HIGH
            );
            manager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setContentTitle(title);
        builder.setContentText((CharSequence) message);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(smallIconRes);
        builder.setLargeIcon(largeIcon);
        int id = IdGenerator.nextId();
        // The notification id serves as the request code, so each notification keeps its own
        // intent.
        builder.setContentIntent(PendingIntent.getActivity(context, id, intentToOpen, PendingIntent.FLAG_CANCEL_CURRENT));
        Notification notification = builder.build();
        // Plain assignment replaces any flags the builder set, leaving only auto-cancel, so a tap
        // dismisses the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        NotificationManagerCompat.from(context).notify(id, notification);
    }
}
