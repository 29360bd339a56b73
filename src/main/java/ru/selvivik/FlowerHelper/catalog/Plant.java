package ru.selvivik.FlowerHelper.catalog;

import android.content.Context;
import android.graphics.Bitmap;

import ru.selvivik.FlowerHelper.util.FileUtil;

/**
 * Natural order uses latinName alone, compared case-sensitively. Plants with equal latin names
 * compare as 0, and a null latinName throws NullPointerException.
 */
public class Plant implements Comparable<Plant> {
    private String latinName;
    private String commonName;
    private String family;
    private String description;
    private int id;
    private String imageName;

    public Plant(String latinName, String commonName, String family, String description, int id, String imageName) {
        this.latinName = latinName;
        this.commonName = commonName;
        this.family = family;
        this.description = description;
        this.id = id;
        this.imageName = imageName;
    }

    @Override
    public int compareTo(Plant plant2) {
        return latinName.compareTo(plant2.getLatinName());
    }

    public String getDescription() {
        return description;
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
        // The thumbnail asset name is derived from imageName, e.g. "aloe" becomes "aloe_mini.jpg".
        Bitmap bitmap = FileUtil.ImageFiles.loadAssetBitmap(context, imageName + "_mini.jpg");
        return bitmap;
    }

    public String getCommonName() {
        return commonName;
    }
}
