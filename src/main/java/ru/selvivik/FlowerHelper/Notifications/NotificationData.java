/*
 * Turns an alarm intent's extras into a notification message, a kind and a total count. Kind 1
 * carries the plant id and name and is used only for exactly one task with no carried-over note
 * count. Kind 2 reports the task count plus the note count.
 */
package ru.selvivik.FlowerHelper.Notifications;

import android.content.Intent;

public class NotificationData
{
    private int totalCount, kind;
    private int plantId;
    private String message;

    NotificationData(Intent intent)
    {
        int taskCount = intent.getIntExtra("task_count", 0);
        int noteCount = intent.getIntExtra("note_times", 0);
        totalCount = noteCount;

        if (taskCount == 1 && noteCount == 0)
        {
            // A missing extra gives -1 here. For kind 2, plantId stays 0.
            plantId = intent.getIntExtra("id_my_plant", -1);
            message = " Растению " + intent.getStringExtra("plant_name") + " требуется " +
                    intent.getStringExtra("task_name");
            kind = 1;
            totalCount = 1;
        }
        else
        {
            totalCount += taskCount;
            message = totalCount + " действий по вашим растениям";
            // Picks the Russian plural form. For example, 21 takes the singular form (21%10 is 1
            // and 21%100 is not 11), 23 takes the few form, and 11 or 13 keep the many form.
            if (totalCount % 10 == 1 && totalCount % 100 != 11)  message = totalCount + " действие по вашим растениям";
            if ((totalCount % 100 != 12 && totalCount % 100 != 13 && totalCount % 100 != 14)
                    && (totalCount % 10 == 2 || totalCount % 10 == 3 || totalCount % 10 == 4))  message = totalCount + " действия по вашим растениям";

            kind = 2;
        }
    }

    int getTotalCount()
    {
        return totalCount;
    }

    int getKind()
    {
        return kind;
    }

    String getMessage()
    {
        return message;
    }

    public int getPlantId(){        return plantId;    }
}
