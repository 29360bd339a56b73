/*
 * Starts NotifBootService when the boot-completed broadcast arrives, so that the task alarm, which
 * the system clears on reboot, gets set again.
 */
package ru.selvivik.FlowerHelper.Notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import ru.selvivik.FlowerHelper.util.Logger;

public class NotifBootReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        Logger.log("NotifBootReceiver onReceive()");

        if (action != null && action.equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED))
        {
            Intent restartServiceIntent = new Intent(context, NotifBootService.class);

            // From Android O a background start needs startForegroundService, and the started
            // service must then call startForeground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                context.startForegroundService(restartServiceIntent);
            }
            else
            {
                context.startService(restartServiceIntent);
            }
        }
    }
}
