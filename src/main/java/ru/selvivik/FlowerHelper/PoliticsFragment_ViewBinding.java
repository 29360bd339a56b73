/*
 * Fills PoliticsFragment's title and body TextViews from its inflated layout and sets them back to
 * null on unbind, which PoliticsFragment calls from onDestroyView.
 */
package ru.selvivik.FlowerHelper;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PoliticsFragment_ViewBinding implements Unbinder {

    private PoliticsFragment target;

    public PoliticsFragment_ViewBinding(final PoliticsFragment target, final View source) {

        this.target = target;

        // Both lookups fail if the layout lacks the id or has a different view type there.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvBody = Utils.findRequiredViewAsType(source, R.id.tvPoliticsBody, "field 'tvBody'", TextView.class);
    }

    @Override
    public void unbind() {

        final PoliticsFragment target = this.target;

        // Calling unbind twice throws, because the first call already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.tvTitle = null;
        target.tvBody = null;
    }
}
