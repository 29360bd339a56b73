/*
 * Short-lived service started after boot. It reloads the notifications setting and, if that
 * setting is on, schedules the next task alarm with a note count of zero, then stops itself. All
 * of this work runs in onCreate on the main thread.
 */
package ru.selvivik.FlowerHelper.Notifications;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import ru.selvivik.FlowerHelper.R;
import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.util.Logger;
import ru.selvivik.FlowerHelper.util.NotificationHelper;

public class NotifBootService extends Service
{
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        Logger.log("NotifBootService onCreate()");
        AppSettings storage = AppSettings.getInstance();

        storage.loadNotificationsEnabled(this);
        Notification notification = NotificationHelper.createNotification(this, getString(R.string.notifications_are_restarted), null);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // This call meets the startForeground requirement of startForegroundService on Android
            // O and later. The notification is removed again once scheduling is done.
            startForeground(111, notification);
        }

        if (storage.notificationsEnabled)
        {
            AlarmScheduler alarmScheduler = new AlarmScheduler();
            alarmScheduler.scheduleNextNotification(this, 0);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            stopForeground(true);
        }
        stopSelf();
    }
}
