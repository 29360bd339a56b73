/*
 * Holds the user's preferences in one process-wide instance backed by the "settings"
 * SharedPreferences file. load, or ensureLoaded, which runs it once, must come before any setter
 * or resetToDefaults, because those write through prefs, which only load or
 * loadNotificationsEnabled open. load overwrites a field only when its key is stored, so the field
 * initialisers act as defaults until a value is saved. Each setter stores its value in memory and
 * writes it with apply. The typeface field is derived from typefaceIndex and typefaceStyle through
 * makeTypeface.
 */
package ru.selvivik.FlowerHelper.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import ru.selvivik.FlowerHelper.Notifications.AlarmScheduler;

public class AppSettings {
    /**
     * Only creation of the instance is guarded by getInstance's lock; the fields themselves are
     * read and written without it.
     */
    private static AppSettings instance;
    private SharedPreferences prefs;

    /**
     * Callers read these public fields directly; assigning one directly changes only memory, while
     * the matching setter also persists it.
     */
    public boolean notificationsEnabled = true;

    public int notifHour = 18;
    public int notifMinute = 0;

    /**
     * Colors are ARGB ints; the 0xFF top byte makes them fully opaque.
     */
    public int primaryColor = 0xFF255221;
    public int textColor = 0xFF255221;
    public int backgroundColor = 0xFFFFFFFF;

    public int textSize = 20;
    public int typefaceStyle = Typeface.NORMAL;
    /**
     * 1 selects the serif family and any other value the default family; see makeTypeface.
     */
    public int typefaceIndex = 0;
    /**
     * Null until load finds a stored font type, a font setter runs, or the defaults are reset.
     */
    public Typeface typeface;

    /**
     * Holds "1" by default; setBackgroundColor switches it to "10".
     */
    String wallpaper = "1";
    /**
     * Milliseconds since the epoch, stamped on the first load that finds no stored value and saved
     * at once, so later loads read back the same time.
     */
    private long installTime = 0;

    public boolean saveDataOnDrive = false;
    private boolean databaseUpdated = false;
    private boolean autoSaveData = true;
    private boolean userPhotosTransferred = false;
    public boolean saveDataOnSdCard = false;
    /**
     * Set only at the end of load; ensureLoaded checks it to avoid reloading.
     */
    private boolean loaded = false;

    public static synchronized AppSettings getInstance(){
        if(instance == null){
            instance = new AppSettings();
        }
        return instance;
    }

    public boolean getAutoSaveData(){
        return autoSaveData;
    }

    private AppSettings() {
    }

    public void loadNotificationsEnabled(Context context) {
        if(prefs == null){
            // Opened once and kept; every setter depends on this being non-null.
            prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        }

        // Reads only the notifications flag and leaves loaded false, so a later ensureLoaded still
        // performs the full load.
        if(prefs.contains(Prefs.notificationsKey)){
            notificationsEnabled = prefs.getBoolean(Prefs.notificationsKey, true);
        }
    }

