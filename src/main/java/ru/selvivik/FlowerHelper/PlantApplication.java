package ru.selvivik.FlowerHelper;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import ru.selvivik.FlowerHelper.catalog.CatalogController;
import ru.selvivik.FlowerHelper.data.dao.GroupList;
import ru.selvivik.FlowerHelper.model.plant.PlantList;
import ru.selvivik.FlowerHelper.model.task.TaskController;
import ru.selvivik.FlowerHelper.plant.PlantCollection;
import ru.selvivik.FlowerHelper.util.AppState;
import ru.selvivik.FlowerHelper.util.FileUtil;

/**
 * The application class: gives global access to the app's main services and to static state
 * shared between the screens.
 */

public class PlantApplication extends MultiDexApplication {
    ////////////////////////////////////////////////////////////////////////////
    //                         public static members                          //
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Id of the plant whose rows wait for an update; -1 when there is none.
     */
    public static int pendingPlantId = -1;

    /**
     * Whether a search is in progress.
     */
    public static boolean isSearching = false;

    /**
     * Static, so isLoading, startLoading and stopLoading on any instance share this one flag.
     */
    public static boolean loading = false;

    ////////////////////////////////////////////////////////////////////////////
    //                         private static members                         //
    ////////////////////////////////////////////////////////////////////////////

    /**
     * The single instance of the application class.
     */
    private static PlantApplication instance;

    /**
     * The selected plant.
     */
    private static int selectedPlant;

    /**
     * Saved scroll positions of the catalog, my plants and my tasks.
     */
    private static int catalogScrollPosition;
    private static int myPlantsScrollPosition;
    private static int myTasksScrollPosition;

    /**
     * The selected species.
     */
    private static int selectedSpecies = -1;

    /**
     * Position of the image open in the gallery.
     */
    private static int galleryImagePosition;

    private static CatalogController catalogController;

    private static GroupList repository;

    private static TaskController taskController;

    private static PlantCollection plantCollection;
    private static PlantList plantList;
    private static int galleryFragmentType;
    /**
     * Persisted as the selected catalog plant. loadPreferences replaces this initial empty value.
     */
    private static String selectedCatalogPlant = "";

    /**
     * Updates the tasks' scroll position and saves it in the preferences.
     *
     * @param value The new value.
     */

    public static void setMyTasksScrollPosition(final int value) {
        // Every setter here updates the static and writes it through AppState in the same call, so
        // memory and stored state stay in step.
        myTasksScrollPosition = value;
        AppState.getInstance().setScrolledMyTasksPosition(myTasksScrollPosition);
    }

    /**
     * Updates the selected catalog plant and saves it in the preferences.
     *
     * @param value The new value.
     */
    public static void setSelectedCatalogPlant(final String value) {
        selectedCatalogPlant = value;
        AppState.getInstance().setSelectedCatalogPlant(selectedCatalogPlant);
    }

    public static void setSelectedPlant(final int value) {
        selectedPlant = value;
        AppState.getInstance().setSelectedPlant(selectedPlant);
    }

    public static void setSelectedSpecies(final int value) {
        selectedSpecies = value;
        AppState.getInstance().setSelectedSpecies(selectedSpecies);
    }

    /**
     * selectedSpecies goes to 0 here, not to its initial -1. galleryFragmentType and
     * galleryImagePosition are not reset.
     */
    public static void resetState() {
        selectedPlant = 0;
        selectedCatalogPlant = "";
        selectedSpecies = 0;
        catalogScrollPosition = 0;
        myPlantsScrollPosition = 0;
        myTasksScrollPosition = 0;
        AppState.getInstance().resetAll();
    }

    public static int getGalleryImagePosition() {
        return galleryImagePosition;
    }

    /**
     * synchronized makes concurrent first calls share one instance. The services are static
     * fields, so their getters return the same objects whichever instance is used.
     */
    public static synchronized PlantApplication getInstance() {
        if (instance == null) {
            instance = new PlantApplication();
        }
        return instance;
    }

    public static int getCatalogScrollPosition() {
        return catalogScrollPosition;
    }

    public static int getMyPlantsScrollPosition() {
        return myPlantsScrollPosition;
    }

    ////////////////////////////////////////////////////////////////////////////
    //                        Getters for static members                      //
    ////////////////////////////////////////////////////////////////////////////

    public static int getMyTasksScrollPosition() {
        return myTasksScrollPosition;
    }

    public static String getSelectedCatalogPlant() {
        return selectedCatalogPlant;
    }

    public static int getSelectedPlant() {
        return selectedPlant;
    }

