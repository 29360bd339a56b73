/*
 * Holds one catalog entry's names, family, id and image base name, all set once in the constructor
 * with no setters.
 */
package ru.selvivik.FlowerHelper.catalog;

import android.content.Context;
import android.graphics.Bitmap;

import ru.selvivik.FlowerHelper.util.FileUtil;

/**
 * Natural order uses the name alone, compared case-sensitively. Plants with equal names compare
 * as 0, and a null name throws NullPointerException.
 */
public class Plant implements Comparable<Plant> {
    private String name;
    private String secondName;
    private String latinName;
    private String family;
    private int id;
    private String imageName;

    /**
     * No argument is checked. A null name breaks compareTo, and a null in any of the four text
     * fields breaks CatalogController.filter.
     */
    public Plant(String name, String secondName, String latinName, String family, int id, String imageName) {
        this.name = name;
        this.secondName = secondName;
        this.latinName = latinName;
        this.family = family;
        this.id = id;
        this.imageName = imageName;
    }

    @Override
    public int compareTo(Plant plant2) {
        return name.compareTo(plant2.getName());
    }

    public String getName() {
        return name;
    }

    public String getImageName() {
        return imageName;
    }

    public int getId() {
        return id;
    }

    public String getFamily() {
        return family;
    }

    public String getLatinName() {
        return latinName;
    }

    public Bitmap loadThumbnail(Context context) {
        // The asset name is imageName plus "_mini.jpg"; for example, "aloe" loads "aloe_mini.jpg",
        // and a null imageName gives "null_mini.jpg".
        return FileUtil.ImageFiles.loadAssetBitmap(context, imageName + "_mini.jpg");
    }

    public String getSecondName() {
        return secondName;
    }
}
