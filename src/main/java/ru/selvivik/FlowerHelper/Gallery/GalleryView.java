/*
 * Callbacks the gallery view model uses to read content, ask for an image crop and tell the screen
 * its photo list or selection changed.
 */
package ru.selvivik.FlowerHelper.Gallery;

import android.content.ContentResolver;
import android.net.Uri;

import ru.selvivik.FlowerHelper.util.TaskListener;

public interface GalleryView
{
    ContentResolver getContentResolver();
    void cropImage(Uri source, int width, int height, String name, int ratioX, int ratioY);
    void onListChanged();
    void onRefresh();
    void showEmptyState();
    void onPhotoSelected();
    TaskListener getCallback();
}
