/*
 * Links CatalogFragment to its layout: the constructor stores the list and the button in the
 * fragment's fields and routes button clicks to OnClickNewSpecies. unbind clears both fields,
 * detaches the click listener and drops the target; a second call throws.
 */
package ru.selvivik.FlowerHelper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CatalogFragment_ViewBinding implements Unbinder {
  private CatalogFragment target;

  /**
   * Kept so unbind can detach the click listener from the same button.
   */
  private View fabView;

  public CatalogFragment_ViewBinding(CatalogFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvCatalogList, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'OnClickNewSpecies'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    // The debouncing listener ignores repeat clicks that arrive before the current click has been
    // handled, so one fast double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNewSpecies();
      }
    });
  }

  @Override
  public void unbind() {
    CatalogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.fab = null;

    // Removing the listener stops the button from calling into the fragment after unbind.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
