/*
 * Shows the user's plant groups as a reorderable list where each row lets the user rename,
 * recolor, delete or retime a group. The fragment builds a bare RecyclerView, wires a GroupAdapter
 * over the shared GroupList repository and attaches an ItemTouchHelper. The adapter calls back
 * through OnSwipeListener so that touching a row's handle starts a drag, and onMove writes each
 * swap to the repository. Renames and new groups go through one shared name dialog. Changing a
 * group's time pushes the new hour and minute into the plant list and task controller, then
 * reschedules alarms and refreshes widgets.
 */
package ru.selvivik.FlowerHelper;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.selvivik.FlowerHelper.Notifications.AlarmScheduler;
import ru.selvivik.FlowerHelper.data.dao.GroupList;
import ru.selvivik.FlowerHelper.swipe.OnItemMoveListener;
import ru.selvivik.FlowerHelper.swipe.OnSwipeListener;
import ru.selvivik.FlowerHelper.swipe.SwipeCallback;
import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.util.Logger;
import yuku.ambilwarna.AmbilWarnaDialog;

public class GroupSettingFragment extends Fragment implements OnSwipeListener {

    private GroupAdapter adapter;
    private ItemTouchHelper touchHelper;
    private final String logTag = "myLogs";
    /**
     * Taken from the application singleton when the fragment object is constructed, so
     * PlantApplication must already be set up; the same instance is handed to the adapter and to
     * the name dialog.
     */
    private GroupList groupDao = PlantApplication.getInstance().getRepository();


