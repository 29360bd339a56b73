/*
 * A custom species record holding names, rest months, a rest-period flag, and watering frequencies
 * and units. delete removes the database row and the species folder, then resets the id. Image
 * paths are derived from plantId. save copies the species into a new My Plants row and reloads the
 * app-wide plant list. isActiveNow compares the current month with the rest months through
 * TaskDateUtil.
 */
package ru.selvivik.FlowerHelper.plant;

import android.content.Context;

import java.util.Calendar;

import ru.selvivik.FlowerHelper.PlantApplication;
import ru.selvivik.FlowerHelper.database.PlantDatabaseUtils;
import ru.selvivik.FlowerHelper.util.FileUtil;
import ru.selvivik.FlowerHelper.util.TaskDateUtil;

/**
 * A custom species record. plantId is -1 for a species not yet stored, and returns to -1 after
 * delete.
 */
public class PlantItem {
    private int plantId;
    private String name, genus, family, description;
    private int restStart;
    private int restStop;
    private int waterGrowFrequency;
    private String waterGrowUnit, waterRestUnit;
    private boolean restPeriod;
    private int waterRestFrequency;


    /**
     * Defaults are rest months 10 to 3 and empty text fields. The watering units stay null until
     * set.
     */
    public PlantItem() {
        plantId = -1;
        name = genus = family = description = "";
        // The start month is greater than the stop month here; how such a pair is read is left to
        // TaskDateUtil.isInMonthRange.
        restStart = 10;
        restStop = 3;
        waterGrowFrequency = 0;
        waterRestFrequency = 0;

    }

    /**
     * Runs the defaults first and then overrides only the id.
     */
    public PlantItem(int plantId) {
        this();
        this.plantId = plantId;
    }


    public void setWaterGrowUnit(String waterGrowUnit) {
        this.waterGrowUnit = waterGrowUnit;
    }

    public void setWaterRestUnit(String waterRestUnit) {
        this.waterRestUnit = waterRestUnit;
    }

    /**
     * Has no effect while plantId is negative, so a second call after a delete does not touch
     * storage again. The row goes first, then the folder, then the id reset.
     */
    public void delete(Context context) {
        if (plantId >= 0) {
            PlantDatabaseUtils.deleteCustomSpecies(context, plantId);

            FileUtil.StorageHelper.deleteSpeciesFolder(plantId);

            plantId = -1;
        }
    }

    public String getDescription() {
        return description;
    }

    public String getFamily() {
        return family;
    }

    public String getGenus() {
        return genus;
    }

    public int getPlantId() {
        return plantId;
    }

    /**
     * The path depends only on plantId, so it changes when delete resets the id to -1.
     */
    public String getMainImagePath() {
        return FileUtil.ImageFiles.getSpeciesImagePath(plantId, FileUtil.ImageFiles.ImageKind.Main);
    }

    public String getName() {
        return name;
    }

    public int getRestStart() {
        return restStart;
    }

    public int getRestStop() {
        return restStop;
    }

    public String getThumbnailPath() {
        return FileUtil.ImageFiles.getSpeciesImagePath(plantId, FileUtil.ImageFiles.ImageKind.Thumbnail);
    }

    public int getWaterGrowFrequency() {
        return waterGrowFrequency;
    }

    public int getWaterRestFrequency() {
        return waterRestFrequency;
    }

    public String getWaterGrowUnit() {
        return waterGrowUnit;
    }

    public String getWaterRestUnit() {
        return waterRestUnit;
    }

    /**
     * Active when the current month falls outside the rest months restStart..restStop.
     */
    public boolean isActiveNow() {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        return !TaskDateUtil.isInMonthRange(now, restStart, restStop);
    }

    /**
     * The flag is separate from the months; TaskController copies both into each task through
     * setRepeatSchedule.
     */
    public boolean isRestPeriod() {
        return restPeriod;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setGenus(String genus) {
        this.genus = genus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRestPeriod(boolean restPeriod) {
        this.restPeriod = restPeriod;
    }

    public void setRestStart(int restStart) {
        this.restStart = restStart;
    }

    public void setRestStop(int restStop) {
        this.restStop = restStop;
    }

    public void setWaterGrowFrequency(int waterGrowFrequency) {
        this.waterGrowFrequency = waterGrowFrequency;
    }

    public void setWaterRestFrequency(int waterRestFrequency) {
        this.waterRestFrequency = waterRestFrequency;
    }

    /**
     * Every call inserts a new My Plants row from this species and returns that row's id; the
     * species keeps its own id. The app-wide plant list is then reloaded so it includes that row.
     */
    public int save(Context context) {
        // Each call adds another row, so saving twice gives two plants.
        int newPlantId = PlantDatabaseUtils.insertPlantFromSpecies(context, this);
        PlantApplication.getInstance().getPlantList().reload(context);
        return newPlantId;
    }
}
