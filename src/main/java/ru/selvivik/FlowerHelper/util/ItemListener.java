package ru.selvivik.FlowerHelper.util;

import ru.selvivik.FlowerHelper.catalog.Plant;

/**
 * Receives each catalog plant once it is loaded and parsed.
 */
public interface ItemListener {

	void onPlantLoaded(final Plant plant);
}