    public static int getSelectedSpecies() {
        return selectedSpecies;
    }

    ////////////////////////////////////////////////////////////////////////////
    //                       Initialization helper methods                    //
    ////////////////////////////////////////////////////////////////////////////

    private void initDatabase() {

        FileUtil.initExternalStorageDirectory(this);
    }

    private void loadPreferences() {

        final AppState manager = AppState.getInstance();
        // Must run before the reads below, which return what load retrieved.
        manager.load(getApplicationContext());

        selectedPlant = manager.getSelectedPlant();
        selectedCatalogPlant = manager.getSelectedCatalogPlant();
        selectedSpecies = manager.getSelectedSpecies();

        catalogScrollPosition = manager.getScrolledCatalogPosition();
        myPlantsScrollPosition = manager.getScrolledMyPlantsPosition();
        myTasksScrollPosition = manager.getScrolledMyTasksPosition();

        galleryFragmentType = manager.getGalleryFragmentType();
        galleryImagePosition = manager.getGalleryOpenedImagePosition();
    }

    private void initCatalogController() {

        catalogController = new CatalogController(this.getApplicationContext());
    }

    private void initServices() {

        final Context context = this.getApplicationContext();
        // Order matters: PlantList takes the repository created here. Each call replaces all four
        // services with new instances.
        repository = new GroupList(context);
        plantList = new PlantList(context, repository);
        taskController = new TaskController(
                context, -1, true);
        plantCollection = new PlantCollection(context);
    }

    /**
     * Sets the scroll positions of the fragments to zero and saves them in the preferences.
     */
    public static void resetCounts() {

        // Only the three scroll positions are cleared; selections and gallery state are kept.
        catalogScrollPosition = 0;
        myPlantsScrollPosition = 0;
        myTasksScrollPosition = 0;
        AppState.getInstance().resetScrollPositions();
    }

    public static void setGalleryFragmentType(final int value) {
        galleryFragmentType = value;
        AppState.getInstance().setGalleryFragmentType(galleryFragmentType);
    }

    public static void setGalleryImagePosition(final int value) {
        galleryImagePosition = value;
        AppState.getInstance().setGalleryOpenedImagePosition(galleryImagePosition);
    }

    public static void setCatalogScrollPosition(final int value) {

        catalogScrollPosition = value;
        AppState.getInstance().setScrolledCatalogPosition(catalogScrollPosition);
    }

    public static void setMyPlantsScrollPosition(final int value) {

        myPlantsScrollPosition = value;
        AppState.getInstance().setScrolledMyPlantsPosition(myPlantsScrollPosition);
    }

    /**
     * Reloads the data of the repository, the plant list and the tasks.
     */
    public void reloadData(final Context context) {
        repository.refresh(context);
        // Runs after the repository refresh, the same order MyPlantsFragment.onResume uses.
        plantList.reload(context);
        // -1 matches the value the TaskController was built with in initServices.
        taskController.reload(context, -1);
    }

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so MultiDex is installed before any other setup.
        MultiDex.install(this);
    }

    /**
     * Whether loading is in progress.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Sets the loading flag to true.
     */
    public void startLoading() {
        loading = true;
    }

    /**
     * Sets the loading flag to false.
     */
    public void stopLoading() {
        loading = false;
    }

    /**
     * Returns the catalog controller, creating it if needed.
     */
    public CatalogController getCatalogController() {

        // Builds only the CatalogController, leaving the other services alone.
        if (catalogController != null) {

            return catalogController;
        }
        initCatalogController();

        return catalogController;
    }

    /**
     * Gives access to the plant groups.
     */
    public GroupList getRepository() {

        // A null field here rebuilds all four services through initServices, not just this one.
        // The same holds for the getters below.
        if (repository != null) {

            return repository;
        }
        initServices();

        return repository;
    }

    public PlantCollection getPlantCollection() {

        if (plantCollection != null) {

            return plantCollection;
        }
        initServices();

        return plantCollection;
    }

    public TaskController getTaskController() {

        if (taskController != null) {

            return taskController;
        }
        initServices();

        return taskController;
    }

    /**
     * Gives access to the plant list, creating it if needed.
     */
    public PlantList getPlantList() {

        if (plantList != null) {

            return plantList;
        }
        initServices();

        return plantList;
    }

    @Override
    public void onCreate() {

        // The storage directory is prepared first. Preferences load last and overwrite the field
        // initializers, for example selectedSpecies -1.
        super.onCreate();
        instance = this;
        initDatabase();
        initServices();
        initCatalogController();
        loadPreferences();
    }
}
