/*
 * A list of custom species read from the database, with lookup by id or position and a text
 * filter. The filter returns a new collection that shares the same PlantItem objects. reload
 * replaces the list with a fresh listCustomSpecies result.
 */
package ru.selvivik.FlowerHelper.plant;

import android.content.Context;

import java.util.ArrayList;

import ru.selvivik.FlowerHelper.database.PlantDatabaseUtils;

public class PlantCollection {
    private final String logTag = "myLogs";
    private ArrayList<PlantItem> plants;

    public PlantCollection(Context context) {
        reload(context);
    }

    /**
     * Used only by filter. Calling reload on a filtered collection replaces it with the full
     * species list.
     */
    private PlantCollection(ArrayList<PlantItem> filteredPlants) {
        plants = filteredPlants;
    }

    /**
     * Case-insensitive substring match on name, genus and family. An empty needle keeps every
     * item. The needle must not be null.
     */
    public PlantCollection filter(String needle) {
        String filter = needle.toLowerCase();

        ArrayList<PlantItem> result = new ArrayList<PlantItem>();
        for (int i = 0; i < plants.size(); ++i) {
            PlantItem p = plants.get(i);
            // Only name is checked for null; genus and family must be non-null or toLowerCase
            // throws.
            String name = p.getName() != null ? p.getName().toLowerCase() : "";
            String genus = p.getGenus().toLowerCase();
            String family = p.getFamily().toLowerCase();

            boolean found = name.contains(filter) || genus.contains(filter) || family.contains(filter);
            if (found) {
                result.add(p);
            }
        }

        return new PlantCollection(result);
    }

    /**
     * Returns the first match, or null when no species has that id.
     */
    public PlantItem getPlantById(int plantId) {
        PlantItem result = null;

        for (PlantItem p : plants)
            if (p.getPlantId() == plantId) {
                result = p;
                break;
            }

        return result;
    }

    /**
     * Position must not be negative; past the end gives null.
     */
    public PlantItem getPlantAt(int position) {
        return position < plants.size() ? plants.get(position) : null;
    }

    public int size() {
        return plants != null ? plants.size() : 0;
    }

    public void reload(Context context) {
        if (plants != null)
            plants.clear();

        plants = PlantDatabaseUtils.listCustomSpecies(context);
    }
}