    public void load(Context context) {
        if(prefs == null){
            prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        }

        if(prefs.contains(Prefs.notificationsKey)){
            notificationsEnabled = prefs.getBoolean(Prefs.notificationsKey, true);
        }

        if(prefs.contains(Prefs.notifHourKey)){
            // Each getInt or getBoolean here is guarded by contains, so its fallback argument (17,
            // 2 and so on) is not what fills the field when a key is missing; the field
            // initialiser is.
            notifHour = prefs.getInt(Prefs.notifHourKey, 17);
        }

        if(prefs.contains(Prefs.notifMinuteKey)){
            notifMinute = prefs.getInt(Prefs.notifMinuteKey, 2);
        }

        if(prefs.contains(Prefs.toolBarColorKey)){
            primaryColor = prefs.getInt(Prefs.toolBarColorKey, 0xFF255221);
        }

        if(prefs.contains(Prefs.textColorKey)){
            textColor = prefs.getInt(Prefs.textColorKey, 0xFF255221);
        }

        if(prefs.contains(Prefs.backgroundColorKey)){
            backgroundColor = prefs.getInt(Prefs.backgroundColorKey, 0xFFFFFFFF);
        }

        // The stored style is read first, because makeTypeface reads typefaceStyle. Without the
        // type key, typeface stays null.
        if(prefs.contains(Prefs.fontStyleKey)){
            typefaceStyle = prefs.getInt(Prefs.fontStyleKey, 0);
        }

        if(prefs.contains(Prefs.fontTypeKey)){
            typefaceIndex = prefs.getInt(Prefs.fontTypeKey, 0);
            // The typeface is built only when a font type is stored, using typefaceStyle read just
            // above.
            typeface = makeTypeface(typefaceIndex);
        }

        if(prefs.contains(Prefs.fontSizeKey)){
            textSize = prefs.getInt(Prefs.fontSizeKey, 20);
        }

        if(prefs.contains(Prefs.wallpaperPathKey)){
            wallpaper = prefs.getString(Prefs.wallpaperPathKey, "1");
        }

        if(prefs.contains(Prefs.firstDateKey)){
            installTime = prefs.getLong(Prefs.firstDateKey, 0);
        }else{
            // No stored date means this is the first load, so the current time becomes the install
            // time.
            installTime = System.currentTimeMillis();
            saveInstallTime();
        }

        if(prefs.contains(Prefs.saveDataOnDriveKey)){
            saveDataOnDrive = prefs.getBoolean(Prefs.saveDataOnDriveKey, false);
        }

        if(prefs.contains(Prefs.saveDataOnSdCardKey)){
            saveDataOnSdCard = prefs.getBoolean(Prefs.saveDataOnSdCardKey, false);
        }

        if(prefs.contains(Prefs.databaseUpdatedKey)){
            databaseUpdated = prefs.getBoolean(Prefs.databaseUpdatedKey, false);
        }

        if(prefs.contains(Prefs.autoSaveDataKey)){
            autoSaveData = prefs.getBoolean(Prefs.autoSaveDataKey, true);
        }

        if(prefs.contains(Prefs.userPhotosTransferredKey)){
            userPhotosTransferred = prefs.getBoolean(Prefs.userPhotosTransferredKey, false);
        }

        loaded = true;
    }

    /**
     * Repeated calls after the first do nothing; calling load directly rereads every key.
     */
    public void ensureLoaded(Context context) {
        if (!loaded) {
            load(context);
        }
    }

    /**
     * Resets the appearance fields and then rewrites every key. autoSaveData, databaseUpdated and
     * userPhotosTransferred keep their current values, and installTime is left alone.
     */
    public void resetToDefaults() {
        resetDefaults();
        // Needs prefs already opened by a load call.
        saveAll();
    }

    private void resetDefaults() {
        notificationsEnabled = true;
        notifHour = 18;
        notifMinute = 0;
        wallpaper = "1";
        primaryColor = 0xFF255221;
        textColor = 0xFF255221;
        backgroundColor = 0xFFFFFFFF;
        typefaceIndex = 0;
        typefaceStyle = Typeface.NORMAL;
        // typefaceStyle is reset before this call, so the rebuilt typeface is the default family
        // in normal style.
        typeface = makeTypeface(typefaceIndex);
        textSize = 20;
        saveDataOnDrive = false;
        saveDataOnSdCard = false;
    }

