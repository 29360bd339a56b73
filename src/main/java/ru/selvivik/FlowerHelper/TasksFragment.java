package ru.selvivik.FlowerHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import ru.selvivik.FlowerHelper.model.task.TaskController;
import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.util.Logger;

/**
 * Shows a list of all tasks for the user's plants.
 */

public class TasksFragment extends Fragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvEmptyMessage)
    TextView tvEmptyMessage;
    /**
     * Read when the fragment is constructed, so the PlantApplication instance must already exist
     * by then.
     */
    private TaskController taskRepository = PlantApplication.getInstance().getTaskController();
    private TasksAdapter adapter;
    private LinearLayoutManager layoutManager;
    private Unbinder unbinder;
    private FirebaseAnalytics analytics;

    /**
     * Applies the typeface and color for text views.
     */
    private void applyStyle() {
        AppSettings style = AppSettings.getInstance();
        tvEmptyMessage.setTextColor(style.textColor);
        tvEmptyMessage.setTypeface(style.typeface);
        // Two sizes below textSize, the same as the dates and task names in the rows.
        tvEmptyMessage.setTextSize(style.textSize - 2);
    }

    /**
     * Marks "My Tasks" item in the navigation menu.
     */
    private void openMyTasksMenu() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setNavItemChecked(R.id.nav_MyTask);
        }
    }

    /**
     * Shows the empty message if there are no tasks, otherwise hides it.
     */
    private void updateEmptyView() {
        // Uses the count from the reload in onResume, so the message matches the list that is
        // shown.
        if (taskRepository.size() == 0) {
            tvEmptyMessage.setVisibility(View.VISIBLE);
        } else {
            tvEmptyMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tasks, container, false);
        // Kept so that onDestroyView can release the views bound here.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("TasksFragment onResume()");

        // The tasks are reloaded before the adapter is refreshed. Without a context, the list from
        // the previous load stays.
        if (getContext() != null)
            taskRepository.reload(getContext(), -1);

        // Update tasks of the pending plant
        int plantId = PlantApplication.pendingPlantId;
        // -1 means none. It is reset below so the update runs only once.
        if (plantId >= 0) {
            try {
                // Search all indexes of tasks including needed plantId
                ArrayList<Integer> indexes = taskRepository.getIndicesByPlantId(plantId);
                for (int i = 0; i < indexes.size(); i++) {
                    // Process one by one
                    adapter.notifyItemChanged(indexes.get(i));
                }
                // After updating all items do main reload of the list
                adapter.notifyDataSetChanged();

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            PlantApplication.pendingPlantId = -1;
        }

        // adapter is created in onViewCreated, which always runs before onResume.
        adapter.notifyDataSetChanged();

        // Contribute Firebase Analytics
        if (getActivity() != null)
            analytics.setCurrentScreen(getActivity(), "Tasks", null);

        // Scroll list to position
        layoutManager.scrollToPosition(PlantApplication.getMyTasksScrollPosition());

        // Runs after the reload, so the empty message reflects the current task count.
        applyStyle();
        updateEmptyView();
        openMyTasksMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under "scrolledPosition" and read back in onViewStateRestored.
        if (layoutManager != null)
            outState.putInt("scrolledPosition", layoutManager.findFirstVisibleItemPosition());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null)
            analytics = FirebaseAnalytics.getInstance(getActivity());
    }

    @Override
    public void onStop() {
        // Saved to PlantApplication so that onResume can scroll back here. That scroll runs after
        // the bundle restore and takes precedence over it.
        super.onStop();
        // Save position of list
        PlantApplication.setMyTasksScrollPosition(layoutManager.findFirstVisibleItemPosition());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.log("TasksFragment onViewCreated()");

        // Bind data to recycler view
        adapter = new TasksAdapter(getContext());
        // Changes to the items do not change the size of the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Set layout manager for recycler view
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Set divider to the recycler view
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(
                        recyclerView.getContext(),
                        layoutManager.getOrientation()
                );
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onViewCreated, so layoutManager exists unless the view was never created.
        if (savedInstanceState != null && layoutManager != null) {
            int position = savedInstanceState.getInt("scrolledPosition");
            layoutManager.scrollToPosition(position);
        }
    }
}
