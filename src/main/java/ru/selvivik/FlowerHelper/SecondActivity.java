/*
 * Hosts a drawer screen whose background is a wallpaper the user chooses, and lets the user change
 * it, rate the app or send feedback. All wallpaper choices go through one dialog. Eight presets
 * store their number in the shared AppSettings, and a solid color stores a color. An own photo
 * runs pick, then crop, then save, and both results come back through onActivityResult. After each
 * change WallpaperHelper redraws the background view; onResume redraws it and the theme again, and
 * onStop blanks it. onCreate must run first, since it loads the settings, binds views and measures
 * the screen that cropping needs.
 */
package ru.selvivik.FlowerHelper;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yalantis.ucrop.UCrop;

import ru.selvivik.FlowerHelper.drive.DriveAuthManager;
import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.util.FileUtil;
import ru.selvivik.FlowerHelper.util.ImageInfo;
import ru.selvivik.FlowerHelper.util.Logger;
import ru.selvivik.FlowerHelper.util.ThemeHelper;
import ru.selvivik.FlowerHelper.util.WallpaperHelper;

import yuku.ambilwarna.AmbilWarnaDialog;

public class SecondActivity
    extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Request code for the gallery pick; onActivityResult compares it to tell the picked image
     * apart from crop results and from results meant for DriveAuthManager.
     */
    final int pickImageRequestCode = 0x10b;
    private NavigationView navigationView;

    /**
     * Shared settings singleton holding the wallpaper choice (a preset number or a file path) and
     * the wallpaper color, plus the theme values applied in onResume.
     */
    private AppSettings wallpaperSettings;
    private FirebaseAnalytics analytics;

    /**
     * This instance's manager, assigned in onCreate.
     */
    FragmentManager fragmentManager;
    /**
     * Screen size in pixels and density, measured once in onCreate; both crop steps pass it on, so
     * they must not run before onCreate.
     */
    private ImageInfo screenInfo;

    @BindView(R.id.ivWallpaper_second)
    ImageView ivWallpaper;

    /**
     * Second half of the own-photo flow: called with the cropped image's URI from the crop result,
     * and writes it to the wallpaper save folder, passing screenInfo along.
     */
    private void saveCroppedWallpaper(Uri intentData) {
        FileUtil.ImageFiles.saveCroppedImage(
                this,
                screenInfo,
                intentData,
                FileUtil.ImageFiles.ImageKind.Wallpaper,
                FileUtil.ImageFiles.SaveFolder.Wallpaper);
    }

    /**
     * First half of the own-photo flow: starts cropping the picked image; the cropped result is
     * handled in onActivityResult under UCrop.REQUEST_CROP.
     */
    private void saveWallpaper(Uri intent) {
        FileUtil.ImageFiles.startCrop(this, screenInfo, intent, FileUtil.ImageFiles.ImageKind.Wallpaper);
    }

    /**
     * Builds a fresh dialog on every call. Tiles 1 to 8 choose presets, tile 9 starts the
     * own-photo flow and tile 10 opens a color picker; each handler dismisses the dialog itself.
     */
    public void Change_wallpaper(View v) { //Диалог для получения новых настроек
        final Dialog pickWallpaperDialog = new Dialog(this);
        pickWallpaperDialog.setTitle(R.string.ChoiseWallpaper);
        pickWallpaperDialog.setContentView(R.layout.wallpaper_picker);
        final ImageView picture1 = pickWallpaperDialog.findViewById(R.id.ivPicture1_wallpaper_picker);
        final ImageView picture2 = pickWallpaperDialog.findViewById(R.id.ivPicture2_wallpaper_picker);
        final ImageView picture3 = pickWallpaperDialog.findViewById(R.id.ivPicture3_wallpaper_picker);
        final ImageView picture4 = pickWallpaperDialog.findViewById(R.id.ivPicture4_wallpaper_picker);
        final ImageView picture5 = pickWallpaperDialog.findViewById(R.id.ivPicture5_wallpaper_picker);
        final ImageView picture6 = pickWallpaperDialog.findViewById(R.id.ivPicture6_wallpaper_picker);
        final ImageView picture7 = pickWallpaperDialog.findViewById(R.id.ivPicture7_wallpaper_picker);
        final ImageView picture8 = pickWallpaperDialog.findViewById(R.id.ivPicture8_wallpaper_picker);
        final ImageView picture9 = pickWallpaperDialog.findViewById(R.id.ivPicture9_wallpaper_picker);
        final ImageView picture10 = pickWallpaperDialog.findViewById(R.id.ivPicture10_wallpaper_picker);

        // Same view as the bound ivWallpaper field, looked up here so the handlers can receive it
        // as a parameter.
        final ImageView wallpaper = findViewById(R.id.ivWallpaper_second);

        picture1.setOnClickListener((v1) -> selectWallpaper1(wallpaper, pickWallpaperDialog, v1));
        picture2.setOnClickListener((v1) -> selectWallpaper2(wallpaper, pickWallpaperDialog, v1));
        picture3.setOnClickListener((v1) -> selectWallpaper3(wallpaper, pickWallpaperDialog, v1));
        picture4.setOnClickListener((v1) -> selectWallpaper4(wallpaper, pickWallpaperDialog, v1));
        picture5.setOnClickListener((v1) -> selectWallpaper5(wallpaper, pickWallpaperDialog, v1));
        picture6.setOnClickListener((v1) -> selectWallpaper6(wallpaper, pickWallpaperDialog, v1));
        picture7.setOnClickListener((v1) -> selectWallpaper7(wallpaper, pickWallpaperDialog, v1));
        picture8.setOnClickListener((v1) -> selectWallpaper8(wallpaper, pickWallpaperDialog, v1));
        picture9.setOnClickListener((v1) -> pickOwnWallpaper(pickWallpaperDialog, v1));
        picture10.setOnClickListener((v1) -> pickSolidColor(wallpaper, pickWallpaperDialog, v1));

        pickWallpaperDialog.show();
    }

    /**
     * The preset handlers differ only in the number they save. Each stores it, redraws the
     * background at once, logs an analytics "action" event and closes the dialog. The value is a
     * string because the same setting also holds a file path for own photos.
     */
    private void selectWallpaper1(ImageView wallpaper, Dialog pickWallpaperDialog, View v1) {
        wallpaperSettings.setWallpaper("1");
        WallpaperHelper.setWallpaper(this, wallpaper);

        Bundle bundle1 = new Bundle();
        bundle1.putString("Wallpaper", "User choose wallpaper 1");
        analytics.logEvent("action", bundle1);

        pickWallpaperDialog.dismiss();
    }

    private void selectWallpaper2(ImageView wallpaper, Dialog pickWallpaperDialog, View v1) {
        wallpaperSettings.setWallpaper("2");
        WallpaperHelper.setWallpaper(this, wallpaper);

        Bundle bundle1 = new Bundle();
        bundle1.putString("Wallpaper", "User choose wallpaper 2");
        analytics.logEvent("action", bundle1);

        pickWallpaperDialog.dismiss();
    }

    private void selectWallpaper3(ImageView wallpaper, Dialog pickWallpaperDialog, View v1) {
        wallpaperSettings.setWallpaper("3");
        WallpaperHelper.setWallpaper(this, wallpaper);

        Bundle bundle1 = new Bundle();
        bundle1.putString("Wallpaper", "User choose wallpaper 3");
        analytics.logEvent("action", bundle1);

        pickWallpaperDialog.dismiss();
    }

    private void selectWallpaper4(ImageView wallpaper, Dialog pickWallpaperDialog, View v1) {
        wallpaperSettings.setWallpaper("4");
        WallpaperHelper.setWallpaper(this, wallpaper);

        Bundle bundle1 = new Bundle();
        bundle1.putString("Wallpaper", "User choose wallpaper 4");
        analytics.logEvent("action", bundle1);

        pickWallpaperDialog.dismiss();
    }

    private void selectWallpaper5(ImageView wallpaper, Dialog pickWallpaperDialog, View v1) {
        wallpaperSettings.setWallpaper("5");
        WallpaperHelper.setWallpaper(this, wallpaper);

        Bundle bundle1 = new Bundle();
        bundle1.putString("Wallpaper", "User choose wallpaper 5");
        analytics.logEvent("action", bundle1);

        pickWallpaperDialog.dismiss();
    }

    private void selectWallpaper6(ImageView wallpaper, Dialog pickWallpaperDialog, View v1) {
        wallpaperSettings.setWallpaper("6");
        WallpaperHelper.setWallpaper(this, wallpaper);

        Bundle bundle1 = new Bundle();
        bundle1.putString("Wallpaper", "User choose wallpaper 6");
        analytics.logEvent("action", bundle1);

        pickWallpaperDialog.dismiss();
    }

    private void selectWallpaper7(ImageView wallpaper, Dialog pickWallpaperDialog, View v1) {
        wallpaperSettings.setWallpaper("7");
        WallpaperHelper.setWallpaper(this, wallpaper);

        Bundle bundle1 = new Bundle();
        bundle1.putString("Wallpaper", "User choose wallpaper 7");
        analytics.logEvent("action", bundle1);

        pickWallpaperDialog.dismiss();
    }

    private void selectWallpaper8(ImageView wallpaper, Dialog pickWallpaperDialog, View v1) {
        wallpaperSettings.setWallpaper("8");
        WallpaperHelper.setWallpaper(this, wallpaper);

        Bundle bundle1 = new Bundle();
        bundle1.putString("Wallpaper", "User choose wallpaper 8");
        analytics.logEvent("action", bundle1);

        pickWallpaperDialog.dismiss();
    }

    /**
     * The choice is logged and the dialog closed as soon as the gallery opens, before any image
     * comes back, so the event is sent even if the user cancels. The wallpaper setting itself
     * changes only after a crop succeeds.
     */
    private void pickOwnWallpaper(Dialog pickWallpaperDialog, View v1) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, pickImageRequestCode);

        pickWallpaperDialog.dismiss();

        Bundle bundle = new Bundle();
        bundle.putString("Wallpaper", "User choose own wallpaper");
        analytics.logEvent("action", bundle);
    }

    private void pickSolidColor(final ImageView wallpaper, Dialog pickWallpaperDialog, View v1) {
        // The picker opens on the currently saved color. Only OK saves and redraws; cancel leaves
        // everything as it was. The analytics event below is logged when the picker opens,
        // whatever the user then does.
        AmbilWarnaDialog dialogColor = new AmbilWarnaDialog(this, wallpaperSettings.wallpaperColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                wallpaperSettings.setWallpaperColor(color);
                // SecondActivity.this is needed because a plain this here would be the anonymous
                // listener.
                WallpaperHelper.setWallpaper(SecondActivity.this, wallpaper);
            }
            @Override
            public void onCancel(AmbilWarnaDialog dialog) { }
        });

        // The chooser dialog closes before the color picker appears, so only one dialog is on
        // screen.
        pickWallpaperDialog.dismiss();
        dialogColor.show();

        Bundle bundle1 = new Bundle();
        bundle1.putString("Wallpaper", "User choose solid color");
        analytics.logEvent("action", bundle1);
    }

    private void sendFeedbackEmail()
    {
        final String subject = getText(R.string.write_to_dev_Title).toString();
        // The body is pre-filled with manufacturer and model (joined without a space), the API
        // level and a fixed version code, and ends with a label after which the user types.
        final String deviceInfo = "Устройство: " + Build.MANUFACTURER + Build.MODEL + " \n API: " +
                android.os.Build.VERSION.SDK_INT + " \n Код версии: 48 \n Сообщение: ";

        // SENDTO with a mailto URI limits the handlers to apps that send mail.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "feedback@mail.example", null));

        Uri logFileUri = FileUtil.LogFile.getLogUri();
        // The log is attached only when FileUtil returns a URI; without one the mail still opens,
        // just with no attachment.
        if (logFileUri != null)
        {
            emailIntent.putExtra(Intent.EXTRA_STREAM, logFileUri);
        }
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, deviceInfo);
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    /**
     * getSize gives the usable display size in pixels, which can be smaller than the physical
     * screen. density is the dp-to-pixel factor, e.g. 2.0 where 1 dp is 2 px.
     */
    private ImageInfo createScreenInfo() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        final float density = this.getResources().getDisplayMetrics().density;
        return new ImageInfo(size, density);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id)
        {
            case R.id.nav_Vote:
                // Tries the store app first. If no app handles that URI, ActivityNotFoundException
                // is caught and the same page opens through a web URL instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=ru.selvivik.FlowerHelper")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("http://play.google.com/store/apps/details?id=ru.selvivik.FlowerHelper")));
                }
                break;
            case R.id.nav_Write_to_dev:
                sendFeedbackEmail();
                break;
            default:
                break;
        }

        // Runs for every item, including unhandled ones, so the drawer always closes and
        // PlantApplication is always told. Returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        PlantApplication.onMenuItemHandled();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.log("SecondActivity onActivityResult \n     requestCode = " + requestCode + "\n     resultCode = " + resultCode);

        // Every result goes to DriveAuthManager first, so its own request codes are seen whatever
        // the wallpaper branches below do.
        DriveAuthManager.getInstance().onActivityResult(this, requestCode, resultCode, intent);
        // Gallery pick: a cancelled pick or missing data does nothing. This branch returns early
        // and so skips the super call at the end.
        if(requestCode == pickImageRequestCode && resultCode == RESULT_OK && null != intent)
        {
            Uri intentData = intent.getData();
            if (intentData != null) {
                saveWallpaper(intentData);
            }
            return;
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && null != intent) {
            Uri resultUri = UCrop.getOutput(intent);
            if (resultUri != null) {
                saveCroppedWallpaper(resultUri);

                // The path is FileUtil.PHOTO_PATH followed by the file name of the wallpaper image
                // kind, the same kind passed to saveCroppedImage.
                String imagePath = FileUtil.PHOTO_PATH + FileUtil.ImageFiles.ImageKind.Wallpaper.fileName;
                if (FileUtil.ImageFiles.pathExists(imagePath)) {
                    wallpaperSettings.setWallpaper(imagePath);
                    WallpaperHelper.setWallpaper(this, ivWallpaper);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes an open drawer, then pops a back-stack entry, and only then leaves the
        // activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        }
        else if (getFragmentManager().getBackStackEntryCount() > 0)
        {
            getFragmentManager().popBackStack();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        // Must follow setContentView, since binding looks up ivWallpaper in the inflated layout.
        ButterKnife.bind(this);

        Logger.log("SecondActivity onCreate()");
        // Settings are loaded before anything reads them; the handlers and later lifecycle steps
        // assume they are ready.
        wallpaperSettings = AppSettings.getInstance();
        wallpaperSettings.ensureLoaded(this);

        fragmentManager = getSupportFragmentManager();

        Toolbar toolbarM = findViewById(R.id.toolbar_second);
        // The toolbar may be absent; the drawer toggle below is still built with toolbarM, which
        // may then be null.
        if (toolbarM != null) {
            setSupportActionBar(toolbarM);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbarM,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toggle icon match the drawer's current open or closed state.
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view_second2);
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);

            // Header view 0 is the drawer header that holds the version label.
            TextView tvVersion = navigationView.getHeaderView(0).findViewById(R.id.tv_version);
            tvVersion.setText(getResources().getString(R.string.version) + " 2.3");
        }
        analytics = FirebaseAnalytics.getInstance(this);

        // Measured last; only the crop paths read it, and they run later from activity results.
        screenInfo = createScreenInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("SecondActivity onResume()");
        // Redrawn on every resume because onStop clears the image, and so that settings changed
        // while the screen was hidden show up; the theme is reapplied for the same reason.
        ImageView wallpaperView = findViewById(R.id.ivWallpaper_second);
        WallpaperHelper.setWallpaper(this, wallpaperView);
        ThemeHelper.applyToActionBar(getSupportActionBar(), wallpaperSettings);
        ThemeHelper.applyToActivity(this, wallpaperSettings);
    }

    @Override
    protected void onStop() {
        super.onStop();

        final ImageView ivWallpaper = findViewById(R.id.ivWallpaper_second);
        if(ivWallpaper != null) {
            // Swapping in a transparent resource drops the view's reference to the wallpaper image
            // while the screen is not visible; onResume draws it again.
            ivWallpaper.setImageResource(android.R.color.transparent);
        }
    }
}
