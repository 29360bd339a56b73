/*
 * Connects PlantInfoActivity's view fields to the views in its layout and later disconnects them.
 * The constructor looks up each of the sixteen views by id under the given source view and assigns
 * it to the matching field. It fails with the field's description if a view is absent or of the
 * wrong type. unbind sets all sixteen fields back to null and can succeed only once.
 */
package ru.selvivik.FlowerHelper.PlantInfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.selvivik.FlowerHelper.R;

public class PlantInfoActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which marks the bindings as cleared.
     */
    private PlantInfoActivity target;

    public PlantInfoActivity_ViewBinding(PlantInfoActivity target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when the id is not found or the view
        // cannot be cast to the given class.
        target.tvNameTitle = Utils.findRequiredViewAsType(source, R.id.tvNameTitle, "field 'tvNameTitle'", TextView.class);
        target.tvNameValue = Utils.findRequiredViewAsType(source, R.id.tvNameValue, "field 'tvNameValue'", TextView.class);
        target.tvLatNameTitle = Utils.findRequiredViewAsType(source, R.id.tvLatNameTitle, "field 'tvLatNameTitle'", TextView.class);
        target.tvLatNameValue = Utils.findRequiredViewAsType(source, R.id.tvLatNameValue, "field 'tvLatNameValue'", TextView.class);
        target.tvFamilyTitle = Utils.findRequiredViewAsType(source, R.id.tvFamilyTitle, "field 'tvFamilyTitle'", TextView.class);
        target.tvFamilyValue = Utils.findRequiredViewAsType(source, R.id.tvFamilyValue, "field 'tvFamilyValue'", TextView.class);
        target.tvHome = Utils.findRequiredViewAsType(source, R.id.tvHome, "field 'tvHome'", TextView.class);
        target.tvWarning = Utils.findRequiredViewAsType(source, R.id.tvWarning, "field 'tvWarning'", TextView.class);
        // This field's name differs from its id, so errors name the field rather than the id.
        target.expandableDescriptionList = Utils.findRequiredViewAsType(source, R.id.rvExpandableDescriptionList, "field 'expandableDescriptionList'", RecyclerView.class);
        target.tvSourceTitle = Utils.findRequiredViewAsType(source, R.id.tvSourceTitle, "field 'tvSourceTitle'", TextView.class);
        target.tvSourceValue = Utils.findRequiredViewAsType(source, R.id.tvSourceValue, "field 'tvSourceValue'", TextView.class);
        target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
        target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbarLayout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
        target.ivWallpaper = Utils.findRequiredViewAsType(source, R.id.ivWallpaper, "field 'ivWallpaper'", ImageView.class);
    }

    @Override
    public void unbind() {
        PlantInfoActivity target = this.target;
        // A second call fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the binding no longer holds the activity once it is unbound.
        this.target = null;

        // Every field set in the constructor is cleared, so the activity keeps no view references
        // after unbinding.
        target.tvNameTitle = null;
        target.tvNameValue = null;
        target.tvLatNameTitle = null;
        target.tvLatNameValue = null;
        target.tvFamilyTitle = null;
        target.tvFamilyValue = null;
        target.tvHome = null;
        target.tvWarning = null;
        target.expandableDescriptionList = null;
        target.tvSourceTitle = null;
        target.tvSourceValue = null;
        target.fab = null;
        target.ivPhoto = null;
        target.toolbar = null;
        target.toolbarLayout = null;
        target.ivWallpaper = null;
    }
}
