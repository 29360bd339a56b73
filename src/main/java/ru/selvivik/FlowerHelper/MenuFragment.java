/*
 * Shows the main menu as six buttons, each of which stores a section number in PlantApplication
 * and then opens SecondActivity. ButterKnife binds the buttons and their click handlers in
 * onCreateView, and the returned Unbinder releases them in onDestroyView, so the buttons list can
 * only be used between those two calls. onResume restyles every button from the shared AppTheme
 * singleton, so theme values changed while another screen was open take effect when the menu comes
 * back.
 */
package ru.selvivik.FlowerHelper;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;

import java.util.List;

import ru.selvivik.FlowerHelper.util.AppTheme;

public class MenuFragment extends Fragment {
    /**
     * Holds the six menu buttons in this id order. Binding fills it, unbind sets it to null, and
     * onResume walks it to apply the theme.
     */
    @BindViews({R.id.btnPlants, R.id.btnTasks, R.id.btnCalendar, R.id.btnCatalog, R.id.btnOptions, R.id.btnAboutApp})
    List<Button> buttons;
    /**
     * Set in onCreateView and used once in onDestroyView; each time the view is recreated, a new
     * one replaces it.
     */
    private Unbinder unbinder;
    private final String logTag = "myLogs";

    @OnClick(R.id.btnPlants)
    void onClickPlants() {
        Log.d(logTag, "     onClickPlants");
        Crashlytics.log("     onClickPlants");
        // The section value goes into shared application state before the intent is sent, because
        // the intent itself carries no extras.
        PlantApplication.setCurrentSection(0);
        // Plants, tasks and catalog reset the saved list state; calendar, options and about leave
        // it as it is.
        PlantApplication.resetListState();
        Intent intent = new Intent(getActivity(), SecondActivity.class);
        // With SINGLE_TOP, a SecondActivity already at the top of the stack is reused instead of a
        // second copy being stacked on it.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @OnClick(R.id.btnTasks)
    void onClickTasks() {
        Log.d(logTag, "     onClickTasks");
        Crashlytics.log("     onClickTasks");
        PlantApplication.setCurrentSection(1);
        PlantApplication.resetListState();
        Intent intent = new Intent(getActivity(), SecondActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
    @OnClick(R.id.btnCalendar)
    void onClickCalendar() {
        Log.d(logTag, "     onClickCalendar");
        Crashlytics.log("     onClickCalendar");
        PlantApplication.setCurrentSection(6);
        Intent intent = new Intent(getActivity(), SecondActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
    @OnClick(R.id.btnCatalog)
    void onClickCatalog() {
        Log.d(logTag, "     onClickCatalog");
        Crashlytics.log("     onClickCatalog");
        PlantApplication.setCurrentSection(2);
        PlantApplication.resetListState();
        Intent intent = new Intent(getActivity(), SecondActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
    @OnClick(R.id.btnOptions)
    void onClickOptions() {
        Log.d(logTag, "     onClickOptions");
        Crashlytics.log("     onClickOptions");
        PlantApplication.setCurrentSection(3);
        Intent intent = new Intent(getActivity(), SecondActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
    @OnClick(R.id.btnAboutApp)
    void onClickAboutApp() {
        Log.d(logTag, "     onClickAboutApp");
        Crashlytics.log("     onClickAboutApp");
        PlantApplication.setCurrentSection(4);
        Intent intent = new Intent(getActivity(), SecondActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Log.d(logTag, "MenuFragment onCreateView");
        Crashlytics.log("MenuFragment onCreateView");
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        // Binding must come after inflation because it looks up the button ids inside the newly
        // inflated view.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(logTag, "MenuFragment onDestroyView");
        Crashlytics.log("MenuFragment onDestroyView");
        // Unbinding clears the buttons list and the click listeners. A second call would throw,
        // and the once-per-view lifecycle prevents that.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(logTag, "MenuFragment onResume");
        Crashlytics.log("MenuFragment onResume");

        AppTheme theme = AppTheme.getInstance();
        // This runs on every resume, so each button's text colour, typeface and size always follow
        // the current theme.
        for (Button btn : buttons) {
            btn.setTextColor(theme.textColor);
            btn.setTypeface(theme.typeface);
            btn.setTextSize(theme.buttonTextSize);
        }
    }

}
