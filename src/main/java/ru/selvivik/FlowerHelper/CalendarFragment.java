/*
 * Shows a month calendar in which days with plant tasks carry an icon, and opens a dialog listing
 * a day's tasks when that day is tapped. onResume reloads tasks through the shared TaskController,
 * jumps to today's month and calls updateDecorators. updateDecorators rebuilds all three
 * decorators and fills TaskDaysDecorator from getTaskDays for the shown month, and onMonthChanged
 * repeats that rebuild on every page turn. onDateSelected asks the controller for one day's tasks
 * and hands them to showTasksDialog. onStop strips the decorators and selection, so each resume
 * starts from a bare calendar.
 */
package ru.selvivik.FlowerHelper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import ru.selvivik.FlowerHelper.model.task.PlantTask;
import ru.selvivik.FlowerHelper.model.task.TaskController;
import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.util.Logger;

public class CalendarFragment extends Fragment
        implements OnDateSelectedListener, OnMonthChangedListener {

    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;
    private Unbinder unbinder;
    /**
     * Formats days as day.month.year with two-digit day and month; used both in log lines and as
     * the task dialog title.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Obtained once in the constructor from the application object and used by every task lookup
     * in this fragment.
     */
    private TaskController taskRepository;

//------------------------------ Private -------------------------------------------------------------------------------------------------


    public CalendarFragment() {
        // Read at construction, so PlantApplication must already be initialised whenever the
        // fragment is instantiated.
        taskRepository = PlantApplication
                .getInstance()
                .getTaskController();
    }

    /**
     * Does nothing when the fragment is detached or the list is null or empty, so callers may pass
     * any result straight through.
     */
    private void showTasksDialog(String title, ArrayList<PlantTask> tasksForDay) {
        if (getContext() != null && tasksForDay != null && tasksForDay.size() > 0) {
            // show() comes before findViewById because the layout given to setView is only
            // inflated when the dialog is shown; looking it up earlier would find nothing.
            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setTitle(title)
                    .setView(R.layout.dialog_with_recycle_view)
                    .setCancelable(true)
                    .show();
            RecyclerView recyclerView = dialog.findViewById(R.id.rv_recycleViewDialog);
            // The adapter receives the dialog itself as well as the tasks.
            SimpleTaskListAdapter adapter = new SimpleTaskListAdapter(getContext(), tasksForDay, dialog);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            // If the layout has no view with that id, the dialog stays open with an empty body.
            if (recyclerView != null) {
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Collects the days that have task occurrences from calendarDay up to the first day of the
     * following month. For example, starting from the 15th of March, the end is moved to the 15th
     * of April and then set to the 1st of April. A day holding several tasks is added once per
     * task; TaskDaysDecorator still matches it on the first hit.
     */
    private ArrayList<CalendarDay> getTaskDays(Calendar calendarDay) {
        ArrayList<CalendarDay> taskDays = new ArrayList<>();
        Calendar date = Calendar.getInstance();
        // Works on a copy so the add and set below leave the caller's Calendar untouched.
        date.setTimeInMillis(calendarDay.getTimeInMillis());
        date.add(Calendar.MONTH, 1);
        date.set(Calendar.DAY_OF_MONTH, 1);
        try {
            ArrayList<PlantTask> tasksForMonth = taskRepository.getOccurrencesBetween(calendarDay, date);
            if (tasksForMonth != null && tasksForMonth.size() > 0) {
                for (PlantTask task : tasksForMonth) {
                    taskDays.add(CalendarDay.from(task.getDate()));
                }
            }
        } catch (NullPointerException e) {
            Logger.log("CalendarFragment getTaskDaysList e: " + e.getMessage());
        }
        return taskDays;
    }

    private void selectCalendarNavItem() {
        FragmentActivity activity = getActivity();
        // The instanceof test also covers a null activity when the fragment is detached.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setNavItemChecked(R.id.nav_Calendar);
        }
    }


    /**
     * Rebuilds decorators from scratch for the month containing date. Called on every resume and
     * every month change.
     */
    private void updateDecorators(Context context, CalendarDay date) {
        if (calendarView != null) {
            // Old decorators are removed first; otherwise each month change would stack another
            // set of decorators on the calendar.
            calendarView.clearSelection();
            calendarView.removeDecorators();
            // With no context the calendar is left with no decorators at all, only cleared and
            // redrawn.
            if (context != null) {
                TaskDaysDecorator taskDaysDecorator = new TaskDaysDecorator(context);
                taskDaysDecorator.setTaskDays(getTaskDays(date.getCalendar()));
                // Decorators are added in this order, so TaskDaysDecorator comes after the general
                // size and colour spans.
                calendarView.addDecorators(new AllDaysDecorator(context),
                        new TodayDecorator(context),
                        taskDaysDecorator);
            }
            // Forces the calendar to re-run every decorator against its visible days.
            calendarView.invalidateDecorators();
        }
    }

//----------------------------- Public ---------------------------------------------------------------------------------------------------

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        Logger.log("CalendarFragment onDateSelected() press on date: " + dateFormat.format(date.getCalendar().getTime()));
        // The selection is cleared at once, so a tapped day never stays highlighted; the dialog
        // takes its place.
        calendarView.clearSelection();
        ArrayList<PlantTask> tasksForDay = taskRepository.getTasksForDate(date.getCalendar());
        // Days without tasks produce no dialog.
        if (tasksForDay.size() > 0) {
            showTasksDialog(dateFormat.format(date.getCalendar().getTime()), tasksForDay);
        }
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        Logger.log("CalendarFragment onMonthChanged date: " + dateFormat.format(date.getCalendar().getTime()));
        updateDecorators(getContext(), date);
    }

//----------------------------- Fragment methods -----------------------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.log("CalendarFragment onCreateView()");
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("CalendarFragment onResume()");
        Context context = getContext();
        if (context != null) {
            // Tasks are reloaded before the decorators are built below, so the marked days reflect
            // the current task list. The reload is skipped while the fragment has no context.
            taskRepository.reload(context, -1);
        }
        calendarView.setHeaderTextAppearance(R.style.CalendarTextAppearance);
        calendarView.setWeekDayTextAppearance(R.style.CalendarTextAppearance);
        // Both listeners are registered again on each resume.
        calendarView.setOnDateChangedListener(this);
        calendarView.setOnMonthChangedListener(this);
        // Always returns to today's month, whatever month was shown before the fragment stopped.
        calendarView.setCurrentDate(CalendarDay.today());
        updateDecorators(context, calendarView.getCurrentDate());
        selectCalendarNavItem();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Selection and decorators are dropped when stopped; onResume rebuilds them.
        if (calendarView != null) {
            calendarView.clearSelection();
            calendarView.removeDecorators();
        }
    }

//------------------------- Decorator ------------------------------------------------------------------------------------------------------------

    public class AllDaysDecorator implements DayViewDecorator {
        /**
         * Applies to every day: text size and text colour come from settings and are fixed at
         * construction.
         */
        AppSettings settings = AppSettings.getInstance();
        int textSize;

        AllDaysDecorator(Context context) {
            // textSize is scaled by scaledDensity into pixels, and the int cast truncates. For
            // example, textSize 14 at scaledDensity 2.05 gives 28.7, stored as 28.
            final float cellTextSize = context.getResources().getDisplayMetrics().scaledDensity * settings.textSize;
            textSize = (int) cellTextSize;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Matches every day, so the size and colour spans apply across the whole grid.
            return true;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new AbsoluteSizeSpan(textSize));
            view.addSpan(new ForegroundColorSpan(settings.textColor));
        }
    }

    public class TodayDecorator implements DayViewDecorator {
        int textSize;
        AppSettings settings;
        private CalendarDay today;

        TodayDecorator(Context context) {
            settings = AppSettings.getInstance();
            final float cellTextSize = context.getResources().getDisplayMetrics().scaledDensity * settings.textSize;
            textSize = (int) cellTextSize;
            // Today is captured once per instance; updateDecorators creates a new instance on
            // every rebuild, so the value refreshes on resume and on month changes.
            today = CalendarDay.today();
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Compares whole CalendarDay values, so only that exact year, month and day is drawn
            // bold.
            return day != null && today != null && day.equals(today);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new StyleSpan(Typeface.BOLD));
        }
    }

    public class TaskDaysDecorator implements DayViewDecorator {
        private final Drawable taskIcon;
        AppSettings settings;
        private ArrayList<CalendarDay> taskDays;
        private int textSize;

        TaskDaysDecorator(Context context) {
            settings = AppSettings.getInstance();
            final float cellTextSize = context.getResources().getDisplayMetrics().scaledDensity * settings.textSize;
            textSize = (int) cellTextSize;
            // One drawable instance is shared as the background of every task day.
            taskIcon = context.getResources().getDrawable(R.drawable.calendar_task);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Linear scan of the stored list for each day the calendar checks; a null or empty
            // list marks no day.
            if (taskDays != null && taskDays.size() > 0) {
                for (CalendarDay tDay : taskDays) {
                    if (tDay.equals(day)) {
                        return true;
                    }
                }
            }
            return false;

        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new AbsoluteSizeSpan(textSize));
            view.addSpan(new ForegroundColorSpan(Color.WHITE));
            // Task days get the icon as background with white text drawn over it.
            view.setBackgroundDrawable(taskIcon);
        }

        /**
         * Keeps the caller's list reference as is; updateDecorators sets it before the decorator
         * is added to the calendar.
         */
        void setTaskDays(ArrayList<CalendarDay> taskDays) {
            this.taskDays = taskDays;
        }
    }
}
