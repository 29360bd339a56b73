/*
 * Keeps the CareTask objects loaded for one plant id, optionally only the active ones, and applies
 * bulk schedule changes to them. updateTimes and updateAllNextDates recompute each matched task's
 * next date and write it. The two date queries collect PlantTask occurrences from each task in
 * list order. addTask creates, stores and appends one task; removeTask only drops an entry from
 * the list.
 */
package ru.selvivik.FlowerHelper.model.task;

import android.content.Context;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;

import ru.selvivik.FlowerHelper.Notifications.AlarmScheduler;
import ru.selvivik.FlowerHelper.database.PlantDatabaseUtils;
import ru.selvivik.FlowerHelper.model.plant.Plant;
import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.util.FileUtil;
import ru.selvivik.FlowerHelper.util.Logger;

/**
 * Tasks loaded from the database. onlyActive is fixed at construction and applies to every
 * reload.
 */
public class TaskController {

    /**
     * reload clears this same list object before replacing it, so a list returned earlier by
     * getTasks ends up empty.
     */
    private ArrayList<CareTask> tasks;
    private boolean onlyActive;

    public TaskController(Context context, int plantId, boolean onlyActive) {
        Logger.log("TaskController()");
        this.onlyActive = onlyActive;
        // This empty list is replaced at once by the result of loadTasks.
        tasks = new ArrayList<CareTask>();
        loadTasks(context, plantId);
    }

    private void loadTasks(Context context, int plantId) {
        tasks = PlantDatabaseUtils.listTasks(context, plantId, onlyActive);
    }

    /**
     * The icon resource is chosen by FileUtil from the given string.
     */
    public static void setFabIcon(String s, FloatingActionButton fab) {
        fab.setImageResource(FileUtil.ImageFiles.getTaskIcon(s));
    }

    private void notifyIfEnabled(Context context) {
        final AppSettings settings = AppSettings.getInstance();
        if (settings.notificationsEnabled) {
            new AlarmScheduler().scheduleNextNotification(context, 0);
        }
    }

    /**
     * Both frequencies start at 0, and last and next dates at the current time in seconds.
     * loadPlantSchedule runs before insertIntoDb, so the inserted row carries whatever it loads. The
     * insert assigns taskId.
     */
    public void addTask(Context context, int plantId, String name, String description) {
        CareTask newTask = new CareTask();
        newTask.setPlantId(plantId);
        newTask.setPlantName(name);
        newTask.setDescription(description);
        newTask.setGrowUnit("day");
        newTask.setGrowFrequency(0);
        newTask.setRestUnit("day");
        newTask.setRestFrequency(0);
        // The two clock reads are separate, so last and next dates can differ by a second.
        newTask.setLastDate((int) (System.currentTimeMillis() / 1000L));
        newTask.setNextDate((int) (System.currentTimeMillis() / 1000L));
        newTask.clearNote();
        newTask.loadPlantSchedule(context);
        newTask.insertIntoDb(context);
        tasks.add(newTask);
    }

    /**
     * Affects the list only; the database row is removed by calling deleteFromDb on the task
     * itself.
     */
    public void removeTask(int index) {
        tasks.remove(index);
    }

    /**
     * Results are concatenated task by task, not sorted by date.
     */
    public ArrayList<PlantTask> getOccurrencesBetween(Calendar startDate, Calendar endDate) {
        ArrayList<PlantTask> result = new ArrayList<PlantTask>();
        for (CareTask task : tasks) {
            ArrayList<PlantTask> tasksForDate = task.getOccurrencesBetween(startDate, endDate);
            if (tasksForDate.size() > 0) {
                result.addAll(tasksForDate);
            }
        }
        return result;
    }

    public ArrayList<PlantTask> getTasksForDate(Calendar date) {
        ArrayList<PlantTask> result = new ArrayList<PlantTask>();
        for (CareTask task : tasks) {
            PlantTask foundTask = task.getTaskForDate(date);
            if (foundTask != null) {
                result.add(foundTask);
            }
        }
        return result;
    }

    public ArrayList<CareTask> getTasks() {
        return tasks;
    }

    /**
     * Indices come back in ascending order and refer to positions in the current list.
     */
    public ArrayList<Integer> getIndicesByPlantId(int plantId) {
        ArrayList<Integer> result = new ArrayList<Integer>();
        for (int i = 0; i < size(); ++i)
            if (tasks.get(i).getPlantId() == plantId) result.add(i);

        return result;
    }

    /**
     * Only the upper bound is checked, so position must not be negative.
     */
    public CareTask getTask(int position) {
        return (position < tasks.size()) ? tasks.get(position) : null;
    }

    public int size() {
        return tasks.size();
    }

    /**
     * -1 selects every task. Otherwise the argument is compared with the group of each task's
     * plant in the app-wide list.
     */
    public void updateTimes(Context context, int hour, int minute, int group) {
        // For a task with no repetition computeNextDate returns 0, so its date_next is written as
        // 0.
        for (CareTask task : tasks) {
            if (group == -1 || task.getPlantGroup() == group) {
                task.setTime(hour, minute);
                task.setNextDate(context, task.computeNextDate());
            }
        }
    }

    /**
     * Every task receives the same plant's rest settings and time. A single notification
     * reschedule follows all the writes, and none happens when the list is empty.
     */
    public void updateAllNextDates(Context context, Plant selectedPlant) {
        Logger.log("TaskController updateAllNextTaskDates()");
        if (tasks.size() > 0) {
            for (int i = 0; i < tasks.size(); ++i) {
                CareTask task = tasks.get(i);
                task.setRepeatSchedule(
                        selectedPlant.isRestPeriod(),
                        selectedPlant.getRestStart(),
                        selectedPlant.getRestStop(),
                        selectedPlant.getTimeHour(),
                        selectedPlant.getTimeMinute()
                );

                int nextDate = task.computeNextDate();
                tasks.get(i).setNextDate(context, nextDate);
            }
            notifyIfEnabled(context);
        }
    }

    public void reload(Context context, int plantIdArg) {
        Logger.log("TaskController updateTasks()");
        if (tasks != null) tasks.clear();

        loadTasks(context, plantIdArg);
    }
}
