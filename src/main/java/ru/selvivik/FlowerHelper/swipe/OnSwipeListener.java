package ru.selvivik.FlowerHelper.swipe;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Notified with the view holder of the row that was swiped, or whose drag handle was touched.
 */
public interface OnSwipeListener {
    default void onSwiped(RecyclerView.ViewHolder viewHolder) {
    }

    default void onStartDrag(RecyclerView.ViewHolder viewHolder) {
    }
}
