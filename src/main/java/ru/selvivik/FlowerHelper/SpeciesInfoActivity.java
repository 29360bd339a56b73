package ru.selvivik.FlowerHelper;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

import ru.selvivik.FlowerHelper.plant.PlantItem;
import ru.selvivik.FlowerHelper.model.task.CareTask;
import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.util.FileUtil;
import ru.selvivik.FlowerHelper.util.Logger;
import ru.selvivik.FlowerHelper.util.ThemeHelper;
import ru.selvivik.FlowerHelper.util.WallpaperHelper;

/**
 * This activity shows detailed information of plant species from catalog.
 */
public class SpeciesInfoActivity extends AppCompatActivity {

    @BindView(R.id.ivWallpaper)
    ImageView ivWallpaper;
    @BindView(R.id.ivPhoto)
    ImageView ivPhoto;
    @BindView(R.id.toolbar_species_info)
    Toolbar toolbar;
    @BindView(R.id.toolbarLayout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.tvNameTitle)
    TextView tvNameTitle;
    @BindView(R.id.tvNameValue)
    TextView tvNameValue;
    @BindView(R.id.tvGenusTitle)
    TextView tvGenusTitle;
    @BindView(R.id.tvGenusValue)
    TextView tvGenusValue;
    @BindView(R.id.tvFamilyTitle)
    TextView tvFamilyTitle;
    @BindView(R.id.tvFamilyValue)
    TextView tvFamilyValue;
    @BindView(R.id.tvDescriptionTitle)
    TextView tvDescriptionTitle;
    @BindView(R.id.tvDescriptionValue)
    TextView tvDescriptionValue;
    @BindView(R.id.fab)
    FloatingActionButton fab;

    @BindView(R.id.llGenusGroup)
    LinearLayout llGenusGroup;

    @BindView(R.id.llFamilyGroup)
    LinearLayout llFamilyGroup;

    private PlantItem species; // Current detailed species
    private AppSettings style;
    private FirebaseAnalytics analytics;

    /**
     * Builds the default watering task for a plant just saved from this species. The start time is
     * today at hour style.notifHour and minute style.notifMinute; seconds and milliseconds keep their
     * current values.
     */
    private CareTask createWaterTask(int plantId) {
        // Get the current time
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, style.notifHour);
        calendar.set(Calendar.MINUTE, style.notifMinute);

        CareTask waterTask = new CareTask();

