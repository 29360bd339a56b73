/*
 * Shows the privacy policy as a title and a body text, both styled from the global AppSettings
 * when the view is created.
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

/**
 * Shows the privacy policy.
 */
public class PoliticsFragment extends Fragment {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvPoliticsBody)
    TextView tvBody;

    private Unbinder unbinder;

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        final View view = inflater.inflate(
                R.layout.fragment_politics,
                container,
                false);

        // Binding has to happen before the styling below, which reads tvTitle and tvBody; without
        // it those fields are still null.
        this.unbinder = ButterKnife.bind(
                this,
                view);
        Logger.log("PoliticsFragment onCreateView()");

        // The color, typeface and size come from the shared AppSettings instance at view creation,
        // so a later change to the settings shows only when the view is next created.
        final AppSettings settings = AppSettings.getInstance();
        this.tvTitle.setTextColor(settings.textColor);
        this.tvBody.setTextColor(settings.textColor);
        this.tvTitle.setTypeface(settings.typeface);
        this.tvBody.setTypeface(settings.typeface);
        // The title is two points larger than the body. For example, a textSize of 16 gives an
        // 18sp title and a 16sp body.
        this.tvTitle.setTextSize(settings.textSize + 2);
        this.tvBody.setTextSize(settings.textSize);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder stays null if onCreateView never reached the bind call, and the check then
        // skips unbinding.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }
}
