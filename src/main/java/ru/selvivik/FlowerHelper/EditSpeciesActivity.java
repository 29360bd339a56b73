package ru.selvivik.FlowerHelper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.yalantis.ucrop.UCrop;

import java.util.Arrays;

import ru.selvivik.FlowerHelper.database.PlantDatabaseUtils;
import ru.selvivik.FlowerHelper.plant.PlantItem;
import ru.selvivik.FlowerHelper.util.FileUtil.ImageFiles;
import ru.selvivik.FlowerHelper.util.FileUtil.StorageHelper;
import ru.selvivik.FlowerHelper.util.ImageInfo;
import ru.selvivik.FlowerHelper.util.Logger;

/**
 * Edits the custom species whose id PlantApplication.getSelectedSpecies() holds; -1 makes a new one.
 * A picked photo is cropped to the main picture, and that to the thumbnail, both saved into the
 * species folder: the "-1" folder for a new species, which saveCustomSpecies renames to its id.
 */
public class EditSpeciesActivity extends AppCompatActivity {

    /** Interval codes stored for the watering intervals, in the order of speciesIntervalUnits. */
    private static final String[] INTERVAL_UNITS = {"day", "week", "month"};

    /** Request code for the photo pick; it must differ from UCrop.REQUEST_CROP. */
    private final int pickRequestCode = 268;

    private PlantItem species;
    private ImageInfo screenInfo;

    private ImageView ivPhoto;
    private EditText etName, etGenus, etFamily, etDescription, etWaterGrowFreq, etWaterRestFreq;
    private CheckBox cbRestPeriod;
    private Spinner spRestStart, spRestStop, spWaterGrowUnit, spWaterRestUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("EditSpeciesActivity onCreate()");
        setContentView(R.layout.activity_edit_species);

        ivPhoto = findViewById(R.id.ivPhoto);
        etName = findViewById(R.id.etName);
        etGenus = findViewById(R.id.etGenus);
        etFamily = findViewById(R.id.etFamily);
        etDescription = findViewById(R.id.etDescription);
        cbRestPeriod = findViewById(R.id.cbRestPeriod);
        spRestStart = findViewById(R.id.spRestStart);
        spRestStop = findViewById(R.id.spRestStop);
        etWaterGrowFreq = findViewById(R.id.etWaterGrowFreq);
        spWaterGrowUnit = findViewById(R.id.spWaterGrowUnit);
        etWaterRestFreq = findViewById(R.id.etWaterRestFreq);
        spWaterRestUnit = findViewById(R.id.spWaterRestUnit);
        spRestStart.setAdapter(ArrayAdapter.createFromResource(this, R.array.StartMonthArray, android.R.layout.simple_spinner_item));
        spRestStop.setAdapter(ArrayAdapter.createFromResource(this, R.array.StopMonthArray, android.R.layout.simple_spinner_item));

        screenInfo = MainActivity.createScreenInfo(this);

        int id = PlantApplication.getSelectedSpecies();
        species = id < 0 ? null : PlantApplication.getInstance().getPlantCollection().getPlantById(id);
        if (species == null) {
            species = new PlantItem();
            // A photo left in the "-1" folder by an unsaved new species must not pass to this one.
            if (savedInstanceState == null) StorageHelper.deleteSpeciesFolder(-1);
        }
        showSpecies();
        showPhoto();
        ivPhoto.setOnClickListener(v -> {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setType("image/*");
            startActivityForResult(pick, pickRequestCode);
        });
    }

    /** Months are stored 1-based and the month spinners are 0-based. */
    private void showSpecies() {
        etName.setText(species.getName());
        etGenus.setText(species.getGenus());
        etFamily.setText(species.getFamily());
        etDescription.setText(species.getDescription());
        cbRestPeriod.setChecked(species.isRestPeriod());
        spRestStart.setSelection(species.getRestStart() - 1);
        spRestStop.setSelection(species.getRestStop() - 1);
        etWaterGrowFreq.setText(String.valueOf(species.getWaterGrowFrequency()));
        spWaterGrowUnit.setSelection(Math.max(0, Arrays.asList(INTERVAL_UNITS).indexOf(species.getWaterGrowUnit())));
        etWaterRestFreq.setText(String.valueOf(species.getWaterRestFrequency()));
        spWaterRestUnit.setSelection(Math.max(0, Arrays.asList(INTERVAL_UNITS).indexOf(species.getWaterRestUnit())));
    }

    private void showPhoto() {
        String path = ImageFiles.getSpeciesImagePath(PlantApplication.getSelectedSpecies(), ImageFiles.ImageKind.Main);
        if (!path.isEmpty()) {
            ImageFiles.loadImage(this, path, ivPhoto);
        } else {
            ivPhoto.setImageResource(R.drawable.big_default_pic);
        }
    }

    /** An empty field counts as 0. */
    private int readNumber(EditText field) {
        String text = field.getText().toString();
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    private void saveSpecies() {
        species.setName(etName.getText().toString());
        species.setGenus(etGenus.getText().toString());
        species.setFamily(etFamily.getText().toString());
        species.setDescription(etDescription.getText().toString());
        species.setRestPeriod(cbRestPeriod.isChecked());
        species.setRestStart(spRestStart.getSelectedItemPosition() + 1);
        species.setRestStop(spRestStop.getSelectedItemPosition() + 1);
        species.setWaterGrowFrequency(readNumber(etWaterGrowFreq));
        species.setWaterGrowUnit(INTERVAL_UNITS[spWaterGrowUnit.getSelectedItemPosition()]);
        species.setWaterRestFrequency(readNumber(etWaterRestFreq));
        species.setWaterRestUnit(INTERVAL_UNITS[spWaterRestUnit.getSelectedItemPosition()]);
        PlantDatabaseUtils.saveCustomSpecies(this, species);
        reloadAndClose();
    }

    private void deleteSpecies() {
        species.delete(this);
        reloadAndClose();
    }

    /**
     * The catalog lists the species from this collection; the loading flag makes the catalog
     * redraw its list when it resumes.
     */
    private void reloadAndClose() {
        PlantApplication.getInstance().getPlantCollection().reload(this);
        PlantApplication.getInstance().startLoading();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_species, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mi_save_species) {
            saveSpecies();
            return true;
        }
        if (item.getItemId() == R.id.mi_delete_species) {
            deleteSpecies();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) return;

        if (requestCode == pickRequestCode && data.getData() != null) {
            ImageFiles.startCrop(this, screenInfo, data.getData(), ImageFiles.ImageKind.Main);
        } else if (requestCode == UCrop.REQUEST_CROP) {
            Uri cropped = UCrop.getOutput(data);
            if (cropped == null) return;
            // startCrop names the result after its kind, so the file name tells the two crops apart.
            boolean isThumbnail = ImageFiles.ImageKind.Thumbnail.fileName.equals(cropped.getLastPathSegment());
            ImageFiles.ImageKind kind = isThumbnail ? ImageFiles.ImageKind.Thumbnail : ImageFiles.ImageKind.Main;
            ImageFiles.saveCroppedImage(this, screenInfo, cropped, kind, ImageFiles.SaveFolder.Species);
            if (!isThumbnail) {
                // The catalog row's thumbnail is cut from the main picture.
                ImageFiles.startCrop(this, screenInfo, cropped, ImageFiles.ImageKind.Thumbnail);
            }
            showPhoto();
        }
    }
}
