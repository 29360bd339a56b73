/*
 * Robolectric tests for species the user creates: adding one with a cropped photo from the
 * catalog, adding a plant from its page, editing it, deleting it, and how catalog rows show
 * species beside the bundled catalog plants. Species are written through PlantDatabaseUtils and
 * then read into the application's shared PlantCollection by reload. Each screen is built from the
 * intent the previous screen started, or from the static selected-species value in
 * PlantApplication. Results are checked in the database through the rows helper from
 * CatalogDetailTest, and in the shared collection.
 */
package ru.selvivik.FlowerHelper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.selvivik.FlowerHelper.CatalogDetailTest.openCatalog;
import static ru.selvivik.FlowerHelper.CatalogDetailTest.rows;
import static ru.selvivik.FlowerHelper.CatalogDetailTest.tapRow;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import ru.selvivik.FlowerHelper.database.PlantDatabaseUtils;
import ru.selvivik.FlowerHelper.plant.PlantCollection;
import ru.selvivik.FlowerHelper.plant.PlantItem;
import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.util.FileUtil;

@RunWith(RobolectricTestRunner.class)
public class SpeciesTest {

    /**
     * Application context used for settings and for direct database writes.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Looks the collection up on every call, so it always returns whatever the application holds
     * after the latest reload.
     */
    private static PlantCollection species() {
        return PlantApplication.getInstance().getPlantCollection();
    }

    /**
     * Stores a species that has only a name and returns the id that saveCustomSpecies assigned.
     * App settings are loaded before the save, as StartTest also does before storing a species.
     */
    private int storeSpecies(String name) {
        AppSettings.getInstance().ensureLoaded(app);
        PlantItem item = new PlantItem();
        item.setName(name);
        int id = PlantDatabaseUtils.saveCustomSpecies(app, item);
        // The collection is reloaded so getPlantById and screens opened afterwards can see the new
        // row; the database write alone does not add it to the collection.
        species().reload(app);
        return id;
    }

    /**
     * The page is built with no intent, so the species to show must already be in
     * PlantApplication's selected-species value before setup runs.
     */
    private static SpeciesInfoActivity openSpeciesPage(int id) {
        PlantApplication.setSelectedSpecies(id);
        return Robolectric.buildActivity(SpeciesInfoActivity.class).setup().get();
    }

    private static EditSpeciesActivity openEditor(SpeciesInfoActivity page) {
        // The editor is built from the exact intent the page's edit item started, so it receives
        // whatever extras the page puts in.
        shadowOf(page).clickMenuItem(R.id.mi_edit_species);
        Intent started = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(EditSpeciesActivity.class, started).setup().get();
    }

