/*
 * Sets a screen's action bar background and status bar to the primary colour held in AppSettings.
 */
package ru.selvivik.FlowerHelper.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;

import androidx.appcompat.app.ActionBar;

/**
 * Applies the user's colours from AppSettings to a screen: the toolbar colour to the action bar
 * and to the status bar.
 */
public final class ThemeHelper {

    private ThemeHelper() {
    }

    public static void applyActionBarTheme(ActionBar actionBar, AppSettings settings) {
        // Screens without an action bar pass null and keep their look.
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(settings.primaryColor));
        }
    }

    public static void applyTheme(Activity activity, AppSettings settings) {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(settings.primaryColor);
        }
    }
}
