/*
 * Records a task as done on the date chosen in the picker, at the task's own hour and minute. It
 * then writes the task's new last and next dates into the row that opened the picker.
 */
package ru.selvivik.FlowerHelper;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final DateClickListener dateClickListener;

    DateSetListener(DateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Starts from the current moment, so the seconds and milliseconds come from now. Dividing
        // by 1000 turns milliseconds into the int seconds that markDone takes.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        calendar.set(Calendar.HOUR_OF_DAY, dateClickListener.careTask.getTimeHour());
        calendar.set(Calendar.MINUTE, dateClickListener.careTask.getTimeMinute());
        dateClickListener.careTask.markDone(dateClickListener.adapter.context, (int) (calendar.getTimeInMillis() / 1000));
        dateClickListener.holder.tvLast_date_2.setText(dateClickListener.adapter.formatDate(dateClickListener.careTask.getLastDate() * 1000L));
        dateClickListener.holder.tvNext_date_2.setText(dateClickListener.adapter.formatDate(dateClickListener.careTask.getNextDate() * 1000L));
    }
}
