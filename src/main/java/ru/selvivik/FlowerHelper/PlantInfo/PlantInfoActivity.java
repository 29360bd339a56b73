/*
 * Shows one catalog plant chosen elsewhere and lets the user add it to their own plants with the
 * floating button. onCreate loads settings and the plant details, then fills the name, Latin name,
 * family, home, warning, source and a list of non-empty description sections. onResume reapplies
 * text styles and loads the photo and wallpaper, which onStop clears again. Adding saves a Plant
 * whose rest period comes from the plant's growth months, then a watering task and, when the
 * catalog gives a top-dress interval, a top-dress task, both keyed by the new plant's id. It then
 * schedules the next alarm if notifications are on, refreshes widgets, logs an analytics event and
 * closes the screen.
 */
package ru.selvivik.FlowerHelper.PlantInfo;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ru.selvivik.FlowerHelper.MainActivity;
import ru.selvivik.FlowerHelper.PlantApplication;
import ru.selvivik.FlowerHelper.R;
import ru.selvivik.FlowerHelper.Notifications.AlarmScheduler;
import ru.selvivik.FlowerHelper.catalog.PlantDetail;
import ru.selvivik.FlowerHelper.catalog.PlantLoader;
import ru.selvivik.FlowerHelper.model.plant.Plant;
import ru.selvivik.FlowerHelper.model.task.CareTask;
import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.util.Logger;
import ru.selvivik.FlowerHelper.util.ThemeHelper;
import ru.selvivik.FlowerHelper.util.WallpaperHelper;

