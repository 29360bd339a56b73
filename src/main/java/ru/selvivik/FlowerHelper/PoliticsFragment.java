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
 * Fragmento para apresenta\u00e7\u00e3o das pol\u00edticas.
 */
public class PoliticsFragment extends Fragment {
    /**
     * Filled by ButterKnife.bind in onCreateView. Null before that and after onDestroyView.
     */
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvPoliticsBody)
    TextView tvBody;

    // Objeto Unbinder responsavel para remoção da refrência.
    private Unbinder unbinder;

    /**
     * The views are styled only after bind, because the TextViews are null until then.
     */
    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        // infla o layout do fragmento.
        final View view = inflater.inflate(
                R.layout.fragment_politics,
                container,
                false);

        // obt\u00e9m as refer\u00eancias das views.
        this.unbinder = ButterKnife.bind(
                this,
                view);
        // registra a mensagem do log.
        Logger.log("PoliticsFragment onCreateView()");

        // obt\u00e9m estilo de apar\u00eancia global
        final AppSettings settings = AppSettings.getInstance();
        // alterar a cor do texto.
        this.tvTitle.setTextColor(settings.secondaryColor);
        this.tvBody.setTextColor(settings.secondaryColor);
        // alterar a fonte e o tamanho do texto.
        this.tvTitle.setTypeface(settings.typeface);
        this.tvBody.setTypeface(settings.typeface);
        // The title is two points larger than the body. For example, an iconSize of 16 gives an
        // 18sp title and a 16sp body.
        this.tvTitle.setTextSize(settings.iconSize + 2);
        this.tvBody.setTextSize(settings.iconSize);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // libera as refer\u00eancias das views.
        if (this.unbinder != null) {
            // After this the views are null until the next onCreateView.
            this.unbinder.unbind();
        }
    }
}
