/*
 * Loads one catalog plant off the main thread: doInBackground reads the named asset's text and
 * parses it into a brief Plant, and onPostExecute hands the result to the ItemListener on the main
 * thread. A null plant is dropped, so the listener hears nothing for that name.
 */
package ru.selvivik.FlowerHelper.async;

import android.content.res.AssetManager;
import android.os.AsyncTask;

import ru.selvivik.FlowerHelper.catalog.Plant;
import ru.selvivik.FlowerHelper.util.ItemListener;
import ru.selvivik.FlowerHelper.util.PlantXmlParser;

public class PlantLoadTask extends AsyncTask<String, Integer, Plant> {
    private AssetManager assetManager;
    private ItemListener callback;

    public PlantLoadTask(AssetManager assetManager, ItemListener callback) {
        this.assetManager = assetManager;
        this.callback = callback;
    }

    @Override
    protected Plant doInBackground(String... names) {
        // Only the first name is used; extra arguments are ignored and calling execute with none
        // throws here.
        String xmlData = PlantXmlParser.readAssetText(assetManager, names[0]);
        return PlantXmlParser.parsePlantBrief(xmlData, names[0]);
    }

    @Override
    protected void onPostExecute(Plant plant) {
        if (callback != null && plant != null)
            callback.onPlantLoaded(plant);
    }
}
