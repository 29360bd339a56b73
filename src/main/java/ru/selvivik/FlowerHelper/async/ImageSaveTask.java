package ru.selvivik.FlowerHelper.async;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import ru.selvivik.FlowerHelper.util.FileUtil;
import ru.selvivik.FlowerHelper.util.ResultListener;

/**
 * Writes one bitmap as a JPEG in the background. saveJpeg returns the saved path, or "" on failure:
 * the path goes to onSaved and a failure to onFailed.
 */
public class ImageSaveTask extends AsyncTask<Bitmap, Integer, String> {
    private String fileName;
    private String folder;
    private ResultListener listener;

    public ImageSaveTask(String fileName, String folder, ResultListener listener) {
        this.fileName = fileName;
        this.folder = folder;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Bitmap... bitmaps) {
        // Only the first bitmap is saved; any others passed to execute are ignored.
        return FileUtil.ImageFiles.saveJpeg(bitmaps[0], folder, fileName);
    }

    @Override
    protected void onPostExecute(String savedPath) {

        if (listener != null) {
            // null or "" (nothing saved) leads to onFailed.
            if (savedPath != null && !savedPath.isEmpty())
                listener.onSaved(savedPath);
            else
                listener.onFailed();
        }
    }
}