        waterTask.setPlantId(plantId);
        waterTask.setPlantName(species.getName());
        waterTask.setDescription(this.getResources().getString(R.string.waterTask));
        waterTask.setGrowUnit("day");
        waterTask.setGrowFrequency(3);
        waterTask.setRestUnit("week");
        waterTask.setRestFrequency(1);
        // Stored as whole seconds since the epoch, e.g. 1,700,000,000,000 ms is stored as
        // 1,700,000,000.
        waterTask.setLastDate((int) (calendar.getTimeInMillis() / 1000));
        waterTask.setRepeatSchedule(
                true,
                species.getRestStart(),
                species.getRestStop(),
                style.notifHour,
                style.notifMinute
        );
        // Computed from the task as filled in above, so keep this call after every setter.
        waterTask.setNextDate(waterTask.computeNextDate());
        return waterTask;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_species_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Saves the shown species as a user plant, adds a watering task for it, then closes the
     * screen. The plant must be saved first, because the task is keyed by the id that save
     * returns.
     */
    @OnClick(R.id.fab)
    void OnClickFab() {
        // Add the species to DB as a plant and get the plant's ID
        int plantId = species.save(this);
        // Create default water task
        CareTask waterTask = createWaterTask(plantId);
        // Insert a task into DB
        waterTask.insertIntoDb(this);

        Toast.makeText(
                SpeciesInfoActivity.this,
                getResources().getString(R.string.plantAddedToDB),
                Toast.LENGTH_SHORT
        ).show();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("SpeciesInfoActivity onCreate()");
        setContentView(R.layout.activity_species_info);
        ButterKnife.bind(this);

        style = AppSettings.getInstance();

        // Get current species
        int id = PlantApplication.getSelectedSpecies();
        // species is looked up by the species id that PlantApplication holds when this screen
        // opens. The rest of the class dereferences species without a null check, so this lookup
        // must return an object.
        species = PlantApplication.getInstance().getPlantCollection().getPlantById(id);

        // Runs after ButterKnife.bind and the species lookup, because setupToolbar reads both the
        // bound views and species.
        setupToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("SpeciesInfoActivity onResume()");
        // finish does not end onResume, so the steps below still run for a species with a negative
        // id.
        if (species.getPlantId() < 0)
            finish();

        if (ivWallpaper != null) {
            WallpaperHelper.setWallpaper(this, ivWallpaper);
        }

        // Contribute Firebase Analytics
        analytics = FirebaseAnalytics.getInstance(this);
        // The screen name includes the species name only when one is set.
        if (species.getName() != null)
            analytics.setCurrentScreen(this, "Species info: " + species.getName(), null);
        else
            analytics.setCurrentScreen(this, "Species info", null);

        applyThemeColors();
        showSpeciesDetails();
        loadPhoto();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // to release memory
        if (ivPhoto != null) {
            // Both images are reloaded in onResume, so clearing them here does not leave a blank
            // screen when the user returns.
            ivPhoto.setImageResource(android.R.color.transparent);
        }
        if (ivWallpaper != null) {
            ivWallpaper.setImageResource(android.R.color.transparent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mi_edit_species) {
            openEditor();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openEditor() {
        // The plant id is passed through the shared selected species rather than through intent
        // extras.
        PlantApplication.setSelectedSpecies(species.getPlantId());
        Intent editIntent = new Intent(this, EditSpeciesActivity.class);
        // To allow the reuse of the opened activity
        editIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(editIntent);
    }

    /**
     * Null, empty and whitespace-only strings all count as blank.
     */
    private boolean isBlank(String value) {
        return value == null || value.trim().equals("");
    }

    /**
     * Hides each optional group whose value is blank. The name is set even when it is null.
     */
    private void showSpeciesDetails() {
        tvNameValue.setText(species.getName());

        if (isBlank(species.getGenus())) {
            llGenusGroup.setVisibility(View.GONE);
        } else {
            llGenusGroup.setVisibility(View.VISIBLE);
            tvGenusValue.setText(species.getGenus());
        }

        if (isBlank(species.getFamily())) {
            llFamilyGroup.setVisibility(View.GONE);
        } else {
            llFamilyGroup.setVisibility(View.VISIBLE);
            tvFamilyValue.setText(species.getFamily());
        }

        if (isBlank(species.getDescription())) {
            tvDescriptionTitle.setVisibility(View.GONE);
            tvDescriptionValue.setVisibility(View.GONE);
        } else {
            tvDescriptionTitle.setVisibility(View.VISIBLE);
            tvDescriptionValue.setVisibility(View.VISIBLE);
            tvDescriptionValue.setText(species.getDescription());
        }
    }

    /**
     * Only a null or empty path falls back to the default picture. A whitespace-only path is still
     * passed to loadImage.
     */
    private void loadPhoto() {
        String photoPath = species.getMainImagePath();
        if (photoPath != null && !photoPath.isEmpty()) {
            FileUtil.ImageFiles.loadImage(this, photoPath, ivPhoto);
        } else {
            ivPhoto.setImageResource(R.drawable.big_default_pic);
        }
    }

    private void setupToolbar() {
        // Without a title the toolbar is not set as the action bar, so the action bar below may be
        // null.
        if (toolbar != null && species != null && species.getName() != null && !species.getName().isEmpty()) {
            toolbar.setTitle(species.getName());
            setSupportActionBar(toolbar);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ThemeHelper.applyTheme(this, style);

        if (toolbarLayout != null) {
            toolbarLayout.setContentScrimColor(style.primaryColor);
            toolbarLayout.setStatusBarScrimColor(style.primaryColor);
        }
    }

    private void applyThemeColors() {
        if (fab != null) {
            // The state spec {0} matches any state, so the button is always tinted primaryColor.
            fab.setBackgroundTintList(new ColorStateList(
                    new int[][]{new int[]{0}},
                    new int[]{style.primaryColor}
            ));
        }

        applyTextStyle(tvNameTitle);
        applyTextStyle(tvNameValue);
        applyTextStyle(tvGenusTitle);
        applyTextStyle(tvGenusValue);
        applyTextStyle(tvFamilyTitle);
        applyTextStyle(tvFamilyValue);
        applyTextStyle(tvDescriptionTitle);
        applyTextStyle(tvDescriptionValue);
    }

    /**
     * Does nothing for a null view or null settings. The size comes from style.textSize and is set
     * in sp.
     */
    private void applyTextStyle(TextView view) {
        if (view == null || style == null) {
            return;
        }
        view.setTextColor(style.textColor);
        view.setTypeface(style.typeface);
        view.setTextSize(style.textSize);
    }
}
