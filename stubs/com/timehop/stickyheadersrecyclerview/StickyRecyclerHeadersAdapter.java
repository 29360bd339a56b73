// Stand-in for com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter (sticky-headers-recyclerview;
// the served 0.4.3 is built on the old support RecyclerView, so it cannot decorate androidx's).
package com.timehop.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    /** Rows with the same id, next to each other, share one header; an id below 0 means no header. */
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
