/*
 * Robolectric tests drive MainActivity through its navigation drawer into the settings screen.
 * They check that each control writes the "settings" shared preferences, updates AppSettings and
 * redraws the affected views, and they also cover the About page, the vote and mail intents, and
 * backup into a folder under the app's files directory after a sign-in. setUp clears the
 * AppSettings and DriveAuthManager singletons by reflection and reloads settings, so each test
 * starts from the stored state of a fresh application. Helpers build the activity, open drawer
 * items, answer pickers and sign-in through ShadowActivity results, and drain the main looper
 * after each step so posted work finishes before asserting. Tests that seed preferences commit
 * them before openSettings, since the screen reads them when it is built.
 */
package ru.selvivik.FlowerHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.LocalSignInActivity;
import com.google.android.material.navigation.NavigationView;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import ru.selvivik.FlowerHelper.database.PlantDatabaseUtils;
import ru.selvivik.FlowerHelper.drive.DriveAuthManager;
import ru.selvivik.FlowerHelper.model.plant.Plant;
import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.util.FileUtil;
import ru.selvivik.FlowerHelper.util.ImageInfo;
import ru.selvivik.FlowerHelper.util.WallpaperHelper;

/** Settings and appearance, About, rating and feedback (issue 10); cloud backup through the Drive stand-in (issue 11). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    /**
     * Set only by start(); activity(), view() and every helper built on them dereference it, so a
     * test must call start or openSettings before touching any view.
     */
    ActivityController<MainActivity> controller;
    Application app;

    @Before
    public void setUp() throws Exception {
        // The app's singletons outlive one test's application; start each test from a fresh one.
        for (Class<?> type : new Class<?>[] { AppSettings.class, DriveAuthManager.class }) {
            // getDeclaredField throws NoSuchFieldException unless both classes declare a static
            // field named exactly "instance"; writing null into it drops the object left over from
            // the previous test's application.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        // Reads the current application's preferences into the fresh singleton; tests that write
        // preferences later either reload, as storedFontStyleSurvivesARestart does, or rely on an
        // activity started afterwards.
        AppSettings.getInstance().load(app);
    }

    // --- settings (issue 10): jobs ---------------------------------------------------------------

    @Test
    public void remindersTurnOffAndOnWithTheTimeRow() {
        openSettings();
        // The checkbox starts ticked, so the first click turns reminders off and hides the time
        // row, and the second click must restore both the flag and the row.
        view(R.id.chbEnableNotification).performClick();
        assertFalse(prefs().getBoolean("chkNotifications", true));
        assertEquals(View.GONE, view(R.id.tvTimeValue).getVisibility());

        view(R.id.chbEnableNotification).performClick();
        assertTrue(AppSettings.getInstance().notificationsEnabled);
        assertEquals(View.VISIBLE, view(R.id.tvTimeValue).getVisibility());
    }

    @Test
    public void reminderTimeIsSetForTheAppAndEveryPlant() {
        int plantId = addPlant("Fern");
        openSettings();
        view(R.id.tvTimeValue).performClick();
        // Clicking the time row shows a TimePickerDialog; setting 7:05 and pressing OK should
        // reach the label, both preference keys and every stored plant.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Minutes are zero-padded to two digits while the hour is not, so 7 and 5 must read
        // "7:05".
        assertEquals("7:05", ((TextView) view(R.id.tvTimeValue)).getText().toString());
        assertEquals(7, prefs().getInt("timeOfNotifHour", -1));
        assertEquals(5, prefs().getInt("timeOfNotifMinute", -1));
        // Re-reading the plant from the database by id shows the time was written to storage, not
        // only to the cached list.
        Plant plant = new Plant(app, plantId);
        assertEquals(7, plant.getTimeHour());
        assertEquals(5, plant.getTimeMinute());
    }

    @Test
    public void builtInWallpaperIsStoredAndDrawn() {
        openSettings();
        Dialog picker = openWallpaperPicker();
        // Picture 3 stores the code "3", closes the picker, and draws the third colour listed in
        // eachBuiltInCodeDrawsItsOwnWallpaper.
        picker.findViewById(R.id.ivPicture3_wallpaper_picker).performClick();

        assertFalse(picker.isShowing());
        assertEquals("3", prefs().getString("wallpaper_path", null));
        assertEquals(0xFFE3F2FD, wallpaperPixel());
    }

    @Test
    public void ownPhotoIsCroppedToTheScreenAndBecomesTheWallpaper() throws Exception {
        openSettings();
        File picked = writePng(new File(app.getCacheDir(), "picked.png"), 800, 600, Color.RED);
        // Picture 9 starts an ACTION_PICK for result; the test answers it with the file Uri of an
        // 800x600 PNG, after which the app starts a crop activity.
        openWallpaperPicker().findViewById(R.id.ivPicture9_wallpaper_picker).performClick();
        ShadowActivity host = shadowOf(activity());
        ShadowActivity.IntentForResult pick = host.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        host.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = host.getNextStartedActivityForResult();
        // The crop intent is run through a real UCropActivity, and its result code and result
        // intent are handed back to MainActivity as if the cropper had finished.
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        host.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();

        File wallpaper = new File(FileUtil.photoPath, "my_wallpaper.jpg");
        assertEquals(wallpaper.getPath(), prefs().getString("wallpaper_path", null));
        Point screen = new Point();
        activity().getWindowManager().getDefaultDisplay().getSize(screen);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(wallpaper.getPath(), size);
        // Point equality compares both coordinates, so the saved file and the displayed bitmap
        // must each match the display's width and height exactly, whatever the 800x600 source was.
        assertEquals(screen, new Point(size.outWidth, size.outHeight));
        Bitmap shown = ((BitmapDrawable) ((ImageView) view(R.id.wallpaper)).getDrawable()).getBitmap();
        assertEquals(screen, new Point(shown.getWidth(), shown.getHeight()));
    }

    @Test
    public void solidColourWallpaperShowsThePickedColour() {
        openSettings();
        // Picture 10 opens the colour dialog instead of a picture; the chosen colour is stored
        // under backgroundColor and drawn as a ColorDrawable background rather than as a bitmap.
        openWallpaperPicker().findViewById(R.id.ivPicture10_wallpaper_picker).performClick();
        pickBlackInColourDialog();

        assertEquals("10", prefs().getString("wallpaper_path", null));
        assertEquals(Color.BLACK, prefs().getInt("backgroundColor", 0));
        ImageView wallpaper = view(R.id.wallpaper);
        assertEquals(Color.BLACK, ((ColorDrawable) wallpaper.getBackground()).getColor());
    }

    @Test
    public void toolbarAndTextColoursAreStoredAndTheScreenFollows() {
        openSettings();
        view(R.id.ivToolBarColor).performClick();
        pickBlackInColourDialog();
        assertEquals(Color.BLACK, prefs().getInt("toolBarColor", 0));

        view(R.id.ivTextColor).performClick();
        pickBlackInColourDialog();
        assertEquals(Color.BLACK, prefs().getInt("textColor", 0));
        // the activity was rebuilt and the settings screen drawn in the new colour
        assertEquals(Color.BLACK, ((TextView) view(R.id.tvTitle)).getCurrentTextColor());
        // The toolbar swatch's own background shows the stored toolbar colour after the rebuild.
        assertEquals(Color.BLACK, ((ColorDrawable) view(R.id.ivToolBarColor).getBackground()).getColor());
    }

    @Test
    public void fontTypeStyleAndSizeAreStoredAndFollowedByTheAboutPage() {
        openSettings();
        // In these tests font type 1 gives SERIF, style position 2 gives ITALIC, and size
        // positions 0, 2 and 4 give 16, 20 and 24, so sizes rise by 2 per position.
        select(R.id.spTextType2, 1);
        select(R.id.spTextStyle2, 2);
        select(R.id.spTextSize2, 4);

        assertEquals(1, prefs().getInt("font_type", -1));
        assertEquals(Typeface.ITALIC, prefs().getInt("font_style", -1));
        assertEquals(24, prefs().getInt("font_size", -1));
        Typeface font = AppSettings.getInstance().typeface;
        assertEquals(Typeface.create(Typeface.SERIF, Typeface.ITALIC), font);
        // assertSame requires the title to hold the very Typeface object kept in AppSettings, not
        // merely an equal one.
        assertSame(font, ((TextView) view(R.id.tvTitle)).getTypeface());

        openFromDrawer(R.id.nav_about);
        TextView body = view(R.id.tvBody);
        assertSame(font, body.getTypeface());
        // getTextSize returns pixels; dividing by scaledDensity turns them back into sp, so 24 sp
        // must come back as 24 within 0.01.
        assertEquals(24f, body.getTextSize() / app.getResources().getDisplayMetrics().scaledDensity, 0.01f);
    }

    @Test
    public void sdCardCopyHoldsTheDatabaseAndAPhoto() throws Exception {
        addPlant("Fern");
        // The folder is built by appending "5" directly to photoPath, and the copy is expected at
        // Photo/5/main.jpg.
        File photo = writePng(new File(FileUtil.photoPath + "5", "main.jpg"), 10, 10, Color.GREEN);
        // Granted before the click; withoutStoragePermissionNothingIsCopiedAndPermissionIsAsked
        // covers the same click without this grant.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openSettings();
        view(R.id.chbSaveDataOnSdCard).performClick();

        File copy = new File(Environment.getExternalStorageDirectory(), "FlowerHelper");
        // The database file must be copied byte for byte to db/DBOMP inside the FlowerHelper
        // folder on external storage.
        assertArrayEquals(read(new File(FileUtil.dbPath)), read(new File(copy, "db/DBOMP")));
        assertArrayEquals(read(photo), read(new File(copy, "Photo/5/main.jpg")));
        assertTrue(prefs().getBoolean("saveDataOnSdCard", false));
    }

    @Test
    public void restoreDefaultsResetsTheSettingsAndRebuildsTheScreen() {
        // Non-default values are committed synchronously so the settings screen reads them when it
        // opens, making each reset observable.
        prefs().edit().putBoolean("chkNotifications", false).putString("wallpaper_path", "4")
                .putInt("textColor", Color.BLACK).putInt("font_size", 24).commit();
        openSettings();
        // Signing in first means the reset must also sign out and clear saveDataOnGDrive.
        signIn();
        view(R.id.tvRestoreDefault).performClick();
        idle();

        assertFalse(DriveAuthManager.getInstance().isSignedIn());
        assertFalse(prefs().getBoolean("saveDataOnGDrive", true));
        // Expected defaults: reminders on, wallpaper code "1", text colour 0xFF255221 and font
        // size 20; the ticked checkbox and recoloured title show the screen was rebuilt.
        assertTrue(prefs().getBoolean("chkNotifications", false));
        assertEquals("1", prefs().getString("wallpaper_path", null));
        assertEquals(0xFF255221, prefs().getInt("textColor", 0));
        assertEquals(20, prefs().getInt("font_size", 0));
        assertTrue(((android.widget.CheckBox) view(R.id.chbEnableNotification)).isChecked());
        assertEquals(0xFF255221, ((TextView) view(R.id.tvTitle)).getCurrentTextColor());
    }

    @Test
    public void aboutShowsTheHelpPage() {
        start();
        openFromDrawer(R.id.nav_about);
        assertEquals(app.getString(R.string.HowToTitle), ((TextView) view(R.id.tvTitle)).getText().toString());
        assertEquals(app.getString(R.string.HowToBody), ((TextView) view(R.id.tvBody)).getText().toString());
    }

    @Test
    public void voteOpensTheStorePage() {
        start();
        openFromDrawer(R.id.nav_Vote);
        Intent store = shadowOf(activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // With activity checks left off, Robolectric lets the store intent start even though
        // nothing resolves it.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void writeToDeveloperOffersMailAppsWithTheLogAttached() throws Exception {
        start();
        // A log file named fh.log in the data directory must be attached to the mail as a file
        // Uri.
        File log = new File(app.getApplicationInfo().dataDir, "fh.log");
        Files.write(log.toPath(), "log".getBytes());
        openFromDrawer(R.id.nav_Write_to_dev);

        Intent chooser = shadowOf(activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real request: an ACTION_SENDTO with a mailto Uri carrying the log
        // as EXTRA_STREAM.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(Uri.fromFile(log), mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    // --- settings (issue 10): rules --------------------------------------------------------------

    @Test
    public void voteFallsBackToTheBrowserWithoutAStoreApp() {
        start();
        String page = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the http page resolves, to a made-up browser activity, so the market Uri has no
        // handler.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // With checks on, starting an intent that resolves to nothing throws
        // ActivityNotFoundException, so the app has to catch the store failure and start the page
        // instead.
        shadowOf(app).checkActivities(true);

        openFromDrawer(R.id.nav_Vote);
        assertEquals(page, shadowOf(activity()).getNextStartedActivity().getDataString());
    }

    @Test
    public void eachBuiltInCodeDrawsItsOwnWallpaper() {
        // Expected top-left colours for codes 1 to 8 in order; code 3 maps to index 2, 0xFFE3F2FD,
        // the same value builtInWallpaperIsStoredAndDrawn checks.
        int[] colours = { 0xFFE8F5E9, 0xFFFFF8E1, 0xFFE3F2FD, 0xFFFCE4EC, 0xFFF3E5F5, 0xFFE0F2F1, 0xFFFFF3E0, 0xFFECEFF1 };
        AppSettings settings = AppSettings.getInstance();
        // One ImageView is reused for all eight codes, so each setWallpaper call must replace the
        // drawable left by the previous one.
        ImageView wallpaper = new ImageView(app);
        for (int code = 1; code <= 8; code++) {
            settings.setWallpaper(String.valueOf(code));
            WallpaperHelper.setWallpaper(app, wallpaper);
            assertEquals(colours[code - 1], pixel(wallpaper));
        }
    }

    @Test
    public void wallpaperPathThatIsGoneFallsBackToTheFirstPicture() {
        AppSettings settings = AppSettings.getInstance();
        // Points at a file that was never written; the expected colour equals code 1's, the first
        // picture.
        settings.setWallpaper(new File(FileUtil.photoPath, "my_wallpaper.jpg").getPath());
        ImageView wallpaper = new ImageView(app);
        WallpaperHelper.setWallpaper(app, wallpaper);
        assertEquals(0xFFE8F5E9, pixel(wallpaper));
    }

    @Test
    public void storedFontStyleSurvivesARestart() {
        // Written straight to preferences and loaded into the same singleton, as at app start;
        // type 1 with BOLD must give SERIF bold.
        prefs().edit().putInt("font_type", 1).putInt("font_style", Typeface.BOLD).commit();
        AppSettings.getInstance().load(app);
        assertEquals(Typeface.create(Typeface.SERIF, Typeface.BOLD), AppSettings.getInstance().typeface);
    }

    @Test
    public void firstSpinnerEntriesGiveTheStandardFontNormalStyleAndSmallestSize() {
        // Non-first values are seeded so every selection below differs from what the screen
        // loaded.
        prefs().edit().putInt("font_type", 1).putInt("font_style", Typeface.BOLD).putInt("font_size", 22).commit();
        openSettings();
        select(R.id.spTextType2, 0);
        select(R.id.spTextStyle2, 0);
        select(R.id.spTextSize2, 0);

        assertEquals(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), AppSettings.getInstance().typeface);
        assertEquals(16, prefs().getInt("font_size", -1));
    }

    @Test
    public void storedSizeOutsideTheListShowsAndStoresTheMiddleSize() {
        // 17 is not one of the listed sizes, so opening the screen alone must select position 2
        // and write 20 back.
        prefs().edit().putInt("font_size", 17).commit();
        openSettings();
        assertEquals(2, ((Spinner) view(R.id.spTextSize2)).getSelectedItemPosition());
        assertEquals(20, prefs().getInt("font_size", -1));
    }

    @Test
    public void withoutStoragePermissionNothingIsCopiedAndPermissionIsAsked() throws Exception {
        // No permission is granted here, so the click must copy nothing, leave the flag false and
        // request WRITE_EXTERNAL_STORAGE.
        writePng(new File(FileUtil.photoPath + "5", "main.jpg"), 10, 10, Color.GREEN);
        openSettings();
        view(R.id.chbSaveDataOnSdCard).performClick();
        idle();

        assertFalse(new File(Environment.getExternalStorageDirectory(), "FlowerHelper/Photo/5/main.jpg").exists());
        assertFalse(prefs().getBoolean("saveDataOnSdCard", false));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity()).getLastRequestedPermission().requestedPermissions[0]);
    }

    // --- cloud backup (issue 11): jobs -----------------------------------------------------------

    @Test
    public void signInAndSignOutChangeTheRows() {
        openSettings();
        signIn();
        // After sign-in the account row is expected to show Build.MODEL, and the three backup rows
        // appear.
        assertEquals(Build.MODEL, ((TextView) view(R.id.tvUserEmailValue)).getText().toString());
        for (int row : new int[] { R.id.tvSaveDataToGDrive, R.id.tvLoadDataFromGDrive, R.id.chbAutoSaveData })
            assertEquals(View.VISIBLE, view(row).getVisibility());

        // A second click on the same checkbox signs out, hiding the account and backup rows and
        // clearing saveDataOnGDrive.
        view(R.id.chbSaveDataOnDisk).performClick();
        idle();
        for (int row : new int[] { R.id.tvUserEmailValue, R.id.tvSaveDataToGDrive, R.id.tvLoadDataFromGDrive, R.id.chbAutoSaveData })
            assertEquals(View.GONE, view(row).getVisibility());
        assertFalse(prefs().getBoolean("saveDataOnGDrive", true));
    }

    @Test
    public void dataSaveManualOpensItsDialog() {
        openSettings();
        signIn();
        view(R.id.tvDataSaveManual).performClick();
        Dialog manual = ShadowDialog.getLatestDialog();
        assertTrue(manual.isShowing());
        assertEquals(app.getString(R.string.DataSaveManualTitle), shadowOf(manual).getTitle().toString());
    }

    @Test
    public void saveThenLoadBringsBackTheDatabaseAndThePhotos() throws Exception {
        int fern = addPlant("Fern");
        // The photo lives in the folder named after Fern's id, so after a load it must come back
        // to the same path.
        File photo = writePng(new File(FileUtil.photoPath + fern, "main.jpg"), 30, 20, Color.GREEN);
        byte[] photoBytes = read(photo);
        // files the photo upload does not send: the wallpaper and a species picture
        writePng(new File(FileUtil.photoPath, "my_wallpaper.jpg"), 10, 10, Color.BLUE);
        writePng(new File(FileUtil.photoPath, "Species/3/main.jpg"), 10, 10, Color.BLUE);
        openSettings();
        signIn();
        view(R.id.tvSaveDataToGDrive).performClick();
        idle();
        // The progress dialog must be closed once the save finishes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        view(R.id.chbAutoSaveData).performClick();   // so that the next plant stays local
        addPlant("Rose");
        // Deleting the local photo and adding Rose after the save means the load must restore the
        // photo and replace the database, leaving only Fern.
        assertTrue(photo.delete());
        view(R.id.tvLoadDataFromGDrive).performClick();
        idle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, PlantApplication.getInstance().getPlantList().size());
        assertEquals(fern, PlantApplication.getInstance().getPlantList().get(0).getId());
        assertArrayEquals(photoBytes, read(photo));
    }

    @Test
    public void autoSaveUploadsANewPhoto() throws Exception {
        // Auto-save is stored as off, so the single click below turns it on.
        prefs().edit().putBoolean("auto_save_data", false).commit();
        openSettings();
        signIn();
        view(R.id.chbAutoSaveData).performClick();
        // Plant 7 is not in the database; the test needs only the upload to land at 7/main.jpg in
        // the app folder.
        savePlantPhoto(7);

        assertTrue(new File(appFolder(), "7/main.jpg").isFile());
    }

    // --- cloud backup (issue 11): rules ----------------------------------------------------------

    @Test
    public void aLaterSignInDoesNotUploadEarlierPhotosAgain() throws Exception {
        openSettings();
        signIn();
        savePlantPhoto(7);
        File uploaded = new File(appFolder(), "7/main.jpg");
        // The uploaded copy is removed so that any second upload would show up as a recreated
        // file.
        assertTrue(uploaded.delete());

        // Signing out and back in must not push earlier photos again; only photos saved while
        // auto-save runs are sent.
        view(R.id.chbSaveDataOnDisk).performClick();
        idle();
        signIn();
        assertFalse(uploaded.exists());
    }

    @Test
    public void loadWithNothingSavedKeepsTheLocalData() {
        addPlant("Fern");
        openSettings();
        signIn();
        // With nothing saved, the load must close its dialog and leave the single local plant
        // untouched.
        view(R.id.tvLoadDataFromGDrive).performClick();
        idle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, PlantApplication.getInstance().getPlantList().size());
    }

    @Test
    public void saveWithNoPlantsUploadsNothing() {
        openSettings();
        signIn();
        view(R.id.tvSaveDataToGDrive).performClick();
        idle();

        // No dialog may have been shown at all, since no plants means no upload starts and sign-in
        // opens none.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(new File(appFolder(), "DBOMP").exists());
    }

    @Test
    public void aFailedUploadClosesTheProgressDialog() throws Exception {
        addPlant("Fern");
        writePng(new File(FileUtil.photoPath + "1", "main.jpg"), 10, 10, Color.GREEN);
        // A zero-byte file takes the folder's path so the folder cannot be created; the dialog
        // must still close and the file must stay.
        Files.write(appFolder().toPath(), new byte[0]);   // the app folder cannot be made
        openSettings();
        signIn();
        view(R.id.tvSaveDataToGDrive).performClick();
        idle();

        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        assertTrue(appFolder().isFile());
    }

    // --- helpers ---------------------------------------------------------------------------------

    MainActivity activity() {
        // Returns the live activity from the controller; after a rebuild this is the recreated
        // activity, so views are looked up again each time.
        return controller.get();
    }

    void start() {
        // setup() takes the activity through create, start, resume and visible; idling then runs
        // work the activity posted while starting.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    void openSettings() {
        start();
        openFromDrawer(R.id.nav_Settings);
    }

    void openFromDrawer(int item) {
        NavigationView drawer = activity().findViewById(R.id.navigation_view);
        // Calls the activity's drawer handler directly with the menu item instead of clicking the
        // drawer.
        activity().onNavigationItemSelected(drawer.getMenu().findItem(item));
        idle();
    }

    Dialog openWallpaperPicker() {
        // Clicking the wallpaper row shows the picker dialog, which is returned for its picture
        // views.
        view(R.id.tvWallpaper2).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Drags the colour picker's saturation/value square to its bottom (black) and presses OK. */
    void pickBlackInColourDialog() {
        // Idles first so the dialog opened by the preceding click exists before it is fetched.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View square = dialog.findViewById(R.id.ambilwarna_viewSatBri);
        long now = SystemClock.uptimeMillis();
        // y is far beyond the square's height, so the touch lands on its bottom edge whatever size
        // the layout gives it.
        square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 10000, 0));
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    void select(int spinner, int position) {
        ((Spinner) view(spinner)).setSelection(position);
        idle();
    }

    <T extends View> T view(int id) {
        // Generic so callers assign to the view type they expect; a missing id returns null and a
        // wrong type fails with ClassCastException at the call site.
        return activity().findViewById(id);
    }

    int wallpaperPixel() {
        return pixel(view(R.id.wallpaper));
    }

    static int pixel(ImageView image) {
        // Reads the top-left pixel and requires a BitmapDrawable, so it cannot check the
        // solid-colour wallpaper, which is drawn as a background.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
    }

    SharedPreferences prefs() {
        // Must name the same preference file the app writes, "settings", or every assertion reads
        // an empty store.
        return app.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    int addPlant(String name) {
        // Species is set to an empty string; insertPlant returns the new row id, and reloadData
        // refreshes the cached list that tests inspect.
        Plant plant = new Plant();
        plant.setName(name);
        plant.setSpecies("");
        int id = PlantDatabaseUtils.insertPlant(app, plant);
        PlantApplication.getInstance().reloadData(app);
        return id;
    }

    static File writePng(File file, int width, int height, int colour) throws IOException {
        // Creates missing parent folders; contents are always PNG even when the name ends in .jpg,
        // and the quality argument has no effect on lossless PNG.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static byte[] read(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    static void idle() {
        // Runs every task queued on the main looper right now, so posted callbacks and dialog
        // dismissals finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks "save to the cloud" and answers the sign-in screen it starts. */
    void signIn() {
        // Ticking the box starts sign-in for result, and the test expects request code 1984.
        view(R.id.chbSaveDataOnDisk).performClick();
        ShadowActivity host = shadowOf(activity());
        ShadowActivity.IntentForResult request = host.getNextStartedActivityForResult();
        assertEquals(1984, request.requestCode);
        // The sign-in activity is built from the started intent, and its result code and intent
        // are returned to MainActivity.
        Activity signIn = Robolectric.buildActivity(LocalSignInActivity.class, request.intent).create().get();
        host.receiveResult(request.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        idle();
    }

    /** Saves a cropped picture as the plant's main photo, as the plant screen does. */
    void savePlantPhoto(int plantId) throws Exception {
        File picked = writePng(new File(app.getCacheDir(), "crop.png"), 60, 40, Color.RED);
        // Marks the plant as selected so that saveCroppedImage, called with SaveFolder.Plant,
        // saves into that plant's folder.
        PlantApplication.setSelectedPlant(plantId);
        FileUtil.ImageFiles.saveCroppedImage(activity(), new ImageInfo(new Point(60, 40), 1f), Uri.fromFile(picked),
                FileUtil.ImageFiles.ImageKind.Main, FileUtil.ImageFiles.SaveFolder.Plant);
        idle();
    }

    File appFolder() {
        // The folder under the files directory where backups are written; tests check uploads
        // there and block it with a file.
        return new File(app.getFilesDir(), "drive_app_folder");
    }
}
