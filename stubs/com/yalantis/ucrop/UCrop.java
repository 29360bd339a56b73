// Stand-in for com.yalantis.ucrop.UCrop (uCrop image-cropping library, served by no registry here).
// Only the members the app calls; the crop itself is done by UCropActivity.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

public final class UCrop {
    public static final int REQUEST_CROP = 69;

    static final String EXTRA_SOURCE = "com.yalantis.ucrop.source";
    static final String EXTRA_OUTPUT = "com.yalantis.ucrop.output";
    static final String EXTRA_RATIO_X = "com.yalantis.ucrop.ratioX";
    static final String EXTRA_RATIO_Y = "com.yalantis.ucrop.ratioY";
    static final String EXTRA_MAX_WIDTH = "com.yalantis.ucrop.maxWidth";
    static final String EXTRA_MAX_HEIGHT = "com.yalantis.ucrop.maxHeight";

    private final Uri source;
    private final Uri destination;
    private float ratioX;
    private float ratioY;
    private int maxWidth;
    private int maxHeight;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    /** Crop frame proportions; 0 or less keeps the picture's own proportions. */
    public UCrop withAspectRatio(float x, float y) {
        ratioX = x;
        ratioY = y;
        return this;
    }

    /** Largest result size; 0 or less means no limit. The picture is only scaled down. */
    public UCrop withMaxResultSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(intent(activity), REQUEST_CROP);
    }

    /** From a fragment: the result comes back to the fragment's onActivityResult. */
    public void start(Context context, Fragment fragment) {
        fragment.startActivityForResult(intent(context), REQUEST_CROP);
    }

    private Intent intent(Context context) {
        return new Intent(context, UCropActivity.class)
                .putExtra(EXTRA_SOURCE, source)
                .putExtra(EXTRA_OUTPUT, destination)
                .putExtra(EXTRA_RATIO_X, ratioX)
                .putExtra(EXTRA_RATIO_Y, ratioY)
                .putExtra(EXTRA_MAX_WIDTH, maxWidth)
                .putExtra(EXTRA_MAX_HEIGHT, maxHeight);
    }

    /** The cropped picture's Uri from a RESULT_OK crop result, else null. */
    public static Uri getOutput(Intent result) {
        // There is no getError here, while the library also returns UCrop.RESULT_ERROR with a
        // Throwable that getError reads.
        return result.getParcelableExtra(EXTRA_OUTPUT);
    }
}
