/*
 * Shows a list of titled text sections in a RecyclerView, where each row's body stays hidden until
 * its title or arrow is tapped. The adapter inflates one row layout per holder and hands each
 * holder the item at its position. The holder owns the open or closed state and styles its views
 * once, when it is created, from the shared AppSettings instance. Binding always resets a row to
 * closed, so state never carries over when a holder is reused for another item.
 */
package ru.selvivik.FlowerHelper.PlantInfo;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.selvivik.FlowerHelper.R;
import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.util.Logger;

public class PlantDescriptionAdapter extends RecyclerView.Adapter<PlantDescriptionAdapter.DescriptionViewHolder> {

    /**
     * Kept by reference as given, so row count and contents follow this list; nothing here
     * notifies the view of later changes.
     */
    private final List<PlantDescriptionItem> items;

    public PlantDescriptionAdapter(List<PlantDescriptionItem> items) {
        Logger.log("PlantInfoDescriptionAdapter()");
        this.items = items;
    }

    /**
     * The expanded flag belongs to the holder, starts false, and is reset by bind.
     */
    public static class DescriptionViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView descriptionView;
        private final ImageView arrowView;
        private boolean expanded = false;
        private final AppSettings settings = AppSettings.getInstance();

        DescriptionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title_plant_description);
            descriptionView = itemView.findViewById(R.id.tv_text_plant_description);
            arrowView = itemView.findViewById(R.id.iv_arrow_plant_description);
            // Tints the arrow with the text colour, drawn over its own pixels.
            arrowView.getDrawable().setColorFilter(settings.textColor, PorterDuff.Mode.SRC_ATOP);
            // Styling happens only here, so a holder keeps the colour, typeface and size in effect
            // when it was built.
            applyStyle();

            // Both taps go to the same toggle, so either one opens or closes the body.
            titleView.setOnClickListener(this::onTitleClick);
            arrowView.setOnClickListener(this::onArrowClick);
        }

        private void onTitleClick(View view) {
            toggleDescription();
        }

        private void onArrowClick(View view) {
            toggleDescription();
        }

        private void applyStyle() {
            titleView.setTextColor(settings.textColor);
            titleView.setTypeface(settings.typeface);
            titleView.setTextSize(settings.textSize);
            descriptionView.setTextColor(settings.textColor);
            descriptionView.setTypeface(settings.typeface);
            descriptionView.setTextSize(settings.textSize);
        }

        private void toggleDescription() {
            expanded = !expanded;
            descriptionView.setVisibility(expanded ? View.VISIBLE : View.GONE);
            // At 180 degrees the arrow faces the other way while the row is open; closing animates
            // it back to 0 over the same 200 ms.
            arrowView.animate().setDuration(200).rotation(expanded ? 180 : 0);
        }

        public void bind(PlantDescriptionItem item) {
            titleView.setText(item.getTitle());
            descriptionView.setText(item.getDescription());
            // A recycled row starts collapsed, like a new one.
            expanded = false;
            descriptionView.setVisibility(View.GONE);
            // setRotation takes effect at once, unlike the animated toggle, so a reused row shows
            // its arrow at rest right away.
            arrowView.setRotation(0);
        }

    }

    @Override
    public void onBindViewHolder(DescriptionViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public DescriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plant_description, parent, false);
        return new DescriptionViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
