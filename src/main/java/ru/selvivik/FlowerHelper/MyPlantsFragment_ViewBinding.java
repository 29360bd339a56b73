/*
 * Fills the three view fields of MyPlantsFragment from its inflated layout and sets them back to
 * null on unbind. MyPlantsFragment keeps this Unbinder and calls unbind from onDestroyView.
 */
package ru.selvivik.FlowerHelper;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyPlantsFragment_ViewBinding implements Unbinder {

    private MyPlantsFragment target;

    public MyPlantsFragment_ViewBinding(final MyPlantsFragment target, final View source) {

        this.target = target;

        // Each lookup is required, so a layout that lacks the id, or has a different view type
        // there, fails at bind time instead of leaving a null field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_my_plants, "field 'recyclerView'", RecyclerView.class);
        target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_list_my_plants, "field 'tvEmptyTitle'", TextView.class);
        target.tvSearchFail = Utils.findRequiredViewAsType(source, R.id.tv_search_fail, "field 'tvSearchFail'", TextView.class);
    }

    @Override
    public void unbind() {

        final MyPlantsFragment target = this.target;

        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.recyclerView = null;
        target.tvEmptyTitle = null;
        target.tvSearchFail = null;
    }
}
