/*
 * Runs the app's main screen: a navigation drawer over a Navigation-component host, with a
 * wallpaper image behind both. onCreate loads settings, schedules the next reminder when reminders
 * are on, refreshes home-screen widgets and wires the toolbar and drawer. onResume redraws the
 * wallpaper and theme, cancels the reminder notification and picks the first screen from the
 * launching intent's "flag" and "id_my_plant" extras. The checked states of the drawer's menu
 * items serve as the record of which top-level screen is showing, and most open* methods consult
 * them before navigating. The wallpaper dialog stores the choice in AppSettings; a gallery photo
 * goes through uCrop and comes back through onActivityResult before it is saved and applied.
 */
package ru.selvivik.FlowerHelper;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yalantis.ucrop.UCrop;

import ru.selvivik.FlowerHelper.Notifications.AlarmScheduler;
import ru.selvivik.FlowerHelper.Widget.WidgetProvider;
import ru.selvivik.FlowerHelper.drive.DriveAuthManager;
import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.util.FileUtil;
import ru.selvivik.FlowerHelper.util.FileUtil.ImageFiles;
import ru.selvivik.FlowerHelper.util.ImageInfo;
import ru.selvivik.FlowerHelper.util.Logger;
import ru.selvivik.FlowerHelper.util.NotificationHelper;
import ru.selvivik.FlowerHelper.util.ThemeHelper;
import ru.selvivik.FlowerHelper.util.WallpaperHelper;

