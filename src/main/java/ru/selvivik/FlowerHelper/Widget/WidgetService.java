/*
 * Gives the widget list a WidgetItemsFactory built from the application context and the adapter
 * intent.
 */
package ru.selvivik.FlowerHelper.Widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetItemsFactory(getApplicationContext(), intent);
    }
}
