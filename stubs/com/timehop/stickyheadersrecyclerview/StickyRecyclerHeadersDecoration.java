// Stand-in for com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration (sticky-headers-recyclerview;
// the served 0.4.3 is built on the old support RecyclerView, so it cannot decorate androidx's).
// For a vertical list: each group's header is drawn above its first row, and the header of the
// group at the top stays pinned there until the next group's header pushes it up.
package com.timehop.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter adapter;
    // Holders are cached per header id and only rebound, never dropped, and unlike the library
    // there is no invalidateHeaders to clear them.
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        View header = startsGroup(position) ? getHeader(parent, position) : null;
        outRect.set(0, header != null ? header.getHeight() : 0, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        View pinned = null;
        long pinnedId = 0;
        int pinnedTop = 0;
        boolean topRow = true;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            boolean isTopRow = topRow;
            topRow = false;
            View header = hasHeader(position) ? getHeader(parent, position) : null;
            if (header == null) {
                continue;
            }
            long id = adapter.getHeaderId(position);
            int top = child.getTop() - header.getHeight();
            if (isTopRow) {
                // the first row on screen: its group's header sticks to the top
                pinned = header;
                pinnedId = id;
                pinnedTop = startsGroup(position) ? Math.max(parent.getPaddingTop(), top) : parent.getPaddingTop();
            } else if (startsGroup(position)) {
                if (pinned != null && id != pinnedId) {
                    pinnedTop = Math.min(pinnedTop, top - pinned.getHeight());
                }
                draw(canvas, parent, header, top);
            }
        }
        if (pinned != null) {
            draw(canvas, parent, pinned, pinnedTop);
        }
    }

    private boolean hasHeader(int position) {
        return position != RecyclerView.NO_POSITION && position < adapter.getItemCount()
                && adapter.getHeaderId(position) >= 0;
    }

    private boolean startsGroup(int position) {
        return hasHeader(position)
                && (position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1));
    }

    /** The header of the row's group, bound and laid out to the list's width; null if it is hidden. */
    private View getHeader(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            headers.put(id, holder);
        }
        adapter.onBindHeaderViewHolder(holder, position);
        View header = holder.itemView;
        if (header.getVisibility() == View.GONE) {
            return null;
        }
        ViewGroup.LayoutParams params = header.getLayoutParams();
        int width = parent.getLayoutManager().getWidth();
        int widthSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                parent.getPaddingLeft() + parent.getPaddingRight(),
                params != null ? params.width : ViewGroup.LayoutParams.MATCH_PARENT);
        int heightSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0,
                params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT);
        header.measure(widthSpec, heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    private void draw(Canvas canvas, RecyclerView parent, View header, int top) {
        canvas.save();
        canvas.translate(parent.getPaddingLeft(), top);
        header.draw(canvas);
        canvas.restore();
    }
}
