package ru.selvivik.FlowerHelper.Gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.lifecycle.ViewModel;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.yalantis.ucrop.UCrop;

import java.io.IOException;

import ru.selvivik.FlowerHelper.PlantApplication;
import ru.selvivik.FlowerHelper.async.ImageSaveTask;
import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.util.FileUtil;
import ru.selvivik.FlowerHelper.util.ImageInfo;
import ru.selvivik.FlowerHelper.util.ImageScaler;
import ru.selvivik.FlowerHelper.util.Logger;
import ru.selvivik.FlowerHelper.util.ResultListener;
import ru.selvivik.FlowerHelper.util.TaskListener;

/**
 * Model behind the gallery screen. initialize must run before any other method, because it creates
 * the photo store, analytics and thumbnail size. The view and listener may be null at any time, so
 * calls that need them check first.
 */
public class GalleryViewModel extends ViewModel
{
    private FirebaseAnalytics analytics;
    private int thumbnailSize;
    private int columnCount = 2;
    private FileUtil.ImageFiles.ImageKind imageSource;
    private AppSettings storage;
    private GalleryViewFragment.GalleryListener listener;
    private GalleryView view;
    private PhotoStore photoStore;
    private ImageInfo screen;
    private Bitmap sourceBitmap = null;
    private Bitmap miniBitmap = null;

    public GalleryViewModel()
    {
        Logger.log("GalleryViewModel()");
    }

    /***
     * Detach view from View Model
     */
    void detachView()
    {
        view = null;
    }

    /***
     * initialize model
     * @param context Context
     */
    void initialize(Context context, ImageInfo screen)
    {
        Logger.log("GalleryViewModel init()");

        storage = AppSettings.getInstance();
        storage.ensureLoaded(context);

        // The album is PlantApplication.getSelectedPlant() at initialize time. addPhoto reads the
        // same value to pick the photo folder.
        photoStore  = new PhotoStore(context, PlantApplication.getSelectedPlant());

        // Assigned before computeThumbnailSize, which reads it.
        this.screen = screen;

        analytics = FirebaseAnalytics.getInstance(context);

        // This call also sets columnCount, so getColumnCount is only meaningful after it.
        thumbnailSize = computeThumbnailSize();
    }

    /***
     * Log active screen
     */
    void logScreen(Activity activity, String screenName)
    {
        analytics.setCurrentScreen(activity, screenName, null);
    }

    /***
     * Set view
     */
    void attachView(GalleryView view)
    {
        this.view = view;
    }

    /**
     * Get thumbnail Width in px
     * @return Width in px
     */
    int getThumbnailSize() { return thumbnailSize; }

    /***
     * Get Path and Name of specific photo
     * @param position Photo Position
     * @return Path of photo
     */
    String getPhotoName(int position) { return photoStore.getName(position); }

    /***
     * Gets Photo count
     * @return Photo Count
     */
    int getPhotoCount() { return photoStore.size(); }

    /***
     * Get Note of specific photo
     * @param position Photo Position
     * @return Note of photo
     */
    String getPhotoNote(int position) { return photoStore.getNote(position); }

    /***
     * Get column count to display
     * @return Column count
     */
    int getColumnCount() { return columnCount; }

    @SuppressWarnings("unused")
    public AppSettings getStorage() { return storage; }

    /***
     * Has photos indicator
     * @return true has photos
     */
    boolean hasPhotos() { return photoStore.size() > 0; }

    /***
     * Ask the view to refresh
     */
    void refreshView()
    {
        if (view != null)
        {
            view.onRefresh();
        }
    }


