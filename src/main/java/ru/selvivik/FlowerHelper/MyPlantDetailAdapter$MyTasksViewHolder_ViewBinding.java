/*
 * Connects each view field of MyPlantDetailAdapter.MyTasksViewHolder to its view in an inflated
 * row, and releases those fields later. The constructor fills every field from the row, header
 * fields first and task fields after. unbind clears the same fields and can succeed only once per
 * instance. The holder's fields are assigned directly from this class, so they must stay reachable
 * from the package rather than private.
 */
package ru.selvivik.FlowerHelper;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Implements ButterKnife's Unbinder, so whoever keeps this binding can later drop the holder's
 * references to the row's views.
 */
public class MyPlantDetailAdapter$MyTasksViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound. unbind sets it to null, which also marks this binding as spent.
     */
    private MyPlantDetailAdapter.MyTasksViewHolder target;

    /**
     * Each lookup searches source by id and casts the view to the given class. A missing view, or
     * one of another type, throws, and the quoted field name appears in the error message. A
     * single failure therefore stops the binding before the later fields are set.
     */
    public MyPlantDetailAdapter$MyTasksViewHolder_ViewBinding(MyPlantDetailAdapter.MyTasksViewHolder target, View source) {
        this.target = target;

        // Plant header views: group, note, reminder time, rest-period availability, the start and
        // stop month spinners with their labels, and the current-period line.
        target.llGroup = Utils.findRequiredViewAsType(source, R.id.ll_group_MyPlantDetail, "field 'llGroup'", LinearLayout.class);
        target.tvGroupText = Utils.findRequiredViewAsType(source, R.id.tvGroupTitle, "field 'tvGroupText'", TextView.class);
        target.tvGroupValue = Utils.findRequiredViewAsType(source, R.id.tvGroupValue, "field 'tvGroupValue'", TextView.class);
        target.tvNoteText = Utils.findRequiredViewAsType(source, R.id.tvPlantNote1, "field 'tvNoteText'", TextView.class);
        target.tvNoteValue = Utils.findRequiredViewAsType(source, R.id.tvPlantNote2, "field 'tvNoteValue'", TextView.class);
        target.tvTask_TimeText = Utils.findRequiredViewAsType(source, R.id.tvTime1, "field 'tvTask_TimeText'", TextView.class);
        target.tvTask_TimeValue = Utils.findRequiredViewAsType(source, R.id.tvTime2, "field 'tvTask_TimeValue'", TextView.class);
        target.llRestPeriodAvailable = Utils.findRequiredViewAsType(source, R.id.ll_RestPeriod1, "field 'llRestPeriodAvailable'", LinearLayout.class);
        target.tvRestPeriodText = Utils.findRequiredViewAsType(source, R.id.tvRestPeriod1, "field 'tvRestPeriodText'", TextView.class);
        target.tvRestPeriodAvailability = Utils.findRequiredViewAsType(source, R.id.tvRestPeriod2, "field 'tvRestPeriodAvailability'", TextView.class);
        target.llRestPeriodInterval = Utils.findRequiredViewAsType(source, R.id.ll_RestPeriod2, "field 'llRestPeriodInterval'", LinearLayout.class);
        target.spRestStartValue = Utils.findRequiredViewAsType(source, R.id.spRestStart, "field 'spRestStartValue'", Spinner.class);
        target.spRestStopValue = Utils.findRequiredViewAsType(source, R.id.spRestStop, "field 'spRestStopValue'", Spinner.class);
        target.tvRestStartText = Utils.findRequiredViewAsType(source, R.id.tvS, "field 'tvRestStartText'", TextView.class);
        target.tvRestStopText = Utils.findRequiredViewAsType(source, R.id.tvPo, "field 'tvRestStopText'", TextView.class);
        target.tvPeriodNow = Utils.findRequiredViewAsType(source, R.id.tvPeriodNow, "field 'tvPeriodNow'", TextView.class);

        // Task row views: the name block with the done button, the growing and resting frequency
        // rows, the last and next dates, the task note, and the delete and add links.
        target.rlTaskName = Utils.findRequiredViewAsType(source, R.id.rl_taskName, "field 'rlTaskName'", RelativeLayout.class);
        target.tvTask_name = Utils.findRequiredViewAsType(source, R.id.tvTask_name, "field 'tvTask_name'", TextView.class);
        target.fab_task = Utils.findRequiredViewAsType(source, R.id.fab_task, "field 'fab_task'", FloatingActionButton.class);
        target.llTaskFreqGrow = Utils.findRequiredViewAsType(source, R.id.ll_task_freq_grow, "field 'llTaskFreqGrow'", LinearLayout.class);
        target.tvIn_period_grow = Utils.findRequiredViewAsType(source, R.id.tvFreq_grow, "field 'tvIn_period_grow'", TextView.class);
        target.tvEveryFreq_grow = Utils.findRequiredViewAsType(source, R.id.tvEvery_grow, "field 'tvEveryFreq_grow'", TextView.class);
        target.tvPeriod_grow = Utils.findRequiredViewAsType(source, R.id.tvTime_period_grow, "field 'tvPeriod_grow'", TextView.class);
        target.llTaskFreqRest = Utils.findRequiredViewAsType(source, R.id.ll_task_freq_rest, "field 'llTaskFreqRest'", LinearLayout.class);
        target.tvIn_period_rest = Utils.findRequiredViewAsType(source, R.id.tvFreq_rest, "field 'tvIn_period_rest'", TextView.class);
        target.tvEveryFreq_rest = Utils.findRequiredViewAsType(source, R.id.tvEvery_rest, "field 'tvEveryFreq_rest'", TextView.class);
        target.tvPeriod_rest = Utils.findRequiredViewAsType(source, R.id.tvTime_period_rest, "field 'tvPeriod_rest'", TextView.class);
        target.tvLast_date_1 = Utils.findRequiredViewAsType(source, R.id.tvLast_date1, "field 'tvLast_date_1'", TextView.class);
        target.tvLast_date_2 = Utils.findRequiredViewAsType(source, R.id.tvLast_date2, "field 'tvLast_date_2'", TextView.class);
        target.tvNext_date_1 = Utils.findRequiredViewAsType(source, R.id.tvNext_date1, "field 'tvNext_date_1'", TextView.class);
        target.tvNext_date_2 = Utils.findRequiredViewAsType(source, R.id.tvNext_date2, "field 'tvNext_date_2'", TextView.class);
        target.tvTask_note_1 = Utils.findRequiredViewAsType(source, R.id.tvTaskNote1, "field 'tvTask_note_1'", TextView.class);
        target.tvTask_note_2 = Utils.findRequiredViewAsType(source, R.id.tvTaskNote2, "field 'tvTask_note_2'", TextView.class);
        target.tvDelete_task = Utils.findRequiredViewAsType(source, R.id.tvDeleteTask, "field 'tvDelete_task'", TextView.class);
        target.tvAdd_task = Utils.findRequiredViewAsType(source, R.id.tvAddTask, "field 'tvAdd_task'", TextView.class);
    }

    @Override
    public void unbind() {
        MyPlantDetailAdapter.MyTasksViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field set in the constructor, in the same order, so the holder keeps no
        // reference to the row's views.
        target.llGroup = null;
        target.tvGroupText = null;
        target.tvGroupValue = null;
        target.tvNoteText = null;
        target.tvNoteValue = null;
        target.tvTask_TimeText = null;
        target.tvTask_TimeValue = null;
        target.llRestPeriodAvailable = null;
        target.tvRestPeriodText = null;
        target.tvRestPeriodAvailability = null;
        target.llRestPeriodInterval = null;
        target.spRestStartValue = null;
        target.spRestStopValue = null;
        target.tvRestStartText = null;
        target.tvRestStopText = null;
        target.tvPeriodNow = null;

        // Task row fields, matching the second group of lookups in the constructor.
        target.rlTaskName = null;
        target.tvTask_name = null;
        target.fab_task = null;
        target.llTaskFreqGrow = null;
        target.tvIn_period_grow = null;
        target.tvEveryFreq_grow = null;
        target.tvPeriod_grow = null;
        target.llTaskFreqRest = null;
        target.tvIn_period_rest = null;
        target.tvEveryFreq_rest = null;
        target.tvPeriod_rest = null;
        target.tvLast_date_1 = null;
        target.tvLast_date_2 = null;
        target.tvNext_date_1 = null;
        target.tvNext_date_2 = null;
        target.tvTask_note_1 = null;
        target.tvTask_note_2 = null;
        target.tvDelete_task = null;
        target.tvAdd_task = null;
    }
}
