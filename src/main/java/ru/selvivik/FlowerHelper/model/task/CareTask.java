/*
 * Holds one care task for a plant: grow-season and rest-season frequencies and units, last and
 * next dates in Unix seconds, a note, and the plant's rest months and time of day. load passes
 * this object to PlantDatabaseUtils twice, first to fill the task row and then the plant schedule.
 * The setters that take a Context write one column to the Tasks row matched by taskId, and for
 * frequency or unit changes they recompute the next date, store it and reschedule notifications
 * when enabled. The setters without a Context change memory only. The date queries hand every
 * scheduling field to TaskDateUtil.
 */
package ru.selvivik.FlowerHelper.model.task;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;

import ru.selvivik.FlowerHelper.PlantApplication;
import ru.selvivik.FlowerHelper.Notifications.AlarmScheduler;
import ru.selvivik.FlowerHelper.database.DatabaseHelper;
import ru.selvivik.FlowerHelper.database.PlantDatabaseUtils;
import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.util.TaskDateUtil;

public class CareTask {
    private int taskId;
    private int plantId;
    private String plantName;
    private String description;
    private String growUnit;
    private int growFrequency;
    private String restUnit;
    private int restFrequency;
    /**
     * Seconds since the epoch, not milliseconds; computeNextDate multiplies by 1000 before
     * building a Calendar.
     */
    private int lastDate;
    private int nextDate;
    private String note;
    /**
     * When true, restStart and restStop are months, and the pair 1 and 12 is treated as a rest
     * season covering the whole year.
     */
    private boolean restPeriod;
    private int restStart;
    private int restStop;
    private int timeHour;
    private int timeMinute;

    /**
     * Defaults are every 3 days while growing and every 10 days while resting, no rest period, and
     * dates and time of day at 0.
     */
    public CareTask() {
        taskId = 0;
        plantId = 0;
        plantName = "";
        description = "";
        growUnit = "day";
        growFrequency = 3;
        restUnit = "day";
        restFrequency = 10;
        lastDate = 0;
        nextDate = 0;
        note = "";
        restPeriod = false;
        restStart = 0;
        restStop = 0;
        timeHour = 0;
        timeMinute = 0;
    }

    /**
     * Both an empty note and the text "0" count as no note. note must not be null, because equals
     * is called on it.
     */
    public boolean hasNote() {
        return !(note.equals("") || note.equals("0"));
    }

    /**
     * With a rest period covering months 1 to 12, only the rest frequency matters, so
     * restFrequency 0 with growFrequency 5 gives false. With any other rest range either frequency
     * is enough. Without a rest period only growFrequency counts.
     */
    public boolean hasRepetition() {
        boolean result;
        if (restPeriod) {
            if (restStart == 1 && restStop == 12) {
                result = restFrequency != 0;
            } else {
                result = growFrequency != 0 || restFrequency != 0;
            }
        } else {
            result = growFrequency != 0;
        }
        return result;
    }

    void loadPlantSchedule(Context context) {
        PlantDatabaseUtils.loadPlantScheduleIntoTask(context, plantId, this);
    }

    /**
     * Order matters: loadPlantSchedule uses plantId as it stands after loadTask has run.
     */
    public void load(Context context, int newId) {
        loadTask(context, newId);
        loadPlantSchedule(context);
    }

    private void loadTask(Context context, int id) {
        PlantDatabaseUtils.loadTask(context, id, this);
    }

    /**
     * Wraps a single column in ContentValues and updates the row for the current taskId. Until
     * insertIntoDb or load sets the id, the filter is "_id=0".
     */
    private void updateIntColumn(Context context, String columnName, int value) {
        ContentValues cv = new ContentValues();
        cv.put(columnName, value);
        updateRow(context, cv);
        cv.clear();
    }

    private void updateStringColumn(Context context, String columnName, String value) {
        ContentValues cv = new ContentValues();
        cv.put(columnName, value);
        updateRow(context, cv);
        cv.clear();
    }

    private void updateRow(Context context, ContentValues cv) {
        PlantDatabaseUtils.updateRow(context, DatabaseHelper.TableName.Tasks, cv, "_id=" + taskId);
    }

    /**
     * Stores date_last first, so the recompute reads the new lastDate. When the task has no
     * repetition, computeNextDate returns 0 and date_next is written as 0.
     */
    public void markDone(Context context, int date) {
        lastDate = date;
        updateIntColumn(context, "date_last", date);
        nextDate = computeNextDate();
        setNextDate(context, nextDate);
        notifyIfEnabled(context);
    }

    /**
     * Unlike setNextDate(int), this overload also persists date_next.
     */
    void setNextDate(Context context, int date) {
        nextDate = date;
        updateIntColumn(context, "date_next", date);
    }

    /**
     * The field is assigned before computeNextDate because the recompute reads the in-memory
     * fields, not the column just written. The other three frequency and unit setters follow the
     * same order.
     */
    public void setGrowFrequency(Context context, int value) {
        growFrequency = value;
        updateIntColumn(context, "task_freq_grow", value);
        nextDate = computeNextDate();
        setNextDate(context, nextDate);
        notifyIfEnabled(context);
    }

    public void setRestFrequency(Context context, int value) {
        restFrequency = value;
        updateIntColumn(context, "task_freq_rest", value);
        nextDate = computeNextDate();
        setNextDate(context, nextDate);
        notifyIfEnabled(context);
    }

    public void setGrowUnit(Context context, String unit) {
        growUnit = unit;
        updateStringColumn(context, "task_interval_grow", unit);
        nextDate = computeNextDate();
        setNextDate(context, nextDate);
        notifyIfEnabled(context);
    }

