package ru.selvivik.FlowerHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.selvivik.FlowerHelper.data.dao.GroupList;
import ru.selvivik.FlowerHelper.model.group.GroupData;
import ru.selvivik.FlowerHelper.util.AppSettings;

/**
 * The group list of the group-picker dialog on the plant detail screen. A tapped group goes to
 * the listener.
 */
class MyPlantsDetailSetGroupAdapter extends RecyclerView.Adapter<MyPlantsDetailSetGroupAdapter.GroupViewHolder> {

    private final MyPlantDetailActivity.SetGroupListener listener;
    private final GroupList groups = PlantApplication.getInstance().getRepository();

    MyPlantsDetailSetGroupAdapter(MyPlantDetailActivity.SetGroupListener listener) {
        this.listener = listener;
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        GroupViewHolder(View view) {
            super(view);
            tvName = view.findViewById(android.R.id.text1);
        }
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        AppSettings settings = AppSettings.getInstance();
        final GroupData group = groups.getGroup(position);
        holder.tvName.setText(group.getName());
        holder.tvName.setTextColor(settings.textColor);
        holder.tvName.setTypeface(settings.typeface);
        holder.tvName.setTextSize(settings.textSize);
        holder.itemView.setOnClickListener(v -> listener.onGroupSelected(group));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
