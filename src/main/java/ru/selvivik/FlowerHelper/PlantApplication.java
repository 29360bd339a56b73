package ru.selvivik.FlowerHelper;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import ru.selvivik.FlowerHelper.model.plant.PlantList;
import ru.selvivik.FlowerHelper.util.AppState;
import ru.selvivik.FlowerHelper.util.FileUtil;

/**
 * Classe principal de aplicativo que fornece acesso global a recursos de aplicativo importantes e est\u00e1tica
 * dados compartilhados entre componentes de atividade.
 */

public class PlantApplication extends MultiDexApplication {
    ////////////////////////////////////////////////////////////////////////////
    //                         public static members                          //
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Posi\u00e7\u00e3o da planta pendente de atualiza\u00e7\u00e3o na lista; -1 quando n\u00e3o h\u00e1.
     */
    public static int pendingScrollPosition = -1;

    /**
     * Sinalizador que indica o estado da pesquisa atual.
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
     * Inst\u00e2ncia Singleton de classe de aplicativo.
     */
    private static PlantApplication instance;

    /**
     * Planta selecionada.
     */
    private static int selectedPlant;

    /**
     * Posi\u00e7\u00f5es de rolagem salvas do cat\u00e1logo, das minhas plantas e das minhas tarefas.
     */
    private static int catalogScrollPosition;
    private static int myPlantsScrollPosition;
    private static int myTasksScrollPosition;

    /**
     * Esp\u00e9cie selecionada.
     */
    private static int selectedSpecies = -1;

    /**
     * Posi\u00e7\u00e3o da imagem aberta na galeria.
     */
    private static int galleryImagePosition;

    private static ru.selvivik.FlowerHelper.catalog.CatalogController catalogController;

    private static ru.selvivik.FlowerHelper.data.dao.PlantList repository;

    private static ru.selvivik.FlowerHelper.model.task.TaskController taskController;

    private static ru.selvivik.FlowerHelper.plant.PlantCollection plantCollection;
    private static PlantList plantList;
    private static int galleryFragmentType;
    /**
     * Persisted as the selected catalog plant. loadPreferences replaces this initial empty value.
     */
    private static String selectedCatalogPlant = "";

    /**
     * Atualiza a posi\u00e7\u00e3o de rolagem das tarefas e a salva nas prefer\u00eancias.
     *
     * @param value Novo valor para atualiza\u00e7\u00e3o.
     */

    public static void setMyTasksScrollPosition(final int value) {
        // Every setter here updates the static and writes it through AppState in the same call, so
        // memory and stored state stay in step.
        myTasksScrollPosition = value;
        AppState.getInstance().setScrolledMyTasksPosition(myTasksScrollPosition);
    }

    /**
     * Atualiza a planta selecionada do cat\u00e1logo e a salva nas prefer\u00eancias.
     *
     * @param value Novo valor para atualiza\u00e7\u00e3o.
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

        catalogController = new ru.selvivik.FlowerHelper.catalog.CatalogController(this.getApplicationContext());
    }

    private void initServices() {

        final Context context = this.getApplicationContext();
        // Order matters: PlantList takes the repository created here. Each call replaces all four
        // services with new instances.
        repository = new ru.selvivik.FlowerHelper.data.dao.PlantList(context);
        // cria a lista de plantas e o controlador de tarefas.
        plantList = new ru.selvivik.FlowerHelper.model.plant.PlantList(context, repository);
        taskController = new ru.selvivik.FlowerHelper.model.task.TaskController(
                context, -1, true);
        // cria a cole\u00e7\u00e3o de plantas.
        plantCollection = new ru.selvivik.FlowerHelper.plant.PlantCollection(context);
    }

    /**
     * Zera os contadores de posi\u00e7\u00e3o de rolagem para cada fragmento
     * e os salva nas prefer\u00eancias.
     */
    public static void resetCounts() {

        // Only the three scroll positions are cleared; selections and gallery state are kept.
        catalogScrollPosition = 0;
        myPlantsScrollPosition = 0;
        myTasksScrollPosition = 0;
        // reseta as prefer\u00eancias.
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
     * Recarrega os dados do reposit\u00f3rio, da lista de plantas e das tarefas.
     */
    public void reloadData(final Context context) {
        // recarrega os componentes de dados.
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
     * Recupera o sinalizador de estado de carregamento atual.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Define o sinalizador de estado de carregamento como true.
     */
    public void startLoading() {
        loading = true;
    }

    /**
     * Define o sinalizador de estado de carregamento como false.
     */
    public void stopLoading() {
        loading = false;
    }

    /**
     * Retorna a inst\u00e2ncia, criando-a se necess\u00e1rio.
     *
     * @return Inst\u00e2ncia criada.
     */
    public ru.selvivik.FlowerHelper.catalog.CatalogController getCatalogController() {

        // Builds only the CatalogController, leaving the other services alone.
        if (catalogController != null) {

            return catalogController;
        }
        initCatalogController();

        return catalogController;
    }

    /**
     * Fornece acesso ao reposit\u00f3rio do planta.
     */
    public ru.selvivik.FlowerHelper.data.dao.PlantList getRepository() {

        // A null field here rebuilds all four services through initServices, not just this one.
        // The same holds for the getters below.
        if (repository != null) {

            return repository;
        }
        initServices();

        return repository;
    }

    public ru.selvivik.FlowerHelper.plant.PlantCollection getPlantCollection() {

        if (plantCollection != null) {

            return plantCollection;
        }
        initServices();

        return plantCollection;
    }

    public ru.selvivik.FlowerHelper.model.task.TaskController getTaskController() {

        if (taskController != null) {

            return taskController;
        }
        initServices();

        return taskController;
    }

    /**
     * Fornece acesso \u00e0 lista de plantas, criando-a se necess\u00e1rio.
     */
    public ru.selvivik.FlowerHelper.model.plant.PlantList getPlantList() {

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
        // inicializa o diret\u00f3rio de armazenamento.
        initDatabase();
        // inicializa reposit\u00f3rios e gerenciadores.
        initServices();
        // inicializa o controlador do cat\u00e1logo.
        initCatalogController();
        // carrega as prefer\u00eancias armazenadas.
        loadPreferences();
    }
}
