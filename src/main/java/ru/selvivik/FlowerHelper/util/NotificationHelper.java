/*
 * Builds a notification with a title from its_time_to_task, the given message, the app icons,
 * vibration, auto-cancel and an optional click intent. createNotification uses a channel and
 * NotificationCompat on Android O and later, and the plain Notification.Builder below that.
 * getSmallIcon picks the small icon for both paths.
 */
package ru.selvivik.FlowerHelper.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import ru.selvivik.FlowerHelper.R;

public class NotificationHelper {

	public static int NOTIFICATION_ID = 1306;
	public static final CharSequence CHANNEL_NAME = "Flower helper notifications";
	/**
	 * Vibration timings in milliseconds, starting with an off delay: wait 100, vibrate 1000, pause
	 * 1000, vibrate 1000, pause 1000.
	 */
	private static long[] VIBRATE_PATTERN = {100, 1000, 1000, 1000, 1000};

	public static Notification createNotification(Context context, String message, PendingIntent notificationIntent) {

		final String CHANNEL_ID = "flower_helper_channel";
		int smallIcon = getSmallIcon();

		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
		String contentTitle = context.getString(R.string.its_time_to_task);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notificationManager = (NotificationManager) context.
					getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager != null) {
				// Android O and later require a channel, so it is created here on each call with
				// high importance, and the builder refers to it by CHANNEL_ID.
				NotificationChannel channel = new NotificationChannel(
						CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
				notificationManager.createNotificationChannel(channel);
			}

			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
					context, CHANNEL_ID)
					.setContentTitle(contentTitle)
					.setContentText(message)
					.setSmallIcon(smallIcon)
					.setLargeIcon(largeIcon)
					.setWhen(System.currentTimeMillis())
					.setAutoCancel(true)
					.setChannelId(CHANNEL_ID)
					.setVibrate(VIBRATE_PATTERN);

			if (notificationIntent != null)
				notificationBuilder.setContentIntent(notificationIntent);

			return notificationBuilder.build();

		} else {
			// Below O there are no channels, so the default notification sound is set on the
			// builder directly.
			Notification.Builder builder = new Notification.Builder(context);
			builder.setContentIntent(notificationIntent)
					.setContentTitle(contentTitle)
					.setContentText(message)
					.setWhen(System.currentTimeMillis())
					.setAutoCancel(true)
					.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
					.setVibrate(VIBRATE_PATTERN);

			// Before Lollipop no large icon is set, and the message is shown as ticker text
			// instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				builder.setSmallIcon(smallIcon).setLargeIcon(largeIcon);
			} else {
				builder.setSmallIcon(smallIcon).setTicker(message);
			}

			if (notificationIntent != null)
				builder.setContentIntent(notificationIntent);

			return builder.build();
		}
	}

	/**
	 * Lollipop and later get the dedicated small icon; older versions get the launcher icon.
	 */
	private static int getSmallIcon() {
		int sdk = Build.VERSION.SDK_INT;
		if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
			return R.drawable.small_notification_icon;
		} else {
			return R.mipmap.ic_launcher;
		}
	}
}
