/*
 * Renders event categories as grid cells in multi-selection mode, on top of
 * BaseRecycleViewAdapter, which passes each item with its selected flag to bindItem. Each cell
 * shows the title, a center-cropped cover image loaded with Glide, a background color parsed from
 * the category's hex string, and a full or empty heart for the selection state.
 */
package com.jaldanex.torlak.features.category_selection;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.BaseRecycleViewAdapter;
import com.jaldanex.torlak.custom.BaseViewHolder;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventCategory;
import com.jaldanex.torlak.glide.GlideApp;

import java.util.List;

public class CategorySelectionAdapter extends BaseRecycleViewAdapter<ZMEventCategory> {

    public CategorySelectionAdapter(List<ZMEventCategory> dataList) {
        super(dataList);

        // MULTI lets several cells be selected at once, which the activity's minimum of three
        // selections needs.
        setSelectionMode(SelectionMode.MULTI);
    }

    @Override
    public int getViewHolderLayoutId(int viewType) {
        return R.layout.adapter_layout_category_seleciton_item;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder baseViewHolder, int viewType, ZMEventCategory category, boolean isSelected) {

        // The cast holds because getViewHolder always creates this adapter's own ViewHolder.
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;

        viewHolder.textView.setText(category.getTitle());

        GlideApp.with(viewHolder.imageView.getContext())
                .load(category.getCoverImageUrl())
                .centerCrop()
                .into(viewHolder.imageView);

        // Color.parseColor throws IllegalArgumentException if the string is not a valid color such
        // as "#RRGGBB".
        viewHolder.coverView.setBackgroundColor(Color.parseColor(category.getBgHexColor(false)));

        // Both branches set the heart image, so a recycled cell never keeps the previous item's
        // heart state.
        if (isSelected) {
            GlideApp.with(viewHolder.heartImageView.getContext())
                    .load(ContextCompat.getDrawable(viewHolder.heartImageView.getContext(), R.drawable.ic_heart_full))
                    .into(viewHolder.heartImageView);
        } else {
            GlideApp.with(viewHolder.heartImageView.getContext())
                    .load(ContextCompat.getDrawable(viewHolder.heartImageView.getContext(), R.drawable.ic_heart_empty))
                    .into(viewHolder.heartImageView);
        }
    }

    /**
     * Caches the four child views once per cell so bindItem does not look them up on every bind.
     */
    static class ViewHolder extends BaseViewHolder {
        ImageView imageView;
        View coverView;
        TextView textView;
        ImageView heartImageView;

        ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
            coverView = itemView.findViewById(R.id.coverView);
            textView = itemView.findViewById(R.id.textView);
            heartImageView = itemView.findViewById(R.id.heartImageView);
        }
    }
}
