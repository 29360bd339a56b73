/*
 * Keeps an in-memory list of plant groups, read through PlantDatabaseUtils.listGroups when
 * constructed and again on refresh. Callers reach groups either by list index, which is the
 * display position, or by key, which is the group's id. Every change is applied to a GroupData and
 * saved through GroupData.save, except deletion, which goes through
 * PlantDatabaseUtils.deleteGroup. Adding and swapping also keep each group's stored sorting equal
 * to its list index.
 */
package ru.selvivik.FlowerHelper.data.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

import ru.selvivik.FlowerHelper.database.PlantDatabaseUtils;
import ru.selvivik.FlowerHelper.model.group.GroupData;

/**
 * Plant groups in display order, kept alongside the database. Each changing method writes the
 * change through as well as updating this list.
 */
public class GroupList {

    /**
     * The index and position parameters of every method here refer to indexes in this list.
     */
    private ArrayList<GroupData> items;

    public GroupList(Context context) {
        items = new ArrayList<>();
        // The groups are read before the constructor returns, so the list is usable at once.
        load(context);
    }

    private void load(Context context) {
        // Clearing first makes refresh replace the list; without it every group already held would
        // appear twice.
        items.clear();
        items.addAll(PlantDatabaseUtils.listGroups(context));
    }

    /**
     * The group is saved before it is added to the list, after the last one. Its id and key start
     * at -1.
     */
    public void addGroup(Context context, String name) {
        // The new group's sorting is the current size, so with three groups held it gets 3, one
        // past the last index.
        int position = items.size();
        GroupData group = new GroupData(-1, name, -1, position);
        // Saving first means the list holds the group with the id that saveGroup returned instead
        // of -1.
        group.save(context);
        items.add(group);
    }

    /**
     * The row is deleted before the list entry is removed. An out-of-range index throws before
     * anything is deleted.
     */
    public void removeGroup(Context context, int index) {
        GroupData group = items.get(index);
        PlantDatabaseUtils.deleteGroup(context, group);
        items.remove(index);
    }

    public GroupData getGroup(int index) {
        return items.get(index);
    }

    /**
     * The colour of the group with this key. Returns -1 when no group has the key. If keys
     * repeat, the first match wins.
     */
    public int getColorByKey(int key) {
        GroupData result = null;

        // A linear scan over all groups, in display order.
        for (GroupData item : items) {
            if (item.getKey() == key) {
                result = item;
                break;
            }
        }

        // A missing key gives -1, the same value a new group's colour starts at, so callers cannot
        // tell the two apart.
        return result == null ? -1 : result.getColor();
    }

    /**
     * The colour of the group at this index.
     */
    public int getColorAt(int index) {
        GroupData data = items.get(index);
        return data == null ? -1 : data.getColor();
    }

    public int size() {
        return items.size();
    }

    public int getKeyAt(int index) {
        GroupData data = items.get(index);
        return data == null ? -1 : data.getKey();
    }

    /**
     * Returns an empty string when no group has the key.
     */
    public String getNameByKey(int key) {
        String result = "";

        // Same scan as getColorByKey, returning the name instead of the colour.
        for (GroupData item : items) {
            if (item.getKey() == key) {
                result = item.getName();
                break;
            }
        }

        return result;
    }

    public String getNameAt(int index) {
        GroupData data = items.get(index);
        return data == null ? "" : data.getName();
    }

    /**
     * Swaps the list in memory first, then saves each element's new position so the stored order
     * matches. Both indexes must be valid, or get throws before anything changes.
     */
    public void swapGroups(Context context, int indexA, int indexB) {
        GroupData elementA = items.get(indexA);
        GroupData elementB = items.get(indexB);

        Collections.swap(items, indexA, indexB);

        // The groups' new sortings are their new indexes: swapping 0 and 2 stores sorting 2 for
        // the former first group and 0 for the former third.
        elementA.setPosition(indexB);
        elementA.save(context);

        elementB.setPosition(indexA);
        elementB.save(context);
    }

    /**
     * Sets and saves the colour of the group at this index. The group's position is not changed.
     */
    public void updateColor(Context context, int position, int color) {
        GroupData group = items.get(position);
        if (group == null) return;
        group.setColor(color);
        group.save(context);
    }

    public void renameGroup(Context context, int position, String name) {
        GroupData group = items.get(position);
        group.setName(name);
        group.save(context);
    }

    public void refresh(Context context) {
        // Whatever listGroups returns now replaces the whole list, in that order.
        load(context);
    }

}
