/*
 * Reads plant data from app assets in two ways. loadPlantDetails parses one file's full detail on
 * the calling thread and returns it. loadAllPlants starts one PlantLoadTask per PlantNames entry
 * and returns at once, and each result reaches the callback later.
 */
package ru.selvivik.FlowerHelper.catalog;

import android.content.Context;
import android.content.res.AssetManager;

import ru.selvivik.FlowerHelper.async.PlantLoadTask;
import ru.selvivik.FlowerHelper.util.ItemListener;
import ru.selvivik.FlowerHelper.util.PlantXmlParser;

public class PlantLoader {
    public PlantDetail loadPlantDetails(Context context, String filename) {
        AssetManager assetManager = context.getAssets();
        String xmlData = PlantXmlParser.readAssetText(assetManager, filename);
        return PlantXmlParser.parsePlantDetail(xmlData, filename);
    }

    /**
     * Package-private; CatalogController is its caller in the catalog package.
     */
    void loadAllPlants(Context context, ItemListener callback) {
        AssetManager assetManager = context.getAssets();
        for (int i = 0; i < PlantNames.NAMES.length; i++) {
            PlantLoadTask task = new PlantLoadTask(assetManager, callback);
            task.execute(PlantNames.NAMES[i]);
        }

    }
}
