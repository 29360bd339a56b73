/*
 * Shows the photo gallery of the plant chosen in MainActivity and lets the user add or delete
 * photos, or crop one into the plant's main picture or its list thumbnail. onCreate loads a
 * PhotoStorage for MainActivity.plantId and rebuilds either the grid or the grid plus the detail
 * view from MainActivity.fragmentMode. It also computes the column count and cell size that picked
 * photos are scaled to. Menu actions open the system picker or the crop screen, and
 * onActivityResult writes the returned images as JPEGs in the plant's folder on external storage.
 * Only picked photos get a database record. The thumbnail crop is gated on settings flags that
 * PurchaseListener sets after a purchase.
 */
package ru.selvivik.FlowerHelper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.a.a.a.ag;
import org.a.a.a.s;

import ru.selvivik.FlowerHelper.InAppBilling.CheckoutApplication;
import ru.selvivik.FlowerHelper.gallery.GalleryFragment;
import ru.selvivik.FlowerHelper.gallery.PhotoDetailFragment;
import ru.selvivik.FlowerHelper.gallery.PhotoStorage;

public class GalleryActivity extends AppCompatActivity {

    private Tracker mTracker;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static so showFragment can reach it without an activity reference; it is null until onCreate
     * has run, and the delete action reassigns it from this activity before rebuilding the grid.
     */
    static FragmentManager fragmentManager;          // fragment manager

    /**
     * Rebuilt in every onCreate for the current MainActivity.plantId; the menu actions index it
     * with MainActivity.selectedPhoto.
     */
    public static PhotoStorage photoStorage;

    /**
     * Set in onCreate: 2 when the display is taller than it is wide, otherwise 3, so a square
     * display counts as landscape.
     */
    public static int columnCount;
    /**
     * Pixel width of one grid cell; saveScaledCopy uses it as the length of the shorter side of
     * each stored copy.
     */
    public static int itemSize;
    /**
     * Copies of the settings flags, read only in onCreate; PurchaseListener writes the preferences
     * but not these fields, so a new purchase lifts the thumbnail gate only once the activity is
     * created again.
     */
    private static boolean fullVersion = false;
    private static boolean thumbnailUnlocked = false;

    private GalleryActivity.PurchaseListener purchaseListener;
    /**
     * 0 means the crop result becomes main.jpg, any other value means thumbnail.jpg; it is set
     * just before a crop screen is opened and read when the result returns.
     */
    int cropTarget;
    private org.a.a.a.a mCheckout;
    /**
     * Request code that pairs the ACTION_PICK intent with its branch in onActivityResult.
     */
    final int pick = 678;
    final String logTag = "myLogs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        Log.d(logTag, "GalleryActivity onCreate");
        FirebaseCrash.log("GalleryActivity onCreate");
        SharedPreferences sPref = getSharedPreferences("settings", Context.MODE_PRIVATE);
        fullVersion = sPref.getBoolean("full_ver", false);          //Флаг полной версии приложения
        thumbnailUnlocked = sPref.getBoolean("unlock_thumbnail", false);

        //get PhotoStorage for selected flower
        photoStorage = new PhotoStorage(this, MainActivity.plantId);

        //Если галерея пустая - показать текст
        TextView tv = (TextView) findViewById(R.id.tvEmpty_gallery);
        // Visibility is set once here from the stored count; after that, adding a photo hides the
        // text and deleting the last one shows it.
        if (photoStorage.getCount() > 0)
            tv.setVisibility(View.GONE);
        else
            tv.setVisibility(View.VISIBLE);

        fragmentManager = getSupportFragmentManager();
        // Mode 2 (detail) recreates both layers: a GalleryFragment first, then a
        // PhotoDetailFragment in the same container. Any other mode shows only the grid. None of
        // these go on the back stack. After a rotation the fragment manager has restored them.
        if (savedInstanceState == null)
        switch (MainActivity.fragmentMode) {
            case 2: fragmentManager
                    .beginTransaction()
                    .a(R.id.fragment_container_gallery_activity, new GalleryFragment())
                    .c();
                fragmentManager
                        .beginTransaction()
                        .a(R.id.fragment_container_gallery_activity, PhotoDetailFragment.newInstance())            //Show PhotoDetail fragment
                        .c();
                break;
            // Mode 1 and any other value build the same single grid fragment.
            case 1: fragmentManager
                    .beginTransaction()
                    .a(R.id.fragment_container_gallery_activity, new GalleryFragment())
                    .c(); break;
            default: fragmentManager
                    .beginTransaction()
                    .a(R.id.fragment_container_gallery_activity, new GalleryFragment())
                    .c(); break;
        }

