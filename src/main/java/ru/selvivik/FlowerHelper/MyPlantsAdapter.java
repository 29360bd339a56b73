package ru.selvivik.FlowerHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import ru.selvivik.FlowerHelper.data.dao.GroupList;
import ru.selvivik.FlowerHelper.model.plant.PlantItem;
import ru.selvivik.FlowerHelper.model.plant.PlantList;
import ru.selvivik.FlowerHelper.swipe.OnItemMoveListener;
import ru.selvivik.FlowerHelper.util.AppSettings;

/**
 * The user's plants, in group order, under one sticky header per group. A drag swaps two plants
 * of the same group and stores the new order.
 */
class MyPlantsAdapter extends RecyclerView.Adapter<MyPlantsAdapter.PlantViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>, OnItemMoveListener {

    private final Context context;
    private PlantList plants;
    private final GroupList groups;

    MyPlantsAdapter(Context context, PlantList plants, GroupList groups) {
        this.context = context;
        this.plants = plants;
        this.groups = groups;
    }

    static class PlantViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivPhoto;
        final TextView tvName;

        PlantViewHolder(View view) {
            super(view);
            ivPhoto = view.findViewById(R.id.ivPhoto_myPlants);
            tvName = view.findViewById(R.id.tvName_myPlants);
        }
    }

    void updatePlants(PlantList plants) {
        this.plants = plants;
        notifyDataSetChanged();
    }

    @Override
    public PlantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_plants, parent, false);
        return new PlantViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlantViewHolder holder, int position) {
        AppSettings settings = AppSettings.getInstance();
        final PlantItem plant = plants.get(position);
        holder.tvName.setText(plant.getName());
        holder.tvName.setTextColor(settings.textColor);
        holder.tvName.setTypeface(settings.typeface);
        holder.tvName.setTextSize(settings.textSize);
        // The picture is chosen as on the Tasks screen.
        TasksAdapter.loadPlantImage(context, plant.getId(), holder.ivPhoto);
        holder.itemView.setOnClickListener(v -> openPlantDetail(plant.getId()));
    }

    @Override
    public int getItemCount() {
        return plants.size();
    }

    private void openPlantDetail(int plantId) {
        PlantApplication.setSelectedPlant(plantId);
        if (context instanceof MainActivity) {
            ((MainActivity) context).openMyPlantDetail();
        }
    }

    @Override
    public long getHeaderId(int position) {
        return plants.get(position).getGroup();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_header, parent, false);
        return new RecyclerView.ViewHolder(header) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppSettings settings = AppSettings.getInstance();
        int group = plants.get(position).getGroup();
        TextView textView = (TextView) holder.itemView;
        textView.setText(groups.getNameByKey(group));
        textView.setBackgroundColor(groups.getColorByKey(group));
        textView.setTextColor(settings.textColor);
        textView.setTypeface(settings.typeface);
        textView.setTextSize(settings.textSize);
    }

    /**
     * SwipeCallback calls this only for two plants of the same group.
     */
    @Override
    public boolean onMove(int srcPosition, int targetPosition) {
        plants.swap(context, srcPosition, targetPosition);
        notifyItemMoved(srcPosition, targetPosition);
        return true;
    }
}
