package ru.selvivik.FlowerHelper.plant;

import android.content.Context;

import java.util.Calendar;

import ru.selvivik.FlowerHelper.PlantApplication;
import ru.selvivik.FlowerHelper.database.PlantDatabaseUtils;
import ru.selvivik.FlowerHelper.util.FileUtil;
import ru.selvivik.FlowerHelper.util.TaskDateUtil;

/**
 * A custom species record. plantId is -1 for a species not yet stored, and returns to -1 after
 * deletePhoto.
 */
public class PlantItem {
    private int plantId;
    private String category, species, notes, description;
    private int frequency;
    private int duration;
    private int lastDate;
    private String nickname, location;
    private boolean selected;
    private int reminderOffset;


    /**
     * Defaults are frequency 10, duration 3 and empty text fields. Nickname and location stay null
     * until set.
     */
    public PlantItem() {
        plantId = -1;
        category = species = notes = description = "";
        frequency = 10;
        duration = 3;
        lastDate = 0;
        reminderOffset = 0;

    }

    public PlantItem(int plantId) {
        this();
        this.plantId = plantId;
    }


    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Acts only on a stored item. It removes the database row and the image folder, then resets
     * the id to -1, so a second call does nothing.
     */
    public void deletePhoto(Context context) {
        if (plantId >= 0) {
            PlantDatabaseUtils.deleteCustomSpecies(context, plantId);

            FileUtil.StorageHelper.deleteSpeciesFolder(plantId);

            plantId = -1;
        }
    }

    public String getDescription() {
        return description;
    }

    public String getNotes() {
        return notes;
    }

    public String getSpecies() {
        return species;
    }

    public int getPlantId() {
        return plantId;
    }

    /**
     * The path is built from plantId alone, so an unsaved item yields a path for id -1.
     */
    public String getMainImagePath() {
        return FileUtil.ImageFiles.getSpeciesImagePath(plantId, FileUtil.ImageFiles.ImageKind.Main);
    }

    public String getCategory() {
        return category;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getDuration() {
        return duration;
    }

    public String getThumbnailPath() {
        return FileUtil.ImageFiles.getSpeciesImagePath(plantId, FileUtil.ImageFiles.ImageKind.Thumbnail);
    }

    public int getLastDate() {
        return lastDate;
    }

    public int getReminderOffset() {
        return reminderOffset;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Due when the current month falls outside the range TaskDateUtil.isInMonthRange derives from
     * frequency and duration.
     */
    public boolean isDue() {
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis((long) System.currentTimeMillis());
        return !TaskDateUtil.isInMonthRange(month, frequency, duration);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setSpecies(String species) {
        this.species = species;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setLastDate(int lastDate) {
        this.lastDate = lastDate;
    }

    public void setReminderOffset(int reminderOffset) {
        this.reminderOffset = reminderOffset;
    }

    /**
     * Every call inserts a new My Plants row from this species and returns that row's id; the
     * species keeps its own id. The app-wide plant list is then reloaded so it includes that row.
     */
    public int save(Context context) {
        int newPlantId = PlantDatabaseUtils.insertPlantFromSpecies(context, this);
        PlantApplication.getInstance().getPlantList().reload(context);
        return newPlantId;
    }
}
