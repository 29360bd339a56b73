package ru.selvivik.FlowerHelper.util;

/**
 * Receives the user's choice in a confirm or cancel dialog.
 */
public interface DialogListener {

	void onConfirm();

	void onCancel();
}
