package ru.selvivik.FlowerHelper.util;

/**
 * Receives the progress of a job in steps: each finished step, or a failure.
 */
public interface DialogListener {

	void onFailed();

	void onStepDone();
}
