/*
 * Robolectric tests of a plant's photo gallery, opened from the plant detail screen. Each test
 * starts from a freshly inserted plant whose photo folder is emptied before and after. Photos are
 * either added through the pick request or stored directly by storePhoto. Actions come from the
 * dialog shown when a photo is tapped, and results of started screens are handed back through
 * receive. Checks read MyPhotos through rows and the stored files through FileUtil paths.
 */
package ru.selvivik.FlowerHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.selvivik.FlowerHelper.model.plant.Plant;
import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.database.PlantDatabaseUtils;
import ru.selvivik.FlowerHelper.util.FileUtil;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest
{
    /**
     * Positions of the actions in the tapped photo's dialog list; chooseAction passes each one as
     * both list position and id.
     */
    private static final int NOTE = 0, MAIN = 1, THUMBNAIL = 2, DELETE = 3;

    /**
     * The application context is used for the database and for FileUtil paths.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private int plantId;
    private File folder;
    private AppCompatActivity activity;

    @Before
    public void setUp()
    {
        // As MainActivity leaves them before the plant detail screen opens.
        AppSettings.getInstance().ensureLoaded(context);
        Plant plant = new Plant();
        plant.setName("Ficus");
        plant.setSpecies("custom_plant");
        // The id returned by insert names the plant's photo folder.
        plantId = plant.insert(context);
        folder = new File(FileUtil.photoPath + plantId);
        // Clears files left behind by an earlier run that got the same plant id.
        deleteFolder();
        // AsyncTask work runs inline on the calling thread, so picture saving finishes inside the
        // click or the result handler.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown()
    {
        deleteFolder();
    }

    // Jobs ----------------------------------------------------------------------------------------
    @Test
    public void addsPickedPhotoWithMini() throws IOException
    {
        openGallery();
        activity.findViewById(R.id.fab_add_photo_gallery).performClick();
        // Robolectric records the pick request instead of starting it.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // The picked picture is written to the cache directory and handed back as a file uri in
        // the result data.
        receive(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(context.getCacheDir(), "picked.jpg"))));

        List<String[]> rows = rows();
        assertEquals(1, rows.size());
        assertTrue(new File(rows.get(0)[0]).exists());
        // The picture is stored together with a second file whose name ends in _mini.jpg.
        assertTrue(rows.get(0)[1].endsWith("_mini.jpg") && new File(rows.get(0)[1]).exists());
        // The stored photo lives in this plant's folder, not in the cache directory it was picked
        // from.
        assertEquals(folder.getAbsolutePath(), new File(rows.get(0)[0]).getParent());
        assertEquals(1, list().getAdapter().getItemCount());
        // Once a photo exists, the empty-gallery text is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty_gallery).getVisibility());
    }

    @Test
    public void notesPhoto() throws IOException
    {
        storePhoto("1");
        openGallery();

        writeNote(0, "Repotted");

        assertEquals("Repotted", rows().get(0)[2]);
        // The note is both saved in the row and shown on the list item.
        assertEquals("Repotted", noteShown(0));
    }

    @Test
    public void setsMainPictureCroppedToScreenWidth() throws IOException
    {
        storePhoto("1");
        openGallery();

        crop(MAIN);

        String main = FileUtil.ImageFiles.getPhotoPath(plantId, FileUtil.ImageFiles.ImageKind.Main);
        BitmapFactory.Options size = bounds(main);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, size.outWidth);
        // The height is two thirds of the width: a 480-pixel-wide screen expects 320.
        assertEquals(width * 2 / 3, size.outHeight);
    }

    @Test
    public void mainPictureIsShownOnThePlantScreen() throws IOException, InterruptedException
    {
        storePhoto("1");
        openGallery();
        ImageView picture = activity.findViewById(R.id.ivPhoto_myPlantDetail);
        // Before any main picture exists, the plant screen shows the default resource.
        assertEquals(R.drawable.big_default_pic, shadowOf(picture.getDrawable()).getCreatedFromResId());

        crop(MAIN);
        // Going back leaves the gallery for the plant screen, which must now show the new main
        // picture.
        activity.onBackPressed();
        idle();

        assertEquals(View.VISIBLE, picture.getVisibility());
        // Glide loads the file on its own threads; its cross-fade keeps the picture as the last layer.
        Drawable shown = picture.getDrawable();
        for (int i = 0; i < 500 && !(shown instanceof LayerDrawable); i++)
        {
            Thread.sleep(10);
            idle();
            shown = picture.getDrawable();
        }
        LayerDrawable loaded = (LayerDrawable) shown;
        Bitmap bitmap = ((BitmapDrawable) loaded.getDrawable(loaded.getNumberOfLayers() - 1)).getBitmap();
        Bitmap main = BitmapFactory.decodeFile(FileUtil.ImageFiles.getPhotoPath(plantId, FileUtil.ImageFiles.ImageKind.Main));
        // The source picture is one solid colour, so the centre pixels match whatever scale was
        // used to show it.
        assertEquals(main.getPixel(main.getWidth() / 2, main.getHeight() / 2), bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    @Test
    public void setsThumbnailCropped() throws IOException
    {
        storePhoto("1");
        openGallery();

        // The crop's own output size is read before the saved thumbnail's.
        BitmapFactory.Options cropped = bounds(crop(THUMBNAIL).getPath());

        String thumbnail = FileUtil.ImageFiles.getPhotoPath(plantId, FileUtil.ImageFiles.ImageKind.Thumbnail);
        BitmapFactory.Options size = bounds(thumbnail);
        float scale = activity.getResources().getDisplayMetrics().density;
        // The thumbnail is 75 by 100 dp scaled by density; at density 1.5 that gives 112 by 150
        // after truncation.
        assertEquals((int) (75 * scale), size.outWidth);
        assertEquals((int) (100 * scale), size.outHeight);
        // Cropped at the proportions it is saved at, so saving stretches nothing.
        assertEquals((float) size.outWidth / size.outHeight, (float) cropped.outWidth / cropped.outHeight, 0.02f);
    }

    @Test
    public void deletesTappedPhotoAndItsFiles() throws IOException
    {
        String[] first = storePhoto("1");
        String[] second = storePhoto("2");
        openGallery();

        // Position 1 is the second stored photo only if the list shows photos in stored order.
        chooseAction(1, DELETE);

        List<String[]> rows = rows();
        assertEquals(1, rows.size());
        assertEquals(first[0], rows.get(0)[0]);
        // Both files of the deleted photo are removed, while the other photo's files stay.
        assertFalse(new File(second[0]).exists() || new File(second[1]).exists());
        assertTrue(new File(first[0]).exists() && new File(first[1]).exists());
        assertEquals(1, list().getAdapter().getItemCount());
    }

    // Rules ---------------------------------------------------------------------------------------
    @Test
    public void emptyNoteKeepsTheOldOne() throws IOException
    {
        storePhoto("1");
        openGallery();
        writeNote(0, "Repotted");

        // Confirming an empty note leaves the stored and shown note unchanged.
        writeNote(0, "");

        assertEquals("Repotted", rows().get(0)[2]);
        assertEquals("Repotted", noteShown(0));
    }

    @Test
    public void deletingLastPhotoShowsEmptyState() throws IOException
    {
        storePhoto("1");
        openGallery();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty_gallery).getVisibility());

        chooseAction(0, DELETE);

        assertEquals(0, rows().size());
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty_gallery).getVisibility());
    }

    @Test
    public void cancelledPickOrCropStoresNothing() throws IOException
    {
        storePhoto("1");
        openGallery();

        activity.findViewById(R.id.fab_add_photo_gallery).performClick();
        // A cancelled pick delivers null data.
        receive(shadowOf(activity).getNextStartedActivityForResult(), Activity.RESULT_CANCELED, null);
        // The main-picture action starts a crop request, which is then cancelled as well.
        chooseAction(0, MAIN);
        receive(shadowOf(activity).getNextStartedActivityForResult(), Activity.RESULT_CANCELED, null);

        assertEquals(1, rows().size());
        // The empty path shows that no main picture was written.
        assertEquals("", FileUtil.ImageFiles.getPhotoPath(plantId, FileUtil.ImageFiles.ImageKind.Main));
    }

    // Steps ---------------------------------------------------------------------------------------
    private void openGallery()
    {
        // The detail screen reads its plant from this selection, so it is set before the screen is
        // built.
        PlantApplication.setSelectedPlant(plantId);
        activity = Robolectric.buildActivity(MyPlantDetailActivity.class).setup().get();
        // The gallery opens inside the same activity, so the other helpers look up gallery views
        // in activity.
        shadowOf(activity).clickMenuItem(R.id.mi_gallery_myPlantDetail);
        idle();
    }

    private void chooseAction(int position, int action)
    {
        // A view holder exists only for a laid-out position; a missing one throws here.
        list().findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        // Tapping a photo shows a list dialog of actions, and the latest dialog is that one.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, action, action);
        idle();
    }

    private void writeNote(int position, String note)
    {
        chooseAction(position, NOTE);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The note field is found by walking the dialog's view tree.
        findEditText(dialog.getWindow().getDecorView()).setText(note);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Crops the tapped photo through UCropActivity, hands the result back and gives the crop. */
    private Uri crop(int action)
    {
        chooseAction(0, action);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // UCropActivity is built from the request's intent and only created, and whatever result
        // it has set by then is handed back to the gallery.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, request.intent).create().get();
        receive(request, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The crop's output uri is read from that same result intent.
        return UCrop.getOutput(shadowOf(cropper).getResultIntent());
    }

    private void receive(ShadowActivity.IntentForResult request, int resultCode, Intent data)
    {
        // Delivers the result to the activity as if the requested screen had returned it.
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        idle();
    }

    private RecyclerView list()
    {
        return activity.findViewById(R.id.rv_photos_gallery);
    }

    private String noteShown(int position)
    {
        return ((TextView) list().findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_note_gallery_item)).getText().toString();
    }

    // Data ----------------------------------------------------------------------------------------
    /** A stored photo row with both files, as an earlier add leaves it: {photo, mini}. */
    private String[] storePhoto(String name) throws IOException
    {
        // The files are named the way an add names them, the mini file with a _mini suffix, in the
        // plant's folder.
        String photo = picture(folder, name + ".jpg").getAbsolutePath();
        String mini = picture(folder, name + "_mini.jpg").getAbsolutePath();
        // The row is inserted directly, skipping the pick and crop steps.
        PlantDatabaseUtils.insertPhoto(context, plantId, photo, mini);
        return new String[]{photo, mini};
    }

    /** {photo, mini_photo, description} of the plant's MyPhotos rows. */
    private List<String[]> rows()
    {
        List<String[]> rows = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("DBOMP").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Only rows of this test's plant are read, with the id passed as a bound argument.
        try (Cursor c = db.rawQuery("SELECT photo, mini_photo, description FROM MyPhotos WHERE id_my_plant=?",
                new String[]{String.valueOf(plantId)}))
        {
            while (c.moveToNext())
            {
                rows.add(new String[]{c.getString(0), c.getString(1), c.getString(2)});
            }
        }
        db.close();
        return rows;
    }

    private static File picture(File dir, String name) throws IOException
    {
        dir.mkdirs();
        File file = new File(dir, name);
        // Every picture is a 1200 by 900 bitmap filled with a single colour.
        Bitmap bitmap = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3A7D44);
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // The bitmap is saved as JPEG at quality 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static BitmapFactory.Options bounds(String path)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    private static EditText findEditText(View view)
    {
        // Searches depth-first and returns the first EditText found, or null when there is none.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void deleteFolder()
    {
        File[] files = folder.listFiles();
        // listFiles gives null when the folder is missing; only files directly inside the folder
        // are deleted before the folder itself.
        if (files != null) for (File f : files) f.delete();
        folder.delete();
    }

    private static void idle()
    {
        // Runs everything queued on the main looper, which Robolectric otherwise leaves waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
