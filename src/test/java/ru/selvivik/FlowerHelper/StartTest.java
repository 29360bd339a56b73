/*
 * Robolectric tests of app start-up: which navigation destination MainActivity opens for the
 * launch extras and stored data, where each drawer item leads, the catalog's listing and search,
 * the upgrade of a version 2 database, and the elements the plant XML parser requires. The catalog
 * is loaded from assets through background tasks, so every start is followed by settle, which
 * alternates real sleeps with draining the main looper. rowNames lays the list out very tall so
 * every adapter position has a bound view before the names are read. Some tests write to the
 * database first and reload the application's data so that the start sees those rows.
 */
package ru.selvivik.FlowerHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import java.util.ArrayList;
import java.util.List;

import ru.selvivik.FlowerHelper.database.PlantDatabaseUtils;
import ru.selvivik.FlowerHelper.model.plant.Plant;
import ru.selvivik.FlowerHelper.model.task.CareTask;
import ru.selvivik.FlowerHelper.plant.PlantItem;
import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.util.PlantXmlParser;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Sixty rounds of 25 ms give the background loading about 1.5 seconds of real time. After each
     * sleep, the main looper runs whatever the background work posted back. If loading takes
     * longer, later assertions see an incomplete catalog.
     */
    private static void settle() {
        // The catalog arrives from assets through background tasks.
        for (int i = 0; i < 60; i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interruption is rethrown unchecked so that the test fails.
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static int destination(MainActivity activity) {
        // The current destination's id, compared with the navigation graph's fragment ids.
        return activity.getNavController().getCurrentDestination().getId();
    }

    private static List<String> rowNames(RecyclerView list) {
        // An exact 1080 by 20000 measure lays out every row at once.
        // findViewHolderForAdapterPosition returns null for a position with no laid-out view, so a
        // list taller than this would throw at the lookup below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) row.findViewById(R.id.tvName_catalog)).getText().toString());
        }
        return names;
    }

    @Test
    public void startsOnCatalogWithOwnSpeciesFirstAndSearchFiltersBoth() {
        Context context = RuntimeEnvironment.getApplication();
        // Settings are loaded before saving, as storeSpecies in SpeciesTest does.
        AppSettings.getInstance().ensureLoaded(context);
        PlantItem species = new PlantItem();
        species.setName("Фиалка домашняя");
        PlantDatabaseUtils.saveCustomSpecies(context, species);
        // Reloading puts the new species into the collection before the activity starts.
        PlantApplication.getInstance().getPlantCollection().reload(context);

        MainActivity activity = start(new Intent(context, MainActivity.class));

        // With no plants stored and no launch extras, the app starts on the catalog.
        assertEquals(R.id.catalogFragment, destination(activity));
        RecyclerView list = activity.findViewById(R.id.rvCatalogList);
        List<String> names = rowNames(list);
        // Five rows: the user's species followed by the four bundled plants named below.
        assertEquals(5, names.size());
        assertEquals("Фиалка домашняя", names.get(0));
        assertTrue(names.containsAll(List.of("Алоэ", "Монстера", "Спатифиллум", "Каланхоэ")));
        // The header is created and bound directly through the adapter's header methods. For
        // position 0, the user's species, it shows the user catalog title.
        RecyclerView.ViewHolder header = ((CatalogAdapter) list.getAdapter()).onCreateHeaderViewHolder(list);
        ((CatalogAdapter) list.getAdapter()).onBindHeaderViewHolder(header, 0);
        assertEquals(activity.getString(R.string.UserCatalog), ((TextView) header.itemView).getText().toString());

        // The catalog fragment is the first child of the primary navigation fragment.
        Fragment catalog = activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getFragments().get(0);
        // The popup's menu only serves as a menu for the fragment to inflate its options into,
        // which gives access to the SearchView.
        PopupMenu popup = new PopupMenu(activity, list);
        catalog.onCreateOptionsMenu(popup.getMenu(), activity.getMenuInflater());
        SearchView search = (SearchView) popup.getMenu().findItem(R.id.mi_search_catalog).getActionView();
        // Neither expected name contains the query, so search also matches text other than the
        // name. The results are sorted because the test does not fix their order.
        search.setQuery("ароидные", false);
        assertEquals(List.of("Монстера", "Спатифиллум"), sorted(rowNames(list)));
        search.setQuery("фиалка", false);
        // A lowercase query finds the capitalised species name, and every bundled plant is
        // filtered out.
        assertEquals(List.of("Фиалка домашняя"), rowNames(list));
    }

    private static List<String> sorted(List<String> names) {
        // The copy leaves the list it was given unchanged. A null comparator sorts in natural
        // String order.
        List<String> copy = new ArrayList<>(names);
        copy.sort(null);
        return copy;
    }

    @Test
    public void launchExtrasRouteTheFirstScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // Launch extra flag 2 opens the tasks screen.
        Intent tasks = new Intent(context, MainActivity.class).putExtra("flag", 2);
        assertEquals(R.id.tasksFragment, destination(start(tasks)));

        Plant plant = new Plant();
        plant.setName("Алоэ у окна");
        plant.insert(context);
        // Once a plant is stored, a launch with no extras opens My Plants instead of the catalog.
        assertEquals(R.id.myPlantsFragment, destination(start(new Intent(context, MainActivity.class))));

        // Flag 1 together with a plant id opens My Plants, selects that plant and starts its
        // detail screen.
        Intent one = new Intent(context, MainActivity.class).putExtra("flag", 1).putExtra("id_my_plant", plant.getId());
        // The controller is kept so the same activity can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, one).setup();
        settle();
        MainActivity activity = controller.get();
        assertEquals(R.id.myPlantsFragment, destination(activity));
        assertEquals(plant.getId(), PlantApplication.getSelectedPlant());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyPlantDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Back from the plant screen, the same launch opens it no second time.
        controller.pause().resume();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eachDrawerItemNavigates() {
        MainActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        // Pairs of drawer item and expected destination. Catalog comes last, so every other item
        // is checked while leaving a screen other than the start screen.
        int[][] routes = {{R.id.nav_MyPlants, R.id.myPlantsFragment}, {R.id.nav_MyTask, R.id.tasksFragment},
                {R.id.nav_Calendar, R.id.calendarFragment}, {R.id.nav_Settings, R.id.settingFragment},
                {R.id.nav_about, R.id.aboutAppFragment}, {R.id.nav_Catalog, R.id.catalogFragment}};
        for (int[] route : routes) {
            activity.onNavigationItemSelected(navigation.getMenu().findItem(route[0]));
            settle();
            assertEquals(route[1], destination(activity));
        }
        // The test returns to My Plants to reach its empty-list text.
        activity.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_MyPlants));
        settle();
        // With no plant stored, the empty list's text leads to the catalog.
        activity.findViewById(R.id.tv_empty_list_my_plants).performClick();
        settle();
        assertEquals(R.id.catalogFragment, destination(activity));
    }

    @Test
    public void aVersionTwoDatabaseIsUpgradedWithItsPlantAndTasks() {
        Context context = RuntimeEnvironment.getApplication();
        // As version 2 left it: an aloe fed all year, so with no rest period, watered every 6 days.
        context.deleteDatabase("DBOMP");
        SQLiteDatabase old = context.openOrCreateDatabase("DBOMP", Context.MODE_PRIVATE, null);
        old.execSQL("create table MyPlants (_id integer primary key autoincrement, name text, note text,"
                + " id_from_catalog integer, my_photo integer, topdressing_start_month integer,"
                + " topdressing_stop_month integer, watering_time_hour integer, watering_time_minute integer,"
                + " watering_freq integer, last_watering integer, topdressing_freq integer, last_topdressing integer)");
        // Values follow the column order of the create statement. The columns include a catalog
        // id, a watering frequency of 6 and topdressing months 1 to 12.
        old.execSQL("insert into MyPlants values (1, 'Алоэ у окна', '', 25, 0, 1, 12, 9, 0, 6, 0, 30, 0)");
        // Version 2 makes the app's database helper run its upgrade path when it next opens the
        // file.
        old.setVersion(2);
        old.close();
        // The application reloads its data, so the next start reads the upgraded database.
        PlantApplication.getInstance().reloadData(context);

        // The upgraded plant survives, so the start goes to My Plants.
        assertEquals(R.id.myPlantsFragment, destination(start(new Intent(context, MainActivity.class))));
        Plant aloe = new Plant(context, 1);
        // The upgrade turns the stored catalog id into the species key "aloe".
        assertEquals("aloe", aloe.getSpecies());
        CareTask watering = aloe.getTasks().getTask(0);
        assertEquals("Полив", watering.getDescription());
        // The old watering frequency of 6 becomes the watering task's grow frequency.
        assertEquals(6, watering.getGrowFrequency());
        Plant fern = new Plant();
        fern.setName("Нефролепис");
        // A plant inserted after the upgrade gets an id that matches the second entry of the
        // application's plant list.
        int id = fern.insert(context);
        assertEquals(id, PlantApplication.getInstance().getPlantList().get(1).getId());
    }

    @Test
    public void parserNeedsThePlantInfoRootAndAnId() {
        String fields = "<plantName>Алоэ</plantName><plantSecName>x</plantSecName>"
                + "<plantLatName>Aloe</plantLatName><plantFamily>Асфоделовые</plantFamily>";
        // With a plantInfo root and a plantId, the brief parse returns the plant.
        assertEquals("Алоэ", PlantXmlParser.parsePlantBrief(
                "<plantInfo><plantId>25</plantId>" + fields + "</plantInfo>", "aloe").getName());
        // Without plantId, the brief parse returns null.
        assertNull(PlantXmlParser.parsePlantBrief("<plantInfo>" + fields + "</plantInfo>", "aloe"));
        // Any root other than plantInfo also returns null, even when a plantId is present.
        assertNull(PlantXmlParser.parsePlantBrief("<plant><plantId>25</plantId>" + fields + "</plant>", "aloe"));
        // The detail parse also returns null without a plantId.
        assertNull(PlantXmlParser.parsePlantDetail("<plantInfo>" + fields + "</plantInfo>", "aloe"));
    }
}
