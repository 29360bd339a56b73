package ru.selvivik.FlowerHelper.util;

/**
 * Reports the end of a save, either the saved path or a failure.
 */
public interface ResultListener {
    void onFailed();

    void onSaved(String path);
}
