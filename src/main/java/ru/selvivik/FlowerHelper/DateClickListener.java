/*
 * Opens a date picker on a task row, preset to the task's last completion date. The
 * DateSetListener built in the constructor receives the picked date and shares this listener's
 * adapter, task and holder.
 */
package ru.selvivik.FlowerHelper;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

import ru.selvivik.FlowerHelper.model.task.CareTask;

class DateClickListener implements View.OnClickListener {
    DatePickerDialog.OnDateSetListener dateListener;
    final MyPlantDetailAdapter adapter;
    final CareTask careTask;
    final MyPlantDetailAdapter.MyTasksViewHolder holder;
    DateClickListener(MyPlantDetailAdapter adapter, CareTask careTask, MyPlantDetailAdapter.MyTasksViewHolder holder) {
        this.adapter = adapter;
        this.careTask = careTask;
        this.holder = holder;
        dateListener = new DateSetListener(this);
    }

    @Override
    public void onClick(View v) {
        Calendar c = Calendar.getInstance();
        // Stored dates are whole seconds in an int. Casting to long before multiplying keeps
        // values such as 1,700,000,000 × 1000 from overflowing int.
        c.setTimeInMillis((long) careTask.getLastDate() * 1000);
        final DatePickerDialog dialog = new DatePickerDialog(adapter.context, dateListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
}
