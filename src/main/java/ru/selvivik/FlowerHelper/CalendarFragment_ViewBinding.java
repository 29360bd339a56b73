/*
 * Links CalendarFragment to its layout: the constructor looks up the calendar view by id and
 * stores it in the fragment's field. unbind clears that field, and a second call throws because
 * the target reference is dropped on the first.
 */
package ru.selvivik.FlowerHelper;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class CalendarFragment_ViewBinding implements Unbinder {
  private CalendarFragment target;

  public CalendarFragment_ViewBinding(CalendarFragment target, View source) {
    this.target = target;

    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
  }

  @Override
  public void unbind() {
    CalendarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarView = null;
  }
}
