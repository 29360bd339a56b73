package ru.selvivik.FlowerHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ru.selvivik.FlowerHelper.data.dao.GroupList;
import ru.selvivik.FlowerHelper.model.plant.PlantList;
import ru.selvivik.FlowerHelper.swipe.OnSwipeListener;
import ru.selvivik.FlowerHelper.swipe.SwipeCallback;
import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.util.Logger;

/**
 * The list of the user's plants.
 */

public class MyPlantsFragment extends Fragment
        implements OnSwipeListener {

    /**
     * Static, so one value is shared by every instance and survives view recreation. It is set
     * true when the search item expands, false on collapse, and reset on every onViewCreated.
     */
    public static boolean searchActive;

    @BindView(R.id.rv_my_plants)
    RecyclerView recyclerView;
    @BindView(R.id.tv_empty_list_my_plants)
    TextView tvEmptyTitle;
    @BindView(R.id.tv_search_fail)
    TextView tvSearchFail;

    private Unbinder unbinder;
    /**
     * Resolved when the fragment is constructed. The getters build the shared services on first
     * use, and the fields behind them are static, so every fragment gets the same list and
     * repository.
     */
    private PlantList myPlants = PlantApplication.getInstance().getPlantList();
    private GroupList repository = PlantApplication.getInstance().getRepository();
    private MyPlantsAdapter myPlantsAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Refilled in place by filterPlants rather than replaced, so anything holding this reference
     * sees each new result.
     */
    private PlantList searchResult = new PlantList();
    private StickyRecyclerHeadersDecoration headerDecoration;

    /**
     * Filters the plants by the text of the search query.
     */
    private void filterPlants(String newText) {
        // Both the query and the user's plant names (getName) are lower-cased, so matching is a
        // case-insensitive substring test. For example, "ros" matches "Rose". An empty query
        // matches every name, so the result is then the whole list.
        final String query = newText.toLowerCase();
        if (searchResult.size() > 0) {
            searchResult.clear();
        }
        for (int index = 0; index < myPlants.size(); index++) {
            if (myPlants.get(index).getName().toLowerCase().contains(query)) {
                searchResult.add(myPlants.get(index));
            }
        }
    }

    /**
     * Gives safe access to the navigation controller of the host activity.
     */
    private NavController getNavController() {

        // Returns null while the fragment is detached, so callers must check. If attached, the
        // host activity must be a MainActivity, otherwise the cast throws.
        final NavController navController;
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            navController = activity.getNavController();
        } else {
            navController = null;
        }
        return navController;
    }

    /**
     * Styles the empty-list label from the app's global settings.
     */
    private void applyEmptyTitleStyle() {
        final AppSettings appSettings = AppSettings.getInstance();
        tvEmptyTitle.setTextColor(appSettings.textColor);
        tvEmptyTitle.setTypeface(appSettings.typeface);
        // Two points below the global textSize. For example, a textSize of 16 gives 14sp.
        tvEmptyTitle.setTextSize(appSettings.textSize - 2);
    }

    /**
     * Marks My Plants as the selected item of the navigation drawer.
     */
    private void navigateToMyPlants() {
        final FragmentActivity activity = getActivity();
        // instanceof is also false for null, so a detached fragment does nothing here.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setNavItemChecked(R.id.nav_MyPlants);
        }
    }

    /**
     * Updates the visibility of the empty-list label and of the search feedback.
     */
    private void updateEmptyState() {
        if (this.myPlants.size() == 0) {
            // no plants: show the empty-list label
            this.tvEmptyTitle.setVisibility(View.VISIBLE);
            this.tvSearchFail.setVisibility(View.GONE);
        } else {
            if (!PlantApplication.isSearching || this.searchResult.size() != 0) {
                // plants to show: hide both labels
                this.tvEmptyTitle.setVisibility(View.GONE);
                this.tvSearchFail.setVisibility(View.GONE);
            } else {
                // a search that found nothing: show the search-fail label
                this.tvSearchFail.setVisibility(View.VISIBLE);
                this.tvEmptyTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called only because onViewCreated calls setHasOptionsMenu(true). The listeners below use
     * myPlantsAdapter, which exists only after onViewCreated.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_my_plants, menu);
        final MenuItem searchItem = menu.findItem(R.id.mi_search_myPlants);

        final SearchView searchView = (SearchView) searchItem.getActionView();

        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextChange(final String newText) {
                        // Searching means a non-empty query. This flag is static on
                        // PlantApplication and is what updateEmptyState reads to choose between
                        // its labels.
                        PlantApplication.isSearching = !newText.equals("");
                        filterPlants(newText);
                        // An empty query gives the adapter the app's own list back, which drags and
                        // reloads act on.
                        myPlantsAdapter.updatePlants(PlantApplication.isSearching ? searchResult : myPlants);
                        updateEmptyState();

                        return false;
                    }

                    @Override
                    public boolean onQueryTextSubmit(final String query) {
                        return false;
                    }
                });
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                searchActive = true;
                loadPlants();
                // Returning true lets the action view expand.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Hands the adapter the whole list back before reloading. isSearching is left
                // unchanged here.
                myPlantsAdapter.updatePlants(myPlants);
                searchActive = false;
                loadPlants();
                // Returning true lets the action view collapse.
                return true;
            }
        });
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        Logger.log("MyPlantsFragment onCreateView()");
        final View view = inflater.inflate(R.layout.fragment_my_plants, container, false);
        this.unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        // After unbind the bound views are null until the next onCreateView. onStop runs before
        // this, so it can still use recyclerView.
        super.onDestroyView();

        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }

    /**
     * Opens the group settings from its menu item.
     *
     * @param item the selected menu item.
     * @return whether the event was handled.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Every item, including this one, also goes to the superclass. Navigation happens only
        // when the fragment is attached.
        if (item.getItemId() == R.id.mi_manage_group_myPlants) {
            final NavController controller = getNavController();
            if (controller != null) {
                controller.navigate(R.id.action_myPlantsFragment_to_groupSettingFragment);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Updates the screen and loads the data when the fragment resumes.
     */
    @Override
    public void onResume() {
        // Order of work: header decoration, any pending position, repository refresh, list reload,
        // adapter update, the value saved by onStop, then the empty-state labels.
        super.onResume();
        Logger.log("MyPlantsFragment onResume()");

        // A resume after a pause alone finds the previous one still added; it is dropped first.
        recyclerView.removeItemDecoration(this.headerDecoration);
        this.headerDecoration = new StickyRecyclerHeadersDecoration(this.myPlantsAdapter);
        // Paired with the call on the same headerDecoration in onStop. A new object is built on
        // each resume, so the field must still hold it when onStop runs.
        recyclerView.addItemDecoration(this.headerDecoration);

        final int plantId = PlantApplication.pendingPlantId;
        if (plantId >= 0) {
            if (myPlants != null) {
                // Only a NullPointerException is swallowed. The pending id is set back to -1
                // below in any case, so it is consumed once.
                try {
                    int sortedPosition = myPlants.sortingOf(plantId);
                    this.myPlantsAdapter.notifyItemChanged(sortedPosition);
                    this.myPlantsAdapter.notifyItemRangeChanged(sortedPosition, this.myPlants.size());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            PlantApplication.pendingPlantId = -1;
        }
        this.repository.refresh(getContext());
        loadPlants();
        this.myPlantsAdapter.notifyDataSetChanged();
        // scrolls back to the position saved in onStop.
        this.layoutManager.scrollToPosition(PlantApplication.getMyPlantsScrollPosition());
        applyEmptyTitleStyle();
        updateEmptyState();
        navigateToMyPlants();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        if (this.layoutManager != null) {
            // The key must match the one read in onViewStateRestored. Nothing is saved before
            // onViewCreated creates layoutManager.
            outState.putInt("scrolledPosition", this.layoutManager.findFirstVisibleItemPosition());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // The stored value goes through setMyPlantsScrollPosition, which also persists it via AppState.
        // onResume reads it back with getMyPlantsScrollPosition.
        super.onStop();
        this.recyclerView.removeItemDecoration(headerDecoration);
        PlantApplication.setMyPlantsScrollPosition(this.layoutManager.findFirstVisibleItemPosition());
    }

    /**
     * Sets up the adapter, the list and its touch helper once the view is ready.
     *
     * @param view               the created view.
     * @param savedInstanceState the saved state.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The adapter and layoutManager are created here. The menu listeners, onResume and onStop
        // all depend on this having run first.
        super.onViewCreated(view, savedInstanceState);

        Logger.log("MyPlantsFragment onViewCreated()");

        myPlantsAdapter = new MyPlantsAdapter(getContext(), this.myPlants, this.repository);
        recyclerView.setAdapter(myPlantsAdapter);

        this.layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(this.layoutManager);

        final DividerItemDecoration itemDecorator = new DividerItemDecoration(
                recyclerView.getContext(), this.layoutManager.getOrientation());
        recyclerView.addItemDecoration(itemDecorator);

        final SwipeCallback swipeCallback = new SwipeCallback(myPlantsAdapter, true,
                "UserPlants");
        // SwipeCallback is given the adapter, not this fragment.
        final ItemTouchHelper swipeHelper = new ItemTouchHelper(swipeCallback);
        swipeHelper.attachToRecyclerView(recyclerView);

        setHasOptionsMenu(true);

        // Reset on every new view, so a search left expanded by an earlier view does not carry
        // over.
        searchActive = false;
    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if ((savedInstanceState != null) && this.layoutManager != null) {

            // getInt returns 0 when the key is absent.
            int scrolledPosition = savedInstanceState.getInt("scrolledPosition");
            this.layoutManager.scrollToPosition(scrolledPosition);
        }
    }

    /**
     * Nothing happens on a swipe.
     */
    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder) {
    }

    /**
     * Reloads the plant list.
     */
    private void loadPlants() {
        // Only a NullPointerException from the reload is caught and logged. getContext() is null
        // while the fragment is not attached.
        try {
            myPlants.reload(getContext());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
