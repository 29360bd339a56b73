package ru.selvivik.FlowerHelper.swipe;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.g_2;

import ru.selvivik.FlowerHelper.MyPlantsFragment;
import ru.selvivik.FlowerHelper.PlantApplication;
import ru.selvivik.FlowerHelper.model.plant.PlantList;

/**
 * Lets rows be dragged up or down and swiped sideways. Moves are forwarded to moveListener, and
 * rows fade out while being swiped.
 */
public class SwipeCallback extends g_2.f_2 {

    private final OnItemMoveListener moveListener;
    private boolean longPressDragEnabled;
    private String listType;

    public SwipeCallback(OnItemMoveListener moveListener, boolean longPressDragEnabled, String listType) {
        this.moveListener = moveListener;
        this.longPressDragEnabled = longPressDragEnabled;
        this.listType = listType;
    }

    /**
     * Holders that do not implement SwipeStateListener go straight to the superclass. The listener
     * is never told which non-idle state began.
     */
    @Override
    public void A(RecyclerView.d0 viewHolder, int actionState) {
        // 0 is the idle state
        if (actionState != 0) {
            if (viewHolder instanceof SwipeStateListener) {
                ((SwipeStateListener) viewHolder).onSelected();
            }
        }
        super.A(viewHolder, actionState);
    }

    /**
     * Empty body: this class takes no action on this event.
     */
    @Override
    public void B(@NonNull RecyclerView.d0 viewHolder, int i) {
    }

    @Override
    public void c(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.d0 viewHolder) {
        super.c(recyclerView, viewHolder);
        // Restores the full opacity that u lowers while a row is swiped; without it a released row
        // could stay faded.
        viewHolder.b_4.setAlpha(1.0f);

        if (viewHolder instanceof SwipeStateListener) {
            ((SwipeStateListener) viewHolder).onClear();
        }
    }

    @Override
    public int k(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.d0 viewHolder) {
        final int dragFlags = 3; // up | down
        final int swipeFlags = 48; // start | end
        return g_2.f_2.t(dragFlags, swipeFlags);
    }

    @Override
    public boolean q() {
        return false;
    }

    @Override
    public boolean r() {
        // While MyPlantsFragment.searchActive is set this is false, whatever longPressDragEnabled
        // holds.
        return longPressDragEnabled && !MyPlantsFragment.searchActive;
    }

    @Override
    public boolean y(@NonNull RecyclerView recyclerView,
                     @NonNull RecyclerView.d0 source,
                     @NonNull RecyclerView.d0 target) {
        // Rows whose p() values differ are never swapped; returning false also skips moveListener.
        if (source.p() != target.p()) {
            return false;
        }

        final int sourcePosition = source.m();
        final int targetPosition = target.m();

        // For the user's list, both positions index straight into the application's PlantList, so
        // adapter order must match that list's order.
        if (listType.equals("UserPlants")) {
            PlantList list = PlantApplication.getInstance().getPlantList();
            if (list.get(sourcePosition).getImageName() != list.get(targetPosition).getImageName())
                return false;
        }

        // onMove's result is ignored; the move is always reported as accepted.
        moveListener.onMove(sourcePosition, targetPosition);

        return true;
    }

    @Override
    public void u(Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.d0 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // 1 is the swipe state
        if (actionState == 1) {
            // Fades with horizontal distance: width 400 and dX -100 give 1 - 100/400 = 0.75, and a
            // full-width swipe gives 0.
            float alpha = 1 - Math.abs(dX) / viewHolder.b_4.getWidth();
            viewHolder.b_4.setAlpha(alpha);
            // Translation is set by hand here, so the superclass drawing is skipped for state 1.
            viewHolder.b_4.setTranslationX(dX);
        } else {
            super.u(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