    /** Answers the editor's photo pick with a picture and runs the two crops it starts. */
    private static void pickPhoto(EditSpeciesActivity editor) throws Exception {
        // A real 600 by 400 green JPEG in the cache directory gives the pick result and the crop
        // screens an image they can decode.
        File picture = new File(editor.getCacheDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowActivity shadow = shadowOf(editor);
        // Tapping the photo starts a pick for a result, and the file URI is sent back as that
        // answer.
        editor.findViewById(R.id.ivPhoto).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Each crop is started for a result only after the previous answer arrives, so the next
        // intent is read inside the loop. The test below then expects both a main image and a
        // thumbnail to exist.
        for (int i = 0; i < 2; i++) {
            Intent crop = shadow.getNextStartedActivityForResult().intent;
            UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
            // The crop screen's result code and intent, as it set them during setup, are passed
            // straight back to the editor.
            shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        }
    }

    @Test
    public void newSpeciesWithPhotoIsListedFirstInCatalog() throws Exception {
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // The catalog is opened first so the fab belongs to the catalog screen, where it starts
        // the species editor.
        openCatalog(main);
        main.findViewById(R.id.fab).performClick();
        // Runs the work the click posted to the main looper before the started activity is read.
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(EditSpeciesActivity.class.getName(), started.getComponent().getClassName());
        // Main is paused and stopped as if covered by the editor. Lines further down restart it,
        // so the catalog is rebuilt after the save.
        mainController.pause().stop();

        EditSpeciesActivity editor = Robolectric.buildActivity(EditSpeciesActivity.class, started).setup().get();
        ((EditText) editor.findViewById(R.id.etName)).setText("Fern");
        pickPhoto(editor);
        shadowOf(editor).clickMenuItem(R.id.mi_save_species);
        // A successful save finishes the editor.
        assertTrue(editor.isFinishing());

        // a new species is inserted, and the "-1" photo folder becomes the new id's folder
        List<ContentValues> stored = rows("select * from CustomSpecies");
        assertEquals(1, stored.size());
        // The id comes from the only stored row and is used below to find that species' photo
        // files.
        int id = stored.get(0).getAsInteger("_id");
        // After the save, no temporary species folder may remain.
        assertFalse(FileUtil.ImageFiles.hasTempSpeciesFolder());
        assertFalse(FileUtil.ImageFiles.getSpeciesImagePath(id, FileUtil.ImageFiles.ImageKind.Main).isEmpty());
        assertFalse(FileUtil.ImageFiles.getSpeciesImagePath(id, FileUtil.ImageFiles.ImageKind.Thumbnail).isEmpty());

        // When main returns, the catalog row named Fern must select the id that was just stored.
        mainController.restart().resume();
        tapRow(main, openCatalog(main), "Fern");
        assertEquals(id, PlantApplication.getSelectedSpecies());
    }

    @Test
    public void speciesPageAddsPlantWithWateringTask() throws Exception {
        // Two species are stored so that the page must use the tapped one, not simply the first.
        storeSpecies("Moss");
        int id = storeSpecies("Fern");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tapRow returns the intent that the tap started.
        Intent started = tapRow(main, openCatalog(main), "Fern");
        assertEquals(SpeciesInfoActivity.class.getName(), started.getComponent().getClassName());

        SpeciesInfoActivity page = Robolectric.buildActivity(SpeciesInfoActivity.class, started).setup().get();
        // The fab on the species page adds a plant of this species and closes the page.
        page.findViewById(R.id.fab).performClick();
        // lets the fab's debounce (shared by all ButterKnife click bindings) enable clicks again
        shadowOf(getMainLooper()).idle();
        assertTrue(page.isFinishing());

        // Only the first plant row is read. Its catalog_name is the species name with a suffix
        // added: "Fern" is stored as "Fern_species".
        ContentValues plant = rows("select * from MyPlants").get(0);
        assertEquals("Fern_species", plant.getAsString("catalog_name"));
        List<ContentValues> tasks = rows("select * from MyTasks");
        assertEquals(1, tasks.size());
        assertEquals(page.getString(R.string.waterTask), tasks.get(0).getAsString("task_name"));
        // The watering task points at the new plant through id_my_plant.
        assertEquals(plant.getAsInteger("_id"), tasks.get(0).getAsInteger("id_my_plant"));
        // the species keeps its own id, not the new My Plants row's
        assertEquals(id, species().getPlantById(id).getPlantId());
    }

    @Test
    public void editorUpdatesTheSameSpecies() {
        int id = storeSpecies("Fern");
        SpeciesInfoActivity page = openSpeciesPage(id);
        EditSpeciesActivity editor = openEditor(page);
        EditText name = editor.findViewById(R.id.etName);
        // The editor opens with the stored name already filled in.
        assertEquals("Fern", name.getText().toString());
        name.setText("Royal fern");
        shadowOf(editor).clickMenuItem(R.id.mi_save_species);

        // Still one row with the same _id, so saving an existing species updates it instead of
        // inserting a copy.
        List<ContentValues> stored = rows("select * from CustomSpecies");
        assertEquals(1, stored.size());
        assertEquals(id, (int) stored.get(0).getAsInteger("_id"));
        assertEquals("Royal fern", stored.get(0).getAsString("name"));
        // The shared collection shows the new name without the test reloading it.
        assertEquals("Royal fern", species().getPlantById(id).getName());
    }

    @Test
    public void editorDeletesSpeciesAndPageCloses() {
        int id = storeSpecies("Fern");
        // The controller is kept so the page can be paused and resumed after the deletion.
        ActivityController<SpeciesInfoActivity> pageController = Robolectric.buildActivity(SpeciesInfoActivity.class);
        // The selection is set before setup, as openSpeciesPage does, because the page reads it
        // while it is created.
        PlantApplication.setSelectedSpecies(id);
        SpeciesInfoActivity page = pageController.setup().get();
        EditSpeciesActivity editor = openEditor(page);
        shadowOf(editor).clickMenuItem(R.id.mi_delete_species);
        assertTrue(editor.isFinishing());

        assertTrue(rows("select * from CustomSpecies").isEmpty());
        // Deleting also removes the species from the shared collection.
        assertNull(species().getPlantById(id));
        // On resume the page finds its species gone and finishes.
        pageController.pause().resume();
        assertTrue(page.isFinishing());
    }

    @Test
    public void recycledRowShowsOnlyItsOwnLatinNameAndFamily() throws Exception {
        // The first row is the stored species, and a bundled catalog plant is at position 1.
        storeSpecies("Fern"); // no latin name, no family
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openCatalog(main);
        CatalogAdapter adapter = (CatalogAdapter) list.getAdapter();
        // One holder made by the test is bound to different positions in turn, the way a recycled
        // row is.
        CatalogAdapter.CatalogViewHolder holder = adapter.createViewHolder(list, 1);
        TextView latinName = holder.itemView.findViewById(R.id.tvlatName_catalog);
        TextView family = holder.itemView.findViewById(R.id.tvFamily_catalog);

        adapter.bindViewHolder(holder, 1); // the first catalog plant
        String plantFamily = family.getText().toString();
        // The catalog plant is checked first, so the test knows it fills both fields.
        assertFalse(latinName.getText().toString().isEmpty() || plantFamily.isEmpty());
        adapter.bindViewHolder(holder, 0); // the species
        // A species with no latin name leaves that field empty and hides the family.
        assertEquals("", latinName.getText().toString());
        assertEquals(View.GONE, family.getVisibility());
        // Binding the catalog plant again must make the family visible and restore its text, so
        // binding may not keep values from the previous item.
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, family.getVisibility());
        assertEquals(plantFamily, family.getText().toString());
    }

