/*
 * Connects a catalog row holder to the views inside one inflated row. The constructor looks up the
 * photo and five text views by id and stores them in the holder's fields; unbind clears all six
 * fields and releases the holder. A second unbind throws, since the first drops the target
 * reference.
 */
package ru.selvivik.FlowerHelper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CatalogAdapter$CatalogViewHolder_ViewBinding implements Unbinder {
  private CatalogAdapter.CatalogViewHolder target;

  public CatalogAdapter$CatalogViewHolder_ViewBinding(CatalogAdapter.CatalogViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has another type; the quoted
    // text names the field in that error message.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto_catalog, "field 'ivPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName_catalog, "field 'tvName'", TextView.class);
    target.tvSecName = Utils.findRequiredViewAsType(source, R.id.tvSecondName_catalog, "field 'tvSecName'", TextView.class);
    target.tvFamily = Utils.findRequiredViewAsType(source, R.id.tvFamily_catalog, "field 'tvFamily'", TextView.class);
    target.tvLatName = Utils.findRequiredViewAsType(source, R.id.tvlatName_catalog, "field 'tvLatName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tvId_catalog, "field 'tvId'", TextView.class);
  }

  @Override
  public void unbind() {
    CatalogAdapter.CatalogViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.tvName = null;
    target.tvSecName = null;
    target.tvFamily = null;
    target.tvLatName = null;
    target.tvId = null;
  }
}
