/*
 * Keeps navigation state in one process-wide instance mirrored in the "app_state"
 * SharedPreferences file, so it survives restarts. It tracks the selected plant, catalog entry and
 * species, the scroll positions of three lists, and the gallery's fragment type and open image.
 * load must run before any setter or reset, since they write through prefs and only load opens it.
 * load overwrites a field only when its key exists, so the initialisers act as defaults. Setters
 * change one field and save it with apply, while the two reset methods batch several keys in one
 * editor.
 */
package ru.selvivik.FlowerHelper.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppState {
    private static AppState instance;
    private SharedPreferences prefs;
    private int selectedPlant = 0;
    private String selectedCatalogPlant = "";
    /**
     * Starts at -1, unlike the other ints, which start at 0.
     */
    private int selectedSpecies = -1;
    private int scrolledCatalogPosition = 0;
    private int scrolledMyPlantsPosition = 0;
    private int scrolledMyTasksPosition = 0;
    private int galleryFragmentType = 0;
    private int galleryOpenedImagePosition = 0;

    public static synchronized AppState getInstance(){
        if(instance == null){
            instance = new AppState();
        }
        return instance;
    }

    public int getGalleryFragmentType() {
        return galleryFragmentType;
    }

    public int getGalleryOpenedImagePosition(){return galleryOpenedImagePosition;}

    public int getScrolledCatalogPosition(){return scrolledCatalogPosition;}

    public int getScrolledMyPlantsPosition(){return scrolledMyPlantsPosition;}

    public int getScrolledMyTasksPosition(){return scrolledMyTasksPosition;}

    public String getSelectedCatalogPlant() {
        return selectedCatalogPlant;
    }

    public int getSelectedPlant() {
        return selectedPlant;
    }

    public int getSelectedSpecies() {
        return selectedSpecies;
    }

    /**
     * There is no loaded flag, so each call rereads every stored key and overwrites the matching
     * field; prefs itself is opened only once.
     */
    public void load(Context context) {
        if(prefs == null){
            prefs = context.getSharedPreferences("app_state", Context.MODE_PRIVATE);
        }

        // Keys are literal strings repeated in load, the setters and the resets, so renaming one
        // means changing it in all of them.
        if(prefs.contains("selectedPlant")){
            selectedPlant = prefs.getInt("selectedPlant", 0);
        }

        if(prefs.contains("selectedCatalogPlant")){
            selectedCatalogPlant = prefs.getString("selectedCatalogPlant", "");
        }

        if(prefs.contains("selectedSpecies")){
            selectedSpecies = prefs.getInt("selectedSpecies", -1);
        }

        if(prefs.contains("scrolledCatalogPosition")){
            scrolledCatalogPosition = prefs.getInt("scrolledCatalogPosition", 0);
        }

        if(prefs.contains("scrolledMyPlantsPosition")){
            scrolledMyPlantsPosition = prefs.getInt("scrolledMyPlantsPosition", 0);
        }

        if(prefs.contains("scrolledMyTasksPosition")){
            scrolledMyTasksPosition = prefs.getInt("scrolledMyTasksPosition", 0);
        }

        if(prefs.contains("galleryFragmentType")){
            galleryFragmentType = prefs.getInt("galleryFragmentType", 0);
        }

        if(prefs.contains("galleryOpenedImagePosition")){
            galleryOpenedImagePosition = prefs.getInt("galleryOpenedImagePosition", 0);
        }
    }

    /**
     * Only the three list scroll positions go back to 0; selections and gallery state are kept.
     */
    public void resetScrollPositions() {
        scrolledCatalogPosition = 0;
        scrolledMyPlantsPosition = 0;
        scrolledMyTasksPosition = 0;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("scrolledCatalogPosition", scrolledCatalogPosition);
        editor.putInt("scrolledMyPlantsPosition", scrolledMyPlantsPosition);
        editor.putInt("scrolledMyTasksPosition", scrolledMyTasksPosition);
        editor.apply();
    }

    /**
     * selectedCatalogPlant is not reset here, neither in memory nor in the store.
     */
    public void resetAll() {
        selectedPlant = 0;
        selectedSpecies = -1;
        scrolledCatalogPosition = 0;
        scrolledMyPlantsPosition = 0;
        scrolledMyTasksPosition = 0;
        galleryFragmentType = 0;
        galleryOpenedImagePosition = 0;
        // All seven keys are written in one editor and committed by a single apply.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("selectedPlant", selectedPlant);
        editor.putInt("selectedSpecies", selectedSpecies);
        editor.putInt("scrolledCatalogPosition", scrolledCatalogPosition);
        editor.putInt("scrolledMyPlantsPosition", scrolledMyPlantsPosition);
        editor.putInt("scrolledMyTasksPosition", scrolledMyTasksPosition);
        editor.putInt("galleryFragmentType", galleryFragmentType);
        editor.putInt("galleryOpenedImagePosition", galleryOpenedImagePosition);
        editor.apply();
    }

    /**
     * Like the other setters, this needs prefs opened by load first.
     */
    public void setGalleryFragmentType(int galleryFragmentType) {
        this.galleryFragmentType = galleryFragmentType;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("galleryFragmentType", this.galleryFragmentType);
        editor.apply();
    }

    public void setGalleryOpenedImagePosition(int galleryOpenedImagePosition) {
        this.galleryOpenedImagePosition = galleryOpenedImagePosition;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("galleryOpenedImagePosition", this.galleryOpenedImagePosition);
        editor.apply();
    }

    public void setScrolledCatalogPosition(int scrolledCatalogPosition) {
        this.scrolledCatalogPosition = scrolledCatalogPosition;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("scrolledCatalogPosition", this.scrolledCatalogPosition);
        editor.apply();
    }

    public void setScrolledMyPlantsPosition(int scrolledMyPlantsPosition) {
        this.scrolledMyPlantsPosition = scrolledMyPlantsPosition;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("scrolledMyPlantsPosition", this.scrolledMyPlantsPosition);
        editor.apply();
    }

    public void setScrolledMyTasksPosition(int scrolledMyTasksPosition) {
        this.scrolledMyTasksPosition = scrolledMyTasksPosition;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("scrolledMyTasksPosition", this.scrolledMyTasksPosition);
        editor.apply();
    }

    /**
     * Stored with putString, matching the getString used for this key in load.
     */
    public void setSelectedCatalogPlant(String selectedCatalogPlant) {
        this.selectedCatalogPlant = selectedCatalogPlant;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("selectedCatalogPlant", selectedCatalogPlant);
        editor.apply();
    }

    public void setSelectedPlant(int selectedPlant) {
        this.selectedPlant = selectedPlant;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("selectedPlant", selectedPlant);
        editor.apply();
    }

    public void setSelectedSpecies(int selectedSpecies) {
        this.selectedSpecies = selectedSpecies;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("selectedSpecies", selectedSpecies);
        editor.apply();
    }
}
