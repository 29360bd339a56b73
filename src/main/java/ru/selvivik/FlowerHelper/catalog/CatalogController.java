/*
 * Holds the catalog's plant list and the view's refresh hook. The public constructor starts one
 * background load per PlantNames.NAMES entry. Each finished load comes back through loadCallback,
 * which appends the plant and asks the listener to refresh. filter builds a second controller over
 * the matching subset; that controller starts no loads, so plants arriving later in the original
 * list never reach it.
 */
package ru.selvivik.FlowerHelper.catalog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

import ru.selvivik.FlowerHelper.CatalogFragment;
import ru.selvivik.FlowerHelper.util.ItemListener;
import ru.selvivik.FlowerHelper.util.Logger;

public class CatalogController {

    private ArrayList<Plant> plants;
    private CatalogFragment.RefreshListener listener;
    private ItemListener loadCallback = new ItemListener() {
        @Override
        public void onPlantLoaded(Plant plant) {
            if (plant != null && plants != null) {
                plants.add(plant);
                // This check runs on every arrival, so after the 301st plant the list is re-sorted
                // by name each time. Below that, the list stays in arrival order.
                if (plants.size() > 300)
                    sortPlants();
            }

            if (listener != null)
                listener.refresh();
        }
    };

    public CatalogController(Context context) {
        Logger.log("CatPlantsController()");
        loadPlants(context);
    }

    private CatalogController(ArrayList<Plant> plants) {
        Logger.log("CatPlantsController(plants: " + plants + ")");
        this.plants = plants;
    }


    private void loadPlants(Context context) {
        if (plants == null)
            plants = new ArrayList<>();
        // Loads start only on an empty list; in this class only the public constructor calls this.
        if (plants.size() == 0) {
            PlantLoader loader = new PlantLoader();
            loader.loadAllPlants(context, loadCallback);
        }
    }

    private void sortPlants(){
        Collections.sort(plants);
    }

    public CatalogController filter(String query) {
        Logger.log("CatPlantsController filter(query" + query+")");

        // query must be non-null. toLowerCase() uses the default locale, as do the field
        // conversions below.
        query = query.toLowerCase();

        ArrayList<Plant> filteredPlants = new ArrayList<>();

        for (int i = 0; i < plants.size(); i++) {

            Plant plant = plants.get(i);

            // A null in any of the four text fields of a plant throws NullPointerException here.
            String name = plant.getName().toLowerCase();
            String secondName = plant.getSecondName().toLowerCase();
            String latinName = plant.getLatinName().toLowerCase();
            String family = plant.getFamily().toLowerCase();

            boolean found = name.contains(query)
                    || secondName.contains(query)
                    || latinName.contains(query)
                    || family.contains(query);

            if (found) {
                filteredPlants.add(plant);
            }
        }
        // The new list holds the same Plant objects, so edits to either list leave the other
        // unchanged.
        return new CatalogController(filteredPlants);
    }

    public Plant getPlant(int position) {
        return plants.get(position);
    }

    public int getCount() {
        return plants.size();
    }

    public void setListener(CatalogFragment.RefreshListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        this.listener = null;
    }
}
