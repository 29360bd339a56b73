/*
 * Backs one plant's detail list. Position 0 shows the plant itself (group, note, reminder time,
 * rest period and its months), and each later position shows one care task at index position - 1
 * of the plant's task list. Both kinds of row share one layout and holder, so each bind flips
 * which field set is visible and re-attaches every listener. Click handlers open dialogs that
 * write through Plant or CareTask with the context. They then either patch the clicked holder's
 * text or reload the plant and rebind all rows. Adding and deleting tasks pair list changes with
 * item notifications, so the add link stays on the last row.
 */
package ru.selvivik.FlowerHelper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.Locale;

import ru.selvivik.FlowerHelper.Notifications.AlarmScheduler;
import ru.selvivik.FlowerHelper.model.group.GroupData;
import ru.selvivik.FlowerHelper.model.plant.Plant;
import ru.selvivik.FlowerHelper.model.plant.PlantItem;
import ru.selvivik.FlowerHelper.model.plant.PlantList;
import ru.selvivik.FlowerHelper.model.task.CareTask;
import ru.selvivik.FlowerHelper.model.task.TaskController;
import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.util.TimeTextUtil;

class MyPlantDetailAdapter extends RecyclerView.Adapter<MyPlantDetailAdapter.MyTasksViewHolder> {

    /**
     * Package-visible because DateClickListener and DateSetListener read it, and every storage
     * call below passes it on. bindPlantHeader replaces it with the application context when it is
     * null.
     */
    Context context;
    /**
     * The one model behind all rows: the header reads its fields, and task rows read
     * plant.getTasks(). reloadPlantAndRefresh re-reads it from storage.
     */
    private Plant plant;
    /**
     * Shared AppSettings instance supplying the text color, typeface, text size, primary color and
     * notifications flag. It is fetched once here, and its fields are read on every bind.
     */
    private AppSettings theme;

    MyPlantDetailAdapter(Context context, Plant plant) {
        this.context = context;
        this.plant = plant;
        this.theme = AppSettings.getInstance();
    }

    /**
     * Holds the views of item_task_my_plant_detail for both the header row and task rows. Which
     * set is visible is decided on each bind, not by view type.
     */
    class MyTasksViewHolder extends RecyclerView.ViewHolder {

        // PLANT FIELDS
        @BindView(R.id.ll_group_MyPlantDetail)
        LinearLayout llGroup;
        @BindView(R.id.tvGroupTitle)
        TextView tvGroupText;
        @BindView(R.id.tvGroupValue)
        TextView tvGroupValue;
        @BindView(R.id.tvPlantNote1)
        TextView tvNoteText;
        @BindView(R.id.tvPlantNote2)
        TextView tvNoteValue;
        @BindView(R.id.tvTime1)
        TextView tvTask_TimeText;
        @BindView(R.id.tvTime2)
        TextView tvTask_TimeValue;
        @BindView(R.id.ll_RestPeriod1)
        LinearLayout llRestPeriodAvailable;
        @BindView(R.id.tvRestPeriod1)
        TextView tvRestPeriodText;
        @BindView(R.id.tvRestPeriod2)
        TextView tvRestPeriodAvailability;
        @BindView(R.id.ll_RestPeriod2)
        LinearLayout llRestPeriodInterval;
        @BindView(R.id.spRestStart)
        Spinner spRestStartValue;
        @BindView(R.id.spRestStop)
        Spinner spRestStopValue;
        @BindView(R.id.tvS)
        TextView tvRestStartText;
        @BindView(R.id.tvPo)
        TextView tvRestStopText;
        @BindView(R.id.tvPeriodNow)
        TextView tvPeriodNow;
        @BindView(R.id.rl_taskName)
        RelativeLayout rlTaskName;
        @BindView(R.id.tvTask_name)
        TextView tvTask_name;
        @BindView(R.id.fab_task)
        FloatingActionButton fab_task;
        @BindView(R.id.ll_task_freq_grow)
        LinearLayout llTaskFreqGrow;
        @BindView(R.id.tvFreq_grow)
        TextView tvIn_period_grow;
        @BindView(R.id.tvEvery_grow)
        TextView tvEveryFreq_grow;
        @BindView(R.id.tvTime_period_grow)
        TextView tvPeriod_grow;
        @BindView(R.id.ll_task_freq_rest)
        LinearLayout llTaskFreqRest;
        @BindView(R.id.tvFreq_rest)
        TextView tvIn_period_rest;
        @BindView(R.id.tvEvery_rest)
        TextView tvEveryFreq_rest;
        @BindView(R.id.tvTime_period_rest)
        TextView tvPeriod_rest;
        @BindView(R.id.tvLast_date1)
        TextView tvLast_date_1;
        @BindView(R.id.tvLast_date2)
        TextView tvLast_date_2;
        @BindView(R.id.tvNext_date1)
        TextView tvNext_date_1;
        @BindView(R.id.tvNext_date2)
        TextView tvNext_date_2;
        @BindView(R.id.tvTaskNote1)
        TextView tvTask_note_1;
        @BindView(R.id.tvTaskNote2)
        TextView tvTask_note_2;
        @BindView(R.id.tvDeleteTask)
        TextView tvDelete_task;
        @BindView(R.id.tvAddTask)
        TextView tvAdd_task;

        MyTasksViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * A recycled holder may come from a task row, so every view of both field sets gets an
     * explicit state here: header views shown, task views gone.
     */
    private void showPlantFields(final  MyTasksViewHolder holder) {
        holder.llGroup.setVisibility(View.VISIBLE);
        holder.tvGroupText.setVisibility(View.VISIBLE);
        holder.tvGroupValue.setVisibility(View.VISIBLE);
        holder.tvNoteText.setVisibility(View.VISIBLE);
        holder.tvNoteValue.setVisibility(View.VISIBLE);
        holder.tvTask_TimeText.setVisibility(View.VISIBLE);
        holder.tvTask_TimeValue.setVisibility(View.VISIBLE);
        holder.llRestPeriodAvailable.setVisibility(View.VISIBLE);
        holder.llRestPeriodInterval.setVisibility(View.VISIBLE);
        holder.tvRestStartText.setVisibility(View.VISIBLE);
        holder.tvRestStopText.setVisibility(View.VISIBLE);
        holder.tvPeriodNow.setVisibility(View.VISIBLE);

        // Neither show method touches tvAdd_task. bindPlantHeader and bindTaskRow set it depending
        // on whether this is the last row.
        holder.rlTaskName.setVisibility(View.GONE);
        holder.llTaskFreqGrow.setVisibility(View.GONE);
        holder.llTaskFreqRest.setVisibility(View.GONE);
        holder.tvLast_date_1.setVisibility(View.GONE);
        holder.tvLast_date_2.setVisibility(View.GONE);
        holder.tvNext_date_1.setVisibility(View.GONE);
        holder.tvNext_date_2.setVisibility(View.GONE);
        holder.tvTask_note_1.setVisibility(View.GONE);
        holder.tvTask_note_2.setVisibility(View.GONE);
        holder.tvDelete_task.setVisibility(View.GONE);
    }

