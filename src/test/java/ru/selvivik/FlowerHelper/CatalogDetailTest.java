/*
 * Robolectric tests of the catalog plant page. They open a plant from the catalog list or by key,
 * tap the plus button, and check the rows it writes to MyPlants and MyTasks by reading the
 * database file directly through rows. The date checks read the stored columns as epoch seconds.
 */
package ru.selvivik.FlowerHelper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ru.selvivik.FlowerHelper.PlantInfo.PlantInfoActivity;
import ru.selvivik.FlowerHelper.catalog.PlantLoader;
import ru.selvivik.FlowerHelper.util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class CatalogDetailTest {

    /** Rows of a query on the app's database. */
    static List<ContentValues> rows(String sql, String... args) {
        // The database file is opened by path, read-only, on each call, so every check sees what
        // the app has committed.
        String path = RuntimeEnvironment.getApplication().getDatabasePath("DBOMP").getPath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        List<ContentValues> result = new ArrayList<>();
        // The cursor is closed by try-with-resources before the database is closed.
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, row);
                result.add(row);
            }
        }
        db.close();
        return result;
    }

    /** Shows the catalog list and waits until the shipped plant files are in it. */
    static RecyclerView openCatalog(MainActivity main) throws InterruptedException {
        main.openCatalogFromStart();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.rvCatalogList);
        // Waits up to 500 rounds of 10 ms for at least four catalog entries. If fewer arrive, the
        // method still returns, and tapRow then fails on the missing row.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() < 4; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Without measure and layout the RecyclerView has no child rows; the tall size lets every
        // catalog row be bound.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    /** Taps the catalog row showing the name and returns the screen it starts. */
    static Intent tapRow(MainActivity main, RecyclerView list, String name) {
        // Only rows currently laid out as children are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tvName_catalog)).getText().toString())) {
                row.performClick();
                shadowOf(getMainLooper()).idle();
                // Robolectric records the intent instead of starting the screen, so the test
                // builds that screen itself from the returned intent.
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no catalog row " + name);
    }

    private static PlantInfoActivity openPage(String key) {
        // The page reads its plant from this selection, so it is set before the activity is built
        // without an intent.
        PlantApplication.setSelectedCatalogPlant(key);
        return Robolectric.buildActivity(PlantInfoActivity.class).setup().get();
    }

    private static List<ContentValues> tasks() {
        // Ordering by _id gives insertion order, so watering comes first and top dressing second.
        return rows("select * from MyTasks order by _id");
    }

    @Test
    public void catalogRowOpensPageAndPlusAddsPlantWithTasks() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = tapRow(main, openCatalog(main), "Алоэ");
        assertEquals(PlantInfoActivity.class.getName(), started.getComponent().getClassName());

        PlantInfoActivity page = Robolectric.buildActivity(PlantInfoActivity.class, started).setup().get();
        assertEquals("Алоэ древовидное", ((TextView) page.findViewById(R.id.tvNameValue)).getText().toString());
        page.findViewById(R.id.fab).performClick();
        // The plus button both saves and closes the page.
        assertTrue(page.isFinishing());

        // growth April..September gives a rest from October to March
        ContentValues plant = rows("select * from MyPlants").get(0);
        assertEquals("aloe", plant.getAsString("catalog_name"));
        assertEquals(1, (int) plant.getAsInteger("rest_period"));
        assertEquals(10, (int) plant.getAsInteger("rest_start"));
        assertEquals(3, (int) plant.getAsInteger("rest_stop"));
        assertEquals(AppSettings.getInstance().notifHour, (int) plant.getAsInteger("time_hour"));

        List<ContentValues> tasks = tasks();
        assertEquals(2, tasks.size());
        assertEquals(page.getString(R.string.waterTask), tasks.get(0).getAsString("task_name"));
        assertEquals(3, (int) tasks.get(0).getAsInteger("task_freq_grow"));
        assertEquals(page.getString(R.string.topDressTask), tasks.get(1).getAsString("task_name"));
        assertEquals(30, (int) tasks.get(1).getAsInteger("task_freq_grow"));
        for (ContentValues task : tasks) {
            assertEquals(plant.getAsInteger("_id"), task.getAsInteger("id_my_plant"));
            // Both dates are stored as integers, so comparing them compares times.
            assertTrue(task.getAsInteger("date_next") > task.getAsInteger("date_last"));
        }
    }

    @Test
    public void noTopDressingTaskForZeroDays() {
        openPage("kalanchoe").findViewById(R.id.fab).performClick();
        // Only the watering task is written.
        assertEquals(1, tasks().size());
    }

    @Test
    public void yearlyTopDressingFallsOnMarch15() {
        openPage("spathiphyllum").findViewById(R.id.fab).performClick();

        // growth all year round: no rest period
        assertEquals(0, (int) rows("select * from MyPlants").get(0).getAsInteger("rest_period"));
        ContentValues topDress = tasks().get(1);
        // A yearly top dressing is stored with a frequency of 366 days.
        assertEquals(366, (int) topDress.getAsInteger("task_freq_grow"));
        Calendar last = Calendar.getInstance();
        // The columns hold epoch seconds; multiplying by the long 1000L avoids int overflow.
        last.setTimeInMillis(topDress.getAsInteger("date_last") * 1000L);
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(topDress.getAsInteger("date_next") * 1000L);
        for (Calendar date : new Calendar[]{last, next}) {
            assertEquals(Calendar.MARCH, date.get(Calendar.MONTH));
            assertEquals(15, date.get(Calendar.DAY_OF_MONTH));
            assertEquals(AppSettings.getInstance().notifHour, date.get(Calendar.HOUR_OF_DAY));
        }
        // Both dates fall on March 15, one year apart, and the later one still lies ahead.
        assertEquals(last.get(Calendar.YEAR) + 1, next.get(Calendar.YEAR));
        assertTrue(next.getTimeInMillis() > System.currentTimeMillis());
    }

    @Test
    @Config(instrumentedPackages = "ru.selvivik.FlowerHelper.PlantInfo.") // its clock follows SystemClock
    public void yearlyTopDressingAddedInEarlyMarchFallsOnThisMarch15() {
        Calendar today = Calendar.getInstance();
        // Noon on 10 March 2030 is five days before March 15, so that year's date has not yet
        // passed.
        today.set(2030, Calendar.MARCH, 10, 12, 0);
        SystemClock.setCurrentTimeMillis(today.getTimeInMillis());
        openPage("spathiphyllum").findViewById(R.id.fab).performClick();

        // last is the March 15 before today, next the coming one
        ContentValues topDress = tasks().get(1);
        String[] columns = {"date_last", "date_next"};
        for (int i = 0; i < 2; i++) {
            // today is reused as scratch: i = 0 checks that date_last falls in 2029, and i = 1
            // that date_next falls in 2030.
            today.setTimeInMillis(topDress.getAsInteger(columns[i]) * 1000L);
            assertEquals(2029 + i, today.get(Calendar.YEAR));
        }
    }

    @Test
    public void missingAssetKeyGivesNoPlant() {
        // An unknown asset key gives null instead of throwing.
        assertNull(new PlantLoader().loadPlantDetails(RuntimeEnvironment.getApplication(), "no_such_plant"));
    }
}
