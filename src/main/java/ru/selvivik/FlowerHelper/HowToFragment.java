/*
 * Shows a how-to title and body whose text color, typeface and size follow the user's AppSettings.
 * Views are bound with ButterKnife in onCreateView and unbound in onDestroyView. Styling is
 * applied in onResume, so settings changed elsewhere show whenever the fragment returns to the
 * foreground.
 */
package ru.selvivik.FlowerHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.util.Logger;

public class HowToFragment extends Fragment {

    private Unbinder unbinder;

    @BindView(R.id.tvTitle)
    TextView tvHowToTitle;


    @BindView(R.id.tvBody)
    TextView tvHowToBody;

    public HowToFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.log("HowToFragment onCreateView()");

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_how_to, container, false);
        // Keeps the Unbinder so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check skips unbinding when binding never happened.
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, after onCreateView has bound the views, so both text views are set
        // here.
        AppSettings appSettings = AppSettings.getInstance();
        tvHowToTitle.setTextColor(appSettings.textColor);
        tvHowToBody.setTextColor(appSettings.textColor);

        tvHowToTitle.setTypeface(appSettings.typeface);
        tvHowToBody.setTypeface(appSettings.typeface);

        int fontSize = appSettings.textSize;
        // The title is 2 larger than the body: with textSize 14 the title is 16 sp and the body 14
        // sp.
        tvHowToTitle.setTextSize(fontSize+2);
        tvHowToBody.setTextSize(fontSize);
    }
}
