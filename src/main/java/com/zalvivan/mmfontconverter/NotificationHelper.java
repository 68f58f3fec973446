/*
 * Builds the app's notifications with NotificationCompat. createNotification returns a "running"
 * notification without posting it, while showNotification posts a message notification itself
 * under id 101. Both first register the same low-importance channel on Android O and later. Both
 * share the app icon, colour and title, and open MainActivity on tap through a PendingIntent with
 * request code 300.
 */
package com.zalvivan.mmfontconverter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

public class NotificationHelper {
    public static Notification createNotification(Context context) {
        // Left empty below Android O, which has no notification channels; only from O on is a
        // channel registered under this id.
        String CHANNEL_ID = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CHANNEL_ID = "mm font converter";
            String CHANNEL_NAME = "mm font converter notification";

            createNotificationChannel(context, CHANNEL_ID, CHANNEL_NAME);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);
        mBuilder.setLargeIcon(icon);
        mBuilder.setContentTitle(context.getString(R.string.app_name));
        mBuilder.setContentText("MM Font Converter is running...");
        mBuilder.setChannelId(CHANNEL_ID);
        Intent resultIntent = new Intent(context, MainActivity.class);
        // Both methods ask for request code 300 for the same activity, so they get one shared
        // PendingIntent. FLAG_UPDATE_CURRENT makes the extras of the latest call the ones
        // delivered.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 300
                , resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        return mBuilder.build();
    }

    /**
     * Low importance keeps the channel silent, and private visibility hides the content on a
     * secure lock screen. Registering an id that already exists does not reset its importance. The
     * id is returned unchanged.
     */
    private static String createNotificationChannel(final Context context, String id, String channelName) {
        NotificationChannel chan = new NotificationChannel(id,
                channelName, NotificationManager.IMPORTANCE_LOW);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        manager.createNotificationChannel(chan);

        return id;
    }

    public static void showNotification(Context context, String text) {
        String CHANNEL_ID = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CHANNEL_ID = "mm font converter";
            String CHANNEL_NAME = "mm font converter notification";

            createNotificationChannel(context, CHANNEL_ID, CHANNEL_NAME);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);
        mBuilder.setLargeIcon(icon);
        mBuilder.setContentTitle(context.getString(R.string.app_name));
        mBuilder.setContentText(text);

        // The expanded view shows the whole text, which a single content line would cut off.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(text);

        mBuilder.setStyle(style);

        mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);

        mBuilder.setChannelId(CHANNEL_ID);
        mBuilder.setAutoCancel(true);
        // Priority only governs devices below O; from O on, the channel's low importance applies
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        Intent resultIntent = new Intent(context, MainActivity.class);
        // MainActivity receives the notified text as EXTRA_TEXT when the notification is tapped.
        resultIntent.putExtra(Intent.EXTRA_TEXT, text);

        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 300
                , resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id makes each call replace the previous message notification rather than stack a
        // new one.
        mNotificationManager.notify(101, mBuilder.build());
    }
}
