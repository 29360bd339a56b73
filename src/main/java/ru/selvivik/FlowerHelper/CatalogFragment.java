/*
 * Hosts the plant catalog list and the button that starts a new species. onCreateView takes the
 * catalog and the user's plants from the application object, and onViewCreated builds the adapter,
 * layout manager, divider and options menu. onResume attaches the catalog listener, rebuilds the
 * sticky header decoration and scrolls to the position kept in PlantApplication; onStop detaches
 * the listener, stores the first visible position there and removes the decoration. The search box
 * filters both sources on every keystroke and hands the results to the adapter.
 */
package ru.selvivik.FlowerHelper;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import ru.selvivik.FlowerHelper.catalog.CatalogController;
import ru.selvivik.FlowerHelper.plant.PlantCollection;
import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.util.Logger;

public class CatalogFragment extends Fragment {
    private final String logTag = "myLogs";
    @BindView(R.id.rvCatalogList)
    RecyclerView recyclerView;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    private LinearLayoutManager layoutManager;
    private CatalogAdapter adapter;
    private PlantCollection userPlants;
    private StickyRecyclerHeadersDecoration headerDecoration;
    private Unbinder unbinder;
    private CatalogController plantCatalog;

    public CatalogFragment() {

    }

    private void openNewSpeciesScreen() {
        // The selection is set to -1 before the edit screen is opened.
        PlantApplication.setSelectedSpecies(-1);
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) activity.openEditSpecies();
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void selectCatalogNavItem() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setNavItemChecked(R.id.nav_Catalog);
        }
    }

    @OnClick(R.id.fab)
    void OnClickNewSpecies() {
        openNewSpeciesScreen();
    }

//---------------------------OVERRIDE-------------------------------------------------------------------------------------------------------------------

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        Logger.log("CatalogFragment onCreateOptionsMenu()");
        menuInflater.inflate(R.menu.menu_catalog, menu);

        MenuItem searchCatalog = menu.findItem(R.id.mi_search_catalog);
        SearchView search = (SearchView) searchCatalog.getActionView();
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Logger.log("CatalogFragment onQueryTextSubmit(query: " + query + ")");
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Logger.log("CatalogFragment onQueryTextChange(newText: " + newText + ")");
                // Filters always run on the full sources held in the fields, which are never
                // replaced, so deleting characters widens the results again.
                CatalogController filteredCatalog = plantCatalog.filter(newText);
                PlantCollection filteredUserPlants = userPlants.filter(newText);
                adapter.setData(filteredCatalog, filteredUserPlants);
                return false;
            }
        });
        // Both callbacks return true so the search action is allowed to expand and collapse.
        searchCatalog.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                return true;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log("CatalogFragment onCreateView()");
        // Both sources are taken here, before onViewCreated builds the adapter, which fetches the
        // same objects from the application itself.
        plantCatalog = PlantApplication.getInstance().getCatalogController();
        userPlants = PlantApplication.getInstance().getPlantCollection();
        View root = inflater.inflate(R.layout.fragment_catalog, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("CatalogFragment onResume()");
        // The catalog calls refreshAdapter through this listener while the fragment is resumed;
        // onStop removes it.
        plantCatalog.setListener(this::refreshAdapter);
        // A loading flag set elsewhere triggers one full redraw here, after which the flag is
        // cleared.
        if (PlantApplication.getInstance().isLoading()) {
            adapter.notifyDataSetChanged();
            PlantApplication.getInstance().stopLoading();
        }
        // A new decoration is created on each resume and removed here or in onStop. It is attached
        // only when user plants exist, which is when the section headers exist.
        if (headerDecoration != null) recyclerView.removeItemDecoration(headerDecoration);
        headerDecoration = new StickyRecyclerHeadersDecoration(adapter);
        if (userPlants.size() > 0) {
            recyclerView.addItemDecoration(headerDecoration);
        }

        //----------------------Analytics---------------------------------------------------------------------------------------------------------------------
        if (getActivity() != null) {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            firebaseAnalytics.setCurrentScreen(getActivity(), "Catalog", null);
        }
        // onViewStateRestored runs before onResume, so this position from PlantApplication
        // overrides the one restored from the saved bundle.
        layoutManager.scrollToPosition(PlantApplication.getCatalogScrollPosition());
        selectCatalogNavItem();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (layoutManager != null) {
            // LinearLayoutManager returns -1 when no item is visible, and that value is saved as
            // is.
            int position = layoutManager.findFirstVisibleItemPosition();
            outState.putInt("scrolledPosition", position);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removed on stop so catalog changes do not redraw the list while it is off screen.
        plantCatalog.removeListener();
        int position = layoutManager.findFirstVisibleItemPosition();
        // Stored in the application object, so the position outlives this fragment instance and is
        // reused on the next resume.
        PlantApplication.setCatalogScrollPosition(position);
        recyclerView.removeItemDecoration(headerDecoration);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.log("CatalogFragment onViewCreated()");
        adapter = new CatalogAdapter((MainActivity) getActivity());
        // Tells the list its size does not depend on item contents, so adapter changes skip a full
        // relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());
        recyclerView.addItemDecoration(itemDecoration);
        AppSettings settings = AppSettings.getInstance();
        // Tints the button with the primary colour from the settings.
        fab.setBackgroundTintList(new ColorStateList(new int[][]{{0}}, new int[]{settings.primaryColor}));

        // Needed for onCreateOptionsMenu to be called, which installs the search box.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null && layoutManager != null) {
            int position = savedInstanceState.getInt("scrolledPosition");
            layoutManager.scrollToPosition(position);
        }
    }

    public interface RefreshListener {
        void refresh();
    }
}
