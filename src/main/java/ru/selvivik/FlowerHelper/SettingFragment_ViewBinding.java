/*
 * Links each view field of SettingFragment to its view in the fragment's layout and sets them all
 * back to null on unbind. The fields cover the notification and reminder time rows, the wallpaper
 * and color rows, three spinners for text type, style and size, and rows for saving and loading
 * data on disk, Google Drive and the SD card. Binding needs the fragment's layout to exist, and
 * unbind is allowed once.
 */
package ru.selvivik.FlowerHelper;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingFragment_ViewBinding implements Unbinder {
    private SettingFragment target;

    /**
     * source is the fragment's root view and every lookup searches inside it, so all thirty ids
     * must be present in that layout.
     */
    public SettingFragment_ViewBinding(SettingFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view is missing or has another type, and the quoted
        // text names the field in that error. The fragment therefore fails at bind time rather
        // than on first use of the view.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvEnableNotification = Utils.findRequiredViewAsType(source, R.id.tvEnableNotification, "field 'tvEnableNotification'", TextView.class);
        target.chbEnableNotification = Utils.findRequiredViewAsType(source, R.id.chbEnableNotification, "field 'chbEnableNotification'", AppCompatCheckBox.class);
        target.tvSetTimeToAllPlants = Utils.findRequiredViewAsType(source, R.id.tvSetTimeToAllPlants, "field 'tvSetTimeToAllPlants'", TextView.class);
        target.tvTimeValue = Utils.findRequiredViewAsType(source, R.id.tvTimeValue, "field 'tvTimeValue'", TextView.class);
        target.tvWallpaper1 = Utils.findRequiredViewAsType(source, R.id.tvWallpaper1, "field 'tvWallpaper1'", TextView.class);
        target.tvWallpaper2 = Utils.findRequiredViewAsType(source, R.id.tvWallpaper2, "field 'tvWallpaper2'", TextView.class);
        target.tvToolBarColor = Utils.findRequiredViewAsType(source, R.id.tvToolBarColor, "field 'tvToolBarColor'", TextView.class);
        target.ivToolBarColor = Utils.findRequiredViewAsType(source, R.id.ivToolBarColor, "field 'ivToolBarColor'", ImageView.class);
        target.tvTextColor = Utils.findRequiredViewAsType(source, R.id.tvTextColor, "field 'tvTextColor'", TextView.class);
        target.ivTextColor = Utils.findRequiredViewAsType(source, R.id.ivTextColor, "field 'ivTextColor'", ImageView.class);
        target.tvTextType1 = Utils.findRequiredViewAsType(source, R.id.tvTextType1, "field 'tvTextType1'", TextView.class);
        target.spTextType2 = Utils.findRequiredViewAsType(source, R.id.spTextType2, "field 'spTextType2'", Spinner.class);
        target.tvTextStyle1 = Utils.findRequiredViewAsType(source, R.id.tvTextStyle1, "field 'tvTextStyle1'", TextView.class);
        target.spTextStyle2 = Utils.findRequiredViewAsType(source, R.id.spTextStyle2, "field 'spTextStyle2'", Spinner.class);
        target.tvTextSize1 = Utils.findRequiredViewAsType(source, R.id.tvTextSize1, "field 'tvTextSize1'", TextView.class);
        target.spTextSize2 = Utils.findRequiredViewAsType(source, R.id.spTextSize2, "field 'spTextSize2'", Spinner.class);
        target.tvSaveDataOnDisk = Utils.findRequiredViewAsType(source, R.id.tvSaveDataOnDisk, "field 'tvSaveDataOnDisk'", TextView.class);
        // Field and id names differ here: chbSaveDataOnGDrive holds the view with id
        // chbSaveDataOnDisk, so renaming either side needs the other checked.
        target.chbSaveDataOnGDrive = Utils.findRequiredViewAsType(source, R.id.chbSaveDataOnDisk, "field 'chbSaveDataOnGDrive'", AppCompatCheckBox.class);
        target.tvDataSaveManual = Utils.findRequiredViewAsType(source, R.id.tvDataSaveManual, "field 'tvDataSaveManual'", TextView.class);
        target.tvUserEmail = Utils.findRequiredViewAsType(source, R.id.tvUserEmail, "field 'tvUserEmail'", TextView.class);
        target.tvUserEmailValue = Utils.findRequiredViewAsType(source, R.id.tvUserEmailValue, "field 'tvUserEmailValue'", TextView.class);
        target.tvLoadDataFromGDrive = Utils.findRequiredViewAsType(source, R.id.tvLoadDataFromGDrive, "field 'tvLoadDataFromGDrive'", TextView.class);
        target.tvSaveDataToGDrive = Utils.findRequiredViewAsType(source, R.id.tvSaveDataToGDrive, "field 'tvSaveDataToGDrive'", TextView.class);
        // Likewise, tvAutoSaveDataSetting holds the view with id tvAutoSaveData.
        target.tvAutoSaveDataSetting = Utils.findRequiredViewAsType(source, R.id.tvAutoSaveData, "field 'tvAutoSaveDataSetting'", TextView.class);
        target.chbAutoSaveData = Utils.findRequiredViewAsType(source, R.id.chbAutoSaveData, "field 'chbAutoSaveData'", AppCompatCheckBox.class);
        target.tvSaveDataOnSdCard = Utils.findRequiredViewAsType(source, R.id.tvSaveDataOnSdCard, "field 'tvSaveDataOnSdCard'", TextView.class);
        target.chbSaveDataOnSdCard = Utils.findRequiredViewAsType(source, R.id.chbSaveDataOnSdCard, "field 'chbSaveDataOnSdCard'", AppCompatCheckBox.class);
        target.tvLoadDataFromSdCard = Utils.findRequiredViewAsType(source, R.id.tvLoadDataFromSdCard, "field 'tvLoadDataFromSdCard'", TextView.class);
        target.tvRestoreDefault = Utils.findRequiredViewAsType(source, R.id.tvRestoreDefault, "field 'tvRestoreDefault'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying to a local first lets this.target be cleared before the fields are reset; a
        // second call then sees null and throws.
        SettingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, so the fragment keeps no views once
        // unbound; a newly bound field must be added in both places.
        target.tvTitle = null;
        target.tvEnableNotification = null;
        target.chbEnableNotification = null;
        target.tvSetTimeToAllPlants = null;
        target.tvTimeValue = null;
        target.tvWallpaper1 = null;
        target.tvWallpaper2 = null;
        target.tvToolBarColor = null;
        target.ivToolBarColor = null;
        target.tvTextColor = null;
        target.ivTextColor = null;
        target.tvTextType1 = null;
        target.spTextType2 = null;
        target.tvTextStyle1 = null;
        target.spTextStyle2 = null;
        target.tvTextSize1 = null;
        target.spTextSize2 = null;
        target.tvSaveDataOnDisk = null;
        target.chbSaveDataOnGDrive = null;
        target.tvDataSaveManual = null;
        target.tvUserEmail = null;
        target.tvUserEmailValue = null;
        target.tvLoadDataFromGDrive = null;
        target.tvSaveDataToGDrive = null;
        target.tvAutoSaveDataSetting = null;
        target.chbAutoSaveData = null;
        target.tvSaveDataOnSdCard = null;
        target.chbSaveDataOnSdCard = null;
        target.tvLoadDataFromSdCard = null;
        target.tvRestoreDefault = null;
    }
}
