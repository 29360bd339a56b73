/*
 * Feeds the task list screen from the shared task repository held by PlantApplication, showing one
 * row per task or a single placeholder row when there are no tasks. createTaskViewHolder inflates
 * and binds each row and bindTask fills it. bindTask reads the repository again on every bind, so
 * the adapter keeps no copy of the list. Tapping a row opens the plant's detail screen using the
 * plant id stored in that row. Tapping the round button marks the task done, reschedules
 * notifications if they are enabled and rebinds every row.
 */
package ru.selvivik.FlowerHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import ru.selvivik.FlowerHelper.Notifications.NotificationScheduler;
import ru.selvivik.FlowerHelper.data.PlantImageHelper;
import ru.selvivik.FlowerHelper.ui.TaskViewHolderCallbacks;
import ru.selvivik.FlowerHelper.model.tasks.PlantTask;
import ru.selvivik.FlowerHelper.model.tasks.TaskIconHelper;
import ru.selvivik.FlowerHelper.util.AppTheme;
import ru.selvivik.FlowerHelper.util.ImageCache;

public class TaskListAdapter extends RecyclerView.Adapter {
    private final String logTag = "myLogs";
    /**
     * Task times are kept in Unix seconds and multiplied by 1000 before formatting; bindTask and
     * onFabClick share this formatter.
     */
    private final SimpleDateFormat   dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
    /**
     * Used to load images, start activities and show toasts. If the constructor received null,
     * getItemCount replaces it with the application context.
     */
    private Context context;

    /**
     * Holds one row. The selection callbacks are required by TaskViewHolderCallbacks and do
     * nothing here.
     */
    class TasksViewHolder extends RecyclerView.ViewHolder implements TaskViewHolderCallbacks {
        @BindView(R.id.ivPlantPhoto)
        ImageView       ivPhoto;
        @BindView(R.id.fab)
        FloatingActionButton fab_task;
        @BindView(R.id.tvTaskDate)
        TextView        tvDate;
        @BindView(R.id.tvPlantName)
        TextView        tvName;
        @BindView(R.id.tvTask)
        TextView        tvTask;
        @BindView(R.id.tvId)
        TextView        tvPlantId;

        TasksViewHolder(View view) {
            super(view);
        }
        @Override
        public void onItemSelected() { }
        @Override
        public void onItemClear() { }
    }

    TaskListAdapter(Context ctxt) {
        context = ctxt;
    }

    @Override
    public int getItemCount() {
        // Filling context here means a null constructor argument is replaced before the first
        // bind.
        if (context == null) context = PlantApplication.getInstance().getApplicationContext();
        ArrayList<PlantTask> arrTasks = PlantApplication.getInstance().getTaskRepository().getTasks();
        // A null task list gives no rows at all, unlike an empty one.
        if (arrTasks != null) {
            // an empty list still shows one row with a placeholder text
            if (arrTasks.size() == 0)
                return 1;
            else
                return arrTasks.size();
        } else
            return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTaskViewHolder(parent, viewType);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createTaskViewHolder, so this cast holds.
        bindTask((TasksViewHolder) holder, position);
    }

