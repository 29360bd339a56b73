/*
 * Sets one exact wake-up alarm for the next pending task that PlantDatabaseUtils.listTasksDue
 * returns, and the alarm starts Notifservice. scheduleNextNotification walks the list in its
 * returned order and takes the first task later than now. It counts every task with that same
 * timestamp and builds the service intent from that count and the note count it was given, then
 * hands a PendingIntent to AlarmManager.
 */
package ru.selvivik.FlowerHelper.Notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;

import ru.selvivik.FlowerHelper.database.PlantDatabaseUtils;
import ru.selvivik.FlowerHelper.model.task.PlantTask;

public class AlarmScheduler
{
    private PendingIntent buildPendingIntent(Context context, Intent intent)
    {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this service, so
        // its extras are overwritten and a new alarm replaces the previous one. From Android O a
        // foreground-service PendingIntent lets the alarm start the service from the background.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                ? PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                : PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Intent buildIntent(Context context, int count, int noteCount, PlantTask task)
    {
        Intent intent = new Intent(context, Notifservice.class);
        intent.putExtra("task_count", count);
        intent.putExtra("note_times", noteCount);

        // Plant details are added only for exactly one task and a zero note count.
        // NotificationData makes the same test to choose a single-plant message.
        if (count == 1 && noteCount == 0)
        {
            intent.putExtra("id_my_plant", task.getPlantId());
            intent.putExtra("plant_name", task.getPlantName());
            intent.putExtra("task_name", task.getTaskName());
        }

        return intent;
    }

    public void scheduleNextNotification(Context context, int noteCount)
    {
        ArrayList<PlantTask> records = PlantDatabaseUtils.listTasksDue(context);

        if (records.size() > 0)
        {
            for (PlantTask task : records)
            {
                long scheduled = task.getTime();
                // Tasks at or before now are skipped. The break after the first future task means
                // each call sets at most one alarm.
                if (System.currentTimeMillis() < scheduled)
                {
                    int taskCount = countTasksAt(records, scheduled);

                    Intent intent = buildIntent(context, taskCount, noteCount, task);
                    PendingIntent alarmIntent = buildPendingIntent(context, intent);
                    scheduleAlarm(context, alarmIntent, scheduled);
                    break;
                }
            }
        }
    }

    private int countTasksAt(ArrayList<PlantTask> records, long at)
    {
        int count = 0;

        for (PlantTask entry : records)
        {
            // Only exact millisecond matches count. For example, three tasks at the same time give
            // 3.
            if (entry.getTime() == at) count++;
        }
        return count;
    }

    private void scheduleAlarm(Context context, PendingIntent alarmIntent, long at)
    {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null && alarmIntent != null)
        {
            // setExactAndAllowWhileIdle can fire during Doze. Older levels fall back to setExact,
            // and below KitKat to set.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, alarmIntent);
            }

            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, at, alarmIntent);
            }

            else
            {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, at, alarmIntent);
            }
        }
    }
}
