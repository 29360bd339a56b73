/*
 * Shows the wallpaper chosen in AppSettings in an ImageView: a bundled drawable for codes "1" to
 * "8", the settings background colour for "10", or an image file for any other value that names an
 * existing path, with wallpaper1 as the fallback. Nothing happens when the view or the context is
 * null.
 */
package ru.selvivik.FlowerHelper.util;

import android.content.Context;
import android.widget.ImageView;

import ru.selvivik.FlowerHelper.R;

public class WallpaperHelper {
    public static void setWallpaper(Context context, ImageView imgWallpaper) {

        if (imgWallpaper != null && context != null) {
            AppSettings settings = AppSettings.getInstance();
            // The settings must be loaded before the wallpaper field is read.
            settings.ensureLoaded(context);
            String wallpaper = settings.wallpaper;
            // wallpaper must not be null, since a switch on a null String throws
            // NullPointerException. Codes "1"–"8" pick bundled wallpapers.
            switch (wallpaper) {
                case "1":
                    imgWallpaper.setImageResource(R.drawable.wallpaper1);
                    break;
                case "2":
                    imgWallpaper.setImageResource(R.drawable.wallpaper2);
                    break;
                case "3":
                    imgWallpaper.setImageResource(R.drawable.wallpaper3);
                    break;
                case "4":
                    imgWallpaper.setImageResource(R.drawable.wallpaper4);
                    break;
                case "5":
                    imgWallpaper.setImageResource(R.drawable.wallpaper5);
                    break;
                case "6":
                    imgWallpaper.setImageResource(R.drawable.wallpaper6);
                    break;
                case "7":
                    imgWallpaper.setImageResource(R.drawable.wallpaper7);
                    break;
                case "8":
                    imgWallpaper.setImageResource(R.drawable.wallpaper8);
                    break;
                // "10" clears the image so the background colour shows, and returns before the
                // scale type is set.
                case "10":
                    imgWallpaper.setImageResource(android.R.color.transparent);
                    imgWallpaper.setBackgroundColor(settings.backgroundColor);
                    return;
                // Any other value, "9" included, is tried as a file path; if the path isn't found,
                // the first bundled wallpaper is used.
                default:
                    if (FileUtil.ImageFiles.pathExists(settings.wallpaper)) {
                        imgWallpaper.setImageURI(FileUtil.ImageFiles.toUri(settings.wallpaper));
                    } else {
                        imgWallpaper.setImageResource(R.drawable.wallpaper1);
                        break;
                    }
            }

            // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
            imgWallpaper.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }
}
