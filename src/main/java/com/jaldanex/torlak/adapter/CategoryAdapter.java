/*
 * Binds event categories into single-selection rows of a recycler list built on the project's base
 * adapter. The base class inflates the layout from getViewHolderLayoutId, wraps it with
 * getViewHolder, and calls bindItem for each item. Each row shows the title, a cover image loaded
 * through Glide, and a coloured overlay view.
 */
package com.jaldanex.torlak.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.BaseRecycleViewAdapter;
import com.jaldanex.torlak.custom.BaseViewHolder;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventCategory;
import com.jaldanex.torlak.glide.GlideApp;

import java.util.List;

public class CategoryAdapter extends BaseRecycleViewAdapter<ZMEventCategory> {

    public CategoryAdapter(List<ZMEventCategory> dataList) {
        super(dataList);
        setSelectionMode(SelectionMode.SINGLE);
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getViewHolderLayoutId(int viewType) {
        return R.layout.adapter_layout_category_item;
    }

    @Override
    public void bindItem(BaseViewHolder baseHolder, int viewType, ZMEventCategory item, boolean selected) {

        ViewHolder viewHolder = (ViewHolder) baseHolder;
        viewHolder.textView.setText(item.getTitle());
        // DiskCacheStrategy.ALL keeps both the downloaded image and the centre-cropped result on
        // disk, so rebinding a recycled row reuses the cached cover instead of downloading it
        // again.
        GlideApp
                .with(viewHolder.imageView.getContext())
                .load(item.getCoverImageUrl())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.imageView);
        String bgColorString = item.getBgHexColor(false);
        // Color.parseColor throws IllegalArgumentException for a string it cannot read as a colour
        // such as "#RRGGBB" or "#AARRGGBB", so a bad value fails the whole bind.
        viewHolder.coverView.setBackgroundColor(Color.parseColor(bgColorString));
    }

    static class ViewHolder extends BaseViewHolder {

        ImageView imageView;
        View coverView;
        TextView textView;

        ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
            coverView = itemView.findViewById(R.id.coverView);
            textView = itemView.findViewById(R.id.textView);

        }
    }
}
