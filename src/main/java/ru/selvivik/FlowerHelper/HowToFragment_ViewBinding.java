/*
 * Binds and clears the two HowToFragment text views for ButterKnife: the constructor looks up
 * tvTitle and tvBody in the given view and assigns them to the fragment's fields, and unbind nulls
 * them again.
 */
package ru.selvivik.FlowerHelper;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HowToFragment_ViewBinding implements Unbinder {
  private HowToFragment target;

  public HowToFragment_ViewBinding(HowToFragment target, View source) {
    this.target = target;

    target.tvHowToTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvHowToTitle'", TextView.class);
    target.tvHowToBody = Utils.findRequiredViewAsType(source, R.id.tvBody, "field 'tvHowToBody'", TextView.class);
  }

  @Override
  public void unbind() {
    HowToFragment target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHowToTitle = null;
    target.tvHowToBody = null;
  }
}