        //Define layout options

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize reports the current window size in pixels, so the column count follows the
        // orientation each time the activity is recreated.
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // Gutters are 8 dp each, one more than the number of columns. On a 1080 px wide portrait
        // screen at density 3, columnCount is 2 and itemSize is (1080 - 3 * 8 * 3) / 2 = 504 px.
        // At 1920 px in landscape it is (1920 - 4 * 24) / 3 = 608 px, and the cast drops any
        // fraction.
        float density = getResources().getDisplayMetrics().density;
        if (height > width)
            columnCount = 2;
        else
            columnCount = 3;

        //size of gallery's item
        itemSize = (int) ((width - (columnCount + 1) * 8 * density) / columnCount);
        Log.d(logTag, "GalleryActivity onCreate, screen_width = " + width + ", gallery_item_size = " + itemSize +", density = " + density);

        // The tracker is used only when a picked photo has been stored.
        mTracker = CheckoutApplication.getInstance().getTracker();
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        org.a.a.a.e.a(org.a.a.a.e.b(new MainActivity.BillingLogger()));
        mCheckout = org.a.a.a.m.a(this, CheckoutApplication.from(this).getBillingClient());
        mCheckout.c();
        // One listener instance serves both buyFullVersion and buyThumbnail.
        purchaseListener = new GalleryActivity.PurchaseListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(logTag, "GalleryActivity onResume");
        FirebaseCrash.log("GalleryActivity onResume");

        // Styling runs on every resume, not once in onCreate, so the current values of
        // MainActivity's static style fields are applied each time the user returns.
        MainActivity.styleActionBar(getSupportActionBar());

