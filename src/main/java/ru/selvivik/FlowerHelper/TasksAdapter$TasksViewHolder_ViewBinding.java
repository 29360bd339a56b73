/*
 * Fills the six view fields of one TasksAdapter.TasksViewHolder from its inflated row, and unbind
 * clears them. Some ids differ from the field names: ivPhoto comes from ivPlantPhoto, fab_task
 * from fab, tvDate from tvTaskDate, tvName from tvPlantName and tvPlantId from tvId.
 */
package ru.selvivik.FlowerHelper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class TasksAdapter$TasksViewHolder_ViewBinding implements Unbinder {
  private TasksAdapter.TasksViewHolder holder;

  public TasksAdapter$TasksViewHolder_ViewBinding(TasksAdapter.TasksViewHolder holder,
      View source) {
    this.holder = holder;

    holder.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPlantPhoto, "field 'ivPhoto'", ImageView.class);
    holder.fab_task = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab_task'", FloatingActionButton.class);
    holder.tvDate = Utils.findRequiredViewAsType(source, R.id.tvTaskDate, "field 'tvDate'", TextView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tvPlantName, "field 'tvName'", TextView.class);
    holder.tvTask = Utils.findRequiredViewAsType(source, R.id.tvTask, "field 'tvTask'", TextView.class);
    // tvId holds the plant id that the adapter reads back when a row is clicked.
    holder.tvPlantId = Utils.findRequiredViewAsType(source, R.id.tvId, "field 'tvPlantId'", TextView.class);
  }

  @Override
  public void unbind() {
    TasksAdapter.TasksViewHolder holder = this.holder;
    // unbind can run only once for each holder; a second call throws here.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivPhoto = null;
    holder.fab_task = null;
    holder.tvDate = null;
    holder.tvName = null;
    holder.tvTask = null;
    holder.tvPlantId = null;
  }
}
