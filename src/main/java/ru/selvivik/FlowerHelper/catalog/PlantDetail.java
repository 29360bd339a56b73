package ru.selvivik.FlowerHelper.catalog;

import android.content.Context;
import android.graphics.Bitmap;

import ru.selvivik.FlowerHelper.util.FileUtil;

/**
 * The full record of one catalog plant, read from assets/<species>.xml by PlantXmlParser.
 */
public class PlantDetail {
    private final String species;
    private final String name;
    private final String nameSuffix;
    private final String latinName;
    private final String family;
    private final String home;
    private final String warning;
    private final String commonDescription;
    private final String speciesDescription;
    private final String careDescription;
    private final String problemsDescription;
    private final String source;
    private final int startMonth;
    private final int endMonth;
    private final int topDressDays;

    public PlantDetail(int id, String species, String name, String nameSuffix, String latinName,
                       String family, String home, String warning, String commonDescription,
                       String speciesDescription, String careDescription, String problemsDescription,
                       String source, int startMonth, int endMonth, int topDressDays) {
        this.species = species;
        this.name = name;
        this.nameSuffix = nameSuffix;
        this.latinName = latinName;
        this.family = family;
        this.home = home;
        this.warning = warning;
        this.commonDescription = commonDescription;
        this.speciesDescription = speciesDescription;
        this.careDescription = careDescription;
        this.problemsDescription = problemsDescription;
        this.source = source;
        this.startMonth = startMonth;
        this.endMonth = endMonth;
        this.topDressDays = topDressDays;
    }

    public Bitmap loadPhoto(Context context) {
        // The big picture is the asset named by the key, e.g. "aloe" reads "aloe.jpg".
        return FileUtil.ImageFiles.loadAssetBitmap(context, species + ".jpg");
    }

    /** The asset key, stored as the catalog name of a plant added from this page. */
    public String getSpecies() {
        return species;
    }

    public String getName() {
        return name;
    }

    public String getNameSuffix() {
        return nameSuffix;
    }

    public String getLatinName() {
        return latinName;
    }

    public String getFamily() {
        return family;
    }

    public String getHome() {
        return home;
    }

    public String getWarning() {
        return warning;
    }

    public String getCommonDescription() {
        return commonDescription;
    }

    public String getSpeciesDescription() {
        return speciesDescription;
    }

    public String getCareDescription() {
        return careDescription;
    }

    public String getProblemsDescription() {
        return problemsDescription;
    }

    public String getSource() {
        return source;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public int getEndMonth() {
        return endMonth;
    }

    public int getTopDressDays() {
        return topDressDays;
    }
}