    /**
     * Mirror of showPlantFields for a task row. llTaskFreqRest is made visible here, while the
     * resting views inside it are shown or hidden later in bindTaskRow.
     */
    private void showTaskFields(final MyTasksViewHolder holder) {
        holder.llGroup.setVisibility(View.GONE);
        holder.tvGroupText.setVisibility(View.GONE);
        holder.tvGroupValue.setVisibility(View.GONE);
        holder.tvNoteText.setVisibility(View.GONE);
        holder.tvNoteValue.setVisibility(View.GONE);
        holder.tvTask_TimeText.setVisibility(View.GONE);
        holder.tvTask_TimeValue.setVisibility(View.GONE);
        holder.llRestPeriodAvailable.setVisibility(View.GONE);
        holder.llRestPeriodInterval.setVisibility(View.GONE);
        holder.tvRestStartText.setVisibility(View.GONE);
        holder.tvRestStopText.setVisibility(View.GONE);
        holder.tvPeriodNow.setVisibility(View.GONE);

        holder.rlTaskName.setVisibility(View.VISIBLE);
        holder.llTaskFreqGrow.setVisibility(View.VISIBLE);
        holder.llTaskFreqRest.setVisibility(View.VISIBLE);
        holder.tvLast_date_1.setVisibility(View.VISIBLE);
        holder.tvLast_date_2.setVisibility(View.VISIBLE);
        holder.tvNext_date_1.setVisibility(View.VISIBLE);
        holder.tvNext_date_2.setVisibility(View.VISIBLE);
        holder.tvTask_note_1.setVisibility(View.VISIBLE);
        holder.tvTask_note_2.setVisibility(View.VISIBLE);
        holder.tvDelete_task.setVisibility(View.VISIBLE);
    }

