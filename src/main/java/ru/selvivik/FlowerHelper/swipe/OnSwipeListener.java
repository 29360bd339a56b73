package ru.selvivik.FlowerHelper.swipe;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Notified with the view holder of the row that was swiped.
 */
public interface OnSwipeListener {
    void onSwiped(RecyclerView.d0 viewHolder);
}
