/*
 * Drives the My Plants list and the group settings screen of MainActivity under Robolectric, and
 * checks both what the views show and what ends up in the database. The helpers seed plants and
 * groups through the model and reload the shared plant list held by PlantApplication. A test then
 * navigates, or navigates again, so the fragment builds its adapter from that list. Robolectric
 * runs posted work only when the main looper is idled, so layout, navigation and dialog presses
 * idle it before views are read. Options menus are inflated into a PopupMenu's menu and passed to
 * the shown fragment, so items can be selected without a toolbar.
 */
package ru.selvivik.FlowerHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ru.selvivik.FlowerHelper.PlantInfo.PlantInfoActivity;
import ru.selvivik.FlowerHelper.data.dao.GroupList;
import ru.selvivik.FlowerHelper.database.PlantDatabaseUtils;
import ru.selvivik.FlowerHelper.model.group.GroupData;
import ru.selvivik.FlowerHelper.model.plant.Plant;
import ru.selvivik.FlowerHelper.model.task.CareTask;
import ru.selvivik.FlowerHelper.swipe.OnItemMoveListener;
import ru.selvivik.FlowerHelper.swipe.SwipeCallback;

@RunWith(RobolectricTestRunner.class)
public class MyPlantsTest {

    /**
     * Idles first so pending adapter updates are applied, then forces an exact 1080 by 1920
     * measure and layout so the RecyclerView creates view holders.
     * findViewHolderForAdapterPosition gives null for any row that was never laid out.
     */
    private static void layout(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /**
     * Inserts a plant and moves it to a group only when group is nonzero; 0 leaves it in the
     * default group, the group the delete test expects plants to fall back to. It then reloads the
     * shared plant list, which the list screen reads instead of the database, and returns the new
     * row id.
     */
    private static int addPlant(MainActivity a, String name, int group) {
        Plant plant = new Plant();
        plant.setName(name);
        plant.setSpecies("custom_plant");
        int id = plant.insert(a);
        if (group != 0) {
            new Plant(a, id).updateGroup(a, group);
        }
        PlantApplication.getInstance().getPlantList().reload(a);
        return id;
    }

    /**
     * Adds the group through the shared repository and returns the key in its last slot, so it
     * relies on addGroup appending at the end.
     */
    private static int addGroup(MainActivity a, String name) {
        GroupList groups = PlantApplication.getInstance().getRepository();
        groups.addGroup(a, name);
        return groups.getKeyAt(groups.size() - 1);
    }

    /**
     * Reads the name text of every adapter row in order. All rows must fit in the 1920-pixel
     * layout, because a row with no holder makes the lookup throw.
     */
    private static List<String> names(RecyclerView rv, int nameId) {
        layout(rv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(nameId)).getText().toString());
        }
        return names;
    }

    /**
     * Navigation commits fragment transactions asynchronously, so the looper is idled before the
     * new fragment's views are looked up.
     */
    private static void navigate(MainActivity a, int destination) {
        a.getNavController().navigate(destination);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shownFragment(MainActivity a) {
        // The nav host is the primary navigation fragment, and its child manager holds the current
        // destination at index 0.
        return a.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getFragments().get(0);
    }

    private static View row(RecyclerView rv, int position, int viewId) {
        layout(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    /** Dialog buttons report their click through the main looper. */
    private static void press(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Fills the name field of the newest group dialog and clicks the dialog's own OK view without
     * idling, so callers see only what that click does synchronously.
     */
    private static void enterGroupName(String name) {
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.etGroupName_new_group_dialog)).setText(name);
        dialog.findViewById(R.id.btnOk_new_group_dialog).performClick();
    }

    /**
     * Reads groups back from the database, not from the in-memory repository, so the assertions
     * check what was persisted.
     */
    private static List<String> storedGroupNames(MainActivity a) {
        List<String> names = new ArrayList<>();
        for (GroupData group : PlantDatabaseUtils.listGroups(a)) {
            names.add(group.getName());
        }
        return names;
    }

    /**
     * The controller is kept so the same activity can later be paused and resumed.
     */
    @Test
    public void listGroupedUnderHeadersSearchAndTapOpensPlant() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        navigate(a, R.id.myPlantsFragment);
        RecyclerView rv = a.findViewById(R.id.rv_my_plants);
        layout(rv);
        // With no plants stored yet, the empty-list label is visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_empty_list_my_plants).getVisibility());

        int balcony = addGroup(a, "Balcony");
        int ficus = addPlant(a, "Ficus", 0);
        addPlant(a, "Rose", balcony);
        addPlant(a, "Aloe", 0);
        // Navigating again rebuilds the list from the reloaded plants; rv is fetched again because
        // the earlier view belonged to the fragment that was replaced.
        navigate(a, R.id.myPlantsFragment);
        rv = a.findViewById(R.id.rv_my_plants);
        // Default-group plants come first in insertion order (Ficus, Aloe), then the Balcony group
        // (Rose), even though Rose was inserted before Aloe.
        assertEquals(List.of("Ficus", "Aloe", "Rose"), names(rv, R.id.tvName_myPlants));
        assertEquals(View.GONE, a.findViewById(R.id.tv_empty_list_my_plants).getVisibility());
        MyPlantsAdapter adapter = (MyPlantsAdapter) rv.getAdapter();
        // The header holder is created and bound by hand; position 2 is Rose, so its header reads
        // Balcony.
        RecyclerView.ViewHolder header = adapter.onCreateHeaderViewHolder(rv);
        adapter.onBindHeaderViewHolder(header, 2);
        assertEquals("Balcony", ((TextView) header.itemView).getText().toString());
        // Ficus and Aloe share the default group and therefore share one header id.
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        // A pause without a stop adds no second header decoration.
        int decorations = rv.getItemDecorationCount();
        // Pause and resume without stop, then compare the decoration count with the one taken
        // before.
        controller.pause().resume();
        assertEquals(decorations, rv.getItemDecorationCount());

        // The PopupMenu only supplies a real Menu for the fragment to inflate its options into.
        PopupMenu popup = new PopupMenu(a, rv);
        shownFragment(a).onCreateOptionsMenu(popup.getMenu(), a.getMenuInflater());
        SearchView search = (SearchView) popup.getMenu().findItem(R.id.mi_search_myPlants).getActionView();
        // setQuery with submit false still fires the text callback that filters; "ro" matches only
        // Rose, so the match ignores case.
        search.setQuery("ro", false);
        assertEquals(List.of("Rose"), names(rv, R.id.tvName_myPlants));
        // A query nothing matches shows the search-fail label.
        search.setQuery("cactus", false);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_search_fail).getVisibility());
        // Clearing the query brings back all three plants.
        search.setQuery("", false);
        assertEquals(3, names(rv, R.id.tvName_myPlants).size());

        ((View) row(rv, 0, R.id.tvName_myPlants).getParent()).performClick();
        // The click went to the parent of the name view at position 0, so Ficus becomes the
        // selected plant and the detail activity is started.
        assertEquals(ficus, PlantApplication.getSelectedPlant());
        assertEquals(MyPlantDetailActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Rows are Ficus, Aloe under default, then Rose, Tulip, Iris under Balcony.
     */
    @Test
    public void dragReordersWithinGroupPersistsAndNeverCrossesGroups() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        int balcony = addGroup(a, "Balcony");
        addPlant(a, "Ficus", 0);
        addPlant(a, "Aloe", 0);
        addPlant(a, "Rose", balcony);
        addPlant(a, "Tulip", balcony);
        addPlant(a, "Iris", balcony);
        navigate(a, R.id.myPlantsFragment);
        RecyclerView rv = a.findViewById(R.id.rv_my_plants);
        layout(rv);
        // The callback is driven directly, with no touch events, against the adapter as its move
        // listener.
        SwipeCallback callback = new SwipeCallback((OnItemMoveListener) rv.getAdapter(), true, "UserPlants");

        // Moving position 2 onto 3 swaps Rose and Tulip inside Balcony and is accepted.
        assertTrue(callback.onMove(rv, rv.findViewHolderForAdapterPosition(2), rv.findViewHolderForAdapterPosition(3)));
        // Moving Aloe (1) onto Rose (2) would cross from default into Balcony, so it is refused
        // and nothing moves.
        assertFalse(callback.onMove(rv, rv.findViewHolderForAdapterPosition(1), rv.findViewHolderForAdapterPosition(2)));

        // Reloading from the database before rebinding shows that the swap was persisted, not just
        // held in the adapter.
        PlantApplication.getInstance().getPlantList().reload(a);
        rv.getAdapter().notifyDataSetChanged();
        assertEquals(List.of("Ficus", "Aloe", "Tulip", "Rose", "Iris"), names(rv, R.id.tvName_myPlants));
    }

    /**
     * Opens group settings through the list's options menu and returns the fragment's root view,
     * which is the group RecyclerView itself.
     */
    private static RecyclerView openGroups(MainActivity a) {
        navigate(a, R.id.myPlantsFragment);
        PopupMenu popup = new PopupMenu(a, a.findViewById(R.id.rv_my_plants));
        shownFragment(a).onCreateOptionsMenu(popup.getMenu(), a.getMenuInflater());
        shownFragment(a).onOptionsItemSelected(popup.getMenu().findItem(R.id.mi_manage_group_myPlants));
        // The menu item triggers navigation, which lands only once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.groupSettingFragment, a.getNavController().getCurrentDestination().getId());
        return (RecyclerView) shownFragment(a).getView();
    }

    private static void createGroup(MainActivity a, String name) {
        // The popup is anchored to the content view because the group screen has no plant list to
        // anchor it to; selecting create shows the name dialog that enterGroupName fills.
        PopupMenu popup = new PopupMenu(a, a.findViewById(android.R.id.content));
        shownFragment(a).onCreateOptionsMenu(popup.getMenu(), a.getMenuInflater());
        shownFragment(a).onOptionsItemSelected(popup.getMenu().findItem(R.id.mi_create_group_myGroups));
        enterGroupName(name);
    }

    @Test
    public void createRenameRecolourAndReorderGroups() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = openGroups(a);
        createGroup(a, "Balcony");
        createGroup(a, "Kitchen");
        // The default group is always stored first, and new groups follow it in creation order.
        assertEquals(List.of("default", "Balcony", "Kitchen"), storedGroupNames(a));
        // Kitchen, the third stored group, carries sorting 2.
        assertEquals(2, PlantDatabaseUtils.listGroups(a).get(2).getSorting());

        ((OnItemMoveListener) rv.getAdapter()).onMove(1, 2);
        // onMove(1, 2) swaps Balcony and Kitchen and rewrites their stored order.
        assertEquals(List.of("default", "Kitchen", "Balcony"), storedGroupNames(a));
        // The moved row, not rebound, still renames its own group.
        row(rv, 2, R.id.tvGroupName_groupSetting).performClick();
        // The rename dialog opens prefilled with Balcony, the group now shown at position 2.
        assertEquals("Balcony", ((EditText) latestDialog().findViewById(R.id.etGroupName_new_group_dialog)).getText().toString());
        enterGroupName("Terrace");
        assertEquals(List.of("default", "Kitchen", "Terrace"), storedGroupNames(a));

        // The id is read before recolouring so the test can check that the same row was updated
        // and no group was added.
        int terraceId = PlantDatabaseUtils.listGroups(a).get(2).getId();
        row(rv, 2, R.id.ivColor_groupSetting).performClick();
        // The colour picker is a framework AlertDialog, not the AppCompat kind, so it is fetched
        // through ShadowAlertDialog.
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View square = picker.findViewById(R.id.ambilwarna_viewSatBri);
        // The dialog is laid out so the square has a size; the touch then lands at 90% of its
        // width and half its height.
        layout(picker.getWindow().getDecorView());
        long t = SystemClock.uptimeMillis();
        square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, square.getWidth() * 0.9f, square.getHeight() * 0.5f, 0));
        press(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        GroupData terrace = PlantDatabaseUtils.listGroups(a).get(2);
        assertEquals(terraceId, terrace.getId());
        // A colour other than -1 was stored.
        assertTrue(terrace.getColor() != -1);
        // The row's swatch shows the stored colour, so the row was rebound after saving.
        assertEquals(terrace.getColor(), ((ColorDrawable) row(rv, 2, R.id.ivColor_groupSetting).getBackground()).getColor());
    }

    @Test
    public void badGroupNamesAreRefused() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        openGroups(a);
        createGroup(a, "default");
        // The name "default" is refused with a toast, and the dialog stays open for another try.
        assertEquals(a.getString(R.string.BadGroupName), ShadowToast.getTextOfLatestToast());
        assertTrue(latestDialog().isShowing());
        // An empty name is not stored either.
        enterGroupName("");
        assertEquals(List.of("default"), storedGroupNames(a));
    }

    @Test
    public void deleteGroupMovesItsPlantsToDefaultAndDefaultCannotBeDeleted() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        int balcony = addGroup(a, "Balcony");
        int rose = addPlant(a, "Rose", balcony);
        RecyclerView rv = openGroups(a);
        // The default group's delete icon is INVISIBLE, so it keeps its space in the row but
        // cannot be clicked.
        assertEquals(View.INVISIBLE, row(rv, 0, R.id.ivDelete_groupSetting).getVisibility());

        row(rv, 1, R.id.ivDelete_groupSetting).performClick();
        // The positive button of the confirmation deletes Balcony.
        press(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(List.of("default"), storedGroupNames(a));
        // Rose falls back to group 0, the default group.
        assertEquals(0, new Plant(a, rose).getGroup());
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void groupReminderTimeSetsEveryPlantOfTheGroup() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        int balcony = addGroup(a, "Balcony");
        int rose = addPlant(a, "Rose", balcony);
        int ficus = addPlant(a, "Ficus", 0);
        Plant plant = new Plant(a, rose);
        // Grow frequency 2 makes the task active with a next date; the task controller is reloaded
        // so getTask(0) sees the new task.
        plant.getTasks().addTask(a, rose, "Rose", "Полив");
        plant.getTasks().getTask(0).setGrowFrequency(a, 2);
        PlantApplication.getInstance().getTaskController().reload(a, -1);
        RecyclerView rv = openGroups(a);

        // Row 1 is Balcony; its time button opens a TimePickerDialog.
        row(rv, 1, R.id.ivChangeTime_groupSetting).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(8, 30);
        press(picker.getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals(8, new Plant(a, rose).getTimeHour());
        assertEquals(30, new Plant(a, rose).getTimeMinute());
        // Ficus, in the default group, keeps its own reminder time.
        assertTrue(new Plant(a, ficus).getTimeHour() != 8);
        CareTask task = PlantApplication.getInstance().getTaskController().getTask(0);
        java.util.Calendar next = java.util.Calendar.getInstance();
        // Next dates are stored in seconds, hence the factor of 1000.
        next.setTimeInMillis(task.getNextDate() * 1000L);
        assertEquals(8, next.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(30, next.get(java.util.Calendar.MINUTE));
        assertEquals(a.getString(R.string.timeForAllPlantsInGroupChanged), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupTimeMovesTheTasksAndAlarmOfAPlantAddedSinceTheStart() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlantApplication.setSelectedCatalogPlant("aloe");
        // The catalog plant is added through PlantInfoActivity's button, as the app does, so it
        // comes with its tasks and alarm and lands in the default group at row 0.
        Robolectric.buildActivity(PlantInfoActivity.class).setup().get().findViewById(R.id.fab).performClick();
        RecyclerView rv = openGroups(a);

        row(rv, 0, R.id.ivChangeTime_groupSetting).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 25);
        press(picker.getButton(DialogInterface.BUTTON_POSITIVE));

        // the watering task, due first
        ContentValues watering = CatalogDetailTest.rows("select date_next from MyTasks order by _id").get(0);
        // The task's stored next date moved to 7:25.
        assertTime(7, 25, watering.getAsLong("date_next") * 1000);
        AlarmManager alarms = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm also falls at 7:25, so changing the group time re-armed it.
        assertTime(7, 25, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }

    /**
     * Compares hour and minute as one "h:m" string, so a failure shows both, e.g. 7:25 against
     * 10:0.
     */
    private static void assertTime(int hour, int minute, long millis) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        assertEquals(hour + ":" + minute, time.get(Calendar.HOUR_OF_DAY) + ":" + time.get(Calendar.MINUTE));
    }
}
