/*
 * Feeds one RecyclerView with two sources: the user's own plants first, then the catalog plants,
 * with a sticky header per section. onBindViewHolder maps a list position to one of the sources
 * and calls bindUserPlant or bindPlant, which fill the shared row views; applyTextStyle then
 * applies the text settings to every row. Clicking a row records the selection in PlantApplication
 * and asks MainActivity to open the matching screen. setData swaps both sources, which the catalog
 * search uses to show filtered results.
 */
package ru.selvivik.FlowerHelper;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import ru.selvivik.FlowerHelper.catalog.CatalogController;
import ru.selvivik.FlowerHelper.catalog.Plant;
import ru.selvivik.FlowerHelper.plant.PlantCollection;
import ru.selvivik.FlowerHelper.plant.PlantItem;
import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.util.Logger;

/**
 * One list: the user's plants come first, then the catalog plants. getHeaderId and
 * onBindHeaderViewHolder split the rows into
 * these two sections for the headers.
 */
public class CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.CatalogViewHolder> implements StickyRecyclerHeadersAdapter {

    private final int headerViewType = 0;
    private final int itemViewType = 1;
    private AppSettings settings;
    private CatalogController plantCatalog;
    private PlantCollection userPlants;
    private MainActivity activity;

    CatalogAdapter(MainActivity activity) {
        Logger.log("CatalogAdapter()");
        this.activity = activity;
        settings = AppSettings.getInstance();
        plantCatalog = PlantApplication.getInstance().getCatalogController();
        userPlants = PlantApplication.getInstance().getPlantCollection();
    }

    /**
     * Treats a null collection the same as an empty one, giving 0.
     */
    private int getUserCount() {
        if (userPlants != null && userPlants.size() > 0) {
            return userPlants.size();
        }
        return 0;
    }

