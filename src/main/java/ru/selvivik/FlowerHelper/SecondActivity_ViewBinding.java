/*
 * Connects SecondActivity's ivWallpaper field to the ivWallpaper_second view and clears it again
 * on unbind, which may be called only once.
 */
package ru.selvivik.FlowerHelper;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SecondActivity_ViewBinding implements Unbinder {
    private SecondActivity target;

    public SecondActivity_ViewBinding(SecondActivity target, View source) {
        this.target = target;

        target.ivWallpaper = Utils.findRequiredViewAsType(source, R.id.ivWallpaper_second, "field 'ivWallpaper'", ImageView.class);
    }

    @Override
    public void unbind() {
        SecondActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivWallpaper = null;
    }
}
