package ru.selvivik.FlowerHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import ru.selvivik.FlowerHelper.database.PlantDatabaseUtils;
import ru.selvivik.FlowerHelper.model.task.CareTask;
import ru.selvivik.FlowerHelper.model.task.TaskController;
import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.util.FileUtil;
import ru.selvivik.FlowerHelper.util.Logger;
import ru.selvivik.FlowerHelper.Notifications.AlarmScheduler;
import ru.selvivik.FlowerHelper.swipe.SwipeStateListener;

/**
 * This class provides methods to handle data set of tasks.
 */
public class TasksAdapter extends RecyclerView.Adapter<TasksAdapter.TasksViewHolder> {

    /**
     * Shows day.month.four-digit year and 24-hour time in the default time zone. SimpleDateFormat
     * is not thread-safe, so this shared instance is used only from binding and click callbacks.
     */
    private final SimpleDateFormat dateFormat =
            new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());

    private Context context;

    TasksAdapter(Context context) {
        this.context = context;
    }

    class TasksViewHolder extends RecyclerView.ViewHolder implements SwipeStateListener {
        @BindView(R.id.ivPlantPhoto)
        ImageView ivPhoto;
        @BindView(R.id.fab)
        FloatingActionButton fab_task;
        @BindView(R.id.tvTaskDate)
        TextView tvDate;
        @BindView(R.id.tvPlantName)
        TextView tvName;
        @BindView(R.id.tvTask)
        TextView tvTask;
        @BindView(R.id.tvId)
        TextView tvPlantId;

        TasksViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onSelected() {

        }

        @Override
        public void onClear() {

        }
    }

    @Override
    public TasksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_my_tasks, parent, false);
        TasksViewHolder holder = new TasksViewHolder(view);
        // Views are bound once per holder and reused by every later bind.
        ButterKnife.bind(holder, view);
        return holder;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onBindViewHolder(final TasksViewHolder holder, final int position) {

        AppSettings style = AppSettings.getInstance();
        int iSize = style.textSize;

        // Get current task
        TaskController taskController = PlantApplication.getInstance().getTaskController();
        // position indexes the controller's task list directly. The list must match getItemCount,
        // so any change to the list needs a notify before the next bind.
        final CareTask task = taskController.getTasks().get(position);

        // Set date of task
        long nextDateUTC = task.getNextDate();
        // Task dates are in seconds, multiplied to milliseconds as a long, e.g. 1,700,000,000 s
        // becomes 1,700,000,000,000 ms.
        String date = dateFormat.format(nextDateUTC * 1000);

        Logger.log("TasksAdapter onBindViewHolder" +
                " plantName: " + task.getPlantName() +
                ", taskName: " + task.getDescription() +
                ", nextDate(): " + task.getNextDate() +
                ", date: " + date);

        // Below, a task whose next date has already passed gets a dark red date; all other dates
        // use the normal text color.
        holder.tvDate.setText(date);

        // Set plant name
        holder.tvName.setText(task.getPlantName());

        // Set task name
        holder.tvTask.setText(task.getDescription());

        // openPlantDetail reads this text back with Integer.parseInt, so it must stay a plain
        // integer.
        holder.tvPlantId.setText(String.valueOf(task.getPlantId()));

        // Set the color for text
        if (System.currentTimeMillis() > nextDateUTC * 1000)
            holder.tvDate.setTextColor(0xFF8F0000); // Dark red
        else
            holder.tvDate.setTextColor(style.textColor);
        holder.tvName.setTextColor(style.textColor);
        holder.tvTask.setTextColor(style.textColor);

        // Set a font for text
        holder.tvDate.setTypeface(style.typeface);
        holder.tvName.setTypeface(style.typeface);
        holder.tvTask.setTypeface(style.typeface);

        // Set a font size for text
        holder.tvDate.setTextSize(iSize - 2);
        // The name uses textSize and the date and task use 2 less, e.g. 16 and 14.
        holder.tvName.setTextSize(iSize);
        holder.tvTask.setTextSize(iSize - 2);

        // Set image
        loadPlantImage(context, task.getPlantId(), holder.ivPhoto);

        // Adaptive colors for FAB icon - MATERIAL
        holder.fab_task.setBackgroundTintList(new ColorStateList(
                new int[][]{new int[]{0}},
                new int[]{style.primaryColor}
        ));

        // Holders are recycled, so the listener is set again on every bind to capture this bind's
        // task and holder.
        holder.fab_task.setOnClickListener(v -> onTaskDone(task, holder, style, v));

        // Item click opens detailed plant information
        holder.itemView.setOnClickListener(this::openPlantDetail);

        // Get the appropriate icon for the task
        TaskController.setFabIcon(task.getDescription(), holder.fab_task);
    }

    /**
     * Marks the task done at the current time in seconds and shows its new next date at once. It
     * then schedules a notification if enabled and refreshes the list.
     */
    private void onTaskDone(CareTask task, TasksViewHolder holder, AppSettings style, View v) {
        int dateCurrent = (int) (System.currentTimeMillis() / 1000);
        task.markDone(context, dateCurrent);

        // Set new date of task
        String str = dateFormat.format(task.getNextDate() * 1000L);
        holder.tvDate.setText(str);
        // The normal color is set without checking whether the new date has already passed.
        holder.tvDate.setTextColor(style.textColor);

        // Set notifications for the next task
        if (style.notificationsEnabled) {
            AlarmScheduler alarmScheduler = new AlarmScheduler();
            // Scheduling always starts from task index 0, whatever this task's position is.
            int nextTaskIndex = 0;
            alarmScheduler.scheduleNextNotification(context, nextTaskIndex);
        }

        MainActivity.updateMyWidgets(context);

        notifyDataSetChanged();        // refresh the list

        Toast.makeText(context, R.string.taskPressed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens detailed information about the plant.
     * @param v clicked item view
     */
    private void openPlantDetail(View v) {
        // Get ID and send it to new activity
        TextView id = v.findViewById(R.id.tvId);
        // Reads the plant id that onBindViewHolder wrote into the item's tvId view.
        PlantApplication.setSelectedPlant(Integer.parseInt(id.getText().toString()));

        Intent plantDetailIntent = new Intent(context, MyPlantDetailActivity.class);
        // To allow the reuse of the opened activity
        plantDetailIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(plantDetailIntent);
    }

    /**
     * Loads plant picture from its own thumbnail, species image or assets.
     */
    static void loadPlantImage(Context context, int plantId, ImageView ivPlantPhoto) {
        // Firstly load the plant's own thumbnail
        // Fallback order: the plant's own thumbnail, the default picture for custom plants, the
        // catalog species thumbnail, then an asset named after the catalog name. An empty path
        // means no file.
        String imgPath = FileUtil.ImageFiles.getPhotoPath(plantId, FileUtil.ImageFiles.ImageKind.Thumbnail);
        boolean isDone = false;
        if (!imgPath.isEmpty()) {
            FileUtil.ImageFiles.loadImage(context, imgPath, ivPlantPhoto);
            isDone = true;      // picture loaded
        }

        // Get the category name of current plant
        String plantName = PlantDatabaseUtils.getPlantCatalogName(context, plantId);

        // Secondly load picture for custom plant if it doesn't have itself one
        if (!isDone && plantName.equals("custom_plant")) {
            // The match is exact: only the name "custom_plant" gets the default picture.
            FileUtil.ImageFiles.loadResourceImage(context, R.drawable.mini_default_pic, ivPlantPhoto);
            isDone = true;      // picture loaded
        }

        // Thirdly load picture for species from catalog if it doesn't have itself one
        boolean isSpecies = plantName.contains("_species");
        if (!isDone && isSpecies) {
            imgPath = FileUtil.ImageFiles.getSpeciesImagePath(plantId, FileUtil.ImageFiles.ImageKind.Thumbnail);
            if (!imgPath.isEmpty()) {
                FileUtil.ImageFiles.loadImage(context, imgPath, ivPlantPhoto);
                isDone = true;  // picture loaded
            }
        }

        // If nothing has loaded then load picture of usual plant from assets
        if (!isDone) {
            // The asset name is the catalog name plus "_mini.jpg", e.g. "X" becomes "X_mini.jpg".
            Bitmap bitmap = FileUtil.ImageFiles.loadAssetBitmap(context, plantName + "_mini.jpg");
            ivPlantPhoto.setImageBitmap(bitmap);
        }
    }

    @Override
    public int getItemCount() {

        ArrayList<CareTask> tasks = PlantApplication.getInstance().getTaskController().getTasks();
        // A null task list counts as zero items.
        return tasks != null ? tasks.size() : 0;
    }
}
