/*
 * Drives RecyclerView drag-and-drop and swipe visuals through ItemTouchHelper. Long-press drag
 * works only when the constructor flag is set and MyPlantsFragment.searchActive is false. onMove
 * refuses swaps between rows of different view types, and for the "UserPlants" list also between
 * plants of different groups. Otherwise it passes the two positions on to the OnItemMoveListener.
 * View holders that implement SwipeStateListener get onSelected when a gesture starts and onClear
 * when it ends. Swipe directions are declared, but isItemViewSwipeEnabled returns false, so a
 * swipe can begin only through ItemTouchHelper.startSwipe.
 */
package ru.selvivik.FlowerHelper.swipe;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import ru.selvivik.FlowerHelper.MyPlantsFragment;
import ru.selvivik.FlowerHelper.PlantApplication;
import ru.selvivik.FlowerHelper.model.plant.PlantList;

public class SwipeCallback extends ItemTouchHelper.Callback {

    private final OnItemMoveListener moveListener;
    private boolean longPressDragEnabled;
    /**
     * Compared with equals in onMove, so a null here throws on the first move.
     */
    private String listType;

    public SwipeCallback(OnItemMoveListener moveListener, boolean longPressDragEnabled, String listType) {
        this.moveListener = moveListener;
        this.longPressDragEnabled = longPressDragEnabled;
        this.listType = listType;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // IDLE is reported when a gesture ends; that case is handled in clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof SwipeStateListener) {
                ((SwipeStateListener) viewHolder).onSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores the full opacity that onChildDraw lowers while a row is swiped; without it a released row
        // could stay faded.
        viewHolder.itemView.setAlpha(1.0f);

        if (viewHolder instanceof SwipeStateListener) {
            ((SwipeStateListener) viewHolder).onClear();
        }
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Every row allows both drag and swipe directions; onMove narrows which drags actually
        // swap rows.
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // ItemTouchHelper checks this when a long press happens, so a change to the static flag
        // applies to the next long press.
        return longPressDragEnabled && !MyPlantsFragment.searchActive;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        // Rows of different view types are never swapped; returning false also skips moveListener.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        final int sourcePosition = source.getAdapterPosition();
        final int targetPosition = target.getAdapterPosition();

        // Adapter positions index straight into the application's PlantList. For example, dragging
        // row 2 onto row 3 compares the groups of list.get(2) and list.get(3) with !=.
        if (listType.equals("UserPlants")) {
            PlantList list = PlantApplication.getInstance().getPlantList();
            if (list.get(sourcePosition).getGroup() != list.get(targetPosition).getGroup())
                return false;
        }

        // The listener's result is ignored. Returning true tells ItemTouchHelper the move
        // happened, so it goes on to call onMoved.
        moveListener.onMove(sourcePosition, targetPosition);

        return true;
    }

    @Override
    public void onChildDraw(Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fades linearly with distance. For example, a dX of -270 on a 1080-pixel row gives 1
            // - 0.25 = 0.75, and a swipe across the full width gives 0.
            float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            // Translation is set by hand here, so the superclass drawing is skipped while swiping.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