    @Override
    public CatalogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_catalog, parent, false);
        CatalogViewHolder viewHolder = new CatalogViewHolder(view);
        ButterKnife.bind(viewHolder, view);
        return viewHolder;
    }

    private void onPlantClicked(Plant plant, View view) {
        openPlant(plant);
    }

    private void onUserPlantClicked(PlantItem item, View view) {
        openUserPlant(item);
    }

    private void bindPlant(final CatalogViewHolder holder, int position) {
        final Plant plant = plantCatalog.getPlant(position);
        holder.ivPhoto.setImageBitmap(plant.loadThumbnail(activity));
        holder.ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.tvName.setText(plant.getName());
        String secondName = plant.getSecondName();
        // The text is replaced only when non-empty, but visibility is set either way, so a
        // recycled row never shows an old second name.
        if (!secondName.equals("")) {
            holder.tvSecName.setText(secondName);
        }
        holder.tvSecName.setVisibility(secondName.equals("") ? View.GONE : View.VISIBLE);
        holder.tvFamily.setText(plant.getFamily());
        // Made visible explicitly because a recycled user-plant row may have hidden this field.
        holder.tvFamily.setVisibility(View.VISIBLE);
        holder.tvLatName.setText(plant.getLatinName());
        holder.tvId.setText(String.valueOf(plant.getId()));
        holder.itemView.setOnClickListener(view -> onPlantClicked(plant, view));
    }

    private void bindUserPlant(final CatalogViewHolder holder, int position) {
        final PlantItem item = userPlants.getPlantAt(position);


        // Отображение иконки
        String thumbUri = item.getThumbnailPath();
        if (thumbUri != null && !thumbUri.isEmpty()) {
            // Caching is turned off on disk and in memory, so every bind reads the thumbnail
            // afresh instead of reusing an earlier copy of the same path.
            Glide.with(activity)
                    .load(thumbUri)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .apply(new RequestOptions().centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                    )
                    .into(holder.ivPhoto);
        } else {
            // Rows without a thumbnail path get the default picture, which also replaces any image
            // left from a recycled row.
            holder.ivPhoto.setImageResource(R.drawable.mini_default_pic);
        }
        holder.ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Имя растения
        holder.tvName.setText(item.getName());

        // Второе название растения
        String secondName = item.getGenus();
        if (!secondName.equals("")) {
            holder.tvSecName.setText(secondName);
        }
        holder.tvSecName.setVisibility(secondName.equals("") ? View.GONE : View.VISIBLE);

        // Семейство растения (если пустое то скрываем поле Семейство и её значение)

        String family = item.getFamily();
        if (!family.equals("")) {
            holder.tvFamily.setText(family);
            holder.tvFamily.setVisibility(View.VISIBLE);
        } else {
            holder.tvFamily.setVisibility(View.GONE);
        }

        // Cleared because a recycled catalog row may still hold a Latin name.
        holder.tvLatName.setText("");

        // Идентификатор растения пользователя
        holder.tvId.setText(String.valueOf(item.getPlantId()));
        holder.itemView.setOnClickListener(view -> onUserPlantClicked(item, view));
    }

    @Override
    public void onBindViewHolder(CatalogViewHolder holder, int position) {
        // Positions below the user count go to the user list; the rest are shifted down by it. For
        // example, with 3 user plants and 10 catalog plants there are 13 rows, and position 5
        // becomes catalog index 2.
        if (getUserCount() > 0) {
            if (position < getUserCount()) {
                bindUserPlant(holder, position);
            } else {
                position = position - userPlants.size();
                bindPlant(holder, position);
            }
        } else {
            bindPlant(holder, position);
        }

        // Applied after either kind of binding, so both sections follow the current text settings.
        applyTextStyle(holder.tvName);
        applyTextStyle(holder.tvFamily);
    }

    @Override
    public int getItemCount() {
        // The total covers both sections; with no user plants it equals the catalog count.
        return plantCatalog.getCount() + getUserCount();
    }

    // Open NewPlantClicked
    private void openPlant(Plant plant) {
        // The selection is stored before the activity opens the info screen.
        PlantApplication.setSelectedCatalogPlant(plant.getImageName());
        activity.openPlantInfo();
    }

    // Open NewUserPlantClicked
    private void openUserPlant(PlantItem item) {
        PlantApplication.setSelectedSpecies(item.getPlantId());
        activity.openSpeciesInfo();
    }

    private void applyTextStyle(TextView textView) {
        textView.setTextColor(settings.textColor);
        textView.setTypeface(settings.typeface);
        // The single-argument setTextSize is in scaled pixels, the same unit the header sets
        // explicitly.
        textView.setTextSize(settings.textSize);
    }

    // Добавление данных
    void setData(CatalogController data, PlantCollection user) {
        // Replaces both sources at once and redraws every row, because positions in both sections
        // may shift.
        plantCatalog = data;
        userPlants = user;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View header = inflater.inflate(R.layout.recycler_view_header, parent, false);
        return new RecyclerView.ViewHolder(header) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder headerHolder, int position) {
        int userCount = getUserCount();
        // Without user plants there is only the catalog section, so its header is hidden rather
        // than labelled.
        if (userCount > 0) {
            TextView textView = (TextView) headerHolder.itemView;
            textView.setTextColor(settings.textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, settings.textSize);
            textView.setBackgroundColor(0xAAFFFFFF);
            // The label follows the same position split as the rows: user section first, catalog
            // after.
            if (position < getUserCount()) {
                textView.setText(activity.getResources().getText(R.string.UserCatalog));
            } else {
                textView.setText(activity.getResources().getText(R.string.ApplicationCatalog));
            }
        } else {
            headerHolder.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // User rows share header id 0 and catalog rows id 1; the sticky header changes where the
        // id changes. With no user plants every row returns 1.
        if (userPlants != null && getUserCount() > 0) {
            if (position < getUserCount()) {
                return 0;
            }
        }
        return 1;
    }

    class CatalogViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPhoto_catalog)
        ImageView ivPhoto;
        @BindView(R.id.tvName_catalog)
        TextView tvName;
        @BindView(R.id.tvSecondName_catalog)
        TextView tvSecName;
        @BindView(R.id.tvFamily_catalog)
        TextView tvFamily;
        @BindView(R.id.tvlatName_catalog)
        TextView tvLatName;
        @BindView(R.id.tvId_catalog)
        TextView tvId;

        CatalogViewHolder(View itemView) {
            super(itemView);
        }
    }
}