    private void saveAll() {
        // One editor and one apply commit all keys together, so no reader sees a half-reset store.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(Prefs.notificationsKey, notificationsEnabled);
        editor.putInt(Prefs.notifHourKey, notifHour);
        editor.putInt(Prefs.notifMinuteKey, notifMinute);
        editor.putString(Prefs.wallpaperPathKey, wallpaper);
        editor.putInt(Prefs.toolBarColorKey, primaryColor);
        editor.putInt(Prefs.textColorKey, textColor);
        editor.putInt(Prefs.backgroundColorKey, backgroundColor);
        editor.putInt(Prefs.fontTypeKey, typefaceIndex);
        editor.putInt(Prefs.fontStyleKey, typefaceStyle);
        editor.putInt(Prefs.fontSizeKey, textSize);
        editor.putBoolean(Prefs.saveDataOnDriveKey, saveDataOnDrive);
        editor.putBoolean(Prefs.saveDataOnSdCardKey, saveDataOnSdCard);
        editor.putBoolean(Prefs.autoSaveDataKey, autoSaveData) ;
        editor.putBoolean(Prefs.databaseUpdatedKey, databaseUpdated);
        editor.putBoolean(Prefs.userPhotosTransferredKey, userPhotosTransferred);
        editor.apply();
    }

    private void saveInstallTime() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(Prefs.firstDateKey, installTime);
        editor.apply();
    }

    public void setAutoSaveData(boolean autoSaveData) {
        this.autoSaveData = autoSaveData;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(Prefs.autoSaveDataKey, this.autoSaveData);
        editor.apply();
    }

    public void setTypefaceStyle(int style) {
        this.typefaceStyle = style;
        // The typeface is rebuilt with the new style and the current family. The font type key is
        // also written, so on the next load the typeface is recreated even if no family was ever
        // chosen.
        this.typeface = makeTypeface(typefaceIndex);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(Prefs.fontStyleKey, style);
        editor.putInt(Prefs.fontTypeKey, typefaceIndex);
        editor.apply();
    }

    public void setNotificationsEnabled(Context context, boolean enabled) {
        this.notificationsEnabled = enabled;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(Prefs.notificationsKey, enabled);
        editor.apply();
        // Both enabling and disabling call the scheduler, after the new value is stored.
        new AlarmScheduler().scheduleNextNotification(context, 0);
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        // Choosing a background color also sets wallpaper to "10", and both are saved together.
        this.wallpaper = "10";
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(Prefs.backgroundColorKey, backgroundColor);
        editor.putString(Prefs.wallpaperPathKey, wallpaper);
        editor.apply();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(Prefs.fontSizeKey, textSize);
        editor.apply();
    }

    public void setTypefaceIndex(int typefaceIndex) {
        this.typefaceIndex = typefaceIndex;
        // The new family is combined with the current typefaceStyle.
        this.typeface = makeTypeface(typefaceIndex);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(Prefs.fontTypeKey, typefaceIndex);
        editor.apply();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(Prefs.textColorKey, textColor);
        editor.apply();
    }

    public void setNotifTime(int notifHour, int notifMinute) {
        // Hour and minute are stored as given, with no range check.
        this.notifHour = notifHour;
        this.notifMinute = notifMinute;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(Prefs.notifHourKey, notifHour);
        editor.putInt(Prefs.notifMinuteKey, notifMinute);
        editor.apply();
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(Prefs.toolBarColorKey, primaryColor);
        editor.apply();
    }

    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(Prefs.wallpaperPathKey, wallpaper);
        editor.apply();
    }

    public void setSaveDataOnDrive(boolean saveDataOnDrive) {
        this.saveDataOnDrive = saveDataOnDrive;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(Prefs.saveDataOnDriveKey, saveDataOnDrive);
        editor.apply();
    }

    public void setSaveDataOnSdCard(boolean saveDataOnSdCard) {
        this.saveDataOnSdCard = saveDataOnSdCard;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(Prefs.saveDataOnSdCardKey, saveDataOnSdCard);
        editor.apply();
    }

    public void setDatabaseUpdated(boolean databaseUpdated) {
        this.databaseUpdated = databaseUpdated;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(Prefs.databaseUpdatedKey, databaseUpdated);
        editor.apply();
    }

    private Typeface makeTypeface(int index) {
        // Index 1 with Typeface.BOLD as the style gives bold serif; index 0, or any other value,
        // gives the default family in that style.
        return Typeface.create(
                index == 1 ? Typeface.SERIF : Typeface.DEFAULT,
                typefaceStyle
        );
    }
}
