/*
 * Binds the views of a SpeciesInfoActivity layout to the activity's fields and routes taps on the
 * fab to OnClickFab, and unbind undoes both. The constructor finds each id under source, checks it
 * against the field's type and stores it on target. The fab is also kept in fabView so that unbind
 * can detach its listener. unbind clears target first, so it can run only once per binding.
 */
package ru.selvivik.FlowerHelper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SpeciesInfoActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind call is detected.
   */
  private SpeciesInfoActivity target;

  /**
   * Held as a plain View so the click listener can still be removed after target.fab has been set
   * to null.
   */
  private View fabView;

  public SpeciesInfoActivity_ViewBinding(final SpeciesInfoActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error that is raised when the layout lacks the id.
    target.ivWallpaper = Utils.findRequiredViewAsType(source, R.id.ivWallpaper, "field 'ivWallpaper'", ImageView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_species_info, "field 'toolbar'", Toolbar.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbarLayout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.tvNameTitle = Utils.findRequiredViewAsType(source, R.id.tvNameTitle, "field 'tvNameTitle'", TextView.class);
    target.tvNameValue = Utils.findRequiredViewAsType(source, R.id.tvNameValue, "field 'tvNameValue'", TextView.class);
    target.tvGenusTitle = Utils.findRequiredViewAsType(source, R.id.tvGenusTitle, "field 'tvGenusTitle'", TextView.class);
    target.tvGenusValue = Utils.findRequiredViewAsType(source, R.id.tvGenusValue, "field 'tvGenusValue'", TextView.class);
    target.tvFamilyTitle = Utils.findRequiredViewAsType(source, R.id.tvFamilyTitle, "field 'tvFamilyTitle'", TextView.class);
    target.tvFamilyValue = Utils.findRequiredViewAsType(source, R.id.tvFamilyValue, "field 'tvFamilyValue'", TextView.class);
    target.tvDescriptionTitle = Utils.findRequiredViewAsType(source, R.id.tvDescriptionTitle, "field 'tvDescriptionTitle'", TextView.class);
    target.tvDescriptionValue = Utils.findRequiredViewAsType(source, R.id.tvDescriptionValue, "field 'tvDescriptionValue'", TextView.class);
    // The fab is found once because it serves both the field and the click method; castView then
    // checks its type.
    View view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'OnClickFab'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    // The debouncing listener ignores a second tap that comes right after the first, so
    // OnClickFab, which saves the species and adds a task, does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickFab();
      }
    });
    target.llGenusGroup = Utils.findRequiredViewAsType(source, R.id.llGenusGroup, "field 'llGenusGroup'", LinearLayout.class);
    target.llFamilyGroup = Utils.findRequiredViewAsType(source, R.id.llFamilyGroup, "field 'llFamilyGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SpeciesInfoActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWallpaper = null;
    target.ivPhoto = null;
    target.toolbar = null;
    target.toolbarLayout = null;
    target.tvNameTitle = null;
    target.tvNameValue = null;
    target.tvGenusTitle = null;
    target.tvGenusValue = null;
    target.tvFamilyTitle = null;
    target.tvFamilyValue = null;
    target.tvDescriptionTitle = null;
    target.tvDescriptionValue = null;
    target.fab = null;
    target.llGenusGroup = null;
    target.llFamilyGroup = null;

    // Removing the listener stops the button from keeping target reachable through OnClickFab.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
