// Stand-in for com.yalantis.ucrop.UCropActivity (uCrop image-cropping library, served by no registry here).
// It shows no screen: it centre-crops the source picture to the asked proportions, scales it down to
// the asked maximum size, writes it as JPEG to the output Uri and finishes.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT);
        try {
            crop(intent.getParcelableExtra(UCrop.EXTRA_SOURCE), output,
                    intent.getFloatExtra(UCrop.EXTRA_RATIO_X, 0), intent.getFloatExtra(UCrop.EXTRA_RATIO_Y, 0),
                    intent.getIntExtra(UCrop.EXTRA_MAX_WIDTH, 0), intent.getIntExtra(UCrop.EXTRA_MAX_HEIGHT, 0));
            // Only the output Uri goes back in the result Intent, whereas uCrop also adds the crop
            // aspect ratio, the image width and height, and the offsets.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output));
        } catch (IOException | RuntimeException e) {
            Log.w("UCropActivity", "crop failed", e);
            // Any failure ends as RESULT_CANCELED with no error extra, unlike uCrop, which sets
            // UCrop.RESULT_ERROR and stores the Throwable so that UCrop.getError can read it.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void crop(Uri source, Uri output, float ratioX, float ratioY, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(source, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            throw new IOException("not a picture: " + source);
        }

        // the largest centred frame of the asked proportions
        int cropWidth = width;
        int cropHeight = height;
        if (ratioX > 0 && ratioY > 0) {
            if (width * ratioY > height * ratioX) {
                cropWidth = Math.max(1, Math.round(height * ratioX / ratioY));
            } else {
                cropHeight = Math.max(1, Math.round(width * ratioY / ratioX));
            }
        }
        float scale = 1f;
        if (maxWidth > 0 && maxHeight > 0) {
            scale = Math.min(1f, Math.min((float) maxWidth / cropWidth, (float) maxHeight / cropHeight));
        }

        // decode at the coarsest power-of-two sampling that still keeps the result's resolution
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.inSampleSize * 2 * scale <= 1f) {
            options.inSampleSize *= 2;
        }
        Bitmap picture = decode(source, options);
        if (picture == null) {
            throw new IOException("cannot decode " + source);
        }
        float sampled = (float) picture.getWidth() / width;
        int frameWidth = Math.min(picture.getWidth(), Math.max(1, Math.round(cropWidth * sampled)));
        int frameHeight = Math.min(picture.getHeight(), Math.max(1, Math.round(cropHeight * sampled)));
        Bitmap frame = Bitmap.createBitmap(picture, (picture.getWidth() - frameWidth) / 2,
                (picture.getHeight() - frameHeight) / 2, frameWidth, frameHeight);
        Bitmap result = Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(cropWidth * scale)),
                Math.max(1, Math.round(cropHeight * scale)), true);

        try (OutputStream out = "file".equals(output.getScheme())
                ? new FileOutputStream(output.getPath())
                : getContentResolver().openOutputStream(output)) {
            if (out == null || !result.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("cannot write " + output);
            }
        }
    }

    private Bitmap decode(Uri source, BitmapFactory.Options options) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(source)) {
            if (in == null) {
                throw new IOException("cannot open " + source);
            }
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
