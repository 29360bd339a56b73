/*
 * Lightweight row from the Plants table used in lists, holding id, catalog name, display name,
 * sorting and group. Setters that take a Context write the changed column back by _id at once.
 */
package ru.selvivik.FlowerHelper.model.plant;

import android.content.ContentValues;
import android.content.Context;

import ru.selvivik.FlowerHelper.database.DatabaseHelper;
import ru.selvivik.FlowerHelper.database.PlantDatabaseUtils;

public class PlantItem {
	private String catalogName;
	private String name;
	private int id;
	private int group;
	private int sorting;
	
	public PlantItem(int _id, String _catalogName, String _name, int _sorting, int _group) {
		id = _id;
		catalogName = _catalogName;
		name = _name;
		sorting = _sorting;
		group = _group;
	}
	
	private void updateField(Context context, String field, int value) {
		ContentValues cv = new ContentValues();
		cv.put(field, value);
		PlantDatabaseUtils.updateRow(context, DatabaseHelper.TableName.Plants, cv, "_id=" + id);
	}
	
	/**
	 * For "rose_species" this returns "rose"; names without the marker come back unchanged.
	 */
	public String getCatalogName() {
		// Strip the 8-character "_species" suffix
		if (isSpecies())
			return catalogName.substring(0, catalogName.length() - 8);
		else
			return catalogName;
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
	public int getSorting() {
		return sorting;
	}
	
	/**
	 * The catalog name counts as a species entry if "_species" appears anywhere in it.
	 */
	public boolean isSpecies() {
		return catalogName.contains("_species");
	}
	
	public void setGroup(Context context, int _group) {
		group = _group;
		updateField(context, "plant_group", group);
	}
	
	/**
	 * The time is written only to the database; this item keeps no time fields.
	 */
	public void setTime(Context context, int hour, int minute) {
		updateField(context, "time_hour", hour);
		updateField(context, "time_minute", minute);
	}
	
	public void setSorting(Context context, int _sorting) {
		sorting = _sorting;
		updateField(context, "sorting", sorting);
	}
	
}
