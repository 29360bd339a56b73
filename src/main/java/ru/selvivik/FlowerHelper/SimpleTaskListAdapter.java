/*
 * Shows a list of plant tasks as rows of plant name, separator and task name, styled with the
 * shared text color, font and size. Each row also holds its plant id in a text view. Clicking a
 * row closes the hosting dialog, records that plant as selected and opens its detail screen. The
 * list and the dialog come from the caller and are kept as given.
 */
package ru.selvivik.FlowerHelper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.selvivik.FlowerHelper.model.task.PlantTask;
import ru.selvivik.FlowerHelper.swipe.SwipeStateListener;
import ru.selvivik.FlowerHelper.util.AppSettings;

public class SimpleTaskListAdapter
        extends RecyclerView.Adapter<SimpleTaskListAdapter.TasksViewHolder>
{

    private final String logTag = "myLogs";
    private Context context;
    private ArrayList<PlantTask> tasks;
    /**
     * Dialog the list is shown in, dismissed before a plant opens; may be null.
     */
    private AlertDialog dialog;

    class TasksViewHolder
            extends RecyclerView.ViewHolder
            implements SwipeStateListener{

        @BindView(R.id.tvPlantName) TextView tvPlantName;
        @BindView(R.id.tvDefis) TextView tvDefis; //Разделитель
        @BindView(R.id.tvTaskName) TextView tvTaskName;
        @BindView(R.id.tvTaskId) TextView tvPlant_id;

        TasksViewHolder(View itemView)
        {
            super(itemView);
        }

        @Override
        public void onSelected()
        { }

        @Override
        public void onClear()
        { }
    }

    SimpleTaskListAdapter(Context ctx,
                          ArrayList<PlantTask> tasks,
                          AlertDialog dialog)
    {
        this.context = ctx;
        this.tasks = tasks;
        this.dialog = dialog;
    }

    @Override
    public SimpleTaskListAdapter.TasksViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        /* Раздувание макета задачи и возвращение в держатель */
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_simple_tasks, parent, false);

        SimpleTaskListAdapter.TasksViewHolder tvh = new SimpleTaskListAdapter.TasksViewHolder(itemView);

        ButterKnife.bind(tvh, itemView);
        return tvh;
    }

    @Override
    public void onBindViewHolder(SimpleTaskListAdapter.TasksViewHolder tvh, int i)
    {
        // Style is read from the settings singleton on every bind, so a recycled row picks up the
        // current values.
        final AppSettings appSettings = AppSettings.getInstance();
        int textSize = appSettings.textSize;

        // An empty list still reports one row. For that row this check fails, so it keeps its
        // layout defaults and gets no click listener.
        if (tasks != null && tasks.size() > 0 && tasks.get(i) != null)
        {
            final PlantTask task = tasks.get(i);

            /* Заполнение нужных элементов view значениями  */
            tvh.tvPlantName.setText(task.getPlantName());
            tvh.tvTaskName.setText(task.getTaskName());
            tvh.tvPlant_id.setText(String.valueOf(task.getPlantId()));

            tvh.tvPlantName.setTextColor(appSettings.textColor);
            tvh.tvTaskName.setTextColor(appSettings.textColor);
            tvh.tvDefis.setTextColor(appSettings.textColor);

            tvh.tvPlantName.setTypeface(appSettings.typeface);
            tvh.tvTaskName.setTypeface(appSettings.typeface);
            tvh.tvDefis.setTypeface(appSettings.typeface);

            // Rows use 2 sp less than the setting, e.g. a setting of 16 gives 14.
            tvh.tvPlantName.setTextSize(textSize - 2);
            tvh.tvTaskName.setTextSize(textSize - 2);
            tvh.tvDefis.setTextSize(textSize - 2);

            tvh.itemView.setOnClickListener((v) -> openPlantDetail(v));
        }
    }

    @Override
    public int getItemCount()
    {
        int count;
        if (tasks != null)
        {
            // An empty list gives one row so the placeholder shows, and a null list gives none: 0
            // tasks gives 1, 3 tasks give 3.
            count = tasks.size() == 0 ? 1 : tasks.size();
        }
        else
        {
            count = 0;
        }
        return count;
    }

    private void openPlantDetail(View v) {
        if(dialog != null && dialog.isShowing())
        {
            dialog.dismiss(); // закрываем диалог
        }

        // The id is the text written into tvPlant_id in onBindViewHolder; text that is not an
        // integer would throw NumberFormatException.
        int plantId = Integer.parseInt(((TextView) v.findViewById(R.id.tvTaskId)).getText().toString());

        // задаем параметр открываемого растения
        PlantApplication.setSelectedPlant(plantId);

        // запуск экрана растения
        Intent intent = new Intent(context, MyPlantDetailActivity.class);
        // SINGLE_TOP reuses the detail screen if it is already on top instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
