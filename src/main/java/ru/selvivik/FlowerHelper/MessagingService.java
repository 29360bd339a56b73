/*
 * Turns each incoming Firebase message that carries a notification part into a local system
 * notification, using the message body as its text. onMessageReceived extracts the body, and
 * showNotification builds a notification that opens MainActivity when tapped, choosing the
 * builder, icon and channel by Android version. Every notification is posted under one fixed id,
 * so a new one replaces any earlier one still on screen.
 */
package ru.selvivik.FlowerHelper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MessagingService extends FirebaseMessagingService {

    /**
     * User-visible name of the single channel id used below; channels exist only from Android O
     * onward.
     */
    private final CharSequence channelName = "Flower helper notifications";

    private void showNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings back an existing MainActivity as the top screen and removes any
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with request code 0 and an equal
        // intent before creating this one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not add a duplicate, so this
            // can run on every message without piling up channels.
            NotificationChannel notificationChannel = new NotificationChannel("flower_helper_channel", channelName, NotificationManager.IMPORTANCE_HIGH);

            NotificationManager systemService = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            if (systemService != null) systemService.createNotificationChannel(notificationChannel);
        }

        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        Notification notification;

        int notificationDrawable;
        // Lollipop and later use a separate small icon resource; older versions use the launcher
        // mipmap as the small icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationDrawable = R.drawable.small_notification_icon;
        } else {
            notificationDrawable = R.mipmap.ic_launcher;
        }
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later the channel's settings control importance and sound, so the
            // notification names the same channel id created above.
            notification = new NotificationCompat.Builder(this, "flower_helper_channel")
                    .setContentIntent(pendingIntent)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(messageBody)
                    .setSmallIcon(notificationDrawable)
                    .setLargeIcon(largeIcon)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setChannelId("flower_helper_channel")
                    .setSound(defaultSoundUri)
                    .build();

            if (notificationManager != null) {
                NotificationChannel notificationChannel = new NotificationChannel("flower_helper_channel", channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        } else {
            Notification.Builder notificationBuilder = new Notification.Builder(this);

            // Pre-O builder. The vibrate pattern alternates wait and vibrate times in
            // milliseconds, starting with a 100 ms wait followed by 1000 ms of vibration.
            notificationBuilder
                    .setContentIntent(pendingIntent)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(messageBody)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setVibrate(new long[]{100, 1000, 1000, 1000, 1000});

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder
                        .setSmallIcon(notificationDrawable)
                        .setLargeIcon(largeIcon);
            } else {
                // Before Lollipop no large icon is set, and the ticker shows the message body in
                // the status bar instead.
                notificationBuilder
                        .setSmallIcon(notificationDrawable)
                        .setTicker(messageBody);
            }
            notification = notificationBuilder.build();
        }
        assert notificationManager != null;
        notificationManager.notify(1307, notification);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages with no notification part, such as data-only messages, are ignored here.
        if (remoteMessage.getNotification() != null)
        {
            String messageBody = remoteMessage.getNotification().getBody();
            showNotification(messageBody);
        }
    }
}
