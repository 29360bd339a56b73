/*
 * Shows one catalog plant and lets the user add it to their own list. onCreate picks the catalog
 * id from the launching intent, loads PlantData for it and fills the text views; the floating
 * button runs addPlantToMyList and then closes the screen. That method saves a MyPlant with rest
 * months derived from the bloom months, then links a watering task and, when the plant has a
 * feeding period, a feeding task to the new row, and may schedule notifications. onResume and
 * onStop load and clear the images, and the methods read theme, font and notify-time values from
 * static MainActivity fields.
 */
package ru.selvivik.FlowerHelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.util.Calendar;

import ru.selvivik.FlowerHelper.InAppBilling.CheckoutApplication;
import ru.selvivik.FlowerHelper.Notifications.PlantNotifier;
import ru.selvivik.FlowerHelper.data.CareTask;
import ru.selvivik.FlowerHelper.data.MyPlant;
import ru.selvivik.FlowerHelper.data.PlantData;
import ru.selvivik.FlowerHelper.data.PlantImages;

public class PlantInfoActivity extends AppCompatActivity {

    final String logTag = "myLogs";

    TextView tvName1, tvName2, tvLatName1, tvLatName2, tvFamily1, tvFamily2, tvHome, tvWarning, tvDescription, tvSource1, tvSource2;
    /**
     * Catalog data for id, set once in onCreate and read by the button handler, onResume and
     * addPlantToMyList.
     */
    PlantData p;
    /**
     * Catalog index, 0 when nothing supplies one; it also indexes PlantImages.photos in onResume,
     * so it must lie within that array.
     */
    int id;
    private Tracker mTracker;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plant_info);

        Log.d(logTag, "PlantInfoActivity onCreate");
        FirebaseCrash.log("PlantInfoActivity onCreate");

        //---Text Views---
        tvName1 = (TextView)findViewById(R.id.tvName1_plant_info);
        tvName2 = (TextView)findViewById(R.id.tvName2_plant_info);
        tvLatName1 = (TextView)findViewById(R.id.tvLatName1_plant_info);
        tvLatName2 = (TextView)findViewById(R.id.tvLatName2_plant_info);
        tvFamily1 = (TextView)findViewById(R.id.tvFamily1_plant_info);
        tvFamily2 = (TextView)findViewById(R.id.tvFamily2_plant_info);
        tvHome = (TextView)findViewById(R.id.tvHome_plant_info);
        tvWarning = (TextView)findViewById(R.id.tvWarning_plant_info);
        tvDescription = (TextView)findViewById(R.id.tvDescription_plant_info);
        tvSource1 = (TextView)findViewById(R.id.tvSource1_plant_info);
        tvSource2 = (TextView)findViewById(R.id.tvSource2_plant_info);
        //---Text Views---

        //-----
        id = 0;
        Intent intent = getIntent();
        Log.d(logTag, "PlantInfoActivity getIntent");
        if (intent != null) {
            // A missing extra also gives 0, the same fallback as the preferences branch.
            id = intent.getIntExtra("catalog_id", 0);
            Log.d(logTag, "     intent != null");
            Log.d(logTag, "     id = " + id);
        } else {    // If intent == null, load id from shared preferences
            Log.d(logTag, "     load SharedPreferences");
            SharedPreferences sp = getSharedPreferences("plant_info", MODE_PRIVATE);
            // Reads the same key from a private preferences file named plant_info; without that
            // key id stays 0.
            if (sp.contains("catalog_id")) {
                id = sp.getInt("catalog_id", 0);
                Log.d(logTag, "SharedPreferences is contain catalog_id");
                Log.d(logTag, "     id = " + id);
            } else {
                Log.d(logTag, "     SharedPreferences not loaded, id = 0");
            }
        }
        //-----
        p = new PlantData(this, id);

        //---Text Views---
        tvName2.setText(p.getName() + " " + p.getSecondName());
        tvLatName2.setText(p.getLatinName());
        tvFamily2.setText(p.getFamily());
        tvHome.setText(p.getHome());

        // The string "0" marks an absent warning; the view is hidden instead of showing that
        // value.
        if (p.getWarning().equals("0")) {
            tvWarning.setVisibility(View.GONE);
        } else {
            tvWarning.setVisibility(View.VISIBLE);
            tvWarning.setText(p.getWarning());
        }

        tvDescription.setText(p.getDescription());

        // With no source ("0") both the label and the value view are hidden; otherwise only the
        // value text is set and the label keeps its layout state.
        if (p.getSource().equals("0")) {
            tvSource2.setVisibility(View.GONE);
            tvSource1.setVisibility(View.GONE);
        } else {
            tvSource2.setText(p.getSource());
        }
        //---Text Views---

        //---Add button---
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_plant_info);
        assert fab != null;
        // Wraps MainActivity.themeColor as the button's tint.
        ColorStateList myList = new ColorStateList(new int[][]{{0}}, new int[]{MainActivity.themeColor});
        fab.setBackgroundTintList(myList);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs before the toast and finish, so the plant and its tasks are already saved
                // when the screen closes.
                addPlantToMyList();
                Toast.makeText(PlantInfoActivity.this, getResources().getString(R.string.plantAddedToDB), Toast.LENGTH_SHORT).show();

                finish();
            }
        });
        //---Add button---

        //---Toolbar---
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_plant_info);
        if (toolbar != null) {
            // The title shows only the common name, unlike tvName2, which adds the second name.
            toolbar.setTitle(p.getName());
        }
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        //---Toolbar---

        MainActivity.applyTheme(this);

        //---CollapsingToolbarLayout color---
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout_plant_info);
        if (collapsingToolbarLayout != null) {
            // The collapsed toolbar and the status bar use the theme color too.
            collapsingToolbarLayout.setContentScrimColor(MainActivity.themeColor);
            collapsingToolbarLayout.setStatusBarScrimColor(MainActivity.themeColor);
        }
        //---CollapsingToolbarLayout color---

        CheckoutApplication application = CheckoutApplication.getInstance();
        // Tracker and Firebase instance are fetched here, so onResume and addPlantToMyList can use
        // them once onCreate has run.
        mTracker = application.getTracker();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Called from the floating button. Writes one MyPlant row, one watering task and an optional
     * feeding task, then refreshes notifications, tells MainActivity the plant list changed and
     * logs an analytics event.
     */
    void addPlantToMyList() {
        Log.d(logTag, "PlantInfoActivity onClickAddToMy, name = " + p.getName());
        FirebaseCrash.log("PlantInfoActivity onClickAddToMy, name = " + p.getName());

        //---Add Plant Info to Database---
        int yearToPlant;
        // The rest period runs from the month after bloom ends to the month before bloom starts,
        // wrapping across the year. Example: bloom April (4) to August (8) gives rest from 9 to 3
        // with flag 1; a bloom ending in December gives 13, which wraps to 1.
        int monthToPlantStart = p.getBloomEndMonth() + 1;
        if (monthToPlantStart > 12) {   // wrap around to January
            monthToPlantStart = 1;
        }
        int monthToPlantFinish = p.getBloomStartMonth() - 1;
        if (monthToPlantFinish < 1) {   // wrap around to December
            monthToPlantFinish = 12;
        }
        // Only a year-round bloom (1 to 12) clears the flag; its computed rest months, 1 and 12,
        // are still stored.
        if (p.getBloomStartMonth() == 1 && p.getBloomEndMonth() == 12) {
            yearToPlant = 0;
        } else {
            yearToPlant = 1;
        }
        //---Add Plant---
        MyPlant myPlant = new MyPlant();
        myPlant.setName(p.getName());
        myPlant.setCatalogId(id);
        myPlant.setRestFlag(yearToPlant);
        myPlant.setRestStartMonth(monthToPlantStart);
        myPlant.setRestEndMonth(monthToPlantFinish);
        myPlant.setNotifyHour(MainActivity.notifyHour);
        myPlant.setNotifyMinute(MainActivity.notifyMinute);
        // The returned row id links each task below to this plant.
        int idMyPlant = myPlant.addToDb(PlantInfoActivity.this);
        //---Add Plant to DB---
        //---Add Plant---

        //---Add Water Task---
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTimeInMillis(System.currentTimeMillis());
        // Today's date at the configured notify time, with seconds left as now; if that time has
        // already passed today, the start lies earlier today.
        rightNow.set(Calendar.HOUR_OF_DAY, MainActivity.notifyHour);
        rightNow.set(Calendar.MINUTE, MainActivity.notifyMinute);

        CareTask waterTask = new CareTask();
        waterTask.setPlantId(idMyPlant);
        waterTask.setPlantName(p.getName());
        waterTask.setName(getResources().getString(R.string.waterTask));
        // Watering repeats every 3 days with an offset of 1 week, the same for every plant.
        waterTask.setIntervalUnit("day");
        waterTask.setInterval(3);
        waterTask.setOffsetUnit("week");
        waterTask.setOffset(1);
        waterTask.setStartTime((int) (rightNow.getTimeInMillis() / 1000));
        // computeNextTime is called only after plant, interval, offset and start are set on this
        // task, and before the row is written.
        waterTask.setNextTime(waterTask.computeNextTime(PlantInfoActivity.this));
        waterTask.addToDb(PlantInfoActivity.this);
        //---Add Water Task to DB---
        //---Add Water Task---

        //---Add Feed Task---
        if (p.getTopDressPeriod() > 0) {
            CareTask feedTask = new CareTask();
            feedTask.setPlantId(idMyPlant);
            feedTask.setPlantName(p.getName());
            feedTask.setName(getResources().getString(R.string.topDressTask));
            // For 366 the start and next times are fixed to March 15 at the notify time instead of
            // being computed from today.
            if (p.getTopDressPeriod() == 366) {   // 366 — подкормка весной (в марте)
                feedTask.setIntervalUnit("day");
                feedTask.setInterval(p.getTopDressPeriod());
                feedTask.setOffsetUnit("day");
                feedTask.setOffset(0);
                // Start is the most recent March 15 and next is the coming one. In January that
                // gives last year and this year; from March 15 onward it gives this year and next
                // year.
                feedTask.setStartTime(getTopDressTimestamp(3, true));
                feedTask.setNextTime(getTopDressTimestamp(3, false));
            }
            else {
                feedTask.setIntervalUnit("day");
                feedTask.setInterval(p.getTopDressPeriod());
                feedTask.setOffsetUnit("day");
                feedTask.setOffset(0);
                // Any other period counts in days from today at the notify time; for example, 30
                // gives a 30-day interval with today's notify time as the start.
                feedTask.setStartTime((int) (rightNow.getTimeInMillis() / 1000));
                feedTask.setNextTime(feedTask.computeNextTime(PlantInfoActivity.this));
            }
            feedTask.addToDb(PlantInfoActivity.this);
            //---Add Feed Task to DB---
        //---Add Feed Task---
        }

        //---Schedule Notification---
        if (MainActivity.autoNotifications) {   // if auto notifications
            PlantNotifier plantNotifier = new PlantNotifier();
            plantNotifier.scheduleNotifications(this, 0);
        }
        //---Schedule Notification---
        //---Add Plant Info to Database---

        MainActivity.onPlantsChanged(this);

        // The event text includes the plant name when there is one; both branches send the same
        // kind of hit to Google Analytics and Firebase.
        if (p.getName() != null) {
            mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("User add plant: " + p.getName()).build());

            Bundle bundle = new Bundle();
            bundle.putString("Action", "User add plant: " + p.getName());
            mFirebaseAnalytics.logEvent("action", bundle);
        } else {
            mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("User add plant").build());

            Bundle bundle = new Bundle();
            bundle.putString("Action", "User add plant");
            mFirebaseAnalytics.logEvent("action", bundle);
        }
    }


    /**
     * Returns epoch seconds for the 15th of targetMonth (1–12) at the notify time. Calendar months
     * are zero-based, hence targetMonth - 1. The four checks form two complementary pairs, so
     * exactly one year assignment applies. With willFeedAfter the date is this year's when the
     * month has been reached, otherwise last year's. Without it the date is this year's only while
     * the month is still ahead, otherwise next year's. The month counts as reached on the 15th.
     */
    private int getTopDressTimestamp(int targetMonth, boolean willFeedAfter) {

        int currentYear, currentMonth, result;      // picked time
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTimeInMillis(System.currentTimeMillis());    // set current time

        currentYear = rightNow.get(Calendar.YEAR);
        currentMonth = rightNow.get(Calendar.MONTH);
        // Example with targetMonth 3: on March 10, currentMonth 2 drops to 1, so March still
        // counts as ahead; on March 20 it stays 2 and counts as reached. For targetMonth 1 the
        // value can drop to -1, which still compares as ahead.
        if (currentMonth == targetMonth - 1 && rightNow.get(Calendar.DAY_OF_MONTH) < 15) {   // before the 15th the picked month is still ahead
            currentMonth--;
        }

        if (currentMonth < targetMonth - 1) {   // if user set "feed after" and picked month is later than current month -> set last year
            if (willFeedAfter)
                rightNow.set(Calendar.YEAR, currentYear - 1);
        }
        if (currentMonth >= targetMonth - 1) {  // if user set "feed after" and picked month is earlier than current month и not now -> set current year
            if (willFeedAfter)
                rightNow.set(Calendar.YEAR, currentYear);
        }
        if (currentMonth < targetMonth - 1) {   // if user do not set "feed after" and picked month is later than current month -> set current year
            if (!willFeedAfter)
                rightNow.set(Calendar.YEAR, currentYear);
        }
        // Example: on March 20 without willFeedAfter, currentMonth 2 equals targetMonth - 1, so
        // the date moves to next year's March 15.
        if (currentMonth >= targetMonth - 1) {  // if user do not set "feed after" and picked month is earlier than current month -> set next year
            if (!willFeedAfter)
                rightNow.set(Calendar.YEAR, currentYear + 1);
        }
        // All fields are set before getTimeInMillis resolves them, and the 15th exists in every
        // month, so the date cannot roll into another month even when today is the 31st.
        rightNow.set(Calendar.MONTH, targetMonth - 1);  // set month
        rightNow.set(Calendar.DAY_OF_MONTH, 15);        // set day
        rightNow.set(Calendar.HOUR_OF_DAY, MainActivity.notifyHour);
        rightNow.set(Calendar.MINUTE, MainActivity.notifyMinute);
        // Seconds and milliseconds are zeroed, so calls on the same day that pick the same year
        // give equal values.
        rightNow.set(Calendar.SECOND, 0);
        rightNow.set(Calendar.MILLISECOND, 0);

        // Epoch milliseconds become seconds in an int, the unit the task setters take.
        result = (int) (rightNow.getTimeInMillis() / 1000);

        return result;
    }


    //==========================================================================
    @Override
    protected void onResume() {
        super.onResume();

        Log.d(logTag, "PlantInfoActivity onResume");
        FirebaseCrash.log("PlantInfoActivity onResume");

        //---Image View---
        ImageView photoImageView = (ImageView)findViewById(R.id.ivPhoto_plant_info);
        // The photo is picked by position: id indexes PlantImages.photos, so a catalog id outside
        // its length throws here.
        int[] images = PlantImages.photos;
        if (photoImageView != null) {
            Glide.with(this).load(images[id]).a().c().into(photoImageView);
        }
        //---Image View---

        //---Wallpaper---
        ImageView ivWallpaper = (ImageView)findViewById(R.id.ivWallpaper_plant_info);
        if (ivWallpaper != null) {
            // Wallpaper and text styling are reapplied on every resume from MainActivity's current
            // static values.
            MainActivity.setWallpaper(this, ivWallpaper);
        }
        //---Wallpaper---

        //---Текст---
        tvName1.setTextColor(MainActivity.textColor);
        tvName2.setTextColor(MainActivity.textColor);
        tvLatName1.setTextColor(MainActivity.textColor);
        tvLatName2.setTextColor(MainActivity.textColor);
        tvFamily1.setTextColor(MainActivity.textColor);
        tvFamily2.setTextColor(MainActivity.textColor);
        tvHome.setTextColor(MainActivity.textColor);
        tvDescription.setTextColor(MainActivity.textColor);
        tvSource2.setTextColor(MainActivity.textColor);
        tvSource1.setTextColor(MainActivity.textColor);
        tvName1.setTypeface(MainActivity.typeface);
        tvName2.setTypeface(MainActivity.typeface);
        tvLatName1.setTypeface(MainActivity.typeface);
        tvLatName2.setTypeface(MainActivity.typeface);
        tvFamily1.setTypeface(MainActivity.typeface);
        tvFamily2.setTypeface(MainActivity.typeface);
        tvHome.setTypeface(MainActivity.typeface);
        tvWarning.setTypeface(MainActivity.typeface);
        tvDescription.setTypeface(MainActivity.typeface);
        tvSource2.setTypeface(MainActivity.typeface);
        tvSource1.setTypeface(MainActivity.typeface);
        tvName1.setTextSize(MainActivity.textSize);
        tvName2.setTextSize(MainActivity.textSize);
        tvLatName1.setTextSize(MainActivity.textSize);
        tvLatName2.setTextSize(MainActivity.textSize);
        tvFamily1.setTextSize(MainActivity.textSize);
        tvFamily2.setTextSize(MainActivity.textSize);
        tvHome.setTextSize(MainActivity.textSize);
        tvWarning.setTextSize(MainActivity.textSize);
        tvDescription.setTextSize(MainActivity.textSize);
        tvSource2.setTextSize(MainActivity.textSize);
        //---Текст---

        if (p.getName() != null) {
            // The screen name carries the plant name when known, for both Google Analytics and
            // Firebase.
            mTracker.setScreenName("Plant info: " + p.getName());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            mFirebaseAnalytics.setCurrentScreen(this, "Plant info: " + p.getName(), null);

        } else {
            mTracker.setScreenName("Plant info");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            mFirebaseAnalytics.setCurrentScreen(this, "Plant info", null);

        }
    }




    //==========================================================================
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(logTag, "PlantInfoActivity onStop");
        FirebaseCrash.log("PlantInfoActivity onStop");

        //---Очистка вьюшки от картинки
        ImageView photoImageView = (ImageView)findViewById(R.id.ivPhoto_plant_info);
        if (photoImageView != null) {
            // Both images are cleared to a transparent color; onResume loads them again, so the
            // views hold the pictures only while the activity is started.
            photoImageView.setImageResource(android.R.color.transparent);
        }
        ImageView ivWallpaper = (ImageView)findViewById(R.id.ivWallpaper_plant_info);
        if (ivWallpaper != null) {
            ivWallpaper.setImageResource(android.R.color.transparent);
        }
    }
}
