/*
 * Told of a drag from one adapter position to another. SwipeCallback ignores the boolean it
 * returns.
 */
package ru.selvivik.FlowerHelper.swipe;

public interface OnItemMoveListener {
    boolean onMove(int srcPosition, int targetPosition);
}
