/*
 * Exercises MyPlantDetailActivity: a header row at position 0 holding group, note, reminder time
 * and rest period, with one row per care task below it. Each edit is checked both on screen and in
 * storage, and so are the recomputed task next dates. Plants are inserted with a 10:00 reminder,
 * and tasks are added through the model. The activity opens on the plant set as selected in
 * PlantApplication. Row lookups lay the list out 6000 pixels tall so the header and every task row
 * have view holders.
 */
package ru.selvivik.FlowerHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import ru.selvivik.FlowerHelper.Gallery.GalleryViewFragment;
import ru.selvivik.FlowerHelper.database.PlantDatabaseUtils;
import ru.selvivik.FlowerHelper.model.plant.Plant;
import ru.selvivik.FlowerHelper.model.task.CareTask;

@RunWith(RobolectricTestRunner.class)
public class PlantDetailTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The detail screen is reached from the main screen, which loads the settings. */
    @Before
    public void startApp() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }
    /**
     * Calendar months start at 0, so 1 is added to get the 1 to 12 numbering the rest months use.
     */
    private final int month = Calendar.getInstance().get(Calendar.MONTH) + 1;

    /** A plant at 10:00 whose rest period, when on, runs from this month to the next. */
    private int addPlant(boolean restPeriod) {
        Plant plant = new Plant();
        plant.setName("Ficus");
        plant.setSpecies("custom_plant");
        plant.setRestPeriod(restPeriod);
        plant.setRestStart(month);
        // month % 12 + 1 wraps December (12) to January (1).
        plant.setRestStop(month % 12 + 1);
        plant.setTime(10, 0);
        return plant.insert(context);
    }

    /** A task done now, every growDays while growing and every 7 days while resting. */
    private void addTask(int plantId, String name, int growDays) {
        Plant plant = new Plant(context, plantId);
        plant.getTasks().addTask(context, plantId, plant.getName(), name);
        // addTask appends, so the new task is the last one.
        CareTask task = plant.getTasks().getTask(plant.getTasks().size() - 1);
        task.setRestFrequency(context, 7);
        task.setGrowFrequency(context, growDays);
    }

    private static MyPlantDetailActivity open(int plantId) {
        // The selection is set before the activity is built because setup opens whichever plant is
        // selected.
        PlantApplication.setSelectedPlant(plantId);
        return Robolectric.buildActivity(MyPlantDetailActivity.class).setup().get();
    }

    private static View row(MyPlantDetailActivity a, int position, int viewId) {
        RecyclerView rv = a.findViewById(R.id.rv_myPlantDetail);
        // Idles so pending rebinds land before the tall layout that gives every row a holder.
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    private static String text(MyPlantDetailActivity a, int position, int viewId) {
        return ((TextView) row(a, position, viewId)).getText().toString();
    }

    private CareTask storedTask(int plantId, int index) {
        // A new Plant loads from storage, so this reads the persisted task, not the activity's
        // copy.
        return new Plant(context, plantId).getTasks().getTask(index);
    }

    /**
     * Adds days to the last date by calendar day and compares the day of year, then requires hour
     * 10, the plant's reminder time. For example, a last date on day 40 plus 7 expects day 47.
     * Seconds are widened to long before multiplying.
     */
    private static void assertDaysAfter(int days, int lastSeconds, int nextSeconds) {
        Calendar expected = Calendar.getInstance();
        expected.setTimeInMillis(lastSeconds * 1000L);
        expected.add(Calendar.DAY_OF_YEAR, days);
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(nextSeconds * 1000L);
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), next.get(Calendar.DAY_OF_YEAR));
        assertEquals(10, next.get(Calendar.HOUR_OF_DAY));
    }

    /** Dialog buttons report their click through the main looper. */
    private static void press(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Android reports a spinner's setSelection on layout, to the listener bound by then; Robolectric
     * reports it at once, to the one left from the previous bind. Drop those before the header is
     * rebound with other months.
     */
    private static void detachSpinners(MyPlantDetailActivity a) {
        ((Spinner) row(a, 0, R.id.spRestStart)).setOnItemSelectedListener(null);
        ((Spinner) row(a, 0, R.id.spRestStop)).setOnItemSelectedListener(null);
    }

    private static void enterText(int editId, int okId, String value) {
        // Fills a custom dialog's field and clicks its own OK view without idling.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(editId)).setText(value);
        dialog.findViewById(okId).performClick();
    }

    @Test
    public void headerGroupNoteAndTimeAreStoredAndShown() {
        // Balcony becomes the group at picker position 1, which is chosen below.
        PlantApplication.getInstance().getRepository().addGroup(context, "Balcony");
        int id = addPlant(false);
        addTask(id, "Полив", 2);
        MyPlantDetailActivity a = open(id);
        assertEquals("Ficus", a.getTitle().toString());
        // A new plant starts in the default group.
        assertEquals("default", text(a, 0, R.id.tvGroupValue));

        row(a, 0, R.id.tvGroupValue).performClick();
        AlertDialog groups = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = groups.findViewById(R.id.rv_recycleViewDialog);
        // The picker list is laid out so row 1 has a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Key 1 of the repository is Balcony's id.
        assertEquals(PlantApplication.getInstance().getRepository().getKeyAt(1), new Plant(context, id).getGroup());
        assertEquals("Balcony", text(a, 0, R.id.tvGroupValue));

        row(a, 0, R.id.tvPlantNote2).performClick();
        enterText(R.id.etNote_noteDialog, R.id.btnYes_noteDialog, "north window");
        assertEquals("north window", new Plant(context, id).getNote());
        assertEquals("north window", text(a, 0, R.id.tvPlantNote2));

        row(a, 0, R.id.tvTime2).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 15);
        press(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(7, new Plant(context, id).getTimeHour());
        // The hour is shown without padding, the minutes with two digits.
        assertEquals("7:15", text(a, 0, R.id.tvTime2));
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(storedTask(id, 0).getNextDate() * 1000L);
        // The time change also moved the task's next date to minute 15.
        assertEquals(15, next.get(Calendar.MINUTE));
    }

    @Test
    public void restPeriodOnOffAndMonthsRecomputeTheTaskDates() {
        int id = addPlant(true);
        addTask(id, "Полив", 1);
        MyPlantDetailActivity a = open(id);
        // Rest runs this month, so the 7-day rest frequency sets the next date.
        int last = storedTask(id, 0).getLastDate();
        assertDaysAfter(7, last, storedTask(id, 0).getNextDate());
        // The month row belongs to the header only, even in the rest season.
        assertEquals(View.GONE, row(a, 1, R.id.ll_RestPeriod2).getVisibility());

        // The header is rebound after each toggle, so stale spinner listeners are dropped first.
        detachSpinners(a);
        row(a, 0, R.id.tvRestPeriod2).performClick();
        assertTrue(!new Plant(context, id).isRestPeriod());
        // Turning rest off hides the month row, and the 1-day grow frequency applies.
        assertEquals(View.GONE, row(a, 0, R.id.ll_RestPeriod2).getVisibility());
        assertDaysAfter(1, last, storedTask(id, 0).getNextDate());

        detachSpinners(a);
        row(a, 0, R.id.tvRestPeriod2).performClick();
        // Turning it back on restores the month row and the 7-day step.
        assertTrue(new Plant(context, id).isRestPeriod());
        assertEquals(View.VISIBLE, row(a, 0, R.id.ll_RestPeriod2).getVisibility());
        assertDaysAfter(7, last, storedTask(id, 0).getNextDate());

        // The rest now starts next month, so the plant is growing now.
        Spinner start = (Spinner) row(a, 0, R.id.spRestStart);
        // month is 1-based, so month % 12 is the 0-based spinner position of next month; in March
        // (3), position 3 is April, stored as 4.
        int nextMonth = month % 12;
        // The listener is captured before detaching and then called by hand, so only this
        // selection reaches it.
        AdapterView.OnItemSelectedListener pick = start.getOnItemSelectedListener();
        detachSpinners(a);
        pick.onItemSelected(start, null, nextMonth, nextMonth);
        assertEquals(nextMonth + 1, new Plant(context, id).getRestStart());
        assertEquals(a.getString(R.string.GrowingPeriodNow), text(a, 0, R.id.tvPeriodNow));
    }

    @Test
    public void taskChangesAreStoredAndTheNextDateRecomputed() {
        int id = addPlant(false);
        addTask(id, "Полив", 2);
        MyPlantDetailActivity a = open(id);

        // Row 1 is the first task; its "every" field opens a number dialog for the grow frequency.
        row(a, 1, R.id.tvEvery_grow).performClick();
        Dialog numbers = ShadowDialog.getLatestDialog();
        ((NumberPicker) numbers.findViewById(R.id.numberPicker1)).setValue(3);
        numbers.findViewById(R.id.btnOk).performClick();
        assertEquals(3, storedTask(id, 0).getGrowFrequency());
        // Grow frequency 3 gives a next date 3 days after the last.
        assertDaysAfter(3, storedTask(id, 0).getLastDate(), storedTask(id, 0).getNextDate());

        row(a, 1, R.id.tvTime_period_grow).performClick();
        // Switching the unit to weeks keeps the count of 3, so the step becomes 21 days.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvWeek_period_picker).performClick();
        assertEquals("week", storedTask(id, 0).getGrowUnit());
        assertDaysAfter(21, storedTask(id, 0).getLastDate(), storedTask(id, 0).getNextDate());

        row(a, 1, R.id.tvLast_date2).performClick();
        DatePickerDialog dates = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dates.updateDate(2024, Calendar.JANUARY, 10);
        press(dates.getButton(DialogInterface.BUTTON_POSITIVE));
        // The last date picked is shown in dd.MM.yyyy, and the next date 21 days later.
        assertEquals("10.01.2024", text(a, 1, R.id.tvLast_date2));
        assertEquals("31.01.2024", text(a, 1, R.id.tvNext_date2));
        assertDaysAfter(21, storedTask(id, 0).getLastDate(), storedTask(id, 0).getNextDate());

        // The done button sets the last date to now and keeps the 21-day step.
        row(a, 1, R.id.fab_task).performClick();
        // Within a minute of now, to allow for test run time.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - storedTask(id, 0).getLastDate()) < 60);
        assertDaysAfter(21, storedTask(id, 0).getLastDate(), storedTask(id, 0).getNextDate());

        row(a, 1, R.id.tvTaskNote2).performClick();
        enterText(R.id.etNote_noteDialog, R.id.btnYes_noteDialog, "warm water");
        assertEquals("warm water", storedTask(id, 0).getNote());
        assertEquals("warm water", text(a, 1, R.id.tvTaskNote2));
    }

    @Test
    public void frequencyZeroMeansNoNextDate() {
        int id = addPlant(false);
        addTask(id, "Полив", 2);
        MyPlantDetailActivity a = open(id);
        row(a, 1, R.id.tvEvery_grow).performClick();
        Dialog numbers = ShadowDialog.getLatestDialog();
        ((NumberPicker) numbers.findViewById(R.id.numberPicker1)).setValue(0);
        numbers.findViewById(R.id.btnOk).performClick();
        // Frequency 0 stores next date 0, and the row shows placeholder text instead of a date.
        assertEquals(0, storedTask(id, 0).getNextDate());
        assertEquals("Не выполнять", text(a, 1, R.id.tvEvery_grow));
        assertEquals("--.--.----", text(a, 1, R.id.tvNext_date2));
    }

    @Test
    public void addTasksFromTheListAndByCustomNameThenDeleteBoth() {
        int id = addPlant(false);
        MyPlantDetailActivity a = open(id);
        // With no tasks, the add link sits on the header.
        assertEquals(View.VISIBLE, row(a, 0, R.id.tvAddTask).getVisibility());

        row(a, 0, R.id.tvAddTask).performClick();
        // Picking a task from the list appends it as row 1 and moves the add link there.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvWater_task_picker).performClick();
        assertEquals("Полив", text(a, 1, R.id.tvTask_name));
        assertEquals(View.GONE, row(a, 0, R.id.tvAddTask).getVisibility());

        row(a, 1, R.id.tvAddTask).performClick();
        // The other option asks for a custom name.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAnother_task_picker).performClick();
        enterText(R.id.etName_nameDialog, R.id.btnYes_nameDialog, "Repotting");
        assertEquals("Repotting", storedTask(id, 1).getDescription());
        assertEquals("Repotting", text(a, 2, R.id.tvTask_name));
        assertEquals(View.GONE, row(a, 1, R.id.tvAddTask).getVisibility());
        // Only the last row shows the add link.
        assertEquals(View.VISIBLE, row(a, 2, R.id.tvAddTask).getVisibility());

        // Deleting row 1 shifts Repotting up into its place.
        row(a, 1, R.id.tvDeleteTask).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, new Plant(context, id).getTasks().size());
        assertEquals("Repotting", text(a, 1, R.id.tvTask_name));

        // Deleting the last task hands the add link back to the row before it.
        row(a, 1, R.id.tvDeleteTask).performClick();
        // Confirming removes the remaining task.
        press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(View.VISIBLE, row(a, 0, R.id.tvAddTask).getVisibility());
    }

    @Test
    public void renameThenDeleteThePlant() {
        int id = addPlant(false);
        addTask(id, "Полив", 2);
        ActivityController<MyPlantDetailActivity> controller = Robolectric.buildActivity(MyPlantDetailActivity.class);
        PlantApplication.setSelectedPlant(id);
        // The selection is set after building the controller but before setup, which is when the
        // activity reads it.
        MyPlantDetailActivity a = controller.setup().get();

        shadowOf(a).clickMenuItem(R.id.mi_rename_myPlantDetail);
        enterText(R.id.etName_nameDialog, R.id.btnYes_nameDialog, "Big ficus");
        assertEquals("Big ficus", new Plant(context, id).getName());
        // Renaming also rewrites the plant name stored on its tasks.
        assertEquals("Big ficus", storedTask(id, 0).getPlantName());
        assertEquals("Big ficus", a.getTitle().toString());
        controller.pause();
        // Pausing records the open plant's id in pendingPlantId.
        assertEquals(id, PlantApplication.pendingPlantId);
        controller.resume();

        shadowOf(a).clickMenuItem(R.id.mi_delete_myPlantDetail);
        press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // After deletion no catalog name is found for the id, its tasks are gone, the shared list
        // is empty and the screen finishes.
        assertEquals("", PlantDatabaseUtils.getPlantCatalogName(context, id));
        assertEquals(0, new Plant(context, id).getTasks().size());
        assertEquals(0, PlantApplication.getInstance().getPlantList().size());
        assertTrue(a.isFinishing());
    }

    @Test
    public void galleryOpensOverTheDetailsAndBackReturns() {
        MyPlantDetailActivity a = open(addPlant(false));
        shadowOf(a).clickMenuItem(R.id.mi_gallery_myPlantDetail);
        shadowOf(Looper.getMainLooper()).idle();
        // The gallery goes into its own container and the task list is hidden; back removes it and
        // shows the list again.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl_gallery_myPlantDetail) instanceof GalleryViewFragment);
        assertEquals(View.GONE, a.findViewById(R.id.rv_myPlantDetail).getVisibility());

        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rv_myPlantDetail).getVisibility());
    }
}