    /***
     * Delete selected photo and notify via callback
     */
    void deletePhoto(Context context)
    {
        // The position is the one selectPhoto stored through setGalleryImagePosition. The path is read
        // before the store entry is removed, because removal shifts later entries down.
        FileUtil.ImageFiles.deletePath(photoStore.getPath(PlantApplication.getGalleryImagePosition()));
        photoStore.deletePhoto(context, PlantApplication.getGalleryImagePosition());

        if (listener != null)
        {
            listener.onItemDeleted(PlantApplication.getGalleryImagePosition());
        }

        PlantApplication.setGalleryFragmentType(1);

        if (view != null)
        {
            view.showEmptyState();
            view.onListChanged();
        }
    }

    /***
     * Photo was selected
     * @param position Photo position
     */
    void selectPhoto(int position)
    {
        PlantApplication.setGalleryFragmentType(2);
        PlantApplication.setGalleryImagePosition(position);
        if (view != null)
        {
            view.onPhotoSelected();
        }
    }

    /***
     * Load main picture
     */
    void loadMainPicture()
    {
        // Uses the position saved by selectPhoto.
        Uri uri = FileUtil.ImageFiles.toUri(photoStore.getName(PlantApplication.getGalleryImagePosition()));
        // Remembered so that handleCropResult saves the crop as the right kind.
        imageSource = FileUtil.ImageFiles.ImageKind.Main;

        int w = screen.getSize().x;
        int h = ImageScaler.calcMainHeight(w);

        if (view != null)
        {
            // The main image is cropped to the full screen width at 3:2.
            view.cropImage(uri, w, h, "main.jpg", 3, 2);
        }
    }

    /***
     * Load photo from the list for thumbnail
     */
    void loadThumbnail()
    {
        if (view == null) return;

        Uri uri = FileUtil.ImageFiles.toUri(photoStore.getName(PlantApplication.getGalleryImagePosition()));
        imageSource = FileUtil.ImageFiles.ImageKind.Thumbnail;
        int w = ImageScaler.calcThumbnailWidth(screen.getScale());
        int h = ImageScaler.calcThumbnailHeight(screen.getScale());

        // The thumbnail is cropped at 3:4, the proportions of the 75x100 dp it is saved at.
        view.cropImage(uri, w, h, "thumbnail.jpg", 3, 4);
    }

    /***
     * Take cropped photo and save it
     */
    void handleCropResult(Intent data, Context context)
    {
        // When the intent carries no output, nothing is saved.
        Uri resultUri = UCrop.getOutput(data);

        if (resultUri != null)
        {
            FileUtil.ImageFiles.saveCroppedImage(context, screen, resultUri, imageSource, FileUtil.ImageFiles.SaveFolder.Plant);
        }
    }

    /***
     * prepare photo from the gallery
     * @param data Intent data
     */
    void handlePickedImage(Intent data, Context context)
    {
        // data itself must not be null. Only a non-null uri adds a photo and logs the analytics
        // event.
        Uri uri = data.getData();
        if (uri != null)
        {
            addPhoto(uri, context);

            Bundle bundle = new Bundle();
            bundle.putString("Action", "User add new photo");
            analytics.logEvent("action",bundle);
        }
    }


    /***
     * Callback clean-up
     */
    void clearListener()
    {
        listener = null;
    }

    /***
     * Update picture note
     * @param position photo position
     * @param note New photo note
     */
    void renamePhoto(Context context, int position, String note)
    {
        photoStore.updateNote(context, position, note);
    }

    /***
     * Set listener for the model
     * @param listener Listener to connect
     */
    void setListener(GalleryViewFragment.GalleryListener listener)
    {
        this.listener = listener;
    }

