/*
 * Holds the string keys for stored settings: first date, font size, style and type, background,
 * text and toolbar colors, notification hour, minute and on/off switch, wallpaper path, and backup
 * and transfer flags. Package-private, so only classes in this util package can read them.
 */
package ru.selvivik.FlowerHelper.util;

class Prefs {
	static String firstDateKey = "firstDate";
	static String fontSizeKey = "font_size";
	static String fontStyleKey = "font_style";
	static String fontTypeKey = "font_type";
	static String backgroundColorKey = "backgroundColor";
	static String textColorKey = "textColor";
	static String toolBarColorKey = "toolBarColor";
	static String notifMinuteKey = "timeOfNotifMinute";
	static String notifHourKey = "timeOfNotifHour";
	static String notificationsKey = "chkNotifications";
	static String wallpaperPathKey = "wallpaper_path";
	static String saveDataOnDriveKey = "saveDataOnGDrive";
	static String saveDataOnSdCardKey = "saveDataOnSdCard";
	static String databaseUpdatedKey = "isDatabaseUpdated";
	static String autoSaveDataKey = "auto_save_data";
	static String userPhotosTransferredKey = "user_photos_transferred";
}
