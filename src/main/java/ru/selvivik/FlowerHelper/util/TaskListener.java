/*
 * Callback with one method, onDone, taking no arguments and returning nothing.
 */
package ru.selvivik.FlowerHelper.util;

public interface TaskListener {
    void onDone();
}
