/*
 * Builds and pushes the widget's RemoteViews: onUpdate calls updateWidget for each widget id.
 * updateWidget binds the list to WidgetService, whose factory produces the rows. It sets one click
 * template that each row completes with its own fill-in intent, and shows or hides the empty-list
 * text from a count of active tasks. updateWidget is static, so it can run without a provider
 * instance.
 */
package ru.selvivik.FlowerHelper.Widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import ru.selvivik.FlowerHelper.MainActivity;
import ru.selvivik.FlowerHelper.R;
import ru.selvivik.FlowerHelper.database.PlantDatabaseUtils;
import ru.selvivik.FlowerHelper.util.Logger;

public class WidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Logger.log( "WidgetProvider onUpdate()");

        //Применяем к каждому виджету обновление данных
        for (int widgetID : appWidgetIds)
            updateWidget(context, appWidgetManager, widgetID);
    }

    //Обновление данных виджета
    static void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetID) {
        Logger.log("WidgetProvider update()");

        //Определяем адаптер для ListView
        Intent adapterIntent = new Intent(context, WidgetService.class);
        adapterIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID);
        // WidgetItemsFactory reads only the widget id from this intent; the "flag" extra is not
        // read there.
        adapterIntent.putExtra("flag", 1);
        //Делаем этот интент уникальным для ListView
        adapterIntent.setData(Uri.parse(adapterIntent.toUri(Intent.URI_INTENT_SCHEME)));

        RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.plant_widget);

        widgetView.setRemoteAdapter(R.id.lv_widget, adapterIntent);

        //Шаблон интента для элементов списка ListView (CollectionView). Сам интент заполняется в адаптере.
        Intent template = new Intent(context, MainActivity.class);
        // Request code 0 and an identical template for every widget mean one PendingIntent is
        // reused and refreshed; the per-row extras come from the fill-in intents.
        PendingIntent pendTemplate = PendingIntent.getActivity(context, 0, template, PendingIntent.FLAG_UPDATE_CURRENT);
        widgetView.setPendingIntentTemplate(R.id.lv_widget, pendTemplate);

        //Пустой текст, если данных нет
        int count = PlantDatabaseUtils.countActiveTasks(context);
        if(count > 0){
            widgetView.setViewVisibility(R.id.tv_empty_list_widget, View.GONE);
        }else{
            widgetView.setViewVisibility(R.id.tv_empty_list_widget, View.VISIBLE);
            // The empty view is registered only in this branch; the list then shows the text by
            // itself whenever it has no items.
            widgetView.setEmptyView(R.id.lv_widget, R.id.tv_empty_list_widget);
        }
        // Replaces the whole view of this widget id with the one just built.
        appWidgetManager.updateAppWidget(widgetID, widgetView);
    }
}
