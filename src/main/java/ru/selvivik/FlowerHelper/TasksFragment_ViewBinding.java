package ru.selvivik.FlowerHelper;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the task list and its empty message. unbind clears them, and a second unbind throws
 * IllegalStateException.
 */
public class TasksFragment_ViewBinding implements Unbinder {
  private TasksFragment target;

  public TasksFragment_ViewBinding(TasksFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvEmptyMessage = Utils.findRequiredViewAsType(source, R.id.tvEmptyMessage, "field 'tvEmptyMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    TasksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvEmptyMessage = null;
  }
}
