/*
 * Holds one plant group's fields and saves itself through PlantDatabaseUtils.saveGroup, which
 * decides between insert and update from the id.
 */
package ru.selvivik.FlowerHelper.model.group;

import android.content.Context;

import ru.selvivik.FlowerHelper.database.PlantDatabaseUtils;

/**
 * One plant group: its row id (also the key that plants refer to), name, colour and sort order.
 */
public class GroupData {

    private int id;
    private String name;
    private int color;
    /**
     * The display position; setPosition is the only method here that changes it.
     */
    private int sorting;

    public GroupData(int id, String name, int color, int sorting) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.sorting = sorting;
    }

    public int getId() {
        return id;
    }

    public int getKey() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getSorting() {
        return sorting;
    }

    public void setPosition(int position) {
        sorting = position;
    }

    /**
     * Inserts the group when its id is -1, else updates it; keeps the row id it gets.
     */
    public void save(Context context) {
        // The next save of this object uses the stored id instead of -1, so it updates the same
        // row.
        id = PlantDatabaseUtils.saveGroup(context, this);
    }
}
