/*
 * Intent service that the alarm starts. It shows a notification built from the intent's extras and
 * then schedules the following alarm, passing its total count along as the note count. onCreate
 * runs first: it moves the service to the foreground with a blank placeholder on a channel it
 * creates, then loads settings, which onHandleIntent reads on the worker thread. With
 * notifications disabled, nothing is shown and no further alarm is set, so the chain stops until
 * something else schedules one.
 */
package ru.selvivik.FlowerHelper.Notifications;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.FirebaseApp;

import ru.selvivik.FlowerHelper.MainActivity;
import ru.selvivik.FlowerHelper.R;
import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.util.Logger;
import ru.selvivik.FlowerHelper.util.NotificationHelper;

public class Notifservice extends IntentService
{
    final String logTag = "myLogs";

    private AppSettings storage;

    @Override
    public void onCreate()
    {
        super.onCreate();

        Logger.log("Notifservice onCreate()");
        FirebaseApp.initializeApp(getApplicationContext());
        Notification notification = buildForegroundNotification();
        // The call runs on every version. On Android O and later it must follow
        // startForegroundService quickly.
        startForeground(1, notification);

        storage = AppSettings.getInstance();
        storage.load(this);
    }

    public Notifservice()
    {
        super("Notifservice");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        Logger.log("Notifservice onHandleIntent()");

        if (storage.notificationsEnabled)
        {
            NotificationData info = new NotificationData(intent);
            showNotification(info);

            // The total count becomes the next alarm's note_times. For example, a 2-task
            // notification makes the next alarm show kind 2 with 3 even for a single task, because
            // 2 is added to its count.
            scheduleNext(info);
        }
    }

    private void scheduleNext(NotificationData info)
    {
        AlarmScheduler scheduler = new AlarmScheduler();
        scheduler.scheduleNextNotification(getBaseContext(), info.getTotalCount());
    }

    private void showNotification(NotificationData info)
    {
        Intent taskIntent = buildTaskIntent(info);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0, so a tap always
        // carries the current plant id and kind.
        PendingIntent pendingIntent = PendingIntent.getActivity(Notifservice.this, 0, taskIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notification = NotificationHelper.createNotification(this, info.getMessage(), pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
        {
            // A fixed id replaces the previous notification instead of adding another one.
            notificationManager.notify(NotificationHelper.NOTIFICATION_ID, notification);
        }
    }

    private Intent buildTaskIntent(NotificationData info)
    {
        //Для запуска Главного Activity при тапе на пуш уведомление
        Intent taskIntent = new Intent(Notifservice.this, MainActivity.class);
        taskIntent.putExtra("id_my_plant", info.getPlantId());
        taskIntent.putExtra("flag", info.getKind());

        // If MainActivity is already in the task, the activities above it are finished instead of
        // a new instance being stacked on top.
        taskIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return taskIntent;
    }

    private Notification buildForegroundNotification()
    {
        String CHANNEL_ID = "flower_helper_channel";

        createChannel();

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                this,
                CHANNEL_ID
        );

        notificationBuilder.setContentTitle("");

        notificationBuilder.setContentText("");

        notificationBuilder.setSmallIcon(R.drawable.small_notification_icon);

        return notificationBuilder.build();
    }

    private void createChannel()
    {
        // Channels exist only from Android O. The id matches the one buildForegroundNotification
        // uses, so the placeholder has a channel to post on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            String CHANNEL_ID           = "flower_helper_channel";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, NotificationHelper.CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

            // Configure the notification channel.
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null)
            {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