    //---------------------------------------------------------------------------------------------
    // Private
    //---------------------------------------------------------------------------------------------
    private void saveImageFromUri(Context context, String name, String path, Uri fullUri, TaskListener listener)
    {
        // basic name of image file
        String fileName = name + ".jpg";

        // The full image is saved first. onSaved goes on to the miniature and passes the saved path
        // along as the full image name. onFailed ends the chain with no miniature and no store
        // record.
        ResultListener saveFullListener = new ResultListener()
        {
            @Override
            public void onSaved(String savedPath)
            {
                saveMiniature(context, name, path, savedPath, listener);
            }

            @Override
            public void onFailed()
            {
                if (listener != null)
                {
                    listener.onDone();
                }
            }
        };

        AsyncTask<Bitmap, Integer, String> saveFullImage = new ImageSaveTask(fileName, path, saveFullListener);

        try
        {
            // view is non-null here because addPhoto returns early otherwise. The bitmap is kept
            // in a field so that saveMiniature can scale it after the full save.
            sourceBitmap = MediaStore.Images.Media.getBitmap(view.getContentResolver(), fullUri);
            saveFullImage.execute(sourceBitmap);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // A bitmap that can't be read still ends in onDone, so the caller is not left waiting.
            saveFullListener.onFailed();
        }
    }

    /**
     * Scales the kept source bitmap to thumbnailSize and saves it as name_mini.jpg. The store
     * record, the insert notice and recycling happen in onSaved. onFailed only signals done and
     * recycles.
     */
    private void saveMiniature(final Context context, String name , String path, final String fullName, TaskListener listener)
    {
        String miniatureName = name + "_mini.jpg";

        // Save miniature image
        ResultListener miniatureListener = new ResultListener()
        {
            @Override
            public void onSaved(String savedPath)
            {
                photoStore.insertPhoto(context, photoStore.getAlbumId(), fullName, savedPath);

                if (listener != null)
                {
                    listener.onDone();
                }
                // Both bitmaps are recycled only after both saves have ended. Recycling earlier
                // would break the scaling or the saving.
                recycleBitmaps();
                notifyPhotoAdded();
            }

            @Override
            public void onFailed()
            {
                if (listener != null)
                {
                    listener.onDone();
                }
                recycleBitmaps();
            }
        };

        AsyncTask<Bitmap, Integer, String> saveMiniature = new ImageSaveTask(miniatureName, path, miniatureListener);
        miniBitmap = FileUtil.ImageFiles.scaleBitmap(sourceBitmap, thumbnailSize);
        saveMiniature.execute(miniBitmap);
    }

    /***
     * Add a photo to list
     *
     * @param fullUri Path to the source picture
     */
    private void addPhoto(Uri fullUri, Context context)
    {
        // Without a view there is no content resolver or callback, so the picked image is dropped.
        if (view == null) return;

        TaskListener listener = view.getCallback();
        // This is seconds since the epoch: 1,600,000,123,456 ms gives the file name "1600000123".
        // Photos added within the same second get the same name.
        int nameIdx         = (int)(System.currentTimeMillis() / 1000);
        String photoFolder  = FileUtil.StorageHelper.getPhotoFolder(PlantApplication.getSelectedPlant());

        saveImageFromUri(context, Integer.toString(nameIdx), photoFolder, fullUri, listener);
    }

    /**
     * Uses two columns in portrait and three when the width is at least the height. The gap is 8 *
     * scale, counted on both sides and between columns. For width 1080, scale 3 in portrait: (1080
     * - 3 * 8 * 3) / 2 = 504 px.
     */
    private int computeThumbnailSize()
    {
        int width = screen.getSize().x;
        int height = screen.getSize().y;

        if (width < height)
        {
            columnCount = 2;
        }
        else
        {
            columnCount = 3;
        }

        return (int)((width - (columnCount + 1) * 8 * screen.getScale()) / columnCount);
    }

    private void recycleBitmaps()
    {
        // Either bitmap may still be null if its step never ran.
        if (sourceBitmap != null)
        {
            sourceBitmap.recycle();
        }

        if (miniBitmap != null)
        {
            miniBitmap.recycle();
        }
    }

    private void notifyPhotoAdded()
    {
        if (listener != null)
        {
            // New photos are appended, so the last index is the inserted one.
            listener.onItemInserted(photoStore.size() - 1);
        }
    }
}