public class PlantInfoActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate from these ids; before that call every view field is
     * null.
     */
    @BindView(R.id.tvNameTitle) TextView tvNameTitle;
    @BindView(R.id.tvNameValue) TextView tvNameValue;
    @BindView(R.id.tvLatNameTitle) TextView tvLatNameTitle;
    @BindView(R.id.tvLatNameValue) TextView tvLatNameValue;
    @BindView(R.id.tvFamilyTitle) TextView tvFamilyTitle;
    @BindView(R.id.tvFamilyValue) TextView tvFamilyValue;
    @BindView(R.id.tvHome) TextView tvHome;
    @BindView(R.id.tvWarning) TextView tvWarning;
    @BindView(R.id.rvExpandableDescriptionList) RecyclerView expandableDescriptionList;
    @BindView(R.id.tvSourceTitle) TextView tvSourceTitle;
    @BindView(R.id.tvSourceValue) TextView tvSourceValue;
    @BindView(R.id.fab) FloatingActionButton fab;
    @BindView(R.id.ivPhoto) ImageView ivPhoto;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbarLayout) CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.ivWallpaper) ImageView ivWallpaper;

    /**
     * Shared settings instance, set and loaded in onCreate; colour, typeface, size, reminder hour
     * and minute and the notifications switch are all read from it.
     */
    private AppSettings settings;
    /**
     * Detail of the catalog entry being shown; addPlant copies from it, so it must be loaded
     * before the button can act.
     */
    private PlantDetail plant;
    /**
     * Set at the end of onCreate and used by addPlant and onResume.
     */
    private FirebaseAnalytics analytics;

    /**
     * Does nothing for a null view or before settings are loaded.
     */
    private void applyTextStyle(TextView view) {
        if(view != null && settings != null) {
            view.setTextColor(settings.textColor);
            view.setTypeface(settings.typeface);
            view.setTextSize(settings.textSize);
        }
    }

    private boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    /**
     * Sections are added in a fixed order: common, species, care, problems. Any section with null
     * or empty text is left out, so a plant with no texts yields an empty list and shows no rows.
     * Titles come from string resources.
     */
    private List<PlantDescriptionItem> buildDescriptionItems() {
        List<PlantDescriptionItem> items = new ArrayList<>();
        if(isNotEmpty(plant.getCommonDescription())) {
            items.add(new PlantDescriptionItem(getString(R.string.CommonDecription), plant.getCommonDescription()));
        }
        if(isNotEmpty(plant.getSpeciesDescription())) {
            items.add(new PlantDescriptionItem(getString(R.string.DecriptionVidy), plant.getSpeciesDescription()));
        }
        if(isNotEmpty(plant.getCareDescription())) {
            items.add(new PlantDescriptionItem(getString(R.string.DecriptionUhod), plant.getCareDescription()));
        }
        if(isNotEmpty(plant.getProblemsDescription())) {
            items.add(new PlantDescriptionItem(getString(R.string.DecriptionProblems), plant.getProblemsDescription()));
        }
        return items;
    }

    /**
     * Returns seconds since the epoch for March 15 at the reminder time (hour from notifHour,
     * minute from notifMinute). Before March 15, makeLast gives last year's date and !makeLast gives
     * this year's. From March 15 on, they give this year's and next year's. For example, in May,
     * last is this year and next is the following year.
     */
    private int computeReminderTime(boolean makeLast) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());

        // Calendar months are zero-based constants, so comparisons use Calendar.MARCH rather than
        // a plain number.
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        // Until March 15 this year's date is still ahead, as in January and February.
        if(month == Calendar.MARCH && c.get(Calendar.DAY_OF_MONTH) < 15) {
            month = Calendar.FEBRUARY;
        }

        // YEAR
        if(month < Calendar.MARCH && makeLast) {
            c.set(Calendar.YEAR, year - 1);
        }
        if(month >= Calendar.MARCH && makeLast) {
            c.set(Calendar.YEAR, year);
        }
        if(month < Calendar.MARCH && !makeLast) {
            c.set(Calendar.YEAR, year);
        }
        if(month >= Calendar.MARCH && !makeLast) {
            c.set(Calendar.YEAR, year + 1);
        }

        // MONTH
        c.set(Calendar.MONTH, Calendar.MARCH);

        // DAY
        c.set(Calendar.DAY_OF_MONTH, 15);

        // TIME
        c.set(Calendar.HOUR_OF_DAY, settings.notifHour);
        c.set(Calendar.MINUTE, settings.notifMinute);

        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        // Milliseconds are divided down to whole seconds to match the second-based task dates set
        // in addPlant.
        return (int) (c.getTimeInMillis() / 1000);
    }

    /**
     * Saves first, then shows the toast, then finish closes this screen.
     */
    private void onFabClick(View view) {
        addPlant();
        Toast.makeText(this, getResources().getString(R.string.plantAddedToDB), Toast.LENGTH_SHORT).show();
        finish();
    }

    private void applyThemeStyles() {
        applyTextStyle(tvNameTitle);
        applyTextStyle(tvNameValue);
        applyTextStyle(tvFamilyTitle);
        applyTextStyle(tvFamilyValue);
        applyTextStyle(tvLatNameTitle);
        applyTextStyle(tvLatNameValue);
        applyTextStyle(tvHome);
        applyTextStyle(tvSourceTitle);
        applyTextStyle(tvSourceValue);

        // The warning keeps the text colour from its layout; only its typeface and size follow
        // settings. Description rows are styled by their own holders.
        tvWarning.setTypeface(settings.typeface);
        tvWarning.setTextSize(settings.textSize);
    }

    void addPlant() {
        // rest period months
        int beginRest = plant.getEndMonth() + 1;
        if(beginRest > 12) {
            beginRest = 1;
        }
        int endRest = plant.getStartMonth() - 1;
        if(endRest < 1) {
            endRest = 12;
        }
        // Only a plant that grows from month 1 to month 12 has the rest period off; any other
        // window turns it on.
        boolean isWinterRest = (plant.getStartMonth() != 1 || plant.getEndMonth() != 12);

        Plant newPlant = new Plant();
        newPlant.setName(plant.getName());
        newPlant.setSpecies(plant.getSpecies());
        newPlant.setRestPeriod(isWinterRest);
        newPlant.setRestStart(beginRest);
        newPlant.setRestStop(endRest);
        newPlant.setTime(settings.notifHour, settings.notifMinute);
        // The plant is stored before any task because each task needs the id returned here.
        int plantId = newPlant.insert(this);
        // Today at the reminder hour and minute, with seconds and milliseconds left as they are
        // now; interval tasks count from this date.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        c.set(Calendar.HOUR_OF_DAY, settings.notifHour);
        c.set(Calendar.MINUTE, settings.notifMinute);

        // setup tasks
        // WATER
        CareTask waterTask = new CareTask();
        int nextDate;
        waterTask.setPlantId(plantId);
        waterTask.setPlantName(plant.getName());
        waterTask.setDescription(getResources().getString(R.string.waterTask));
        waterTask.setGrowUnit("day");
        // Watering is every 3 days while growing and once a week during rest.
        waterTask.setGrowFrequency(3);
        waterTask.setRestUnit("week");
        waterTask.setRestFrequency(1);
        waterTask.setLastDate((int) (c.getTimeInMillis() / 1000));
        waterTask.setRepeatSchedule(true, beginRest, endRest, settings.notifHour, settings.notifMinute);
        // The task computes its next date from the fields set above, so every setter must run
        // before this call.
        nextDate = waterTask.computeNextDate();
        waterTask.setNextDate(nextDate);
        waterTask.insertIntoDb(this);

        // TOP DRESS
        int topDressDays = plant.getTopDressDays();
        // A zero or negative interval means the catalog gives no top-dressing, and no task is
        // made.
        if(topDressDays > 0) {
            CareTask topDressTask = new CareTask();
            topDressTask.setPlantId(plantId);
            topDressTask.setPlantName(plant.getName());
            topDressTask.setDescription(getResources().getString(R.string.topDressTask));
            topDressTask.setGrowUnit("day");
            // For 366, both dates come from computeReminderTime rather than computeNextDate, so
            // the task falls on March 15 whatever today's date is.
            if(topDressDays == 366) {
                // once a year, on March 15
                topDressTask.setGrowFrequency(plant.getTopDressDays());
                topDressTask.setRestUnit("day");
                topDressTask.setRestFrequency(0);
                topDressTask.setRepeatSchedule(true, beginRest, endRest, settings.notifHour, settings.notifMinute);
                topDressTask.setLastDate(computeReminderTime(true));
                nextDate = computeReminderTime(false);
            } else {
                topDressTask.setGrowFrequency(plant.getTopDressDays());
                topDressTask.setRestUnit("day");
                topDressTask.setRestFrequency(0);
                topDressTask.setRepeatSchedule(true, beginRest, endRest, settings.notifHour, settings.notifMinute);
                // Any other interval counts from today at the reminder time, like watering.
                topDressTask.setLastDate((int) (c.getTimeInMillis() / 1000));
                nextDate = topDressTask.computeNextDate();
            }
            topDressTask.setNextDate(nextDate);

            topDressTask.insertIntoDb(this);
        }

        if(settings.notificationsEnabled) {
            // set alarm after adding task
            new AlarmScheduler().scheduleNextNotification(this, 0);
        }

        // update widget
        MainActivity.updateMyWidgets(this);

        // log event
        Bundle bundle;
        // The plant name is added to the logged action when present; the event name is "action"
        // either way.
        if(this.plant.getName() != null) {
            bundle = new Bundle();
            bundle.putString("Action", "User add catPlantInfo: " + this.plant.getName());
        } else {
            bundle = new Bundle();
            bundle.putString("Action", "User add catPlantInfo");
        }
        analytics.logEvent("action", bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("PlantInfoActivity onCreate()");
        setContentView(R.layout.activity_plant_info);
        // Bind ButterKnife views
        ButterKnife.bind(this);

        // Load settings
        settings = AppSettings.getInstance();
        // Loaded before any view is styled or filled, because the rest of onCreate and addPlant
        // read from it.
        settings.ensureLoaded(this);

        // The selected catalog plant is shown and later added.
        String selectedPlant = PlantApplication.getSelectedCatalogPlant();
        PlantLoader loader = new PlantLoader();
        plant = loader.loadPlantDetails(this, selectedPlant);

        // name
        String shortName = plant.getName() + " " + plant.getNameSuffix();
        tvNameValue.setText(shortName);

        // latName
        tvLatNameValue.setText(plant.getLatinName());

        // family
        tvFamilyValue.setText(plant.getFamily());

        // home
        tvHome.setText(plant.getHome());

        // warning
        if(plant.getWarning().equals("0")) {
            tvWarning.setVisibility(View.GONE);
        } else {
            tvWarning.setVisibility(View.VISIBLE);
            tvWarning.setText(plant.getWarning());
        }

        // expandable list
        PlantDescriptionAdapter adapter = new PlantDescriptionAdapter(buildDescriptionItems());
        expandableDescriptionList.setLayoutManager(new LinearLayoutManager(this));
        expandableDescriptionList.setAdapter(adapter);

        // source
        if(plant.getSource().equals("0")) {
            tvSourceValue.setVisibility(View.GONE);
            tvSourceTitle.setVisibility(View.GONE);
        } else {
            tvSourceValue.setVisibility(View.VISIBLE);
            tvSourceTitle.setVisibility(View.VISIBLE);
            tvSourceValue.setText(plant.getSource());
        }

        // FAB
        if(fab != null) {
            // A state set holding only 0 matches every state, so the button takes the primary
            // colour whether pressed or not.
            ColorStateList fabColor = new ColorStateList(new int[][]{new int[]{0}}, new int[]{settings.primaryColor});
            fab.setBackgroundTintList(fabColor);
            fab.setOnClickListener(this::onFabClick);
        }

        // Toolbar
        if(toolbar != null) {
            toolbar.setTitle(plant.getName());
            // The title is set before setSupportActionBar so the action bar starts with the
            // plant's name.
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ThemeHelper.applyTheme(this, settings);
        // Toolbar/status bar theme color
        if(toolbarLayout != null) {
            // Both the collapsed toolbar and the status bar behind it take the primary colour.
            toolbarLayout.setContentScrimColor(settings.primaryColor);
            toolbarLayout.setStatusBarScrimColor(settings.primaryColor);
        }

        // FirebaseAnalytics
        analytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("PlantInfoActivity onResume()");
        // Styles are reapplied on each resume, so settings changed on another screen show on
        // return.
        applyThemeStyles();
        // photo
        if(ivPhoto != null) {
            // The photo is loaded again on every resume because onStop clears it.
            Bitmap photo = plant.loadPhoto(this);
            ivPhoto.setImageBitmap(photo);
            ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if(ivWallpaper != null) {
            WallpaperHelper.setWallpaper(this, ivWallpaper);
        }
        if(analytics != null) {
            if(this.plant.getName() != null) {
                analytics.setCurrentScreen(this, "Plant info: " + this.plant.getName(), null);
            } else {
                analytics.setCurrentScreen(this, "Plant info", null);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clear images
        if(ivPhoto != null) {
            // A transparent colour takes the place of the bitmaps, so these views hold no photo or
            // wallpaper while the screen is hidden.
            ivPhoto.setImageResource(android.R.color.transparent);
        }
        if(ivWallpaper != null) {
            ivWallpaper.setImageResource(android.R.color.transparent);
        }
    }
}