import yuku.ambilwarna.AmbilWarnaDialog;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Settings singleton, loaded in onCreate; read for reminders, theme and background color, and
     * written by the wallpaper handlers.
     */
    private AppSettings appSettings;

    /**
     * Display size in pixels plus density, measured at the end of onCreate and passed to the crop
     * and save helpers for wallpaper photos.
     */
    private ImageInfo screenInfo;

    /**
     * Controller of main_nav_host_fragment; the open* methods check it for null or go through
     * isOnStartFragment, which does.
     */
    private NavController navController;

    /**
     * Used for screen tracking in onResume and for one "action" event per wallpaper choice.
     */
    private FirebaseAnalytics analytics;

    /**
     * Request code for the gallery pick; onActivityResult uses it to tell a pick apart from a crop
     * result (UCrop.REQUEST_CROP).
     */
    final int pickRequestCode = 267;

    /**
     * The three bound views are set by ButterKnife.bind in onCreate through
     * MainActivity_ViewBinding and are null before that call.
     */
    @BindView(R.id.wallpaper)
    ImageView ivWallpaper;

    @BindView(R.id.navigation_view)
    NavigationView navigationView;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;

    // OnCreate ------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.log("MainActivity onCreate()");

        setContentView(R.layout.activity_main);
        // Must follow setContentView so the views exist, and must come before setupToolbar and
        // setupNavigationView, which use drawer and navigationView.
        ButterKnife.bind(this);
        // Only works after setContentView, because the host fragment is declared in activity_main.
        navController = Navigation.findNavController(this, R.id.main_nav_host_fragment);

        appSettings = AppSettings.getInstance();
        // Settings are loaded before anything reads notificationsEnabled or the theme values.
        appSettings.load(this);

        PlantApplication.resetState();

        if (appSettings.notificationsEnabled)
        {
            AlarmScheduler scheduler = new AlarmScheduler();
            // When reminders are off, nothing is scheduled here.
            scheduler.scheduleNextNotification(getBaseContext(), 0);
        }

        // Widget lists are refreshed every time this activity is created.
        updateMyWidgets(this);

        analytics = FirebaseAnalytics.getInstance(this);

        setupToolbar();

        setupNavigationView();

        screenInfo = createScreenInfo(this);
    }

    // =============================================================================================
    public static ImageInfo createScreenInfo(Activity activity)
    {
        // Static and needs only an Activity. getSize gives the display size in pixels, and density
        // is the dp-to-pixel factor, for example 2.0 on an xhdpi screen.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        float kDensity = activity.getResources().getDisplayMetrics().density;
        return new ImageInfo(size, kDensity);
    }

    private void setupToolbar()
    {
        // The home button acts as the drawer button. The toggle listens to the drawer so its icon
        // follows opening and closing, and syncState matches the icon to the drawer's current
        // state. Home clicks themselves are handled in onOptionsItemSelected.
        ActionBar ab = getSupportActionBar();
        if (ab != null)
        {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }
        ActionBarDrawerToggle actionBarDrawerToggle
                = new ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    private void setupNavigationView()
    {
        // Sends drawer picks to onNavigationItemSelected. The header label is set to the version
        // string followed by a space.
        navigationView.setNavigationItemSelectedListener(this);
        TextView tVversion = navigationView.getHeaderView(0).findViewById(R.id.tv_version);
        tVversion.setText(getResources().getString(R.string.version) + " ");
    }

    // OnResume ------------------------------------------------------------------------------------
    @Override
    protected void onResume()
    {
        super.onResume();
        Logger.log("MainActivity onResume()");

        // The wallpaper is reloaded on each resume because onStop clears the image.
        WallpaperHelper.setWallpaper(this, ivWallpaper);

        ActionBar toolbar = getSupportActionBar();
        ThemeHelper.applyActionBarTheme(toolbar, appSettings);
        // The theme is reapplied on every resume, so changed settings show up on return.
        ThemeHelper.applyTheme(this, appSettings);

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null)
        {
            // Cancels the reminder notification, which Notifservice posts under this id.
            nm.cancel(NotificationHelper.NOTIFICATION_ID);
        }

        analytics.setCurrentScreen(this, "Main activity", null);

        // Reads the intent that started the activity, so the same extras are read again on every
        // resume. The FromStart methods navigate only while the start fragment is current, so
        // later resumes only re-check a menu item.
        openStartFragment(getIntent());
    }

    private void openStartFragment(Intent intent)
    {
        // Missing extras read as -1. An intent without them therefore reaches the plant-list
        // check: My plants if the list has entries, otherwise the catalog. Example: flag 1 with
        // id_my_plant 5, seen on the start fragment, stores plant 5, opens My plants and then the
        // plant's detail. Flag 1 with id -1 falls through to the plant-list check.
        int flag = -1;
        int id_my_plant = -1;

        if (intent != null)
        {
            flag = intent.getIntExtra("flag", -1);
            id_my_plant = intent.getIntExtra("id_my_plant", -1);
            Logger.log("MainActivity openStartFragment() start_flag: " + flag + ", selectedPlant: " + id_my_plant);
        }

        if (flag == 2)
        {
            openTasksFromStart();
        }
        else if (flag == 1 && id_my_plant >= 0)
        {
            // The plant id is stored before both navigations below run. The detail opens only
            // from the start fragment, like the "FromStart" methods, so a resume opens no second one.
            boolean fromStart = isOnStartFragment();
            PlantApplication.setSelectedPlant(id_my_plant);
            openMyPlantsFromStart();
            if (fromStart)
            {
                openMyPlantDetail();
            }
        }
        else if (PlantApplication.getInstance().getPlantList().size() > 0)
        {
            openMyPlantsFromStart();
        }
        else
        {
            openCatalogFromStart();
        }
    }

    // OnStop --------------------------------------------------------------------------------------
    @Override
    protected void onStop()
    {
        super.onStop();

        if (ivWallpaper != null)
        {
            // Drops the wallpaper image while the activity is hidden; onResume sets it again.
            ivWallpaper.setImageResource(android.R.color.transparent);
        }
    }

    // OnDestroy -----------------------------------------------------------------------------------
    @Override
    protected void onDestroy()
    {
        // Runs before super.onDestroy; FileUtil.LogFile.getLogUri supplies the attachment in
        // sendFeedbackEmail.
        FileUtil.LogFile.dumpLogcat();
        super.onDestroy();
    }

    // NavigationBar menu --------------------------------------------------------------------------
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem)
    {
        // An id that matches no case only closes the drawer. The list screens go through open*
        // methods, which skip navigation when their item is already checked.
        switch (menuItem.getItemId())
        {
            case R.id.nav_Catalog:
                openCatalog();
                break;
            case R.id.nav_MyPlants:
                openMyPlants();
                break;
            case R.id.nav_MyTask:
                openTasks();
                break;
            case R.id.nav_Calendar:
                openCalendar();
                break;
            case R.id.nav_Settings:
                openSettings();
                break;
            case R.id.nav_Vote:
                try
                {
                    // Tries the store app's market: scheme first; if no app handles it, opens the
                    // web page for the same package.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                }
                catch (ActivityNotFoundException e)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            case R.id.nav_Write_to_dev:
                sendFeedbackEmail();
                break;
            case R.id.nav_about:
                openAboutApp();
                break;
        }

        // Same view as the bound drawer field, looked up again by id. It closes after every pick,
        // including picks that start another app.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);

        PlantApplication.resetCounts();

        // Returning true makes NavigationView show the tapped item as selected, which the
        // checked-state guards then read.
        return true;
    }

    private void sendFeedbackEmail()
    {
        // ACTION_SENDTO with a mailto uri limits the chooser to mail apps. The log is attached
        // only when a uri exists, and the body is prefilled with the device maker, model and API
        // level, leaving the message for the user.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts(
                        "mailto","developer@mail.example", null));
        Uri fileUri = FileUtil.LogFile.getLogUri();
        if (fileUri != null)
        {
            emailIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        }
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.write_to_dev_Title));
        emailIntent.putExtra(Intent.EXTRA_TEXT,
                "Устройство: "
                        + Build.MANUFACTURER
                        + Build.MODEL
                        + " \n API: "
                        + Build.VERSION.SDK_INT
                        + " \n Код версии: -1"
                        + " \n Сообщение: ");

        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    // =============================================================================================
    public void openAboutApp()
    {
        // Has no checked-state guard, unlike the list screens, so each call pushes another
        // destination; openSettings behaves the same way.
        if (navController != null)
        {
            navController.navigate(R.id.aboutAppFragment);
        }
    }

    public void openCalendar()
    {
        if (navController != null)
        {
            // The checked item stands for the current screen: tapping Calendar while it is already
            // checked does not push a second copy. openCatalog, openMyPlants and openTasks follow
            // the same rule.
            if (!navigationView.getMenu().findItem(R.id.nav_Calendar).isChecked())
            {
                navController.navigate(R.id.calendarFragment);
            }
        }
    }

    public void openCatalog()
    {
        if (navController != null)
        {
            if (!navigationView.getMenu().findItem(R.id.nav_Catalog).isChecked())
            {
                navController.navigate(R.id.catalogFragment);
            }
        }
    }

    public void openCatalogFromStart()
    {
        // isOnStartFragment also covers a null controller. The action is defined on the start
        // fragment, so it runs only from there; the menu item is checked either way so the drawer
        // matches the screen.
        if (isOnStartFragment())
        {
            navController.navigate(R.id.action_startFragment_to_catalogFragment);
        }
        navigationView.getMenu().findItem(R.id.nav_Catalog).setChecked(true);
    }

    public void openEditSpecies()
    {
        if (navController != null)
        {
            // Navigates by destination id with no guard; openPlantInfo and openSpeciesInfo do the
            // same.
            navController.navigate(R.id.editSpeciesActivity);
        }
    }

    public void openMyPlants()
    {
        if (navController != null)
        {
            if (!navigationView.getMenu().findItem(R.id.nav_MyPlants).isChecked())
            {
                navController.navigate(R.id.myPlantsFragment);
            }
        }
    }

    public void openMyPlantsFromStart()
    {
        // Same pattern as openCatalogFromStart, using the My plants action and item.
        if (isOnStartFragment())
        {
            navController.navigate(R.id.action_startFragment_to_myPlantsFragment);
        }
        navigationView.getMenu().findItem(R.id.nav_MyPlants).setChecked(true);
    }

    public void openPlantInfo()
    {
        if (navController != null)
        {
            navController.navigate(R.id.plantInfoActivity);
        }
    }

    public void openSettings()
    {
        if (navController != null)
        {
            navController.navigate(R.id.settingFragment);
        }
    }

    public void openSpeciesInfo()
    {
        if (navController != null)
        {
            navController.navigate(R.id.speciesInfoActivity);
        }
    }

    public void openTasks()
    {
        if (navController != null)
        {
            if (!navigationView.getMenu().findItem(R.id.nav_MyTask).isChecked())
            {
                navController.navigate(R.id.tasksFragment);
            }
        }
    }

    public void openTasksFromStart()
    {
        // Same pattern as openCatalogFromStart, using the tasks action and the nav_MyTask item.
        if (isOnStartFragment())
        {
            navController.navigate(R.id.action_startFragment_to_tasksFragment);
        }
        navigationView.getMenu().findItem(R.id.nav_MyTask).setChecked(true);
    }

    public void openMyPlantDetail()
    {
        if (navController != null)
        {
            // Has no start-fragment or checked-state guard, so callers decide when it runs.
            navController.navigate(R.id.myPlantDetailActivity);
        }
    }

    public void onClickCatalog(View v)
    {
        // Has the View parameter that a layout's android:onClick handler needs.
        openCatalog();
    }

    public void setNavItemChecked(int navItemId)
    {
        // Clears the six tracked items first, so afterwards only navItemId is checked among them.
        clearNavCheckedStates();
        navigationView.getMenu().findItem(navItemId).setChecked(true);
    }

    public NavController getNavController()
    {
        return navController;
    }

    // =============================================================================================
    public static void updateMyWidgets(Context context)
    {
        // Static and needs only a Context. Marks the list data of every placed WidgetProvider
        // widget as changed; with no widgets placed the id array is empty.
        Logger.log("MainActivity updateMyWidgets()");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
        appWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.lv_widget);
    }

    @Override
    public void onBackPressed()
    {
        Logger.log("MainActivity onBackPressed()");
        // Back closes an open drawer first; only with the drawer closed does the system handle
        // back.
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        }
        else
        {
            super.onBackPressed();
        }

        // Every back press unchecks all tracked items, so the next drawer pick of any item
        // navigates again instead of being skipped by its checked-state guard.
        clearNavCheckedStates();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Logger.log("MainActivity onOptionsItemSelected()");

        // The home button opens or closes the drawer here, not through the ActionBarDrawerToggle.
        if (item.getItemId() == android.R.id.home)
        {
            if (drawer.isDrawerOpen(GravityCompat.START))
            {
                drawer.closeDrawer(GravityCompat.START);
            }
            else
            {
                drawer.openDrawer(GravityCompat.START);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // =============================================================================================
    private boolean isOnStartFragment()
    {
        // False when the controller is null or has no current destination yet, so the FromStart
        // methods then only check their menu item.
        return navController != null
                && navController.getCurrentDestination() != null
                && navController.getCurrentDestination().getId() == R.id.startFragment;
    }

    private void clearNavCheckedStates()
    {
        // nav_Vote and nav_Write_to_dev are not cleared; they open other apps rather than screens.
        navigationView.getMenu().findItem(R.id.nav_MyPlants).setChecked(false);
        navigationView.getMenu().findItem(R.id.nav_MyTask).setChecked(false);
        navigationView.getMenu().findItem(R.id.nav_Calendar).setChecked(false);
        navigationView.getMenu().findItem(R.id.nav_Catalog).setChecked(false);
        navigationView.getMenu().findItem(R.id.nav_Settings).setChecked(false);
        navigationView.getMenu().findItem(R.id.nav_about).setChecked(false);
    }

    // Диалоговое окно ВЫБОРА обоев ----------------------------------------------------------------
    public void changeWallpaper(View v)
    {
        // Shows ten tiles: eight built-in wallpapers, a gallery photo and a solid color. Each
        // handler dismisses the dialog itself; the dialog is final so the click lambdas can
        // capture it.
        Logger.log("MainActivity changeWallpaper()");

        final Dialog dialog = new Dialog(this);
        dialog.setTitle(R.string.ChoiseWallpaper);
        dialog.setContentView(R.layout.wallpaper_picker);

        ImageView pic1 = dialog.findViewById(R.id.ivPicture1_wallpaper_picker);
        ImageView pic2 = dialog.findViewById(R.id.ivPicture2_wallpaper_picker);
        ImageView pic3 = dialog.findViewById(R.id.ivPicture3_wallpaper_picker);
        ImageView pic4 = dialog.findViewById(R.id.ivPicture4_wallpaper_picker);
        ImageView pic5 = dialog.findViewById(R.id.ivPicture5_wallpaper_picker);
        ImageView pic6 = dialog.findViewById(R.id.ivPicture6_wallpaper_picker);
        ImageView pic7 = dialog.findViewById(R.id.ivPicture7_wallpaper_picker);
        ImageView pic8 = dialog.findViewById(R.id.ivPicture8_wallpaper_picker);
        ImageView pic9 = dialog.findViewById(R.id.ivPicture9_wallpaper_picker);
        ImageView pic10 = dialog.findViewById(R.id.ivPicture10_wallpaper_picker);

        pic1.setOnClickListener(v2 -> setWallpaperOne(dialog, v2));
        pic2.setOnClickListener(v2 -> setWallpaperTwo(dialog, v2));
        pic3.setOnClickListener(v2 -> setWallpaperThree(dialog, v2));
        pic4.setOnClickListener(v2 -> setWallpaperFour(dialog, v2));
        pic5.setOnClickListener(v2 -> setWallpaperFive(dialog, v2));
        pic6.setOnClickListener(v2 -> setWallpaperSix(dialog, v2));
        pic7.setOnClickListener(v2 -> setWallpaperSeven(dialog, v2));
        pic8.setOnClickListener(v2 -> setWallpaperEight(dialog, v2));
        pic9.setOnClickListener(v2 -> pickWallpaperFromGallery(dialog, v2));
        pic10.setOnClickListener(v2 -> pickSolidColorWallpaper(dialog, v2));

        dialog.show();
    }

    /**
     * Codes "1" to "8" name the built-in wallpapers. The same setting holds a file path once
     * a cropped photo is saved in onActivityResult.
     */
    private void setWallpaperOne(Dialog dialog, View v)
    {
        Logger.log("MainActivity changeWallpaper() wallpaper_path set 1");

        // The code is stored before WallpaperHelper runs, since the helper is given only the
        // activity and the view.
        appSettings.setWallpaper("1");
        WallpaperHelper.setWallpaper(this, ivWallpaper);

        // Each choice logs an "action" event whose "Wallpaper" value names that choice.
        Bundle bundle = new Bundle();
        bundle.putString("Wallpaper", "User choose wallpaper 1");
        analytics.logEvent("action", bundle);
        dialog.dismiss();
    }

    private void setWallpaperTwo(Dialog dialog, View v)
    {
        // Same steps as setWallpaperOne with code "2"; the methods up to setWallpaperEight use
        // codes "3" to "8".
        Logger.log("MainActivity changeWallpaper() wallpaper_path set 2");

        appSettings.setWallpaper("2");
        WallpaperHelper.setWallpaper(this, ivWallpaper);

        Bundle bundle = new Bundle();
        bundle.putString("Wallpaper", "User choose wallpaper 2");
        analytics.logEvent("action", bundle);
        dialog.dismiss();
    }

    private void setWallpaperThree(Dialog dialog, View v)
    {
        Logger.log("MainActivity changeWallpaper() wallpaper_path set 3");

        appSettings.setWallpaper("3");
        WallpaperHelper.setWallpaper(this, ivWallpaper);

        Bundle bundle = new Bundle();
        bundle.putString("Wallpaper", "User choose wallpaper 3");
        analytics.logEvent("action", bundle);
        dialog.dismiss();
    }

    private void setWallpaperFour(Dialog dialog, View v)
    {
        Logger.log("MainActivity changeWallpaper() wallpaper_path set 4");

        appSettings.setWallpaper("4");
        WallpaperHelper.setWallpaper(this, ivWallpaper);

        Bundle bundle = new Bundle();
        bundle.putString("Wallpaper", "User choose wallpaper 4");
        analytics.logEvent("action", bundle);
        dialog.dismiss();
    }

    private void setWallpaperFive(Dialog dialog, View v)
    {
        Logger.log("MainActivity changeWallpaper() wallpaper_path set 5");

        appSettings.setWallpaper("5");
        WallpaperHelper.setWallpaper(this, ivWallpaper);

        Bundle bundle = new Bundle();
        bundle.putString("Wallpaper", "User choose wallpaper 5");
        analytics.logEvent("action", bundle);
        dialog.dismiss();
    }

    private void setWallpaperSix(Dialog dialog, View v)
    {
        Logger.log("MainActivity changeWallpaper() wallpaper_path set 6");

        appSettings.setWallpaper("6");
        WallpaperHelper.setWallpaper(this, ivWallpaper);

        Bundle bundle = new Bundle();
        bundle.putString("Wallpaper", "User choose wallpaper 6");
        analytics.logEvent("action", bundle);
        dialog.dismiss();
    }

    private void setWallpaperSeven(Dialog dialog, View v)
    {
        Logger.log("MainActivity changeWallpaper() wallpaper_path set 7");

        appSettings.setWallpaper("7");
        WallpaperHelper.setWallpaper(this, ivWallpaper);

        Bundle bundle = new Bundle();
        bundle.putString("Wallpaper", "User choose wallpaper 7");
        analytics.logEvent("action", bundle);
        dialog.dismiss();
    }

    private void setWallpaperEight(Dialog dialog, View v)
    {
        Logger.log("MainActivity changeWallpaper() wallpaper_path set 8");

        appSettings.setWallpaper("8");
        WallpaperHelper.setWallpaper(this, ivWallpaper);

        Bundle bundle = new Bundle();
        bundle.putString("Wallpaper", "User choose wallpaper 8");
        analytics.logEvent("action", bundle);
        dialog.dismiss();
    }

    private void pickWallpaperFromGallery(Dialog dialog, View v)
    {
        // The result comes back to onActivityResult under pickRequestCode. The dialog closes at
        // once, and the event is logged even if the user then cancels the pick.
        Intent intentForImageSelect = new Intent(Intent.ACTION_PICK);
        intentForImageSelect.setType("image/*");
        startActivityForResult(intentForImageSelect, pickRequestCode);

        Logger.log("MainActivity changeWallpaper() startActivityForResult SelectPicture");
        dialog.dismiss();

        Bundle bundle = new Bundle();
        bundle.putString("Wallpaper", "User choose own wallpaper");
        analytics.logEvent("action", bundle);
    }

    private void pickSolidColorWallpaper(Dialog dialog, View v)
    {
        // The color dialog opens at the saved backgroundColor. Only onOk changes anything, storing
        // the color and redrawing; cancel keeps the current wallpaper.
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(this, appSettings.backgroundColor,
                new AmbilWarnaDialog.OnAmbilWarnaListener()
                {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog)
                    {
                        // nothing
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color)
                    {
                        appSettings.setBackgroundColor(color);
                        WallpaperHelper.setWallpaper(MainActivity.this, ivWallpaper);
                    }
                });

        // The picker closes before the color dialog is shown.
        dialog.dismiss();
        Logger.log("MainActivity changeWallpaper() Image piker startActivityForResult Select solid color");
        colorPicker.show();

        Bundle bundle = new Bundle();
        bundle.putString("Wallpaper", "User choose solid color");
        analytics.logEvent("action", bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Logger.log("MainActivity onActivityResult \n "
                + "    requestCode = " + requestCode + "\n "
                + "    resultCode = " + resultCode);

        // Every result is passed to DriveAuthManager first, whatever its request code.
        DriveAuthManager.getInstance().onActivityResult(this, requestCode, resultCode, data);

        // A gallery pick starts uCrop and returns without calling super; the crop result comes
        // back here under UCrop.REQUEST_CROP. Canceled results or null data skip both branches.
        if (requestCode == pickRequestCode && resultCode == RESULT_OK && data != null)
        {
            Uri imageUri = data.getData();
            if (imageUri != null)
            {
                onUserSelectPhoto(imageUri);
            }
            return;
        }
        else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && data != null)
        {
            Uri imageUri = UCrop.getOutput(data);
            if (imageUri != null)
            {
                onUserCropPhoto(imageUri);
                // The setting switches to this fixed path only if the file exists after the save,
                // so a failed save keeps the previous wallpaper. Example: photoPath plus the
                // Wallpaper file name replaces a stored code such as "3".
                String imagePath = FileUtil.photoPath + ImageFiles.ImageKind.Wallpaper.fileName;
                if (ImageFiles.pathExists(imagePath))
                {
                    appSettings.setWallpaper(imagePath);
                    WallpaperHelper.setWallpaper(this, ivWallpaper);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onUserSelectPhoto(Uri selectImageUri)
    {
        Logger.log("MainActivity onUserSelectPhoto() imageUri: " + selectImageUri.getPath());

        // Starts uCrop for the Wallpaper kind with this display's screenInfo; uCrop returns its
        // output under UCrop.REQUEST_CROP.
        ImageFiles.startCrop(this, screenInfo, selectImageUri, ImageFiles.ImageKind.Wallpaper);
    }

    private void onUserCropPhoto(Uri croppedImageUri)
    {
        Logger.log("MainActivity onUserCropPhoto() imageUri: " + croppedImageUri.getPath());

        // Writes into the Wallpaper folder; onActivityResult then checks the resulting path before
        // using it.
        ImageFiles.saveCroppedImage(this, screenInfo, croppedImageUri, ImageFiles.ImageKind.Wallpaper, ImageFiles.SaveFolder.Wallpaper);
    }
}
