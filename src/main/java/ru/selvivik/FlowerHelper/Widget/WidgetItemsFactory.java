/*
 * Supplies the rows of the home-screen widget's list, one per due task, each showing the task's
 * date, time, plant name and task name. The framework calls onDataSetChanged to reload the shared
 * items list from PlantDatabaseUtils.listTasksDue, then reads it through getCount and getViewAt.
 * Until the first reload items is null, so the list has no rows. Tapping a row's text fills in the
 * click template that WidgetProvider.updateWidget puts on the list, opening MainActivity for that
 * row's plant.
 */
package ru.selvivik.FlowerHelper.Widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import ru.selvivik.FlowerHelper.MainActivity;
import ru.selvivik.FlowerHelper.R;
import ru.selvivik.FlowerHelper.database.PlantDatabaseUtils;
import ru.selvivik.FlowerHelper.model.task.PlantTask;
import ru.selvivik.FlowerHelper.util.Logger;

class WidgetItemsFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context context;
    private int appWidgetId;
    private ArrayList<PlantTask> items;
    /**
     * Both formatters use the device's default locale: the date shows as two-digit day, two-digit
     * month and four-digit year separated by dots, and the time as 24-hour hours and minutes.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    WidgetItemsFactory(Context context, Intent intent) {
        this.context = context;

        //Определяем ID обновляемого виджета
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public void onCreate() {
        Logger.log( "WidgetRemoteViewsFactory onCreate()");
    }

    @Override
    public void onDataSetChanged() {
        Logger.log( "WidgetRemoteViewsFactory onDataSetChanged()");

        //Получаем данные
        items = PlantDatabaseUtils.listTasksDue(context);
    }

    @Override
    public void onDestroy() {
        Logger.log( "WidgetRemoteViewsFactory onDestroy()");
    }

    @Override
    public int getCount() {
        //Возвращаем конечное значение списка
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        //Возвращаем идентификатор позиции
        return position;
    }

    @Override
    public boolean hasStableIds() {
        //Признак того, что ID в виде (int) getItemId не меняются
        return true;
    }

    @Override
    public RemoteViews getLoadingView() {
        //Вернуть результат null назначит адаптер использовать вид по умолчанию
        return null;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        Logger.log("WidgetRemoteViewsFactory getViewAt(position: " + position + ")");

        //Создание элементов списка
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_item);
        //Заполняем виджет данными
        if (items != null) {
            // The same task time feeds both the date view and the time view, each formatted by its
            // own pattern.
            row.setTextViewText(R.id.tvDate_widget, dateFormat.format(items.get(position).getTime()));

            row.setTextViewText(R.id.tvTime_widget, timeFormat.format(items.get(position).getTime()));

            row.setTextViewText(R.id.tvName_widget, items.get(position).getPlantName());

            row.setTextViewText(R.id.tvTask_widget, items.get(position).getTaskName());

            //Создаем интент, который будем использовать как fillInIntent
            Intent clickIntent = new Intent(context, MainActivity.class);
            // These extras are merged into the template PendingIntent from
            // WidgetProvider.updateWidget; the template carries no extras itself, so this row's
            // plant id arrives only through here.
            clickIntent.putExtra("flag", 1);
            clickIntent.putExtra("id_my_plant", items.get(position).getPlantId());
            clickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // All four text views get the same intent, so a tap on the date, time, name or task of
            // a row opens the same plant.
            row.setOnClickFillInIntent(R.id.tvDate_widget, clickIntent);
            row.setOnClickFillInIntent(R.id.tvTime_widget, clickIntent);
            row.setOnClickFillInIntent(R.id.tvName_widget, clickIntent);
            row.setOnClickFillInIntent(R.id.tvTask_widget, clickIntent);
        }
        return (row);
    }

    @Override
    public int getViewTypeCount() {
        //Вернуть как минимум единицу
        return (1);
    }
}
