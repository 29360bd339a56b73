/*
 * Links MainActivity's three view fields to views found by id in the inflated layout, and clears
 * them again on unbind. Each lookup is required and type-checked through ButterKnife's Utils, so a
 * missing id or a view of another type fails at bind time. unbind works once; a second call throws
 * IllegalStateException because target is already null.
 */
package ru.selvivik.FlowerHelper;

import android.view.View;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;

public class MainActivity_ViewBinding implements Unbinder
{
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source)
    {
        this.target = target;

        target.ivWallpaper = Utils.findRequiredViewAsType(source, R.id.wallpaper, "field 'ivWallpaper'", ImageView.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
        target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    }

    @Override
    public void unbind()
    {
        MainActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivWallpaper = null;
        target.navigationView = null;
        target.drawer = null;
    }
}