    public GroupSettingFragment() {

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // touchHelper is only assigned in onViewCreated, so drags can start only once the view
        // exists; the adapter calls this on ACTION_DOWN of a row's sort handle.
        touchHelper.startDrag(viewHolder);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.menu_my_groups, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The create item opens the name dialog with index -1, which the dialog treats as adding a
        // new group rather than renaming one.
        if(item.getItemId() == R.id.mi_create_group_myGroups)
            showNewGroupDialog( -1, groupDao);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.log("GroupSettingFragment onCreateView()");

        // The whole view is a bare RecyclerView with no layout file; onViewCreated casts the view
        // back to RecyclerView, so both must change together.
        return new RecyclerView(container.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.log("GroupSettingFragment onCreateView()");

        adapter = new GroupAdapter(groupDao, this);
        RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SwipeCallback callback = new SwipeCallback(adapter, false, "UserGroups");
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        // Enables onCreateOptionsMenu, so the create-group item appears only after the view has
        // been set up.
        setHasOptionsMenu(true);
    }


    /**
     * nameIndex selects the mode: a negative value adds a new group, while zero or more renames
     * the group at that position and pre-fills its current name.
     */
    private void showNewGroupDialog(int nameIndex, GroupList dao) {
        if (getContext() == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.GroupName)
                .setView(R.layout.new_group_dialog)
                .show();
        // Views from setView(layout) exist only after show(), so they are looked up here, after
        // the dialog is displayed; each lookup may return null if the layout lacks the id.
        EditText etGroupName = dialog.findViewById(R.id.etGroupName_new_group_dialog);
        if (etGroupName != null && nameIndex >= 0) {
            etGroupName.setText(dao.getNameAt(nameIndex));
        }
        Button btnOk = dialog.findViewById(R.id.btnOk_new_group_dialog);
        if (btnOk != null) {
            btnOk.setOnClickListener(v -> {
                if (etGroupName != null) {
                    String groupName = etGroupName.getText().toString();
                    // An empty name or the literal "default" is refused with a toast, and the
                    // return keeps the dialog open so the user can edit; only an accepted name
                    // reaches dismiss.
                    if (groupName.equals("") || groupName.equals("default")) {
                        String badName = getResources().getString(R.string.BadGroupName);
                        Toast.makeText(getContext(), badName, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (nameIndex >= 0) {
                        dao.renameGroup(getContext(), nameIndex, groupName);
                    } else {
                        dao.addGroup(getContext(), groupName);
                    }
                    // A full refresh, because a rename changes one row but an add changes the item
                    // count.
                    adapter.notifyDataSetChanged();
                }
                dialog.dismiss();
            });
        }
    }

    // Inner class inside GroupSettingFragment
    private class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> implements OnItemMoveListener {

        private final String logTag = "myLogs";
        private GroupList dao;
        /**
         * The fragment itself, used to hand a view holder to the ItemTouchHelper when its sort
         * handle is pressed.
         */
        private final OnSwipeListener dragListener;

        GroupAdapter(GroupList dao, OnSwipeListener dragListener) {
            this.dao = dao;
            this.dragListener = dragListener;
        }

        class GroupViewHolder extends RecyclerView.ViewHolder {
            ImageView sortView;
            ImageView colorView;
            ImageView deleteView;
            TextView nameView;
            ImageView changeViewTime;

            GroupViewHolder(View view) {
                super(view);
                sortView = view.findViewById(R.id.ivSorting_groupSetting);
                colorView = view.findViewById(R.id.ivColor_groupSetting);
                deleteView = view.findViewById(R.id.ivDelete_groupSetting);
                nameView = view.findViewById(R.id.tvGroupName_groupSetting);
                changeViewTime = view.findViewById(R.id.ivChangeTime_groupSetting);
            }
        }

        @Override
        public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_group_setting, parent, false);
            return new GroupViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GroupViewHolder holder, int position) {
            // Text styling is read from the AppSettings singleton on every bind, so settings
            // changes show once rows are rebound.
            AppSettings appSettings = AppSettings.getInstance();
            int size = appSettings.textSize;
            holder.nameView.setTextColor(appSettings.textColor);
            holder.nameView.setTypeface(appSettings.typeface);
            holder.nameView.setTextSize(size);
            holder.nameView.setText(dao.getNameAt(position));
            // Listeners read holder.getAdapterPosition() at click time instead of the bound
            // position, because a drag can move the row after it was bound.
            holder.nameView.setOnClickListener(v -> showNewGroupDialog(holder.getAdapterPosition(), dao));

            int color = dao.getColorAt(position);
            holder.colorView.setBackgroundColor(color);
            holder.colorView.setOnClickListener(v -> {
                // The picker opens on the color captured at bind time.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(getActivity(), color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // The new color is stored in the dao and painted directly onto the swatch
                        // without rebinding the row.
                        dao.updateColor(getContext(), holder.getAdapterPosition(), color);
                        holder.colorView.setBackgroundColor(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                        // leave color the same
                    }
                });
                dialog.show();
            });

            int key = dao.getKeyAt(position);
            // A group whose key is 0 gets an invisible delete icon, so it cannot be removed from
            // this list; INVISIBLE keeps the icon's space, so rows stay aligned.
            holder.deleteView.setVisibility(key == 0 ? View.INVISIBLE : View.VISIBLE);
            holder.deleteView.setOnClickListener(v -> {
                if (getContext() == null) {
                    return;
                }
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.ConfirmDeletingGroup)
                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                            // Removal happens only on the positive button; the full refresh
                            // redraws every row, since positions after the removed one shift down.
                            dao.removeGroup(getContext(), holder.getAdapterPosition());
                            notifyDataSetChanged();
                            dialog.dismiss();
                        })
                        .setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss())
                        .setCancelable(true)
                        .show();
            });

            // Pressing the handle starts the drag at once instead of waiting for a long press;
            // returning false leaves the event unconsumed.
            holder.sortView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(holder);
                }
                return false;
            });

            // The key captured at bind time identifies which group's plants and tasks get the new
            // time.
            holder.changeViewTime.setOnClickListener(v -> {
                Context context = getContext();
                TimePickerDialog.OnTimeSetListener myCallback = (view, hourOfDay, minute) -> {
                    AppSettings settings = AppSettings.getInstance();
                    // Order: plant reminder times are updated first, then the task controller is
                    // reloaded and retimed. The next alarm is scheduled only if notifications are
                    // on, and widgets refresh last to show the new times.
                    scheduleReminders(context, hourOfDay, minute, key);
                    scheduleNotifications(context, hourOfDay, minute, key);
                    if (settings.notificationsEnabled) {
                        AlarmScheduler scheduler = new AlarmScheduler();
                        scheduler.scheduleNextNotification(context, 0);
                    }
                    MainActivity.updateMyWidgets(context);
                    // The context captured at click time is used for the updates, but the toast
                    // needs the fragment still attached, so getContext() is checked again and null
                    // ends the callback silently.
                    if( getContext() == null )
                        return;
                    if (getContext().getResources() != null) {
                        String text = getContext().getResources().getString(R.string.timeForAllPlantsInGroupChanged);
                        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
                    }
                };
                // Opens at 00:00 in 24-hour mode rather than at the group's current time.
                TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), myCallback, 0, 0, true);
                timePickerDialog.show();
            });
        }

        @Override
        public boolean onMove(int srcPosition, int dstPosition) {
            // The swap is written to the repository before the view is notified, so the getters
            // already return the new order when rows rebind; returning true accepts the move.
            dao.swapGroups(getContext(), srcPosition, dstPosition);
            notifyItemMoved(srcPosition, dstPosition);
            return true;
        }

        @Override
        public int getItemCount() {
            // The row count follows the repository directly, so it stays right only while every
            // dao change is followed by a notify call as above.
            return dao.size();
        }

        private void scheduleNotifications(Context context, int startHour, int startMinute, int groupKey) {
            // The task controller is reloaded with -1 before updateTimes applies the group's new
            // start hour and minute.
            PlantApplication.getInstance().getTaskController().reload(context, -1);
            PlantApplication.getInstance().getTaskController().updateTimes( context, startHour, startMinute, groupKey);
        }

        private void scheduleReminders(Context context, int startHour, int startMinute, int groupKey) {
            // Applies the new start hour and minute to the plant list entries that belong to the
            // given group key.
            PlantApplication.getInstance().getPlantList().updateTimes(context, startHour, startMinute, groupKey);
        }

    }
}
