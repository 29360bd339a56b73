/*
 * Holds an immutable title and text pair that forms one row of the expandable description list.
 * equals and hashCode are both built from the two fields, so items with the same title and text
 * are equal and hash alike.
 */
package ru.selvivik.FlowerHelper.PlantInfo;

import java.util.Objects;

public final class PlantDescriptionItem {
    private final String title;
    private final String description;

    public PlantDescriptionItem(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Fields are compared with Objects.equals, which treats two nulls as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PlantDescriptionItem)) return false;
        PlantDescriptionItem o = (PlantDescriptionItem) other;
        if (!Objects.equals(title, o.title)) return false;
        if (!Objects.equals(description, o.description)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the title's hash times 31 with the description's hash.
        int result = title.hashCode();
        result = 31 * result + description.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "PlantDescriptionItem(title=" + title + ", description=" + description + ")";
    }
}