    public void setRestUnit(Context context, String value) {
        restUnit = value;
        updateStringColumn(context, "task_interval_rest", value);
        nextDate = computeNextDate();
        setNextDate(context, nextDate);
        notifyIfEnabled(context);
    }

    /**
     * A note change leaves the dates and notifications alone.
     */
    public void setNote(Context context, String value) {
        note = value;
        updateStringColumn(context, "task_note", value);
    }

    /**
     * Replaces taskId with the id that insertTask returns; every later column update targets that
     * row.
     */
    public void insertIntoDb(Context context) {
        taskId = PlantDatabaseUtils.insertTask(context, this);
    }

    public void deleteFromDb(Context context) {
        PlantDatabaseUtils.deleteTask(context, taskId);
    }

    /**
     * Runs only when the app setting is on, and asks AlarmScheduler to reschedule with argument 0.
     */
    private void notifyIfEnabled(Context context) {
        final AppSettings settings = AppSettings.getInstance();
        if (settings.notificationsEnabled) {
            new AlarmScheduler().scheduleNextNotification(context, 0);
        }
    }

    public void setLastDate(int date) {
        lastDate = date;
    }

    /**
     * Memory only; no database write and no recompute.
     */
    public void setNextDate(int date) {
        nextDate = date;
    }

    public int getLastDate() {
        return lastDate;
    }

    public int getNextDate() {
        return nextDate;
    }

    public int getGrowFrequency() {
        return growFrequency;
    }

    public int getRestFrequency() {
        return restFrequency;
    }

    public String getGrowUnit() {
        return growUnit;
    }

    public String getRestUnit() {
        return restUnit;
    }

    // Next date as a Unix timestamp in seconds; 0 when no frequency applies
    public int computeNextDate() {
        // The three clauses together match hasRepetition(), so a task without repetition returns 0
        // and leaves the nextDate field unchanged.
        int result = 0;

        if ((growFrequency != 0 || restFrequency != 0) &&
                (!restPeriod || restStart != 1 || restStop != 12 || restFrequency != 0) &&
                (restPeriod || growFrequency != 0)
        ) {
            Calendar date = Calendar.getInstance();
            // The long literal makes the millisecond product long, which keeps it from overflowing
            // int.
            date.setTimeInMillis(lastDate * 1000L);
            date =
                    TaskDateUtil
                            .nextDate(
                                    date,
                                    growFrequency,
                                    growUnit,
                                    restFrequency,
                                    restUnit,
                                    restPeriod,
                                    restStart,
                                    restStop,
                                    timeHour,
                                    timeMinute
                            );
            // Integer division drops the milliseconds. The method also stores the result in
            // nextDate as a side effect.
            result = (int) (date.getTimeInMillis() / 1000L);
            nextDate = result;
        }

        return result;
    }

    public String getNote() {
        return note;
    }

    public int getPlantId() {
        return plantId;
    }

    public String getPlantName() {
        return plantName;
    }

    public int getTimeMinute() {
        return timeMinute;
    }

    public int getTimeHour() {
        return timeHour;
    }

    public String getDescription() {
        return description;
    }

    public String getTaskNote() {
        return note;
    }

    /**
     * TaskController drops a null result, treating it as no occurrence on that date.
     */
    PlantTask getTaskForDate(Calendar date) {
        return TaskDateUtil.findFirstTask(
                date,
                plantId,
                taskId,
                plantName,
                description,
                lastDate,
                restPeriod,
                growFrequency,
                growUnit,
                restFrequency,
                restUnit,
                restStart,
                restStop,
                timeHour,
                timeMinute
        );
    }

    ArrayList<PlantTask> getOccurrencesBetween(Calendar currentDate, Calendar endDate) {
        return TaskDateUtil.getTasksForDates(
                currentDate,
                endDate,
                plantId,
                taskId,
                plantName,
                description,
                lastDate,
                restPeriod,
                growFrequency,
                growUnit,
                restFrequency,
                restUnit,
                restStart,
                restStop,
                timeHour,
                timeMinute
        );
    }

    /**
     * Package-private; addTask uses it to start a new task with an empty note.
     */
    void clearNote() {
        note = "";
    }

    public void setGrowFrequency(int freq) {
        growFrequency = freq;
    }

    public void setRestFrequency(int freq) {
        restFrequency = freq;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setGrowUnit(String growUnit) {
        this.growUnit = growUnit;
    }

    public void setRestUnit(String restUnit) {
        this.restUnit = restUnit;
    }

    /**
     * Memory only and no recompute; TaskController.updateTimes computes and stores the next date
     * right after calling this.
     */
    void setTime(int hour, int minute) {
        timeHour = hour;
        timeMinute = minute;
    }

    /**
     * Copies a plant's rest settings and time of day into memory only. Callers recompute the next
     * date afterwards.
     */
    public void setRepeatSchedule(
            boolean restPeriod,
            int restStart,
            int restStop,
            int timeHour,
            int timeMinute
    ) {
        this.restPeriod = restPeriod;
        this.restStart = restStart;
        this.restStop = restStop;
        this.timeHour = timeHour;
        this.timeMinute = timeMinute;
    }

    public void setPlantId(int plantId) {
        this.plantId = plantId;
    }

    public void setPlantName(String plantName) {
        this.plantName = plantName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Looks up the group of this task's plant in the app-wide plant list.
     */
    int getPlantGroup() {
        return PlantApplication.getInstance().getPlantList().groupOf(plantId);
    }
}
