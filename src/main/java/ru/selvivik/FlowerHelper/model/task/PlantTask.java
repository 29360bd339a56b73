/*
 * Holds one dated occurrence of a care task for a plant, fixed at construction and read through
 * getters.
 */
package ru.selvivik.FlowerHelper.model.task;

import java.util.Calendar;

/**
 * One occurrence of a care task: which plant and task, their names and when it falls due.
 */
public class PlantTask {

    private final int plantId;
    private final int taskId;
    private final String plantName;
    private final String taskName;
    private final Calendar date;
    private final int iconRes;

    public PlantTask(int plantId, int taskId, String plantName, String taskName, Calendar date) {
        // Without an icon, iconRes is 0.
        this(plantId, taskId, plantName, taskName, date, 0);
    }

    public PlantTask(int plantId, int taskId, String plantName, String taskName, Calendar date, int iconRes) {
        this.plantId = plantId;
        this.taskId = taskId;
        this.plantName = plantName;
        this.taskName = taskName;
        // Cloning means later changes to the caller's Calendar do not move this task. getDate
        // returns the held instance itself, so changes made through it do move the task.
        this.date = (Calendar) date.clone();
        this.iconRes = iconRes;
    }

    public int getPlantId() {
        return plantId;
    }

    public String getPlantName() {
        return plantName;
    }

    public String getTaskName() {
        return taskName;
    }

    public Calendar getDate() {
        return date;
    }

    /**
     * The due time in epoch milliseconds.
     */
    public long getTime() {
        return date.getTimeInMillis();
    }
}
