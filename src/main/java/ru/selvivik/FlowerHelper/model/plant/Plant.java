/*
 * Holds one plant's settings in memory and writes changes to its row in the Plants table. Plain
 * setters only change fields and are used to fill or build a plant before insert; the update
 * methods change the field and save it at once. A plant loaded by id gets its fields from
 * PlantDatabaseUtils.fillPlant and a TaskController for its tasks. applyScheduleToTasks asks that
 * controller to recompute next dates from this plant. Inserts and group changes read the shared
 * PlantList from PlantApplication.
 */
package ru.selvivik.FlowerHelper.model.plant;

import android.content.ContentValues;
import android.content.Context;

import java.util.Calendar;

import ru.selvivik.FlowerHelper.PlantApplication;
import ru.selvivik.FlowerHelper.database.DatabaseHelper;
import ru.selvivik.FlowerHelper.database.PlantDatabaseUtils;
import ru.selvivik.FlowerHelper.model.task.TaskController;
import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.util.TaskDateUtil;

public class Plant {
	private String name = "";
	private String species = "";
	private String note = "";
	private int id = 0;
	private int group = 0;
	private int sorting = 0;
	/**
	 * Rest defaults; restStart and restStop are passed to TaskDateUtil.isInMonthRange as the month
	 * bounds.
	 */
	private boolean restPeriod = true;
	private int restStart = 9;
	private int restStop = 4;
	private int timeHour;
	private int timeMinute;
	
	private TaskController tasks;
	
	/**
	 * A new plant takes its notification time from the app settings; tasks stays null until load
	 * runs.
	 */
	public Plant() {
		AppSettings settings = AppSettings.getInstance();
		timeHour = settings.notifHour;
		timeMinute = settings.notifMinute;
	}
	
	/**
	 * Fields come from the stored row with this id, and a TaskController is built for it.
	 */
	public Plant(Context context, int _id) {
		id = _id;
		load(context);
	}
	
	private void updatePlant(Context context, ContentValues cv) {
		// Every partial save targets the row by _id, so the plant needs an id from insert or load
		// first.
		PlantDatabaseUtils.updateRow(context, DatabaseHelper.TableName.Plants, cv, "_id=" + id);
	}
	
	private void saveNote(Context context, String _note) {
		ContentValues cv = new ContentValues();
		cv.put("note", _note);
		updatePlant(context, cv);
		cv.clear();
	}
	
	private void saveIntField(Context context, String field, int _value) {
		ContentValues cv = new ContentValues();
		cv.put(field, _value);
		updatePlant(context, cv);
		cv.clear();
	}
	
	/**
	 * The name is also written to every task row whose id_my_plant equals this id, keeping the
	 * name stored on task rows in step with the plant.
	 */
	private void saveName(Context context) {
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		PlantDatabaseUtils.updateRow(context, DatabaseHelper.TableName.Plants, cv, "_id=" + id);
		ContentValues taskCv = new ContentValues();
		taskCv.put("name", name);
		PlantDatabaseUtils.updateRow(context, DatabaseHelper.TableName.Tasks, taskCv, "id_my_plant=" + id);
	}
	
	public void updateRestStop(Context context, int _restStop) {
		restStop = _restStop;
		saveIntField(context, "rest_stop", _restStop);
	}

	/**
	 * Hour and minute are saved as two separate updates.
	 */
	public void updateTime(Context context, int hour, int minute) {
		setTime(hour, minute);
		saveIntField(context, "time_hour", hour);
		saveIntField(context, "time_minute", minute);
	}
	
	public void setSpecies(String _species) {
		species = _species;
	}

	public void setGroup(int _group) {
		group = _group;
	}

	public void setRestPeriod(boolean _restPeriod) {
		restPeriod = _restPeriod;
	}

	public void setName(String _name) {
		name = _name;
	}

	public void setNote(String _note) {
		note = _note;
	}

	public void setRestStart(int _restStart) {
		restStart = _restStart;
	}

	public void setRestStop(int _restStop) {
		restStop = _restStop;
	}

	public void setSorting(int _sorting) {
		sorting = _sorting;
	}

	public void setTime(int hour, int minute) {
		timeHour = hour;
		timeMinute = minute;
	}

	/**
	 * tasks is only set by load, so this needs a plant built by id or loaded first.
	 */
	public void applyScheduleToTasks(Context context) {
		tasks.updateAllNextDates(context, this);
	}

	public void delete(Context context) {
		PlantDatabaseUtils.deletePlant(context, id, sorting);
	}

	public String getSpecies() {
		return species;
	}

	public int getId() {
		return id;
	}

	public int getGroup() {
		return group;
	}

	public String getName() {
		return name;
	}

	public String getNote() {
		return note;
	}

	public int getRestStart() {
		return restStart;
	}

	public int getRestStop() {
		return restStop;
	}

	public int getSorting() {
		return sorting;
	}

	public TaskController getTasks() {
		return tasks;
	}

	public int getTimeHour() {
		return timeHour;
	}

	public int getTimeMinute() {
		return timeMinute;
	}

	/**
	 * True when today's month lies outside the restStart to restStop range; the restPeriod flag is
	 * not consulted.
	 */
	public boolean isActiveNow() {
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());
		return !TaskDateUtil.isInMonthRange(now, restStart, restStop);
	}

	public boolean isSpecies() {
		return species.contains("_species");
	}

	public boolean hasNote() {
		// A null, empty or "0" note counts as no note.
		return note != null && !note.equals("") && !note.equals("0");
	}

	public boolean isRestPeriod() {
		return restPeriod;
	}
	
	public void load(Context context) {
		PlantDatabaseUtils.fillPlant(context, this);
		tasks = new TaskController(context, id, false);
	}

	/**
	 * The new sorting is the number of plants the shared list already has in the target group; for
	 * example, a group with 3 plants gives sorting 3.
	 */
	public void updateGroup(Context context, int _group) {
		group = _group;
		sorting = PlantApplication.getInstance().getPlantList().countInGroup(group);
		ContentValues cv = new ContentValues();
		cv.put("plant_group", group);
		cv.put("sorting", sorting);
		updatePlant(context, cv);
		cv.clear();
	}
	
	public void updateName(Context context, String _name) {
		name = _name;
		saveName(context);
	}

	/**
	 * The new row id replaces the field, then the shared list is reloaded so it includes this
	 * plant.
	 */
	public int insert(Context context) {
		id = PlantDatabaseUtils.insertPlant(context, this);
		PlantApplication.getInstance().getPlantList().reload(context);
		return id;
	}

	public void updateNote(Context context, String _note) {
		note = _note;
		saveNote(context, note);
	}

	public void updateRestPeriod(Context context, boolean _restPeriod) {
		restPeriod = _restPeriod;
		// Stored as 1 or 0 in an int column.
		saveIntField(context, "rest_period", restPeriod?1:0);
	}

	public void updateRestStart(Context context, int _restStart) {
		restStart = _restStart;
		saveIntField(context, "rest_start", restStart);
	}

}
