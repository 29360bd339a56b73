/*
 * Shows and edits the app's settings: reminders and their time, toolbar and text colours, font
 * face, style and size, and saving data to Google Drive or the SD card. onCreateView binds the
 * views and loads the shared AppSettings before any setup method reads it. Each control writes its
 * change straight back to that settings object, and the style controls then restyle every label.
 * onResume reapplies the theme and adds the Drive account listener, and onStop removes that same
 * listener and closes any progress dialog. Drive transfers count their database and photo steps
 * into one progress dialog, which closes when the last step reports in.
 */
package ru.selvivik.FlowerHelper;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.File;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import ru.selvivik.FlowerHelper.Notifications.AlarmScheduler;
import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.util.DialogListener;
import ru.selvivik.FlowerHelper.util.FileUtil;
import ru.selvivik.FlowerHelper.util.Logger;
import ru.selvivik.FlowerHelper.util.TimeTextUtil;
import ru.selvivik.FlowerHelper.drive.GDriveDBManager;
import ru.selvivik.FlowerHelper.drive.GDriveFileManager;
import ru.selvivik.FlowerHelper.drive.DrivePhotoManager;
import ru.selvivik.FlowerHelper.drive.DriveAuthManager;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Every view field below is bound by ButterKnife in onCreateView and released in onDestroyView, so
 * the fields only point at live views between those two calls.
 */
