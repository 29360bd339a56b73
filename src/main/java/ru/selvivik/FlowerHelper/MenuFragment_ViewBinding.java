/*
 * Connects MenuFragment to its inflated layout. The constructor finds six required buttons, gives
 * each a click listener that forwards to the matching fragment handler, and fills the fragment's
 * buttons list from the same ids. unbind reverses all of this, so the constructor and unbind must
 * each run once, in that order. The stored target also serves as the marker that the bindings are
 * live.
 */
package ru.selvivik.FlowerHelper;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  /**
   * Kept only so unbind can detach the listener; the same holds for the five view fields below.
   */
  private View btnPlants;

  private View btnTasks;

  private View btnCalendar;

  private View btnCatalog;

  private View btnOptions;

  private View btnAboutApp;

  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the handler if the layout lacks this id, so a
    // layout change that drops a button breaks binding straight away.
    view = Utils.findRequiredView(source, R.id.btnPlants, "method 'onClickPlants'");
    btnPlants = view;
    // The debouncing listener ignores a repeat tap that arrives before the previous one has been
    // handled, so a double tap does not start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPlants();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTasks, "method 'onClickTasks'");
    btnTasks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTasks();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCalendar, "method 'onClickCalendar'");
    btnCalendar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCalendar();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCatalog, "method 'onClickCatalog'");
    btnCatalog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCatalog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOptions, "method 'onClickOptions'");
    btnOptions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOptions();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAboutApp, "method 'onClickAboutApp'");
    btnAboutApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAboutApp();
      }
    });
    // The list order follows the id order in the @BindViews annotation. Each id is looked up again
    // and cast to Button, so a view of another type fails here.
    target.buttons = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.btnPlants, "field 'buttons'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.btnTasks, "field 'buttons'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.btnCalendar, "field 'buttons'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.btnCatalog, "field 'buttons'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.btnOptions, "field 'buttons'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.btnAboutApp, "field 'buttons'", Button.class));
  }

  @Override
  public void unbind() {
    MenuFragment target = this.target;
    // A second unbind throws instead of silently doing nothing, because the first one sets target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttons = null;

    // Removing the listeners drops their references to the fragment, so the views no longer keep
    // it reachable.
    btnPlants.setOnClickListener(null);
    btnPlants = null;
    btnTasks.setOnClickListener(null);
    btnTasks = null;
    btnCalendar.setOnClickListener(null);
    btnCalendar = null;
    btnCatalog.setOnClickListener(null);
    btnCatalog = null;
    btnOptions.setOnClickListener(null);
    btnOptions = null;
    btnAboutApp.setOnClickListener(null);
    btnAboutApp = null;
  }
}
