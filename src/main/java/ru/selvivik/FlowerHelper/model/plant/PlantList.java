/*
 * Keeps an in-memory list of PlantItem rows gathered group by group from the database, and answers
 * lookups by id, group and position. Changes to order, group or time go through each item, which
 * saves them to the Plants table.
 */
package ru.selvivik.FlowerHelper.model.plant;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

import ru.selvivik.FlowerHelper.data.dao.GroupList;
import ru.selvivik.FlowerHelper.database.PlantDatabaseUtils;

public class PlantList {
	private GroupList source;
	private ArrayList<PlantItem> plants;
	
	public PlantList() {
		plants = new ArrayList<PlantItem>();
	}
	
	public PlantList(Context context, GroupList _source) {
		source = _source;
		plants = new ArrayList<PlantItem>();
		load(context);
	}

	private void load(Context context) {
		// Items are appended in the GroupList's key order, so plants of one group stay together.
		int key;
		for (int i = 0; i < source.size(); i++) {
			key = source.getKeyAt(i);
			plants.addAll(PlantDatabaseUtils.listPlantsByGroup(context, key));
		}
	}

	public void add(PlantItem item) {
		plants.add(item);
	}

	public void clear() {
		plants.clear();
	}

	public int groupOf(int id) {
		for (PlantItem plant: plants) {
			if (plant.getId() == id)
				return plant.getGroup();
		}
		// -2 marks an id that is not in the list.
		return -2;
	}

	public int size() {
		return plants.size();
	}

	public int countInGroup(int group) {
		int count = 0;
		for (PlantItem plant: plants)
			if (plant.getGroup() == group)
				count++;
		return count;
	}

	/**
	 * If no id matches, the loop ends on the last item and returns its sorting; only an empty list
	 * yields -1.
	 */
	public int sortingOf(int id) {
		int sorting = -1;
		for (int i = 0; i < size(); i++) {
			sorting = plants.get(i).getSorting();
			if (plants.get(i).getId() == id)
				break;
		}
		return sorting;
	}

	public PlantItem get(int i) {
		if (plants.size() > i) {
			return plants.get(i);
		}	
		return null;
	}

	/**
	 * The two plants trade places and their stored sortings, which count within their group.
	 */
	public void swap(Context context, int i1, int i2) {
		PlantItem plant1 = plants.get(i1);
		PlantItem plant2 = plants.get(i2);
		// Saved before plant1 is overwritten, so plant2 can receive plant1's old sorting.
		int sorting1 = plant1.getSorting();
		Collections.swap(plants, i1, i2);
		plant1.setSorting(context, plant2.getSorting());
		plant2.setSorting(context, sorting1);
	}

	public void updateTimes(Context context, int hour, int minute, int group) {
		PlantItem plant;
		for (int i = 0; i < size(); i++) {
			plant = get(i);
			// A group of -1 applies the time to every plant.
			if ((group == -1) || (plant.getGroup() == group))
				plant.setTime(context, hour, minute);
		}
	}

	public void resetGroup(Context context, int group) {
		for (PlantItem plant: plants) {
			// Plants of the given group move to group 0.
			if (plant.getGroup() == group)
				plant.setGroup(context, 0);
		}
	}

	/**
	 * Needs the GroupList from the two-argument constructor; the no-argument constructor leaves
	 * source null.
	 */
	public void reload(Context context) {
		if (plants != null)
			plants.clear();
		load(context);
	}

}