    @Test
    public void rowsShowTheirSecondName() throws Exception {
        int id = storeSpecies("Fern");
        // A genus is set on the loaded species and saved again before the main activity builds the
        // catalog.
        PlantItem fern = species().getPlantById(id);
        fern.setGenus("Polypodium");
        PlantDatabaseUtils.saveCustomSpecies(app, fern);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openCatalog(main);
        String[] expected = {"Polypodium", "древовидное"}; // the species, then the first catalog plant
        for (int position = 0; position < 2; position++) {
            // getChildAt follows adapter order here because openCatalog returns the laid-out list
            // with its first rows present.
            TextView secondName = list.getChildAt(position).findViewById(R.id.tvSecondName_catalog);
            // The species row shows its genus as the second name, and the catalog plant shows its
            // own second name.
            assertEquals(View.VISIBLE, secondName.getVisibility());
            assertEquals(expected[position], secondName.getText().toString());
        }
    }

    @Test
    public void speciesWithoutNameOpensAndIsFound() {
        // A null name must not stop the species from being stored, shown or filtered.
        int id = storeSpecies(null);
        SpeciesInfoActivity page = openSpeciesPage(id);
        // The page shows a null name as empty text.
        assertEquals("", ((TextView) page.findViewById(R.id.tvNameValue)).getText().toString());
        // An empty query returns the nameless species, so filtering copes with its null name.
        assertEquals(1, species().filter("").size());
    }
}
