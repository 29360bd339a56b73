/*
 * Tests of care tasks: the task list's date order, the done-now action, the calendar's marked days
 * and day dialog, and the date arithmetic in CareTask.computeNextDate and TaskDateUtil. Dates are
 * Unix seconds held in int fields. cal builds local-time Calendars with seconds and milliseconds
 * zeroed, so they can equal Calendars built from computed seconds. UI tests insert a plant and its
 * tasks straight into the database, navigate with the activity's NavController, then lay views out
 * by hand before reading rows.
 */
package ru.selvivik.FlowerHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.selvivik.FlowerHelper.model.plant.Plant;
import ru.selvivik.FlowerHelper.model.task.CareTask;
import ru.selvivik.FlowerHelper.model.task.PlantTask;
import ru.selvivik.FlowerHelper.util.TaskDateUtil;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    /**
     * One day in seconds: 86400.
     */
    private static final long DAY = 24L * 3600;

    private static Calendar cal(int y, int m, int d, int h, int min) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, seconds and milliseconds included, so only the date and time
        // set below decide equality. The month is passed 1-based and converted to Calendar's
        // 0-based month.
        c.clear();
        c.set(y, m - 1, d, h, min);
        return c;
    }

    private static int secs(Calendar c) {
        // Whole seconds, cast to int to match the task's int date fields.
        return (int) (c.getTimeInMillis() / 1000);
    }

    /**
     * Runs posted work, then gives the view an exact 1080 by 1920 layout so a RecyclerView has
     * child views that getChildAt can read.
     */
    private static void idle(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /**
     * A plant with no rest period and a 10:00 care time, inserted with the activity as context.
     * Returns the new id.
     */
    private static int addPlant(MainActivity a, String name) {
        Plant plant = new Plant();
        plant.setName(name);
        plant.setSpecies("ficus");      // no ficus_mini.jpg asset: the default picture
        plant.setRestPeriod(false);
        plant.setTime(10, 0);
        return plant.insert(a);
    }

    /** A task stored the way the app stores new ones: schedule from the plant, next date computed. */
    private static void addTask(MainActivity a, int plantId, String name, int growDays, long lastDate) {
        CareTask task = new CareTask();
        task.setPlantId(plantId);
        task.setPlantName("Ficus");
        task.setDescription(name);
        task.setGrowUnit("day");
        task.setGrowFrequency(growDays);
        task.setRestFrequency(0);
        task.setLastDate((int) lastDate);
        // No rest months; reminders at 10:00, the same time as the plant.
        task.setRepeatSchedule(false, 0, 0, 10, 0);
        // The next date is stored with the task, and the list's order and the done-now check below
        // read it.
        task.setNextDate(task.computeNextDate());
        task.insertIntoDb(a);
    }

    private static String taskAt(RecyclerView rv, int i) {
        // Child index matches list position because the list was just laid out from its top.
        return ((TextView) rv.getChildAt(i).findViewById(R.id.tvTask)).getText().toString();
    }

    @Test
    public void tasksListInDateOrderDoneNowMovesTaskAndRowOpensPlant() {
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = ctl.get();
        // The current time in seconds, the base for both tasks' last dates.
        long now = System.currentTimeMillis() / 1000;
        int plantId = addPlant(a, "Ficus");
        addTask(a, plantId, "Watering", 5, now - DAY);     // due in about 4 days
        addTask(a, plantId, "Spraying", 7, now - 8 * DAY); // overdue by about a day

        a.getNavController().navigate(R.id.tasksFragment);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        idle(rv);
        assertEquals(2, rv.getChildCount());
        // Spraying is due about a day ago and Watering in about 4 days, so the overdue task comes
        // first.
        assertEquals("Spraying", taskAt(rv, 0));
        assertEquals(View.GONE, a.findViewById(R.id.tvEmptyMessage).getVisibility());
        // Even the default picture is set on the row.
        assertNotNull(((android.widget.ImageView) rv.getChildAt(0).findViewById(R.id.ivPlantPhoto)).getDrawable());

        // The row's fab marks the first task done now. Its next date moves about a week ahead at
        // 10:00. The time is set to 10:00, so the date can fall a little under 7 days from now,
        // and the test checks for more than 6.
        rv.getChildAt(0).findViewById(R.id.fab).performClick();
        int next = PlantApplication.getInstance().getTaskController().getTask(0).getNextDate();
        assertTrue(next > now + 6 * DAY);
        assertEquals(a.getString(R.string.taskPressed), ShadowToast.getTextOfLatestToast());

        ctl.pause().resume();       // reloads the list in date order
        idle(rv);
        // Watering, about 4 days ahead, now sorts before Spraying, about 7 days ahead.
        assertEquals("Watering", taskAt(rv, 0));
        assertEquals("Spraying", taskAt(rv, 1));

        // Tapping a row opens that plant's detail screen and selects the plant.
        rv.getChildAt(0).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(MyPlantDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(plantId, PlantApplication.getSelectedPlant());
    }

    private static void collectDayViews(View v, List<TextView> out) {
        // Day cells are matched by class simple name, not by type.
        if (v.getClass().getSimpleName().equals("DayView")) out.add((TextView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collectDayViews(((ViewGroup) v).getChildAt(i), out);
    }

    private static CalendarDay dateOf(TextView dayView) throws Exception {
        // getDate is called through reflection. setAccessible lets invoke succeed even where the
        // method is not normally accessible.
        java.lang.reflect.Method m = dayView.getClass().getMethod("getDate");
        m.setAccessible(true);
        return (CalendarDay) m.invoke(dayView);
    }

    /**
     * A day counts as marked when its text carries a white ForegroundColorSpan. Plain text means
     * no mark.
     */
    private static boolean hasWhiteText(TextView dayView) {
        CharSequence text = dayView.getText();
        if (!(text instanceof Spanned)) return false;
        for (ForegroundColorSpan span : ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class))
            if (span.getForegroundColor() == Color.WHITE) return true;
        return false;
    }

    @Test
    public void calendarMarksTaskDaysOfMonthAndDayDialogOpensPlant() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Calendar first = Calendar.getInstance();
        // First day of the current month at 10:00:00.000. It is both the task's last date and the
        // first expected mark.
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.set(Calendar.HOUR_OF_DAY, 10);
        first.set(Calendar.MINUTE, 0);
        first.set(Calendar.SECOND, 0);
        first.set(Calendar.MILLISECOND, 0);
        int plantId = addPlant(a, "Ficus");
        addTask(a, plantId, "Watering", 7, secs(first));
        Set<CalendarDay> expected = new HashSet<>();
        // Expected marks are every 7 days from the 1st while still in the same month. In a 30-day
        // month that is the 1st, 8th, 15th, 22nd and 29th.
        for (Calendar d = (Calendar) first.clone(); d.get(Calendar.MONTH) == first.get(Calendar.MONTH); d.add(Calendar.DATE, 7))
            expected.add(CalendarDay.from(d));

        a.getNavController().navigate(R.id.calendarFragment);
        shadowOf(Looper.getMainLooper()).idle();
        View calendarView = a.findViewById(R.id.calendarView);
        idle(calendarView);
        List<TextView> days = new ArrayList<>();
        collectDayViews(calendarView, days);
        Set<CalendarDay> marked = new HashSet<>();
        TextView day15 = null;
        for (TextView day : days) {
            if (hasWhiteText(day)) marked.add(dateOf(day));
            // The 15th is always a task day (1 + 14), so its dialog must list the Ficus task.
            if (dateOf(day).equals(CalendarDay.from(first.get(Calendar.YEAR), first.get(Calendar.MONTH), 15)))
                day15 = day;
        }
        // Days shown from neighbouring months may not be marked, so the marked set must equal the
        // expected one exactly.
        assertEquals(expected, marked);

        day15.performClick();
        // Clicking a day opens a dialog that lists that day's tasks.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rv_recycleViewDialog);
        idle(list);
        assertEquals(1, list.getChildCount());
        assertEquals("Ficus", ((TextView) list.getChildAt(0).findViewById(R.id.tvPlantName)).getText().toString());
        list.getChildAt(0).performClick();
        assertEquals(MyPlantDetailActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(plantId, PlantApplication.getSelectedPlant());
    }

    private static Calendar next(CareTask task, Calendar last) {
        // Sets the last date and converts the computed next date from seconds back to a Calendar.
        task.setLastDate(secs(last));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(task.computeNextDate() * 1000L);
        return c;
    }

    @Test
    public void growStepOutsideRestMonthsRestStepInsideAndRestartAfterThem() {
        CareTask task = new CareTask();
        task.setGrowUnit("day");
        task.setGrowFrequency(3);
        task.setRestUnit("week");
        task.setRestFrequency(2);
        task.setRepeatSchedule(true, 11, 2, 9, 0);     // rest November..February, reminders at 9:00
        // In July, outside the rest months, the grow step applies: 1 July plus 3 days is 4 July,
        // at the 9:00 reminder time.
        assertEquals(cal(2023, 7, 4, 9, 0), next(task, cal(2023, 7, 1, 10, 0)));
        // In December, inside the rest months, the rest step applies: 10 December plus 2 weeks is
        // 24 December.
        assertEquals(cal(2023, 12, 24, 9, 0), next(task, cal(2023, 12, 10, 10, 0)));
        // The rest step would leave the rest months while the grow step would not: 1 March.
        assertEquals(cal(2024, 3, 1, 9, 0), next(task, cal(2024, 2, 20, 10, 0)));
    }

    @Test
    public void unitsDayWeekMonthYear() {
        CareTask task = new CareTask();
        // No rest months, so only the grow unit and amount matter. Every result takes the 8:30
        // reminder time.
        task.setRepeatSchedule(false, 0, 0, 8, 30);
        Calendar last = cal(2023, 1, 31, 10, 0);
        String[] units = {"day", "week", "month", "year"};
        int[] amounts = {1, 2, 1, 1};
        Calendar[] expected = {cal(2023, 2, 1, 8, 30), cal(2023, 2, 14, 8, 30),
                cal(2023, 2, 28, 8, 30), cal(2024, 1, 31, 8, 30)};
        for (int i = 0; i < units.length; i++) {
            task.setGrowUnit(units[i]);
            task.setGrowFrequency(amounts[i]);
            assertEquals(units[i], expected[i], next(task, last));
        }
    }

    @Test
    public void yearly366TaskFallsOncePerYear() {
        // The search range starts the day after the last run, so the run on 15 March 2023 itself
        // is not included.
        ArrayList<PlantTask> runs = TaskDateUtil.getTasksForDates(cal(2023, 3, 16, 0, 0), cal(2026, 1, 1, 0, 0),
                1, 1, "Ficus", "Topdressing", secs(cal(2023, 3, 15, 9, 0)),
                true, 366, "day", 0, "day", 10, 2, 9, 0);
        assertEquals(2, runs.size());
        // 15 March 2023 plus 366 days crosses 29 February 2024 and lands on 15 March 2024.
        assertEquals(cal(2024, 3, 15, 9, 0), runs.get(0).getDate());
        // The next 366 days contain no leap day, so the run slips to 16 March 2025. The following
        // run, in March 2026, falls after the range ends on 1 January 2026.
        assertEquals(cal(2025, 3, 16, 9, 0), runs.get(1).getDate());
    }

    /**
     * The timeout makes a search that never ends fail after 10 seconds instead of hanging the run.
     */
    @Test(timeout = 10000)
    public void scheduleThatDoesNotAdvanceEndsTheCalendarSearch() {
        // Rest period of one month and no grow step: the next date never moves.
        int last = secs(cal(2023, 1, 10, 9, 0));
        // A schedule whose next date never moves yields no runs in the range.
        assertTrue(TaskDateUtil.getTasksForDates(cal(2023, 2, 1, 0, 0), cal(2023, 3, 1, 0, 0),
                1, 1, "Ficus", "Watering", last, true, 0, "day", 1, "week", 6, 6, 9, 0).isEmpty());
        // findFirstTask ends its search for the same schedule and returns null.
        assertNull(TaskDateUtil.findFirstTask(cal(2023, 2, 15, 0, 0),
                1, 1, "Ficus", "Watering", last, true, 0, "day", 1, "week", 6, 6, 9, 0));
    }
}