        MainActivity.applyTheme(this);
        TextView tv = (TextView) findViewById(R.id.tvEmpty_gallery);
        // The text is drawn 2 sp smaller than MainActivity.textSize.
        if (tv != null) {
            tv.setTextColor(MainActivity.textColor);
            tv.setTypeface(MainActivity.typeface);
            tv.setTextSize(MainActivity.textSize - 2);
        }
    }

    /**
     * Unlike the transactions in onCreate, this one goes on the back stack, so Back undoes it
     * instead of leaving the activity. fragmentMode 2 makes a later onCreate rebuild the detail
     * layer.
     */
    public static void showFragment(Fragment fragment) {
        MainActivity.fragmentMode = 2;
        fragmentManager
                .beginTransaction()
                .a(R.id.fragment_container_gallery_activity, fragment)
                .addToBackStack(null)
                .c();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mi_add_new_photo_gallery_activity:
                Log.d(logTag, "     onClick_add_new_Photo");
                FirebaseCrash.log("     onClick_add_new_Photo");

                // ACTION_PICK with an image MIME type lets the user choose a picture from any
                // gallery app; the answer arrives in onActivityResult under request code pick.
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                startActivityForResult(i, pick);
                return true;
            case R.id.mi_set_photos_as_main_gallery_activity:
                Log.d(logTag, "     onClick_set_main_Photo");
                FirebaseCrash.log("     onClick_set_main_Photo");

                // The crop starts from the path getOriginalPath gives for the selected index.
                // cropTarget 0 later routes the result to main.jpg at screen width.
                Uri source = Uri.fromFile(new File( photoStorage.getOriginalPath(MainActivity.selectedPhoto) ));
                cropTarget = 0;
                CropImage.activity(source)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .a(true)
                        .a(3,2)                         //aspect ratio
                        .a(this);
                return true;
            case R.id.mi_set_photos_as_thumbnail_gallery_activity:
                // The crop is offered if either flag is true. With neither set, a dialog offers
                // cancel, the thumbnail purchase alone, or the full version.
                if (!thumbnailUnlocked && !fullVersion) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.FreeVersion)
                            .setMessage(R.string.FreeVersionText_setThumbnail)
                            .setNegativeButton(R.string.otmena,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    })
                            .setNeutralButton(R.string.buy_thumbnail,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            // The dialog is closed before the purchase call is
                                            // made.
                                            buyThumbnail();
                                        }
                                    })

                            .setPositiveButton(R.string.buy_pro, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    buyFullVersion();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    Log.d(logTag, "     onClick_set_thumbnail_Photo");
                    FirebaseCrash.log("     onClick_set_thumbnail_Photo");

                    Uri source_thumbnail = Uri.fromFile(new File(photoStorage.getOriginalPath(MainActivity.selectedPhoto)));
                    // cropTarget 1 routes the result to thumbnail.jpg.
                    cropTarget = 1;
                    CropImage.activity(source_thumbnail)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .a(true)
                            .a(3, 4)                         //aspect ratio, as the 75x100 dp thumbnail
                            .a(this);
                }
                return true;
            case R.id.mi_delete_picture_gallery_activity:
                Log.d(logTag, "     onClick_delete_Photo");
                FirebaseCrash.log("     onClick_delete_Photo");

                // The scaled path and the row id are both looked up before removePhoto is called
                // on the same index. The order is: database row, scaled file, in-memory entry,
                // grid item.
                File file1 = new File(photoStorage.getScaledPath(MainActivity.selectedPhoto));
                // delete photo from PhotoStorage database
                PhotoDatabaseHelper dbHelper = new PhotoDatabaseHelper(this);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The id is joined into the where clause directly and no arguments are passed;
                // delCount is only logged, so a count of 0 does not stop the rest of the deletion.
                int delCount =  db.delete(
                        "MyPhotos",
                        "_id=" + photoStorage.getPhotoId( MainActivity.selectedPhoto ),
                        null);
                Log.d(logTag, "     deleted rows " + delCount + "in table MyPhotos, id = " + photoStorage.getPhotoId( MainActivity.selectedPhoto ));

                db.close();
                dbHelper.close();

                // удаляем само фото
                boolean deleted = file1.delete();
                // A failed file deletion is only logged; the entry is still removed from the list
                // and from the grid.
                Log.d(logTag, "     file: " + file1 + " are deleted:" + deleted);
                //Удаляем из списка (из активити)
                photoStorage.removePhoto( MainActivity.selectedPhoto );

                //Удаляем из списка (из RV)
                GalleryFragment.adapter.getAdapter().notifyItemRemoved(MainActivity.selectedPhoto);

                // Если галерея стала пустой - показать текст
                if (photoStorage.getCount() == 0) {
                    // Only the change to an empty gallery is handled here; a deletion that leaves
                    // photos keeps the text hidden.
                    TextView tV = (TextView) findViewById(R.id.tvEmpty_gallery);
                    tV.setVisibility(View.VISIBLE);
                }
                //***********Возвращаемся во Fragment со списком
                MainActivity.fragmentMode = 1;
                // fragmentMode 1 makes a later onCreate rebuild only the grid. The static manager
                // is refreshed from this activity before the back stack is cleared and a fresh
                // grid fragment is placed.
                fragmentManager = getSupportFragmentManager();
                fragmentManager.a(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);        // Clear back Stack before commit!
                fragmentManager
                        .beginTransaction()
                        // Remove photo_detail fragment from FragmentBackStack
                        .a(R.id.fragment_container_gallery_activity, new GalleryFragment())
                       .c();
                //*********************************************************
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override                 //returns back from photo picker and cropper
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(logTag, "GalleryActivity onActivityResult");
        FirebaseCrash.log("GalleryActivity onActivityResult");
        String picture_origin_path;
        int random = 0;
        // Every result is handed to mCheckout before the request code is checked, whichever screen
        // returned it.
        mCheckout.a(requestCode, resultCode, data);

        // A cancelled pick, or one with no data, changes nothing.
        if ( (requestCode == pick) && (resultCode == RESULT_OK) && (data != null) ) {
            //Разбираем данные, вернувшиеся после выбора нужного фото
            Uri selectedImage = data.getData();

            if (selectedImage != null) {
                // The resolved path is only stored in the record. The scaled copy is decoded from
                // the Uri itself, so a path that cannot be resolved does not stop the add.
                picture_origin_path = getRealPathFromUri(selectedImage);
                Log.d(logTag, "     photo_path: " + picture_origin_path);

                // здесь создаем имя для нового фото
                random = (int) (System.currentTimeMillis() / 1000);        // PHOTO create new filename
                // The name has one-second resolution, image_<seconds>.jpg. Two picks in the same
                // second give the same name, and the copy, opened with append false, replaces the
                // earlier file.
                String fileName = "image_" + Integer.toString(random) + ".jpg";

                // Сохраняем уменьшенную копию фото
                String file_scaled_path = saveScaledCopy(selectedImage, fileName, true);
                // A copy that could not be written gets no database record.
                if (file_scaled_path == null) return;
                // Заносим запись о новом фото в базу приложения
                photoStorage.addPhoto(this, photoStorage.getPlantId(), picture_origin_path, file_scaled_path);

                //Add new photo in RV
                GalleryFragment.adapter.getAdapter().notifyItemInserted(photoStorage.getCount() - 1);

                // The gallery now holds at least one photo, so the text is hidden without a count
                // check.
                TextView tV = (TextView) findViewById(R.id.tvEmpty_gallery);
                tV.setVisibility(View.GONE);

                //Send data to Google Analytics - user add a new photo
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("User add new photo")
                        .build());

                // The same event goes to Firebase Analytics as an action event with an Action
                // parameter.
                Bundle params = new Bundle();
                params.putString("Action", "User add new photo");
                mFirebaseAnalytics.logEvent("action", params);
            }
        }
        if (requestCode == 203) {        // result of the crop activity
            // A cancelled crop leaves the existing main.jpg or thumbnail.jpg as it was.
            if (resultCode == RESULT_OK && data != null) {
                Uri resultUri = CropImage.getActivityResult(data).a();
                String toastMessage;
                int targetWidth, targetHeight;
                String fileName;

                // The main photo spans the screen width at 3:2, so a 1080 px wide screen gives
                // 1080 x 720 px. The thumbnail is 75 x 100 dp, which is 225 x 300 px at density 3.
                // Both sizes match the aspect ratios given to the crop screen, so scaling does not
                // distort the crop.
                if (cropTarget == 0) {        //Установка главной фотки
                    Display display = getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    targetWidth = size.x;
                    targetHeight = targetWidth * 2 / 3;
                    fileName = "main.jpg";
                    toastMessage = "\u0413\u043b\u0430\u0432\u043d\u043e\u0435 \u0444\u043e\u0442\u043e \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u043e";
                } else {    // Установка миниатюры для списка растений
                    float density = getResources().getDisplayMetrics().density;
                    targetHeight = (int) (100 * density);
                    targetWidth = (int) (75 * density);
                    fileName = "thumbnail.jpg";
                    toastMessage = "\u041c\u0438\u043d\u0438\u0430\u0442\u044e\u0440\u0430 \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0430";
                }
                Log.d(logTag, "picture size: " + targetHeight + "x" + targetWidth);
                Log.d(logTag, "File name = " + fileName);

                // This is the same folder saveScaledCopy writes to. The mkdirs result is only
                // logged, so a failed creation shows up as an IOException when the stream opens.
                File dirs_plant_id = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/FlowerHelper/" + MainActivity.plantId);
                if (!dirs_plant_id.exists()) {
                    Boolean result2 = dirs_plant_id.mkdirs();
                    Log.d(logTag, "Plant directory created: " + dirs_plant_id.getPath()
                            + " - " + result2);
                }
                File file = new File(dirs_plant_id, fileName);

                try {
                    // The cropped image is decoded at full size and then resized exactly to the
                    // target. Append false overwrites the previous file of that name on every
                    // crop.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                    Bitmap newbitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);

                    FileOutputStream output = new FileOutputStream(file, false);
                    newbitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                    output.flush();
                    output.close();
                    bitmap.recycle();
                    newbitmap.recycle();
                    Log.d(logTag, " " + fileName + " is created ");
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d(logTag, "IOException caught");
                    FirebaseCrash.logcat(android.util.Log.ERROR, logTag, "IOException caught");
                    // Returning here skips the toast, so the toast appears only after a successful
                    // write.
                    return;
                }
                // Reached only when this write succeeded.
                if (file.exists()) {
                    Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * The file is written as <external storage>/FlowerHelper/<plantId>/<Filename>. The absolute
     * path is returned when the write succeeded, and null when it failed.
     */
    private String saveScaledCopy(Uri sourceUri, String Filename, Boolean scale_large_image) {
        File dirs_d3 = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/FlowerHelper/" + MainActivity.plantId);
        if (!dirs_d3.exists()) {
            Boolean result2 = dirs_d3.mkdirs();
            Log.d(logTag, "Plant directory created: " + dirs_d3.getPath()
                    + " - " + result2);
        }
        File file = new File(dirs_d3, Filename);

        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), sourceUri);
            // With scale_large_image false, the decoded bitmap is written at its own size.
            if (scale_large_image) {
                int photo_height = bitmap.getHeight();
                int photo_width = bitmap.getWidth();
                int miniBitmap_height, miniBitmap_width;
                // the shorter side gets the gallery item size
                if (photo_height > photo_width) {
                    // Portrait case: the width becomes itemSize and the height keeps the ratio. A
                    // 3000 x 4000 photo with itemSize 504 gives 504 x 672, and integer division
                    // rounds the long side down.
                    miniBitmap_width = GalleryActivity.itemSize;
                    miniBitmap_height = photo_height * miniBitmap_width / photo_width;
                } else {
                    // Landscape or square case: the height becomes itemSize, so 4000 x 3000 gives
                    // 672 x 504 and a square photo gives itemSize on both sides.
                    miniBitmap_height = GalleryActivity.itemSize;
                    miniBitmap_width = photo_width * miniBitmap_height / photo_height;
                }
                Log.d(logTag, "     mini bitmap height = " + miniBitmap_height + ", width = " + miniBitmap_width);
                bitmap = Bitmap.createScaledBitmap(bitmap, miniBitmap_width, miniBitmap_height, true);
            }

            // Append false replaces any file of this name; quality 100 asks JPEG for the least
            // loss.
            FileOutputStream output = new FileOutputStream(file, false);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.flush();
            output.close();
            if (file.exists()) {
                Log.d(logTag, "     image " + Filename + " is created");
            }

        } catch (IOException e) {
            e.printStackTrace();
                Log.d(logTag, "IOException caught");
                FirebaseCrash.logcat(android.util.Log.ERROR, logTag, "IOException caught");
                // Null makes onActivityResult skip the database record and the grid update.
                return null;
        }
        // This absolute path is passed to addPhoto as the scaled-copy path.
        return file.getAbsolutePath();
    }

    /**
     * The path comes from the DATA column of the first row. If the query gives no cursor, no row
     * or no DATA column, the Uri's own path is used instead.
     */
    private String getRealPathFromUri(Uri contentUri) {
        // All columns are requested, but only DATA is read.
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        String res;
        if(cursor==null)
        {
            res = contentUri.getPath();
        }
        else
        {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // moveToFirst is evaluated first, so an empty result also falls back to the Uri path.
            // The cursor is closed whichever way the check goes.
            res = cursor.moveToFirst() && column_index >= 0 ? cursor.getString(column_index) : contentUri.getPath();
            cursor.close();
        }
        return res;
    }

    @Override
    public void onBackPressed() {
        Log.d(logTag, "GalleryActivity onBackPressed");
        FirebaseCrash.log("GalleryActivity onBackPressed");
        // The default handling pops a back-stack entry left by showFragment before it would finish
        // the activity.
        super.onBackPressed();
    }

    /**
     * Passes the full-version product id and purchaseListener to mCheckout; the positive button of
     * the thumbnail dialog calls it.
     */
    void buyFullVersion() {
        mCheckout.a("inapp", "ru.selvivik.flowerhelper.full_version", null, purchaseListener);
        Log.d(logTag, "mCheckout.startPurchaseFlow, SKU_thumbnail");
    }

    /**
     * Same as buyFullVersion with the thumbnail product id; the dialog's neutral button calls it.
     */
    void buyThumbnail() {
        mCheckout.a("inapp", "ru.selvivik.flowerhelper.thumbnail", null, purchaseListener);
        Log.d(logTag, "mCheckout.startPurchaseFlow, SKU_thumbnail");
    }


    @Override
    protected void onStop() {
        // Only logs; nothing is saved or released here.
        super.onStop();
        Log.d(logTag, "GalleryActivity onStop");
        FirebaseCrash.log("GalleryActivity onStop");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(logTag, "GalleryActivity onDestroy");
        // The mCheckout built in onCreate is called once more here, after the superclass teardown.
        mCheckout.a();
    }
    /**
     * Receives the results of both buy methods.
     */
    private class PurchaseListener extends s<ag> {
        @Override
        public void a(ag purchase) {
            Log.d(logTag, "PurchaseListener onSuccess");
            SharedPreferences sPref = getSharedPreferences("settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sPref.edit();
            // The settings key is chosen by comparing purchase.a_4 with the two product ids: the
            // thumbnail id maps to unlock_thumbnail, the full-version id to full_ver, and any
            // other value to the key 1. Only that one flag is set to true, so a full-version
            // purchase stores full_ver = true and leaves unlock_thumbnail as it was.
            String fullVersionKey = purchase.a_4.equals("ru.selvivik.flowerhelper.full_version") ? "full_ver" : "1";
            String unlockKey = purchase.a_4.equals("ru.selvivik.flowerhelper.thumbnail") ? "unlock_thumbnail" : fullVersionKey;
            Log.d(logTag, "PurchaseListener purchase.sku = " + purchase.a_4);
            ed.putBoolean(unlockKey, true);
            // apply updates the preferences in memory at once and writes to disk in the
            // background; onCreate reads these keys the next time the activity is created.
            ed.apply();
        }
    }
}
