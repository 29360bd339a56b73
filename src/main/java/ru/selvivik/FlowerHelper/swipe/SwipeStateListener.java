/*
 * Implemented by view holders that SwipeCallback notifies when a drag or swipe begins and when it
 * ends.
 */
package ru.selvivik.FlowerHelper.swipe;

public interface SwipeStateListener {
    void onClear();

    void onSelected();
}
