/*
 * Binds the four text views of one task row to a TasksViewHolder and nulls them on unbind, which
 * may run only once.
 */
package ru.selvivik.FlowerHelper;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SimpleTaskListAdapter$TasksViewHolder_ViewBinding implements Unbinder {
    private SimpleTaskListAdapter.TasksViewHolder target;

    public SimpleTaskListAdapter$TasksViewHolder_ViewBinding(SimpleTaskListAdapter.TasksViewHolder target, View source) {
        this.target = target;

        target.tvPlantName = Utils.findRequiredViewAsType(source, R.id.tvPlantName, "field 'tvPlantName'", TextView.class);
        target.tvDefis = Utils.findRequiredViewAsType(source, R.id.tvDefis, "field 'tvDefis'", TextView.class);
        target.tvTaskName = Utils.findRequiredViewAsType(source, R.id.tvTaskName, "field 'tvTaskName'", TextView.class);
        // tvPlant_id holds the view with id tvTaskId; the adapter reads the plant id back through
        // that same id when a row is clicked.
        target.tvPlant_id = Utils.findRequiredViewAsType(source, R.id.tvTaskId, "field 'tvPlant_id'", TextView.class);
    }

    @Override
    public void unbind() {
        SimpleTaskListAdapter.TasksViewHolder target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPlantName = null;
        target.tvDefis = null;
        target.tvTaskName = null;
        target.tvPlant_id = null;
    }
}