    @SuppressLint("RestrictedApi")
    public void bindTask(final TasksViewHolder holder, final int position) {
        final AppTheme theme = AppTheme.getInstance();
        // Dates and task names are drawn two points smaller than plant names; with a theme size of
        // 18 they get 16.
        int textSize = theme.textSize;
        ArrayList<PlantTask> arrTasks = PlantApplication.getInstance().getTaskRepository().getTasks();
        PlantTask         pt;
        // The placeholder row only appears at position 0, because getItemCount reports a single
        // row for an empty list.
        if (arrTasks.size() == 0) {
            holder.ivPhoto.setVisibility(View.GONE);
            holder.fab_task.setVisibility(View.GONE);
            holder.tvDate.setVisibility(View.GONE);
            holder.tvTask.setVisibility(View.GONE);
            holder.tvPlantId.setVisibility(View.GONE);

            holder.tvName.setText(R.string.EmptyMyTasks);
            holder.tvName.setGravity(Gravity.CENTER);
            holder.tvName.setTextColor(theme.textColor);
            holder.tvName.setTypeface(theme.typeface);
            holder.tvName.setTextSize(textSize - 2);
        }
        else {
            // position indexes the repository list read at the start of this bind.
            pt = arrTasks.get(position);
            // A holder that showed the placeholder gets its task views and gravity back.
            holder.ivPhoto.setVisibility(View.VISIBLE);
            holder.fab_task.setVisibility(View.VISIBLE);
            holder.tvDate.setVisibility(View.VISIBLE);
            holder.tvTask.setVisibility(View.VISIBLE);
            holder.tvName.setGravity(Gravity.START | Gravity.TOP);
            // getNextDate is in seconds; for example, 86400 becomes 86,400,000 ms before
            // formatting.
            String          date = dateFormat.format(pt.getNextDate() * 1000L);

            Log.d(logTag, "onBindViewHolder" + " plantName: " + pt.getPlantName() + ", taskName: " + pt.getTaskName() + ", nextDate(): " + pt.getNextDate() + ", date: " + date);

            holder.tvDate.setText(date);
            holder.tvName.setText(pt.getPlantName());
            holder.tvTask.setText(pt.getTaskName());
            // The plant id is stored as text in the row so that openPlantDetail can parse it back
            // from the clicked view.
            holder.tvPlantId.setText(String.valueOf(pt.getPlantId()));

            // overdue tasks are highlighted
            if (System.currentTimeMillis() > pt.getNextDate() * 1000L) {
                holder.tvDate.setTextColor(0xFF8F0000);
            } else {
                holder.tvDate.setTextColor(theme.textColor);
            }
            holder.tvName.setTextColor(theme.textColor);
            holder.tvTask.setTextColor(theme.textColor);

            holder.tvDate.setTypeface(theme.typeface);
            holder.tvName.setTypeface(theme.typeface);
            holder.tvTask.setTypeface(theme.typeface);
            holder.tvDate.setTextSize(textSize - 2);
            holder.tvName.setTextSize(textSize);
            holder.tvTask.setTextSize(textSize - 2);

            // An empty thumbnail path sends the row to the fallback below, which picks an image by
            // name.
            String  keyMini = ImageCache.ImageLoader.getPhotoPath(pt.getPlantId(), ImageCache.ImageLoader.ImageSize.Thumbnail);
            if (!keyMini.isEmpty()) {
                ImageCache.ImageLoader.loadPhoto(context, keyMini, holder.ivPhoto);
            } else {
                String bareFilename;
                bareFilename = PlantImageHelper.getImageName(context, pt.getPlantId());
                // The name custom_plant gets the bundled default picture; any other name loads the
                // file named by that name plus _mini.jpg.
                if (bareFilename.equals("custom_plant")) {
                    holder.ivPhoto.setImageResource(R.drawable.mini_default_pic);
                } else {
                    holder.ivPhoto.setImageBitmap(ImageCache.ImageLoader.loadBitmap(context, bareFilename + "_mini.jpg"));
                }
            }
            holder.ivPhoto.setScaleType(ImageView.ScaleType.FIT_XY);

            // A single entry whose state set matches every state, so the button is tinted with the
            // accent colour whether or not it is pressed.
            ColorStateList sl1 = new ColorStateList(
                    new int[][]{
                            new int[]{0}
                    },
                    new int[]{
                            theme.accentColor
                    }
            );
            holder.fab_task.setBackgroundTintList(sl1);
            // Listeners are set again on every bind so that a recycled holder acts on its current
            // task, not the one it showed before.
            holder.fab_task.setOnClickListener(view -> onFabClick(pt, holder, theme, view));

            holder.itemView.setOnClickListener(view -> openPlantDetail(view));

            TaskIconHelper.setIcon(pt.getTaskName(), holder.fab_task);
        }
    }

    public TasksViewHolder createTaskViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot set to false leaves it to the RecyclerView to attach the
        // row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_tasks, parent, false);
        TasksViewHolder holder = new TasksViewHolder(view);
        // Binding here fills the holder's view fields, which bindTask then uses without null
        // checks.
        ButterKnife.bind(holder, view);
        return holder;
    }

    private void openPlantDetail(View view) {
        // Throws NumberFormatException if tvId holds no integer; for task rows, bindTask writes
        // the plant id there.
        int id = Integer.parseInt(((TextView) view.findViewById(R.id.tvId)).getText().toString());
        Log.d(logTag, "TaskListAdapter onClick itemView");
        Crashlytics.log("TaskListAdapter onClick itemView");
        Log.d(logTag, "               id: " + id);
        Crashlytics.log("               id: " + id);
        // The chosen plant goes into shared application state; the intent itself carries no id.
        PlantApplication.setSelectedPlantId(id);
        Intent intent = new Intent(context, MyPlantDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private void onFabClick(PlantTask pt, TasksViewHolder holder, AppTheme theme, View view) {
        Log.d(logTag, "TaskListAdapter onClick fab");
        Log.d(logTag, "              plant_id: " + pt.getPlantId());
        Log.d(logTag, "                 plant: " + pt.getPlantName());
        Log.d(logTag, "               task_id: " + pt.getTaskId());
        Log.d(logTag, "                  task: " + pt.getTaskName());
        Crashlytics.log("TaskListAdapter onClick fab" + " plant: " + pt.getPlantName() + ", task: " + pt.getTaskName());

        // Current time in whole seconds, the same unit the task dates use.
        int     unixCurrentDate = (int) (System.currentTimeMillis()/1000);
        Log.d(logTag, "          current_date: " + unixCurrentDate);
        // The date shown next is read after markDone, so it shows whatever next date markDone
        // leaves on the task.
        pt.markDone(context, unixCurrentDate);

        holder.tvDate.setText(dateFormat.format(pt.getNextDate() * 1000L));
        // Replaces any overdue red set during binding with the theme colour.
        holder.tvDate.setTextColor(theme.textColor);
        if (theme.notificationsEnabled) {
            // Runs only when notifications are switched on in the theme, so the schedule is
            // rebuilt after the task changes.
            new NotificationScheduler().schedule(context, 0);
            Log.d(logTag, "    update notifications");
        }

        // Rebinds every row from the repository after the change.
        notifyDataSetChanged();
        Toast.makeText(context, R.string.taskPressed, Toast.LENGTH_SHORT).show();
    }

}
