/*
 * Binds the six child views of a task row, by id and type, to the fields of
 * TaskListAdapter.TasksViewHolder, and unbind sets those fields back to null. A missing id or a
 * wrong view type throws during binding, and a second unbind throws because the first one clears
 * target.
 */
package ru.selvivik.FlowerHelper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class TaskListAdapter$TasksViewHolder_ViewBinding implements Unbinder {
  private TaskListAdapter.TasksViewHolder target;

  public TaskListAdapter$TasksViewHolder_ViewBinding(TaskListAdapter.TasksViewHolder target,
      View source) {
    this.target = target;

    // Each lookup casts to the field's type; for example, the view with id fab must be a
    // FloatingActionButton in the row layout.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPlantPhoto, "field 'ivPhoto'", ImageView.class);
    target.fab_task = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab_task'", FloatingActionButton.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvTaskDate, "field 'tvDate'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvPlantName, "field 'tvName'", TextView.class);
    target.tvTask = Utils.findRequiredViewAsType(source, R.id.tvTask, "field 'tvTask'", TextView.class);
    target.tvPlantId = Utils.findRequiredViewAsType(source, R.id.tvId, "field 'tvPlantId'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskListAdapter.TasksViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.fab_task = null;
    target.tvDate = null;
    target.tvName = null;
    target.tvTask = null;
    target.tvPlantId = null;
  }
}
