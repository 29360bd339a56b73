package ru.selvivik.FlowerHelper.util;

import ru.selvivik.FlowerHelper.catalog.Plant;

/**
 * Called when the user picks a plant from a list.
 */
public interface ItemListener {

	void onItemSelected(final Plant plant);
}