    /**
     * Asks before deleting. position is the adapter position captured when the row was bound, and
     * deleteTask turns it back into task index position - 1.
     */
    private void confirmDeleteTask(final CareTask careTask, final int position, final View view) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.deletingTasks);
        // dialog1 is the alert itself, passed on so deleteTask can dismiss it after the removal.
        dialog.setPositiveButton(R.string.yes, (dialog1, which) -> deleteTask(careTask, position, dialog1, which));
        dialog.setNegativeButton(R.string.no, (dialog1, which) -> dialog1.dismiss());
        dialog.show();
    }

    /**
     * Fills one rest-month spinner from the start or stop month array, preselects the plant's
     * stored month and saves a new pick. Stored months are 1-based and spinner positions 0-based:
     * a stored 3 selects position 2, and picking position 4 stores 5.
     */
    private void setupMonthSpinner(final Spinner spinner, final boolean isStart, final TextView periodNow) {
        Resources res = context.getResources();
        String[] source;
        int initialSelection;
        if (isStart) {
            source = res.getStringArray(R.array.StartMonthArray);
            initialSelection = plant.getRestStart();
        } else {
            source = res.getStringArray(R.array.StopMonthArray);
            initialSelection = plant.getRestStop();
        }
        // The closed spinner text and each dropdown row both go through applyTextStyle and get
        // underlined, so the spinner matches the theme of the other tappable texts.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, source) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = view.findViewById(android.R.id.text1);
                applyTextStyle(tv, theme.textSize);
                tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                return view;
            }

            @Override
            public @NonNull
            View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = view.findViewById(android.R.id.text1);
                applyTextStyle(tv, theme.textSize);
                tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                return view;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setSelection(initialSelection - 1);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports its preset position once after setup, and this check turns
                // that call into a no-op. Only a real change saves, reschedules and rebinds. The
                // rebind builds a fresh listener whose baseline is the new month.
                if (position != initialSelection - 1) {
                    int value = position + 1;
                    if (isStart) plant.updateRestStart(context, value);
                    else plant.updateRestStop(context, value);
                    // The new month is saved before the task schedule is recomputed. Reloading
                    // afterwards makes every task row show the recomputed dates.
                    plant.applyScheduleToTasks(context);
                    reloadPlantAndRefresh();
                    updatePeriodNow(periodNow);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Sets the growing-now or resting-now text from plant.isActiveNow(). A null plant or view
     * makes it return without change.
     */
    private void updatePeriodNow(TextView periodNow) {
        if (plant == null || periodNow == null) return;
        String text = plant.isActiveNow()
                ? context.getResources().getString(R.string.GrowingPeriodNow)
                : context.getResources().getString(R.string.RestingPeriodNow);
        periodNow.setText(text);
    }

    /**
     * Applies the theme color, typeface and size in one call. The size goes to setTextSize as a
     * number and is therefore read as sp. A null view or theme leaves the view untouched.
     */
    private void applyTextStyle(TextView view, int size) {
        if (view != null && theme != null) {
            view.setTextColor(theme.textColor);
            view.setTypeface(theme.typeface);
            view.setTextSize(size);
        }
    }

    /**
     * Marks the task done at the current time in whole seconds. It then shows the new last and
     * next dates in this holder only, without rebinding the list, and confirms with a toast.
     */
    private void markTaskDone(final CareTask careTask, final MyTasksViewHolder holder, final View view) {
        careTask.markDone(context, (int) (System.currentTimeMillis() / 1000));
        // Multiplying by 1000L widens the stored seconds to long before the product is formed, so
        // current dates do not overflow int.
        holder.tvLast_date_2.setText(formatDate(careTask.getLastDate() * 1000L));
        holder.tvNext_date_2.setText(formatDate(careTask.getNextDate() * 1000L));
        Toast.makeText(context, careTask.getDescription() + " :)", Toast.LENGTH_SHORT).show();
    }

    /**
     * Re-reads the plant from storage and rebinds every row. This is the path used when a change
     * can alter more than one row, such as schedule or rest-period edits.
     */
    private void reloadPlantAndRefresh() {
        plant.load(context);
        notifyDataSetChanged();
    }

    /**
     * Closes the gap left in the old group's ordering. With sortings 0 to 4 and oldSorting 2, the
     * items at 3 and 4 become 2 and 3, and lower ones stay as they are.
     */
    private void shiftGroupSortings(final int oldGroupId, final int oldSorting) {
        PlantList plantList = PlantApplication.getInstance().getPlantList();
        for (int i = 0; i < plantList.size(); i++) {
            PlantItem plantItem = plantList.get(i);
            // Null entries in the shared plant list are skipped rather than stopping the loop.
            if (plantItem == null) continue;
            if (plantItem.getGroup() == oldGroupId && plantItem.getSorting() > oldSorting) {
                plantItem.setSorting(context, plantItem.getSorting() - 1);
            }
        }
    }

    /**
     * Saves the picked growing frequency and redraws this row's frequency text and next date. It
     * then closes the dialog, reloads the plant and rebinds all rows.
     */
    private void onFrequencyPicked(final NumberPicker nmPicker, final CareTask careTask, final MyTasksViewHolder holder, final Dialog dialog, final View view) {
        int value = nmPicker.getValue();
        careTask.setGrowFrequency(context, value);
        setPeriodText(careTask.getGrowFrequency(), careTask.getGrowUnit(), holder.tvEveryFreq_grow, holder.tvPeriod_grow);
        holder.tvNext_date_2.setText(formatDate(careTask.getNextDate() * 1000L));
        dialog.dismiss();
        reloadPlantAndRefresh();
    }

    /**
     * Offers frequencies 0 to 60 with wrap-around, preset to the task's current value.
     * setPeriodText shows 0 as not performed.
     */
    private void showFrequencyDialog(final CareTask careTask, final MyTasksViewHolder holder, final View view) {
        final Dialog nmDialog = new Dialog(context);
        nmDialog.setTitle(R.string.frequency_choise);
        nmDialog.setContentView(R.layout.number_picker);
        Button nmPickerButtonOk = nmDialog.findViewById(R.id.btnOk);
        final NumberPicker nmPicker = nmDialog.findViewById(R.id.numberPicker1);
        nmPicker.setMaxValue(60);
        nmPicker.setMinValue(0);
        nmPicker.setValue(careTask.getGrowFrequency());
        nmPicker.setWrapSelectorWheel(true);
        nmPickerButtonOk.setOnClickListener(v -> onFrequencyPicked(nmPicker, careTask, holder, nmDialog, v));
        nmDialog.show();
    }

    /**
     * The unit strings day, week, month and year are the keys setPeriodText compares against. The
     * next date is read back from the task after the unit is saved, and the list is not reloaded.
     */
    private void setDayPeriod(final CareTask careTask, final MyTasksViewHolder holder, final Dialog dialog, final View v) {
        careTask.setGrowUnit(context, "day");
        setPeriodText(careTask.getGrowFrequency(), careTask.getGrowUnit(), holder.tvEveryFreq_grow, holder.tvPeriod_grow);
        holder.tvNext_date_2.setText(formatDate(careTask.getNextDate() * 1000L));
        dialog.dismiss();
    }

    /**
     * Appends a task named by description to this plant's list and rebinds the former last row,
     * which gives up the add link. The add*Task callers then announce the new task as the last row.
     */
    private void addTask(final String description) {
        plant.getTasks().addTask(context, plant.getId(), plant.getName(), description);
        // After the append the size is n + 1, so this rebinds adapter position n. That row is the
        // previous last task, or the header when n was 0, and it then hides its add link.
        notifyItemChanged(plant.getTasks().size() - 1);
    }

    private void setWeekPeriod(final CareTask careTask, final MyTasksViewHolder holder, final Dialog dialog, final View v) {
        careTask.setGrowUnit(context, "week");
        setPeriodText(careTask.getGrowFrequency(), careTask.getGrowUnit(), holder.tvEveryFreq_grow, holder.tvPeriod_grow);
        holder.tvNext_date_2.setText(formatDate(careTask.getNextDate() * 1000L));
        dialog.dismiss();
    }

    /**
     * Binds row 0: styles and fills the group, note, time and rest-period views and attaches their
     * click handlers. It shows the add link only when there are no tasks.
     */
    private void bindPlantHeader(final MyTasksViewHolder holder) {
        int size = theme.textSize;
        showPlantFields(holder);
        if (holder.tvNoteText != null) {
            holder.tvGroupText.setTextColor(theme.textColor);
            holder.tvGroupText.setTypeface(theme.typeface);
            holder.tvGroupText.setTextSize(size);
        }
        if (holder.tvGroupValue != null) {
            holder.tvGroupValue.setTextColor(theme.textColor);
            holder.tvGroupValue.setTypeface(theme.typeface);
            holder.tvGroupValue.setTextSize(size);
        }
        int currentGroupId = plant.getGroup();
        // если context стал null, восстанавливаем
        if (context == null) {
            context = PlantApplication.getInstance().getApplicationContext();
        }
        // The stored group id is turned into a display name through the application's repository.
        String groupTitle = PlantApplication.getInstance().getRepository().getNameByKey(currentGroupId);
        holder.tvGroupValue.setText(groupTitle);
        holder.tvGroupValue.setOnClickListener(v -> onGroupClick(holder, v));
        if (holder.tvNoteText != null) {
            holder.tvNoteText.setTextColor(theme.textColor);
            holder.tvNoteText.setTypeface(theme.typeface);
            holder.tvNoteText.setTextSize(size);
        }
        if (holder.tvNoteValue != null) {
            holder.tvNoteValue.setTextColor(theme.textColor);
            holder.tvNoteValue.setTypeface(theme.typeface);
            holder.tvNoteValue.setTextSize(size);
        }
        // A plant without a note shows the Empty_note placeholder, so the view still has text to
        // tap for entering one.
        holder.tvNoteValue.setText(plant.hasNote() ? plant.getNote() : context.getResources().getString(R.string.Empty_note));
        holder.tvNoteValue.setOnClickListener(v -> onNoteClick(holder, v));

        if (holder.tvTask_TimeText != null) {
            holder.tvTask_TimeText.setTextColor(theme.textColor);
            holder.tvTask_TimeText.setTypeface(theme.typeface);
            holder.tvTask_TimeText.setTextSize(size);
        }
        if (holder.tvTask_TimeValue != null) {
            holder.tvTask_TimeValue.setTextColor(theme.textColor);
            holder.tvTask_TimeValue.setTypeface(theme.typeface);
            holder.tvTask_TimeValue.setTextSize(size);
        }
        // TimeTextUtil formats the plant's reminder hour and minute. Tapping the text opens a time
        // picker preset to the same values.
        String timeText = TimeTextUtil.formatTime(plant.getTimeHour(), plant.getTimeMinute());
        holder.tvTask_TimeValue.setText(timeText);
        holder.tvTask_TimeValue.setOnClickListener(v -> onTimeClick(holder, v));
        if (holder.tvRestPeriodText != null) {
            holder.tvRestPeriodText.setTextColor(theme.textColor);
            holder.tvRestPeriodText.setTypeface(theme.typeface);
            holder.tvRestPeriodText.setTextSize(size);
        }
        if (holder.tvRestPeriodAvailability != null) {
            holder.tvRestPeriodAvailability.setTextColor(theme.textColor);
            holder.tvRestPeriodAvailability.setTypeface(theme.typeface);
            holder.tvRestPeriodAvailability.setTextSize(size);
        }
        if (holder.tvRestStartText != null) {
            holder.tvRestStartText.setTextColor(theme.textColor);
            holder.tvRestStartText.setTypeface(theme.typeface);
            holder.tvRestStartText.setTextSize(size);
        }
        if (holder.tvRestStopText != null) {
            holder.tvRestStopText.setTextColor(theme.textColor);
            holder.tvRestStopText.setTypeface(theme.typeface);
            holder.tvRestStopText.setTextSize(size);
        }
        if (holder.tvPeriodNow != null) {
            holder.tvPeriodNow.setTextColor(theme.textColor);
            holder.tvPeriodNow.setTypeface(theme.typeface);
            holder.tvPeriodNow.setTextSize(size);
        }
        if (holder.tvAdd_task != null) {
            holder.tvAdd_task.setTextColor(theme.textColor);
            holder.tvAdd_task.setTypeface(theme.typeface);
            holder.tvAdd_task.setTextSize(size);
            holder.tvAdd_task.setPaintFlags(holder.tvAdd_task.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        // With a rest period, the month spinners and the current-period line are shown and
        // refreshed. Without one, both are hidden.
        if (plant.isRestPeriod()) {
            holder.tvRestPeriodAvailability.setText("есть");
            holder.llRestPeriodInterval.setVisibility(View.VISIBLE);
            holder.tvPeriodNow.setVisibility(View.VISIBLE);
            updatePeriodNow(holder.tvPeriodNow);
        } else {
            holder.tvRestPeriodAvailability.setText("нет");
            holder.llRestPeriodInterval.setVisibility(View.GONE);
            holder.tvPeriodNow.setVisibility(View.GONE);
        }
        holder.tvRestPeriodAvailability.setOnClickListener(v -> toggleRestPeriod(holder, v));
        // The spinners are rebuilt on every header bind, which resets their baseline to the stored
        // months.
        setupMonthSpinner(holder.spRestStartValue, true, holder.tvPeriodNow);
        setupMonthSpinner(holder.spRestStopValue, false, holder.tvPeriodNow);
        // A count of 1 means the header is the only row, so the add link sits here. Otherwise the
        // last task row carries it.
        if (getItemCount() == 1) {
            holder.tvAdd_task.setVisibility(View.VISIBLE);
            bindAddButton(holder.tvAdd_task);
        } else {
            holder.tvAdd_task.setVisibility(View.GONE);
        }
    }

    /**
     * Binds task row position to task index position - 1. It styles the views, fills the name,
     * frequencies, dates and note, and wires each tappable text and the done button to a handler
     * that closes over this careTask and holder.
     */
    private void bindTaskRow(final MyTasksViewHolder holder, final int position) {
        showTaskFields(holder);
        int textSize = theme.textSize;
        // The task name is drawn 4 units larger than the theme size, and the delete link further
        // down 2 units smaller.
        applyTextStyle(holder.tvTask_name, textSize + 4);
        applyTextStyle(holder.tvIn_period_grow, textSize);
        applyTextStyle(holder.tvEveryFreq_grow, textSize);
        // The underlined texts are the ones given click handlers further down.
        holder.tvEveryFreq_grow.setPaintFlags(holder.tvEveryFreq_grow.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        applyTextStyle(holder.tvPeriod_grow, textSize);
        holder.tvPeriod_grow.setPaintFlags(holder.tvPeriod_grow.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        applyTextStyle(holder.tvIn_period_rest, textSize);
        applyTextStyle(holder.tvEveryFreq_rest, textSize);
        holder.tvEveryFreq_rest.setPaintFlags(holder.tvEveryFreq_rest.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        applyTextStyle(holder.tvPeriod_rest, textSize);
        holder.tvPeriod_rest.setPaintFlags(holder.tvPeriod_rest.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        applyTextStyle(holder.tvLast_date_1, textSize);
        applyTextStyle(holder.tvLast_date_2, textSize);
        holder.tvLast_date_2.setPaintFlags(holder.tvLast_date_2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        applyTextStyle(holder.tvNext_date_1, textSize);
        applyTextStyle(holder.tvNext_date_2, textSize);
        applyTextStyle(holder.tvTask_note_1, textSize);
        applyTextStyle(holder.tvTask_note_2, textSize);
        holder.tvTask_note_2.setPaintFlags(holder.tvTask_note_2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.tvDelete_task.setVisibility(View.VISIBLE);
        applyTextStyle(holder.tvDelete_task, textSize - 2);
        holder.tvDelete_task.setPaintFlags(holder.tvDelete_task.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        if (holder.tvAdd_task != null) {
            applyTextStyle(holder.tvAdd_task, textSize);
            holder.tvAdd_task.setPaintFlags(holder.tvAdd_task.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        // A one-entry ColorStateList tints the done button with the theme's primary color.
        int[][] states = new int[][]{new int[]{0}};
        int[] colors = new int[]{theme.primaryColor};
        ColorStateList myList = new ColorStateList(states, colors);
        holder.fab_task.setBackgroundTintList(myList);
        // Row 1 reads task 0. With 3 tasks the count is 4, and rows 1 to 3 read indices 0 to 2.
        final CareTask careTask = plant.getTasks().getTask(position - 1);
        holder.tvTask_name.setText(careTask.getDescription());

        setPeriodText(careTask.getGrowFrequency(), careTask.getGrowUnit(), holder.tvEveryFreq_grow, holder.tvPeriod_grow);
        holder.tvLast_date_2.setText(formatDate(careTask.getLastDate() * 1000L));
        holder.tvNext_date_2.setText(formatDate(careTask.getNextDate() * 1000L));
        // The note text shows the Empty_note placeholder whenever the task reports no note.
        holder.tvTask_note_2.setText(!careTask.hasNote() ? context.getResources().getString(R.string.Empty_note) : careTask.getNote());
        // The delete link quotes the task name after the Delete_task string.
        String delMessage = context.getResources().getString(R.string.Delete_task) + "\"" + careTask.getDescription() + "\"";
        holder.tvDelete_task.setText(delMessage);
        TaskController.setFabIcon(
                careTask.getDescription(),
                holder.fab_task
        );

        // Tapping the number opens the frequency picker and tapping the unit opens the period
        // picker, for the growing row here and the resting row below.
        holder.tvEveryFreq_grow.setOnClickListener(v -> showFrequencyDialog(careTask, holder, v));
        holder.tvPeriod_grow.setOnClickListener(v -> showPeriodDialog(careTask, holder, v));
        // The resting views appear only when the plant has a rest period. Within that case, the
        // unit text is made visible only when the resting frequency is above 0.
        if (plant.isRestPeriod()) {
            holder.tvIn_period_rest.setVisibility(View.VISIBLE);
            holder.tvEveryFreq_rest.setVisibility(View.VISIBLE);
            if (careTask.getRestFrequency() > 0) holder.tvPeriod_rest.setVisibility(View.VISIBLE);
        } else {
            holder.tvIn_period_rest.setVisibility(View.GONE);
            holder.tvEveryFreq_rest.setVisibility(View.GONE);
            holder.tvPeriod_rest.setVisibility(View.GONE);
        }
        setPeriodText(careTask.getRestFrequency(), careTask.getRestUnit(), holder.tvEveryFreq_rest, holder.tvPeriod_rest);
        holder.tvEveryFreq_rest.setOnClickListener(v -> showRestFrequencyDialog(careTask, holder, v));
        holder.tvPeriod_rest.setOnClickListener(v -> showRestPeriodDialog(careTask, holder, v));
        // A new DateClickListener per bind holds this row's task and holder, so a picked date
        // updates the right task and row.
        holder.tvLast_date_2.setOnClickListener(new DateClickListener(this, careTask, holder));
        holder.tvTask_note_2.setOnClickListener(v -> showTaskNoteDialog(careTask, holder, v));
        // position is captured at bind time. deleteTask's range rebind refreshes it for rows that
        // shift.
        holder.tvDelete_task.setOnClickListener(v -> confirmDeleteTask(careTask, position, v));
        // The done button marks the task done now, while tapping the last date lets the user
        // choose the completion date instead.
        holder.fab_task.setOnClickListener(v -> markTaskDone(careTask, holder, v));
        // Only the last row shows the add link. With 2 tasks that is position 2.
        if (position == getItemCount() - 1) {
            holder.tvAdd_task.setVisibility(View.VISIBLE);
            bindAddButton(holder.tvAdd_task);
        } else {
            holder.tvAdd_task.setVisibility(View.GONE);
        }
    }

    private void setMonthPeriod(final CareTask careTask, final MyTasksViewHolder holder, final Dialog dialog, final View v) {
        careTask.setGrowUnit(context, "month");
        setPeriodText(careTask.getGrowFrequency(), careTask.getGrowUnit(), holder.tvEveryFreq_grow, holder.tvPeriod_grow);
        holder.tvNext_date_2.setText(formatDate(careTask.getNextDate() * 1000L));
        dialog.dismiss();
    }

    /**
     * Lists the fixed care tasks; each entry adds a task with its fixed name and closes the
     * picker. The last entry opens a free-name dialog that also receives the picker, so both can
     * close together.
     */
    private void showTaskPicker(final Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setTitle(R.string.ChoiseTask);
        dialog.setContentView(R.layout.task_picker);
        TextView tvWater = dialog.findViewById(R.id.tvWater_task_picker);
        TextView tvTopDress = dialog.findViewById(R.id.tvTopDress_task_picker);
        TextView tvSpraying = dialog.findViewById(R.id.tvSpraying_task_picker);
        TextView tvLoosening = dialog.findViewById(R.id.tvLoosening_task_picker);
        TextView tvMulching = dialog.findViewById(R.id.tvMulching_task_picker);
        TextView tvWeeding = dialog.findViewById(R.id.tvWeeding_task_picker);
        TextView tvPruning = dialog.findViewById(R.id.tvPruning_task_picker);
        TextView tvTransplant = dialog.findViewById(R.id.tvTransfer_task_picker);
        TextView tvTreatment = dialog.findViewById(R.id.tvTreatment_task_picker);
        TextView tvAnother = dialog.findViewById(R.id.tvAnother_task_picker);
        tvWater.setTextColor(theme.textColor);
        tvWater.setTypeface(theme.typeface);
        tvWater.setTextSize(theme.textSize);
        tvWater.setOnClickListener(v -> addWateringTask(dialog, v));
        tvTopDress.setTextColor(theme.textColor);
        tvTopDress.setTypeface(theme.typeface);
        tvTopDress.setTextSize(theme.textSize);
        tvTopDress.setOnClickListener(v -> addFertilizingTask(dialog, v));
        tvSpraying.setTextColor(theme.textColor);
        tvSpraying.setTypeface(theme.typeface);
        tvSpraying.setTextSize(theme.textSize);
        tvSpraying.setOnClickListener(v -> addSprayingTask(dialog, v));
        tvLoosening.setTextColor(theme.textColor);
        tvLoosening.setTypeface(theme.typeface);
        tvLoosening.setTextSize(theme.textSize);
        tvLoosening.setOnClickListener(v -> addLooseningTask(dialog, v));
        tvMulching.setTextColor(theme.textColor);
        tvMulching.setTypeface(theme.typeface);
        tvMulching.setTextSize(theme.textSize);
        tvMulching.setOnClickListener(v -> addMulchingTask(dialog, v));
        tvWeeding.setTextColor(theme.textColor);
        tvWeeding.setTypeface(theme.typeface);
        tvWeeding.setTextSize(theme.textSize);
        tvWeeding.setOnClickListener(v -> addWeedingTask(dialog, v));
        tvPruning.setTextColor(theme.textColor);
        tvPruning.setTypeface(theme.typeface);
        tvPruning.setTextSize(theme.textSize);
        tvPruning.setOnClickListener(v -> addPruningTask(dialog, v));
        tvTransplant.setTextColor(theme.textColor);
        tvTransplant.setTypeface(theme.typeface);
        tvTransplant.setTextSize(theme.textSize);
        tvTransplant.setOnClickListener(v -> addTransplantingTask(dialog, v));
        tvTreatment.setTextColor(theme.textColor);
        tvTreatment.setTypeface(theme.typeface);
        tvTreatment.setTextSize(theme.textSize);
        tvTreatment.setOnClickListener(v -> addTreatmentTask(dialog, v));
        tvAnother.setTextColor(theme.textColor);
        tvAnother.setTypeface(theme.typeface);
        tvAnother.setTextSize(theme.textSize);
        tvAnother.setOnClickListener(v -> showNewTaskDialog(context, dialog, v));
        dialog.show();
    }

    /**
     * Edits the plant note. Touching outside does not close the dialog, so only the two buttons
     * end it, and only the yes button saves.
     */
    private void showNoteDialog(String note, final TextView noteTextView) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle(R.string.Write_new_note);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.change_note_dialog);
        Button btYes = dialog.findViewById(R.id.btnYes_noteDialog);
        Button btNo = dialog.findViewById(R.id.btnNo_noteDialog);
        final EditText etNote = dialog.findViewById(R.id.etNote_noteDialog);
        etNote.setText(note);
        btYes.setOnClickListener(v -> saveNote(etNote, noteTextView, dialog, v));
        btNo.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Adds the task, closes the picker and announces the new row at position size. With 2 tasks
     * before, addTask leaves 3, and row 3 is inserted. The other add*Task methods follow the same
     * steps.
     */
    private void addWateringTask(final Dialog dialog, final View v) {
        addTask("Полив");
        dialog.dismiss();
        notifyItemInserted(plant.getTasks().size());
    }

    private void showGroupPicker(final TextView textView) {
        // Shows the dialog first, because the AlertDialog's content, including the RecyclerView
        // inside it, only exists once it is shown. The null check below covers a lookup that still
        // finds no list.
        final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle(R.string.SetGroupToPlant)
                .setView(R.layout.dialog_with_recycle_view)
                .setCancelable(true)
                .show();
        RecyclerView rvGroupPicker = dialog.findViewById(R.id.rv_recycleViewDialog);
        // A picked group goes to onGroupSelected together with this dialog and the header's group
        // text.
        MyPlantDetailActivity.SetGroupListener listener = groupData -> onGroupSelected(dialog, textView, groupData);
        MyPlantsDetailSetGroupAdapter adapter = new MyPlantsDetailSetGroupAdapter(listener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        if (rvGroupPicker != null) {
            rvGroupPicker.setLayoutManager(linearLayoutManager);
            rvGroupPicker.setItemAnimator(new DefaultItemAnimator());
            rvGroupPicker.setAdapter(adapter);
        }
    }

    private void showTimePicker(Context context, final TextView textView) {
        TimePickerDialog.OnTimeSetListener listener = (view, hourOfDay, minute) -> onTimeSet(context, textView, view, hourOfDay, minute);
        // Uses 24-hour mode, preset to the plant's stored reminder time.
        new TimePickerDialog(context, listener, plant.getTimeHour(), plant.getTimeMinute(), true).show();
    }

    private void addFertilizingTask(final Dialog dialog, final View v) {
        addTask("Подкормка");
        dialog.dismiss();
        notifyItemInserted(plant.getTasks().size());
    }

    /**
     * Formats epoch milliseconds as day.month.year in the default locale. A value of 0 shows the
     * dashed placeholder instead of the epoch's start date.
     */
    final String formatDate(long millis) {
        if (millis == 0) return "--.--.----";
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        return (sdf.format(millis));
    }

    /**
     * Forwards to the group picker, passing the header text that a selection will overwrite.
     */
    private void onGroupClick(MyTasksViewHolder holder, View v) {
        showGroupPicker(holder.tvGroupValue);
    }

    private void addSprayingTask(final Dialog dialog, final View v) {
        addTask("Опрыскивание");
        dialog.dismiss();
        notifyItemInserted(plant.getTasks().size());
    }

    private void onNoteClick(MyTasksViewHolder holder, View v) {
        showNoteDialog(plant.getNote(), holder.tvNoteValue);
    }

    private void addLooseningTask(final Dialog dialog, final View v) {
        addTask("Рыхление");
        dialog.dismiss();
        notifyItemInserted(plant.getTasks().size());
    }

    private void onTimeClick(MyTasksViewHolder holder, View v) {
        showTimePicker(context, holder.tvTask_TimeValue);
    }

    private void addMulchingTask(final Dialog dialog, final View v) {
        addTask("Мульчирование");
        dialog.dismiss();
        notifyItemInserted(plant.getTasks().size());
    }

    /**
     * Flips the stored rest-period flag and immediately shows its message and the matching views.
     * It then recomputes the schedule and rebinds all rows.
     */
    private void toggleRestPeriod(MyTasksViewHolder holder, View v) {
        String news;
        if (!plant.isRestPeriod()) {
            plant.updateRestPeriod(context, true);
            news = context.getResources().getString(R.string.RestPeriodTrue);
            holder.llRestPeriodInterval.setVisibility(View.VISIBLE);
            holder.tvPeriodNow.setVisibility(View.VISIBLE);
        } else {
            plant.updateRestPeriod(context, false);
            news = context.getResources().getString(R.string.RestPeriodFalse);
            holder.llRestPeriodInterval.setVisibility(View.GONE);
            holder.tvPeriodNow.setVisibility(View.GONE);
        }
        holder.tvRestPeriodAvailability.setText(news);
        // The rest months are read back first, so the task dates are computed with them.
        plant.load(context);
        plant.applyScheduleToTasks(context);
        reloadPlantAndRefresh();
    }

    private void addWeedingTask(final Dialog dialog, final View v) {
        addTask("Прополка");
        dialog.dismiss();
        notifyItemInserted(plant.getTasks().size());
    }

    private void setYearPeriod(final CareTask careTask, final MyTasksViewHolder holder, final Dialog dialog, final View v) {
        careTask.setGrowUnit(context, "year");
        setPeriodText(careTask.getGrowFrequency(), careTask.getGrowUnit(), holder.tvEveryFreq_grow, holder.tvPeriod_grow);
        holder.tvNext_date_2.setText(formatDate(careTask.getNextDate() * 1000L));
        dialog.dismiss();
    }

    private void addPruningTask(final Dialog dialog, final View v) {
        addTask("Подрезка");
        dialog.dismiss();
        notifyItemInserted(plant.getTasks().size());
    }

    // Первая строка - поля растения, остальные - задачи
    @Override
    public int getItemCount() {
        // A null task list still leaves the header, so the count is never below 1.
        if (plant.getTasks() != null)
            return plant.getTasks().size() + 1;
        return 1;
    }

    /**
     * Same period picker as the resting variant, but each entry sets the growing unit through
     * setDayPeriod, setWeekPeriod, setMonthPeriod or setYearPeriod.
     */
    private void showPeriodDialog(final CareTask careTask, final MyTasksViewHolder holder, final View v) {
        final Dialog periodDialog = new Dialog(context);
        periodDialog.setTitle(R.string.ChoisePeriod);
        periodDialog.setContentView(R.layout.period_picker);
        TextView tvDay = periodDialog.findViewById(R.id.tvDay_period_picker);
        TextView tvWeek = periodDialog.findViewById(R.id.tvWeek_period_picker);
        TextView tvMonth = periodDialog.findViewById(R.id.tvMonth_period_picker);
        TextView tvYear = periodDialog.findViewById(R.id.tvYear_period_picker);
        tvDay.setTextColor(theme.textColor);
        tvDay.setTypeface(theme.typeface);
        tvDay.setTextSize(theme.textSize);
        tvDay.setOnClickListener(view -> setDayPeriod(careTask, holder, periodDialog, view));
        tvWeek.setTextColor(theme.textColor);
        tvWeek.setTypeface(theme.typeface);
        tvWeek.setTextSize(theme.textSize);
        tvWeek.setOnClickListener(view -> setWeekPeriod(careTask, holder, periodDialog, view));
        tvMonth.setTextColor(theme.textColor);
        tvMonth.setTypeface(theme.typeface);
        tvMonth.setTextSize(theme.textSize);
        tvMonth.setOnClickListener(view -> setMonthPeriod(careTask, holder, periodDialog, view));
        tvYear.setTextColor(theme.textColor);
        tvYear.setTypeface(theme.typeface);
        tvYear.setTextSize(theme.textSize);
        tvYear.setOnClickListener(view -> setYearPeriod(careTask, holder, periodDialog, view));
        periodDialog.show();
    }

    private void addTransplantingTask(final Dialog dialog, final View v) {
        addTask("Пересадка");
        dialog.dismiss();
        notifyItemInserted(plant.getTasks().size());
    }

    /**
     * Saves the resting frequency and patches this row's resting text and next date. Unlike
     * onFrequencyPicked, it does not reload the list.
     */
    private void onRestFrequencyPicked(final NumberPicker nmPicker, final CareTask careTask, final MyTasksViewHolder holder, final Dialog dialog, final View view) {
        int value = nmPicker.getValue();
        careTask.setRestFrequency(context, value);
        setPeriodText(careTask.getRestFrequency(), careTask.getRestUnit(), holder.tvEveryFreq_rest, holder.tvPeriod_rest);
        holder.tvNext_date_2.setText(formatDate(careTask.getNextDate() * 1000L));
        dialog.dismiss();
    }

    private void addTreatmentTask(final Dialog dialog, final View v) {
        addTask("Лечение");
        dialog.dismiss();
        notifyItemInserted(plant.getTasks().size());
    }

    private void showRestFrequencyDialog(final CareTask careTask, final MyTasksViewHolder holder, final View view) {
        final Dialog nmDialog = new Dialog(context);
        nmDialog.setTitle(R.string.frequency_choise);
        nmDialog.setContentView(R.layout.number_picker);
        Button nmPickerButtonOk = nmDialog.findViewById(R.id.btnOk);
        final NumberPicker nmPicker = nmDialog.findViewById(R.id.numberPicker1);
        nmPicker.setMaxValue(60);
        nmPicker.setMinValue(0);
        nmPicker.setValue(careTask.getRestFrequency());
        nmPicker.setWrapSelectorWheel(true);
        nmPickerButtonOk.setOnClickListener(v -> onRestFrequencyPicked(nmPicker, careTask, holder, nmDialog, v));
        nmDialog.show();
    }

    /**
     * Adds a task with the typed name, closes the name dialog and the task picker beneath it, then
     * announces the inserted last row.
     */
    private void onNameEntered(final EditText edText, final Dialog nameDialog, final Dialog taskDialog, final View v) {
        addTask(edText.getText().toString());
        nameDialog.dismiss();
        taskDialog.dismiss();
        notifyItemInserted(plant.getTasks().size());
    }

    /**
     * Resting counterpart of setDayPeriod, using the same unit keys as the growing unit.
     */
    private void setRestDayPeriod(final CareTask careTask, final MyTasksViewHolder holder, final Dialog dialog, final View v) {
        careTask.setRestUnit(context, "day");
        setPeriodText(careTask.getRestFrequency(), careTask.getRestUnit(), holder.tvEveryFreq_rest, holder.tvPeriod_rest);
        holder.tvNext_date_2.setText(formatDate(careTask.getNextDate() * 1000L));
        dialog.dismiss();
    }

    /**
     * Takes the task picker as taskDialog so onNameEntered can close it after adding. The no
     * button closes only the name dialog and leaves the picker open.
     */
    private void showNewTaskDialog(Context context, final Dialog taskDialog, final View v) {
        final Dialog nameDialog = new Dialog(context);
        nameDialog.setTitle(R.string.Write_new_task);
        nameDialog.setContentView(R.layout.change_name_dialog);
        Button btYes = nameDialog.findViewById(R.id.btnYes_nameDialog);
        Button btNo = nameDialog.findViewById(R.id.btnNo_nameDialog);
        final EditText etTaskName = nameDialog.findViewById(R.id.etName_nameDialog);
        btYes.setOnClickListener(view -> onNameEntered(etTaskName, nameDialog, taskDialog, view));
        btNo.setOnClickListener(view -> nameDialog.dismiss());
        nameDialog.show();
    }

    private void setRestWeekPeriod(final CareTask careTask, final MyTasksViewHolder holder, final Dialog dialog, final View v) {
        careTask.setRestUnit(context, "week");
        setPeriodText(careTask.getRestFrequency(), careTask.getRestUnit(), holder.tvEveryFreq_rest, holder.tvPeriod_rest);
        holder.tvNext_date_2.setText(formatDate(careTask.getNextDate() * 1000L));
        dialog.dismiss();
    }

    /**
     * Saves the typed note as it is. An empty string is stored, and the view then shows the
     * Empty_note placeholder instead.
     */
    private void saveNote(final EditText editText, final TextView noteTextView, final Dialog dialog, final View v) {
        String newNote = editText.getText().toString();
        plant.updateNote(context, newNote);
        noteTextView.setText(newNote.equals("") ? context.getResources().getString(R.string.Empty_note) : newNote);
        dialog.dismiss();
    }

    private void setRestMonthPeriod(final CareTask careTask, final MyTasksViewHolder holder, final Dialog dialog, final View v) {
        careTask.setRestUnit(context, "month");
        setPeriodText(careTask.getRestFrequency(), careTask.getRestUnit(), holder.tvEveryFreq_rest, holder.tvPeriod_rest);
        holder.tvNext_date_2.setText(formatDate(careTask.getNextDate() * 1000L));
        dialog.dismiss();
    }

    private void setRestYearPeriod(final CareTask careTask, final MyTasksViewHolder holder, final Dialog dialog, final View v) {
        careTask.setRestUnit(context, "year");
        setPeriodText(careTask.getRestFrequency(), careTask.getRestUnit(), holder.tvEveryFreq_rest, holder.tvPeriod_rest);
        holder.tvNext_date_2.setText(formatDate(careTask.getNextDate() * 1000L));
        dialog.dismiss();
    }

    /**
     * Reads the old group and sorting before updateGroup, so shiftGroupSortings can renumber the
     * group the plant left. The header text is set directly, without a reload.
     */
    private void onGroupSelected(final androidx.appcompat.app.AlertDialog dialog, final TextView textView, final GroupData groupData) {
        int oldGroupId = plant.getGroup();
        int oldSorting = plant.getSorting();
        plant.updateGroup(context, groupData.getId());
        shiftGroupSortings(oldGroupId, oldSorting);
        dialog.dismiss();
        if (textView != null) {
            textView.setText(groupData.getName());
        }
    }

    /**
     * Resting twin of showPeriodDialog, routing each unit to the setRest*Period methods.
     */
    private void showRestPeriodDialog(final CareTask careTask, final MyTasksViewHolder holder, final View v) {
        final Dialog periodDialog = new Dialog(context);
        periodDialog.setTitle(R.string.ChoisePeriod);
        periodDialog.setContentView(R.layout.period_picker);
        TextView tvDay = periodDialog.findViewById(R.id.tvDay_period_picker);
        TextView tvWeek = periodDialog.findViewById(R.id.tvWeek_period_picker);
        TextView tvMonth = periodDialog.findViewById(R.id.tvMonth_period_picker);
        TextView tvYear = periodDialog.findViewById(R.id.tvYear_period_picker);
        tvDay.setTextColor(theme.textColor);
        tvDay.setTypeface(theme.typeface);
        tvDay.setTextSize(theme.textSize);
        tvDay.setOnClickListener(view -> setRestDayPeriod(careTask, holder, periodDialog, view));
        tvWeek.setTextColor(theme.textColor);
        tvWeek.setTypeface(theme.typeface);
        tvWeek.setTextSize(theme.textSize);
        tvWeek.setOnClickListener(view -> setRestWeekPeriod(careTask, holder, periodDialog, view));
        tvMonth.setTextColor(theme.textColor);
        tvMonth.setTypeface(theme.typeface);
        tvMonth.setTextSize(theme.textSize);
        tvMonth.setOnClickListener(view -> setRestMonthPeriod(careTask, holder, periodDialog, view));
        tvYear.setTextColor(theme.textColor);
        tvYear.setTypeface(theme.typeface);
        tvYear.setTextSize(theme.textSize);
        tvYear.setOnClickListener(view -> setRestYearPeriod(careTask, holder, periodDialog, view));
        periodDialog.show();
    }

    /**
     * Saves, reschedules the tasks, shows the time and rebinds. The next notification is
     * rescheduled only while notifications are enabled.
     */
    private void onTimeSet(Context context, final TextView textView, final TimePicker view, final int hourOfDay, final int minute) {
        plant.updateTime(context, hourOfDay, minute);
        plant.applyScheduleToTasks(context);
        textView.setText(TimeTextUtil.formatTime(hourOfDay, minute));
        reloadPlantAndRefresh();
        if (theme.notificationsEnabled) {
            AlarmScheduler alarmScheduler = new AlarmScheduler();
            alarmScheduler.scheduleNextNotification(context, 0);
        }
        // Widgets are refreshed after every time change, whatever the notifications setting.
        MainActivity.updateMyWidgets(context);
    }

    /**
     * After saving, the placeholder choice follows careTask.hasNote() rather than the raw text, so
     * the task decides what counts as empty.
     */
    private void onTaskNoteSaved(final EditText editText, final CareTask careTask, final MyTasksViewHolder holder, final Dialog dialog, final View v) {
        String newNote = editText.getText().toString();
        careTask.setNote(context, newNote);
        if (!careTask.hasNote())
            holder.tvTask_note_2.setText(context.getResources().getString(R.string.Empty_note));
        else holder.tvTask_note_2.setText(newNote);
        dialog.dismiss();
    }

    /**
     * Opens the task picker with the adapter's context.
     */
    private void onAddTaskClick(View v) {
        showTaskPicker(context);
    }

    /**
     * Task-note editor built like showNoteDialog and preset to the task's note. Only the yes
     * button saves.
     */
    private void showTaskNoteDialog(final CareTask careTask, final MyTasksViewHolder holder, final View v) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle(R.string.Write_new_note);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.change_note_dialog);
        Button btYes = dialog.findViewById(R.id.btnYes_noteDialog);
        Button btNo = dialog.findViewById(R.id.btnNo_noteDialog);
        final EditText etNote = dialog.findViewById(R.id.etNote_noteDialog);
        etNote.setText(careTask.getNote());
        btYes.setOnClickListener(view1 -> onTaskNoteSaved(etNote, careTask, holder, dialog, view1));
        btNo.setOnClickListener(view2 -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Writes a frequency as Russian text: a lead in textView1 and the unit in textView2, in the
     * grammatical form the number requires. 1 and 21, 31… take one form; 2 to 4 and 22 to 24
     * another; 5 to 20 and 25 to 30 a third. Branch order matters, because 11 to 14 must reach the
     * 5-to-20 case before the last-digit tests.
     */
    private void setPeriodText(final int freq, final String freqName, final TextView textView1, final TextView textView2) {
        // 0 reads as not performed and clears the unit text.
        if (freq == 0) {
            textView1.setText("Не выполнять");
            textView2.setText("");
        } else if (freq == 1 && freqName.equals("week")) {
            textView1.setText("Раз в");
            textView2.setText("неделю");
        } else if (freq == 1 && freqName.equals("day")) {
            textView1.setText("Раз в");
            textView2.setText("день");
        } else if (freq == 1 && freqName.equals("month")) {
            textView1.setText("Раз в");
            textView2.setText("месяц");
        } else if (freq == 1 && freqName.equals("year")) {
            textView1.setText("Раз в");
            textView2.setText("год");
        } else if (freq == 2 || freq == 3 || freq == 4) {
            textView1.setText("Раз в " + Integer.toString(freq));
            if (freqName.equals("day")) textView2.setText("дня");
            else if (freqName.equals("week")) textView2.setText("недели");
            else if (freqName.equals("month")) textView2.setText("месяца");
            else if (freqName.equals("year")) textView2.setText("года");
        } else if (freq > 4 && freq < 21) {
            textView1.setText("Раз в " + Integer.toString(freq));
            if (freqName.equals("day")) textView2.setText("дней");
            else if (freqName.equals("week")) textView2.setText("недель");
            else if (freqName.equals("month")) textView2.setText("месяцев");
            else if (freqName.equals("year")) textView2.setText("лет");
        } else if (freq % 10 == 1) {
            textView1.setText("Раз в " + Integer.toString(freq));
            if (freqName.equals("day")) textView2.setText("день");
            else if (freqName.equals("week")) textView2.setText("неделю");
            else if (freqName.equals("month")) textView2.setText("месяц");
            else if (freqName.equals("year")) textView2.setText("год");
        } else if ((freq % 10 == 2) || (freq % 10 == 3) || (freq % 10 == 4)) {
            textView1.setText("Раз в " + Integer.toString(freq));
            if (freqName.equals("day")) textView2.setText("дня");
            else if (freqName.equals("week")) textView2.setText("недели");
            else if (freqName.equals("month")) textView2.setText("месяца");
            else if (freqName.equals("year")) textView2.setText("года");
        } else if (freq > 20) {
            textView1.setText("Раз в " + Integer.toString(freq));
            if (freqName.equals("day")) textView2.setText("дней");
            else if (freqName.equals("week")) textView2.setText("недель");
            else if (freqName.equals("month")) textView2.setText("месяцев");
            else if (freqName.equals("year")) textView2.setText("лет");
        }
    }

    /**
     * Deletes from storage first, then from the list at position - 1. notifyItemRangeChanged
     * rebinds the rows from the one before position on, so their listeners capture their new,
     * shifted positions, and the row before a deleted last task takes the add link.
     */
    private void deleteTask(final CareTask careTask, final int position, DialogInterface dialogInterface, int i) {
        // Storage is cleared before the in-memory list, so if deleteFromDb throws, the list and
        // rows stay as they were.
        careTask.deleteFromDb(context);
        plant.getTasks().removeTask(position - 1);
        notifyItemRemoved(position);
        // Example with 3 tasks, deleting row 2: index 1 leaves the list and row 2 is removed. The
        // count is now 3, so the range rebinds 3 - 2 + 1 = 2 rows starting at row 1.
        notifyItemRangeChanged(position - 1, getItemCount() - position + 1);
        dialogInterface.dismiss();
    }

    private void bindAddButton(final TextView btnAdd) {
        // Each bind re-attaches the handler, because the same view may have served a different row
        // before.
        btnAdd.setOnClickListener(this::onAddTaskClick);
    }

    @Override
    public void onBindViewHolder(final MyTasksViewHolder holder, final int position) {
        // Dispatch is by position alone. A recycled holder can switch between the two kinds, and
        // the show methods reset its visibility.
        if (position == 0) {
            bindPlantHeader(holder);
        } else {
            bindTaskRow(holder, position);
        }
    }

    @Override
    public MyTasksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the shared row layout without attaching it, since RecyclerView adds the view
        // itself. viewType is not consulted.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_task_my_plant_detail, parent, false);
        return new MyTasksViewHolder(itemView);
    }

}