public class SettingFragment extends Fragment {
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvEnableNotification)
    TextView tvEnableNotification;

    @BindView(R.id.tvSetTimeToAllPlants)
    TextView tvSetTimeToAllPlants;

    @BindView(R.id.tvTimeValue)
    TextView tvTimeValue;

    @BindView(R.id.tvWallpaper1)
    TextView tvWallpaper1;

    @BindView(R.id.tvWallpaper2)
    TextView tvWallpaper2;

    @BindView(R.id.tvToolBarColor)
    TextView tvToolBarColor;

    @BindView(R.id.tvTextColor)
    TextView tvTextColor;

    @BindView(R.id.tvTextType1)
    TextView tvTextType1;

    @BindView(R.id.tvTextStyle1)
    TextView tvTextStyle1;

    @BindView(R.id.tvTextSize1)
    TextView tvTextSize1;

    @BindView(R.id.tvUserEmail)
    TextView tvUserEmail;

    @BindView(R.id.tvUserEmailValue)
    TextView tvUserEmailValue;

    @BindView(R.id.tvLoadDataFromGDrive)
    TextView tvLoadDataFromGDrive;

    @BindView(R.id.tvSaveDataToGDrive)
    TextView tvSaveDataToGDrive;

    @BindView(R.id.tvSaveDataOnSdCard)
    TextView tvSaveDataOnSdCard;

    @BindView(R.id.tvSaveDataOnDisk)
    TextView tvSaveDataOnDisk;

    @BindView(R.id.tvDataSaveManual)
    TextView tvDataSaveManual;

    /**
     * The field name differs from its view id; code refers to the field, layout XML to the id.
     */
    @BindView(R.id.tvAutoSaveData)
    TextView tvAutoSaveDataSetting;

    @BindView(R.id.tvLoadDataFromSdCard)
    TextView tvLoadDataFromSdCard;

    @BindView(R.id.tvRestoreDefault)
    TextView tvRestoreDefault;

    @BindView(R.id.chbEnableNotification)
    AppCompatCheckBox chbEnableNotification;

    /**
     * The Drive checkbox uses the chbSaveDataOnDisk id, and it is hidden together with
     * tvSaveDataOnDisk when Play services are missing.
     */
    @BindView(R.id.chbSaveDataOnDisk)
    AppCompatCheckBox chbSaveDataOnGDrive;

    @BindView(R.id.chbSaveDataOnSdCard)
    AppCompatCheckBox chbSaveDataOnSdCard;

    @BindView(R.id.chbAutoSaveData)
    AppCompatCheckBox chbAutoSaveData;

    @BindView(R.id.ivToolBarColor)
    ImageView ivToolBarColor;

    @BindView(R.id.ivTextColor)
    ImageView ivTextColor;

    @BindView(R.id.spTextType2)
    Spinner spTextType2;

    @BindView(R.id.spTextStyle2)
    Spinner spTextStyle2;

    @BindView(R.id.spTextSize2)
    Spinner spTextSize2;

    /**
     * Holds the ButterKnife binding from onCreateView so onDestroyView can release the view
     * references.
     */
    private Unbinder unbinder;

    /**
     * onRequestPermissionsResult compares against this value to pick out the storage request from
     * other permission results.
     */
    private int permissionRequestCode = 547884;

    // app settings
    private AppSettings settings;

    // google drive helper
    private DriveAuthManager driveHelper;
    /**
     * The listener is kept in a field so the same instance can be removed in onStop. On an account
     * change it shows the signed-in user, the Drive actions and the auto-save row.
     */
    private DriveAuthManager.AccountListener driveCallback = new DriveAuthManager.AccountListener() {
        @Override
        public void onAccountChanged(GoogleSignInAccount account) {
            // A signed-in account may have no email, so the display name is shown in its place.
            String userEmail = account.getEmail() != null ? account.getEmail() : account.getDisplayName();
            tvUserEmail.setVisibility(View.VISIBLE);
            tvUserEmailValue.setVisibility(View.VISIBLE);

            tvUserEmailValue.setText(userEmail);

            tvLoadDataFromGDrive.setVisibility(View.VISIBLE);
            // The click listeners are set on every account change, and each call replaces the
            // previous listener on the same view.
            tvLoadDataFromGDrive.setOnClickListener(v -> onLoadFromDriveClick(v));

            tvSaveDataToGDrive.setVisibility(View.VISIBLE);
            tvSaveDataToGDrive.setOnClickListener(v -> onSaveToDriveClick(v));

            tvDataSaveManual.setVisibility(View.VISIBLE);
            tvDataSaveManual.setOnClickListener(v -> onManualSaveClick(v));

            tvAutoSaveDataSetting.setVisibility(View.VISIBLE);
            chbAutoSaveData.setVisibility(View.VISIBLE);
        }

        private void onLoadFromDriveClick(View view) {
            // The resource client can be null, in which case the tap does nothing and no progress
            // dialog opens.
            DriveResourceClient client = driveHelper.getResourceClient();

            if (client != null) {
                loadFromDrive(client);
            }
        }

        private void onManualSaveClick(View view) {
            showManualSaveDialog();
        }

        private void onSaveToDriveClick(View view) {
            // The same null check as loading: without a resource client the save is skipped
            // silently.
            DriveResourceClient client = driveHelper.getResourceClient();

            if (client != null) {
                saveToDrive(client);
            }
        }
    };

    // progress dialog for drive transfers
    private ProgressDialog progressDialog;

    // firebase analytics
    private FirebaseAnalytics analytics;

    // event listeners
    private void onNotificationToggled(CompoundButton view, boolean isChecked) {
        // The setting is stored first, then the time row is shown or hidden to match it.
        settings.setNotificationsEnabled(getContext(), isChecked);
        setTimeVisible(isChecked);
    }

    private void onGDriveSaveToggled(CompoundButton view, boolean isChecked) {
        // The Drive save choice is written before sign-in finishes. If
        // sign-in fails, uncheckGDriveSave unchecks the box. That re-enters this listener with
        // false, which clears the flag and signs out.
        if (isChecked) {
            settings.setSaveDataOnDrive(true);
            requestSignIn();
        } else {
            settings.setSaveDataOnDrive(false);
            signOutOfDrive();
        }
    }

    private void onAutoSaveToggled(CompoundButton view, boolean isChecked) {
        settings.setAutoSaveData(isChecked);
    }

    private void onSdCardSaveToggled(CompoundButton view, boolean isChecked) {
        if (isChecked) {
            // Without permission the flag is left unset and a
            // request is made instead. enableSdCardSave finishes the job once the grant arrives.
            if (hasStoragePermission()) {
                settings.setSaveDataOnSdCard(true);
                // The flag is set before migratePhotos runs, the same order enableSdCardSave uses
                // after a late permission grant.
                FileUtil.StorageHelper.migratePhotos();
            } else {
                requestStoragePermission();
            }
        } else {
            settings.setSaveDataOnSdCard(false);
        }
    }

    private void showTimePicker(View view) {
        // A new dialog is built on each tap, preset from the stored hour and minute, so it always
        // opens at the last saved time.
        createTimePicker(getContext(), tvTimeValue).show();
    }

    // override fragment lifecycle event handlers
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log("SettingFragment onCreateView()");
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Binding must come before the setup calls below, since each of them reads or writes the
        // bound views.
        unbinder = ButterKnife.bind(this, view);

        settings = AppSettings.getInstance();
        // Settings are loaded before setup because every setup method reads their current fields
        // to set the initial view state.
        settings.load(container.getContext());

        // setupTimeValue depends on notificationsEnabled being loaded, which the load call above
        // guarantees.
        setupNotificationCheckbox();
        setupTimeValue();
        setupColorPickers();
        setupFontSpinners();
        setupSaveOptions();
        setupRestoreDefault();

        // Analytics is only created with an activity attached; onResume uses it under the same
        // activity check.
        if (getActivity() != null) {
            analytics = FirebaseAnalytics.getInstance(getActivity());
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            // The null check covers a view that was destroyed before binding ever happened.
            unbinder.unbind();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any other request code is ignored so results meant for other requests don't touch the SD
        // card setting.
        if (requestCode == permissionRequestCode) {
            // results are empty when the request was interrupted
            if (permissions.length > 0 && grantResults.length > 0
                    && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                enableSdCardSave();
            } else {
                // The setting stayed off, so the box is unticked again.
                chbSaveDataOnSdCard.setChecked(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("SettingFragment onResume()");
        // Styling is reapplied on every resume so changes made elsewhere show when the screen
        // returns.
        applyThemeToViews();
        // Hides the Drive rows if Drive saving is off and adds driveCallback; onStop removes that
        // exact instance.
        registerDriveCallback();

        if (getActivity() != null) {
            analytics.setCurrentScreen(getActivity(), "Settings", null);
        }

        // Marks the settings entry in MainActivity's navigation as checked, so the menu matches
        // the screen.
        navigateToSettings();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the listener added in registerDriveCallback, so account changes stop touching
        // this fragment's views.
        driveHelper.removeAccountListener(driveCallback);

        if (progressDialog != null) {
            // The field is not cleared here, so a later onFailed or onStepDone call still checks
            // isShowing before acting.
            progressDialog.dismiss();
        }
    }

    // initialize views
    private void setupNotificationCheckbox() {
        // The stored state is set before the listener is attached, so the initial setChecked does
        // not call onNotificationToggled.
        chbEnableNotification.setChecked(settings.notificationsEnabled);
        chbEnableNotification.setOnCheckedChangeListener((v, isChecked) -> onNotificationToggled(v, isChecked));
    }

    private void setupTimeValue() {
        // onTimeSet writes the reminder hour and minute back through setNotifTime.
        String formattedTime = TimeTextUtil.formatTime(settings.notifHour, settings.notifMinute);
        tvTimeValue.setText(formattedTime);
        // Tapping the time text opens the picker; its result goes through onTimeSet.
        tvTimeValue.setOnClickListener(v -> showTimePicker(v));
        // The time row is only visible when reminders are on, the same rule onNotificationToggled
        // applies later.
        setTimeVisible(settings.notificationsEnabled);
    }

    private void setupColorPickers() {
        // The swatches show the current colours; choosing a new one stores it and recreates the
        // activity.
        ivToolBarColor.setBackgroundColor(settings.primaryColor);
        ivToolBarColor.setOnClickListener(v -> pickToolBarColor(v));

        ivTextColor.setBackgroundColor(settings.textColor);
        ivTextColor.setOnClickListener(v -> pickTextColor(v));
    }

    /**
     * Builds three spinners that share one styling rule: each row, closed or in the drop-down,
     * takes the current text colour, typeface and size. Each spinner starts at the position
     * matching the stored value, and its listener turns the chosen position back into a setting
     * and restyles the screen.
     */
    private void setupFontSpinners() {
        String[] fontTypeArray;
        String[] fontStyleArray;
        String[] fontSizeArray;

        // font type spinner
        fontTypeArray = getResources().getStringArray(R.array.FontTypeArray);

        if (getActivity() != null) {
            // Both getView (the closed spinner) and getDropDownView (each list row) are
            // overridden, so rows read the settings when drawn and pick up style changes on the
            // next redraw.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, fontTypeArray) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView textView = view.findViewById(android.R.id.text1);
                    textView.setTextColor(settings.textColor);
                    textView.setTypeface(settings.typeface);
                    textView.setTextSize(settings.textSize);

                    return view;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView textView = view.findViewById(android.R.id.text1);
                    textView.setTextColor(settings.textColor);
                    textView.setTypeface(settings.typeface);
                    textView.setTextSize(settings.textSize);

                    return view;
                }
            };

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spTextType2.setAdapter(adapter);
            // The stored typeface index is used directly as the spinner position, so it must stay
            // within FontTypeArray's length.
            spTextType2.setSelection(settings.typefaceIndex);

            spTextType2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position is stored as-is; the settings object turns it into the typeface
                    // that applyThemeToViews then reads.
                    settings.setTypefaceIndex(position);
                    applyThemeToViews();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        // font style spinner
        fontStyleArray = getResources().getStringArray(R.array.FontStyleArray);

        if (getActivity() != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, fontStyleArray) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView textView = view.findViewById(android.R.id.text1);
                    textView.setTextColor(settings.textColor);
                    textView.setTypeface(settings.typeface);
                    textView.setTextSize(settings.textSize);

                    return view;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView textView = view.findViewById(android.R.id.text1);
                    textView.setTextColor(settings.textColor);
                    textView.setTypeface(settings.typeface);
                    textView.setTextSize(settings.textSize);

                    return view;
                }
            };

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spTextStyle2.setAdapter(adapter);
            // The stored style is a Typeface constant used as the position: NORMAL is 0, BOLD is
            // 1, ITALIC is 2, which match the rows the listener maps below.
            spTextStyle2.setSelection(settings.typefaceStyle);

            spTextStyle2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    int typeFaceStyle;

                    // Position 1 gives BOLD and 2 gives ITALIC; any other position, including 0,
                    // gives NORMAL.
                    switch (position) {
                        case 1:
                            typeFaceStyle = Typeface.BOLD;
                            break;
                        case 2:
                            typeFaceStyle = Typeface.ITALIC;
                            break;
                        default:
                            typeFaceStyle = Typeface.NORMAL;
                            break;
                    }

                    settings.setTypefaceStyle(typeFaceStyle);
                    applyThemeToViews();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        // font size spinner
        fontSizeArray = getResources().getStringArray(R.array.FontSizeArray);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, fontSizeArray) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = view.findViewById(android.R.id.text1);
                textView.setTextColor(settings.textColor);
                textView.setTypeface(settings.typeface);
                textView.setTextSize(settings.textSize);

                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = view.findViewById(android.R.id.text1);
                textView.setTextColor(settings.textColor);
                textView.setTypeface(settings.typeface);
                textView.setTextSize(settings.textSize);

                return view;
            }
        };

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTextSize2.setAdapter(adapter);

        int selectedSize;
        // Maps the stored size to its row. The default label falls through to case 20, so a size
        // not in the list, such as 17, selects row 2.
        switch (settings.textSize) {
            case 16:
                selectedSize = 0;
                break;
            case 18:
                selectedSize = 1;
                break;
            default:
            case 20:
                selectedSize = 2;
                break;
            case 22:
                selectedSize = 3;
                break;
            case 24:
                selectedSize = 4;
                break;
        }

        spTextSize2.setSelection(selectedSize);

        spTextSize2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int textSize;

                // The inverse of the mapping above: rows 0 to 4 give 16 to 24 in steps of 2, and
                // any other row gives 20.
                switch (position) {
                    case 0:
                        textSize = 16;
                        break;
                    case 1:
                        textSize = 18;
                        break;
                    default:
                    case 2:
                        textSize = 20;
                        break;
                    case 3:
                        textSize = 22;
                        break;
                    case 4:
                        textSize = 24;
                        break;
                }

                settings.setTextSize(textSize);
                // Restyles the labels at once; the spinner rows pick up the new size when they are
                // next drawn.
                applyThemeToViews();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void setupSaveOptions() {
        // Without Play services only the Drive label and checkbox are hidden; the auto-save and SD
        // card checkboxes then get neither a stored state nor a listener.
        if (isGooglePlayAvailable(getContext())) {
            // As with the notification box, each state is set before its listener, so loading the
            // screen does not trigger sign-in, sign-out or a permission request.
            chbSaveDataOnGDrive.setChecked(settings.saveDataOnDrive);
            chbSaveDataOnGDrive.setOnCheckedChangeListener((v, isChecked) -> onGDriveSaveToggled(v, isChecked));

            chbAutoSaveData.setChecked(settings.getAutoSaveData());
            chbAutoSaveData.setOnCheckedChangeListener((v, isChecked) -> onAutoSaveToggled(v, isChecked));

            chbSaveDataOnSdCard.setChecked(settings.saveDataOnSdCard);
            chbSaveDataOnSdCard.setOnCheckedChangeListener((v, isChecked) -> onSdCardSaveToggled(v, isChecked));
        } else {
            tvSaveDataOnDisk.setVisibility(View.GONE);
            chbSaveDataOnGDrive.setVisibility(View.GONE);
        }
    }

    private void setupRestoreDefault() {
        tvRestoreDefault.setOnClickListener(v -> restoreDefaults(v));
    }

    // helpers
    private void navigateToSettings() {
        // The instanceof test also fails for a null activity, so a detached fragment skips this.
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = ((MainActivity) getActivity());
            mainActivity.setNavItemChecked(R.id.nav_Settings);
        }
    }

    private void setTimeVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so the hidden rows take no space in the layout.
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        tvSetTimeToAllPlants.setVisibility(visibility);
        tvTimeValue.setVisibility(visibility);
    }

    private void showManualSaveDialog() {
        if (getContext() != null) {
            // The dialog only shows the manual-save layout; nothing else is wired to it.
            Dialog dialog = new Dialog(getContext());
            dialog.setTitle(R.string.DataSaveManualTitle);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.data_save_manual);
            dialog.show();
        }
    }

    /**
     * Creates a horizontal progress dialog with the given string resource as title and maxProgress
     * as its max. The returned listener reads the progressDialog field each time it runs, so after
     * a newer dialog replaces this one it drives the newer dialog.
     */
    private DialogListener showProgressDialog(int message, int maxProgress) {
        // Closes a dialog that is still showing so two progress dialogs never stack.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        progressDialog = new ProgressDialog(getContext());

        String title = getResources().getString(message);
        progressDialog.setTitle(title);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(maxProgress);

        DialogListener listener = new DialogListener() {
            @Override
            public void onFailed() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    // The field is cleared after dismissing, so later calls from the same transfer
                    // find null and do nothing.
                    progressDialog.hide();
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }

            // Counts one finished step. The dialog closes only when progress equals the max, so
            // fewer calls leave it open until onFailed or onStop.
            @Override
            public void onStepDone() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.incrementProgressBy(1);

                    // With a max of 4, the fourth call brings progress to 4 and closes the dialog.
                    if (progressDialog.getProgress() == progressDialog.getMax()) {
                        progressDialog.hide();
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            }
        };

        // The dialog is shown only after the listener exists, and the listener is returned for the
        // transfer code to report steps.
        progressDialog.show();

        return listener;
    }

    private void requestStoragePermission() {
        if (getActivity() != null) {
            // The fragment's own requestPermissions is used so the result comes back to this
            // fragment's onRequestPermissionsResult.
            requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
        }
    }

    private void requestSignIn() {
        // The first callback launches the sign-in intent; the second runs on failure and unchecks
        // the Drive box.
        DriveAuthManager.getInstance().signIn(getContext(), intent -> launchSignIn(intent), () -> uncheckGDriveSave());
    }

    private void launchSignIn(Intent intent) {
        if (getActivity() != null) {
            // Started through the activity, so the sign-in result goes to the activity with this
            // request code, not to this fragment.
            getActivity().startActivityForResult(intent, 1984);
        }
    }

    private void uncheckGDriveSave() {
        // The change fires onGDriveSaveToggled with false, which clears the flag and signs out.
        chbSaveDataOnGDrive.setChecked(false);
    }

    private void signOutOfDrive() {
        // The row hiding runs in the sign-out completion callback.
        DriveAuthManager.getInstance().signOut(task -> onSignOut(task));
    }

    /**
     * The task is not inspected, so the Drive rows are hidden whether or not sign-out succeeded.
     */
    private void onSignOut(Task<Void> task) {
        tvUserEmail.setVisibility(View.GONE);
        tvUserEmailValue.setVisibility(View.GONE);

        tvSaveDataToGDrive.setVisibility(View.GONE);
        tvLoadDataFromGDrive.setVisibility(View.GONE);
        tvAutoSaveDataSetting.setVisibility(View.GONE);
        tvDataSaveManual.setVisibility(View.GONE);

        chbAutoSaveData.setVisibility(View.GONE);
    }

    private void registerDriveCallback() {
        // When Drive saving is on, the rows are left as they are; onAccountChanged is what makes
        // them visible.
        if (!settings.saveDataOnDrive) {
            tvUserEmail.setVisibility(View.GONE);
            tvUserEmailValue.setVisibility(View.GONE);
            tvLoadDataFromGDrive.setVisibility(View.GONE);
            tvSaveDataToGDrive.setVisibility(View.GONE);
            tvAutoSaveDataSetting.setVisibility(View.GONE);
            tvDataSaveManual.setVisibility(View.GONE);
            chbAutoSaveData.setVisibility(View.GONE);
        }

        driveHelper = DriveAuthManager.getInstance();
        driveHelper.addAccountListener(driveCallback);
    }

    private TimePickerDialog createTimePicker(Context context, TextView timeTextView) {
        // The final true asks for a 24-hour picker, and it opens at the stored reminder time.
        TimePickerDialog timePicker =
                new TimePickerDialog(
                        context,
                        (view, hour, minute) -> onTimeSet(context, timeTextView, view, hour, minute),
                        settings.notifHour, settings.notifMinute, true
                );

        return timePicker;
    }

    private boolean hasStoragePermission() {
        // Without a context the fragment is detached, and the method reports the permission as
        // missing.
        if (getContext() != null) {
            int permissionResult = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return permissionResult == PackageManager.PERMISSION_GRANTED;
        }

        return false;
    }

    private void enableSdCardSave() {
        // setChecked fires the listener only when the box was not already ticked; the flag and
        // migration below run in either case.
        chbSaveDataOnSdCard.setChecked(true);
        settings.setSaveDataOnSdCard(true);
        FileUtil.StorageHelper.migratePhotos();
    }

    private boolean isGooglePlayAvailable(Context context) {
        // Any result other than SUCCESS, such as missing or outdated Play services, counts as
        // unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    private void applyThemeToViews() {
        // A checkbox tint that is black when disabled and the chosen text colour when enabled.
        // ColorStateList uses the first matching state set, so the disabled entry is listed first.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_enabled },
                new int[] { android.R.attr.state_enabled }
        };

        int[] colors = new int[] {
                Color.BLACK,
                settings.textColor
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);

        // The same colour, typeface and size are applied to every label below, so a newly added
        // label must be added to all three groups.
        tvTitle.setTextColor(settings.textColor);
        tvEnableNotification.setTextColor(settings.textColor);
        CompoundButtonCompat.setButtonTintList(chbEnableNotification, colorStateList);

        tvSetTimeToAllPlants.setTextColor(settings.textColor);
        tvTimeValue.setTextColor(settings.textColor);
        tvWallpaper1.setTextColor(settings.textColor);
        tvWallpaper2.setTextColor(settings.textColor);
        tvToolBarColor.setTextColor(settings.textColor);
        tvTextColor.setTextColor(settings.textColor);
        tvTextType1.setTextColor(settings.textColor);
        tvTextStyle1.setTextColor(settings.textColor);
        tvTextSize1.setTextColor(settings.textColor);
        tvSaveDataOnDisk.setTextColor(settings.textColor);
        CompoundButtonCompat.setButtonTintList(chbSaveDataOnGDrive, colorStateList);

        tvAutoSaveDataSetting.setTextColor(settings.textColor);
        CompoundButtonCompat.setButtonTintList(chbAutoSaveData, colorStateList);

        tvUserEmail.setTextColor(settings.textColor);
        tvUserEmailValue.setTextColor(settings.textColor);
        tvLoadDataFromGDrive.setTextColor(settings.textColor);
        tvSaveDataToGDrive.setTextColor(settings.textColor);
        tvDataSaveManual.setTextColor(settings.textColor);

        tvSaveDataOnSdCard.setTextColor(settings.textColor);
        CompoundButtonCompat.setButtonTintList(chbSaveDataOnSdCard, colorStateList);

        tvLoadDataFromSdCard.setTextColor(settings.textColor);
        tvRestoreDefault.setTextColor(settings.textColor);

        tvTitle.setTypeface(settings.typeface);
        tvEnableNotification.setTypeface(settings.typeface);
        tvSetTimeToAllPlants.setTypeface(settings.typeface);
        tvTimeValue.setTypeface(settings.typeface);
        tvWallpaper1.setTypeface(settings.typeface);
        tvWallpaper2.setTypeface(settings.typeface);
        tvToolBarColor.setTypeface(settings.typeface);
        tvTextColor.setTypeface(settings.typeface);
        tvTextType1.setTypeface(settings.typeface);
        tvTextStyle1.setTypeface(settings.typeface);
        tvTextSize1.setTypeface(settings.typeface);
        tvSaveDataOnDisk.setTypeface(settings.typeface);

        tvAutoSaveDataSetting.setTypeface(settings.typeface);

        tvUserEmail.setTypeface(settings.typeface);
        tvUserEmailValue.setTypeface(settings.typeface);
        tvLoadDataFromGDrive.setTypeface(settings.typeface);
        tvSaveDataToGDrive.setTypeface(settings.typeface);
        tvDataSaveManual.setTypeface(settings.typeface);

        tvSaveDataOnSdCard.setTypeface(settings.typeface);
        tvLoadDataFromSdCard.setTypeface(settings.typeface);
        tvRestoreDefault.setTypeface(settings.typeface);

        // The title is drawn two units larger than the rest, so a text size of 18 gives the title
        // 20.
        tvTitle.setTextSize(settings.textSize + 2);
        tvEnableNotification.setTextSize(settings.textSize);
        tvSetTimeToAllPlants.setTextSize(settings.textSize);
        tvTimeValue.setTextSize(settings.textSize);
        tvWallpaper1.setTextSize(settings.textSize);
        tvWallpaper2.setTextSize(settings.textSize);
        tvToolBarColor.setTextSize(settings.textSize);
        tvTextColor.setTextSize(settings.textSize);
        tvTextType1.setTextSize(settings.textSize);
        tvTextStyle1.setTextSize(settings.textSize);
        tvTextSize1.setTextSize(settings.textSize);
        tvSaveDataOnDisk.setTextSize(settings.textSize);
        tvAutoSaveDataSetting.setTextSize(settings.textSize);
        tvUserEmail.setTextSize(settings.textSize);
        tvUserEmailValue.setTextSize(settings.textSize);
        tvLoadDataFromGDrive.setTextSize(settings.textSize);
        tvSaveDataToGDrive.setTextSize(settings.textSize);
        tvDataSaveManual.setTextSize(settings.textSize);
        tvSaveDataOnSdCard.setTextSize(settings.textSize);
        tvLoadDataFromSdCard.setTextSize(settings.textSize);
        tvRestoreDefault.setTextSize(settings.textSize);
    }

    /**
     * Recreating the activity rebuilds its views and fragments, which is how a new toolbar or text
     * colour reaches the whole screen.
     */
    private void recreateActivity() {
        MainActivity mainActivity = (MainActivity) getActivity();

        if (mainActivity != null) {
            mainActivity.recreate();
        }
    }

    // event callbacks
    private void loadFromDrive(DriveResourceClient client) {
        // Both managers share the one resource client for the whole load.
        GDriveDBManager dbManager = new GDriveDBManager(client);
        DrivePhotoManager photoManager = new DrivePhotoManager(client);

        // The photo count arrives in a callback, and only then is the progress dialog opened with
        // its max.
        photoManager.countUserPhotos(result -> loadPhotosWithProgress(dbManager, photoManager, result));
    }

    private void saveToDrive(DriveResourceClient client) {
        // With no plants nothing is saved and no dialog appears.
        int plantCount = PlantApplication.getInstance().getPlantList().size();

        if (plantCount > 0) {
            // The database is one step and each photo the upload sends is one more: the regular
            // files one level below photoPath, so 5 photos give a max of 6.
            int uploadedFiles = 0;
            // listFiles returns null when the path is not a readable directory, and the count then
            // stays at 0.
            File[] photoDirs = new File(FileUtil.photoPath).listFiles();
            if (photoDirs != null) {
                for (File dir : photoDirs) {
                    uploadedFiles += FileUtil.StorageHelper.listRegularFiles(dir).size();
                }
            }
            int photoCount = uploadedFiles;
            // The max is the photo count plus one for the database.
            DialogListener progress = showProgressDialog(R.string.SavingDataTitle, photoCount + 1);

            GDriveDBManager manager = new GDriveDBManager(client);
            // Both outcomes run the same steps: photos are uploaded if any were counted, then app
            // data is reloaded, so a failed database save still uploads photos.
            manager.saveDbToDrive(progress, new GDriveFileManager.CompletionCallback() {
                @Override
                public void onFailure() {
                    if (photoCount > 0) {
                        DrivePhotoManager photoManager = new DrivePhotoManager(client);
                        photoManager.uploadLocalPhotos(progress);
                    }

                    PlantApplication.getInstance().reloadData(getContext());
                }

                @Override
                public void onSuccess() {
                    if (photoCount > 0) {
                        DrivePhotoManager photoManager = new DrivePhotoManager(client);
                        photoManager.uploadLocalPhotos(progress);
                    }

                    PlantApplication.getInstance().reloadData(getContext());
                }
            });
        }
    }

    private void rescheduleNotifications(Context context, int hour, int minute) {
        // The task controller is reloaded first so updateTimes applies the new hour and minute to
        // fresh task data.
        PlantApplication.getInstance().getTaskController().reload(context, -1);
        PlantApplication.getInstance().getTaskController().updateTimes(context, hour, minute, -1);
    }

    private void rescheduleReminders(Context context, int hour, int minute) {
        // Applies the new hour and minute to the plant list's stored times.
        PlantApplication.getInstance().getPlantList().updateTimes(context, hour, minute, -1);
    }

    /**
     * Stores the new time, moves plant and task times to it, updates the label, reschedules the
     * next alarm when reminders are on, and refreshes the widgets. The order keeps stored settings
     * ahead of everything that reads them.
     */
    private void onTimeSet(Context context, TextView timeTextView, TimePicker view, int hour, int minute) {
        settings.setNotifTime(hour, minute);
        rescheduleReminders(context, hour, minute);
        rescheduleNotifications(context, hour, minute);
        String formattedTime = TimeTextUtil.formatTime(hour, minute);
        timeTextView.setText(formattedTime);

        if (settings.notificationsEnabled) {
            AlarmScheduler scheduler = new AlarmScheduler();
            // With reminders off no alarm is scheduled, but the stored times above are still
            // updated.
            scheduler.scheduleNextNotification(context, 0);
        }

        // Widgets are refreshed last so they read the already-updated times.
        MainActivity.updateMyWidgets(context);
    }

    private void loadPhotosWithProgress(GDriveDBManager dbManager, DrivePhotoManager photoManager, final int photoCount) {
        // The progress max is one step for the database plus one per photo, so 3 photos give a max
        // of 4. Each onStepDone call adds one step, and the dialog closes when the count reaches the
        // max. The app's data is reloaded once the database has been restored.
        DialogListener progress = showProgressDialog(R.string.LoadingDataTitle, photoCount + 1);
        // The context is captured once, so the download callback reloads data with the context
        // held when the load began.
        Context context = getContext();
        // Wraps the progress listener so each database step also reloads the app's data; failures
        // pass straight through.
        dbManager.downloadDb(new DialogListener() {
            @Override
            public void onFailed() {
                progress.onFailed();
            }

            @Override
            public void onStepDone() {
                progress.onStepDone();
                PlantApplication.getInstance().reloadData(context);
            }
        });
        // The photo download starts right after downloadDb is called, without waiting for it, and
        // reports its steps into the same dialog.
        photoManager.loadAllUserPhotos(progress);
    }

    private void pickToolBarColor(View view) {
        // The picker opens at the current toolbar colour; Cancel leaves the setting as it was.
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(
                getActivity(),
                settings.primaryColor,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // The colour is stored before recreating, so the rebuilt activity reads
                        // the new value.
                        settings.setPrimaryColor(color);
                        recreateActivity();
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                }
        );

        colorPicker.show();
    }

    private void pickTextColor(View view) {
        // Same flow as the toolbar picker, for the text colour.
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(
                getActivity(),
                settings.textColor,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        settings.setTextColor(color);
                        recreateActivity();
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                }
        );

        colorPicker.show();
    }

    private void restoreDefaults(View view) {
        // Settings are reset, Drive is signed out, then the activity is rebuilt so every screen
        // reads the defaults.
        settings.resetToDefaults();
        signOutOfDrive();
        recreateActivity();
    }
}
