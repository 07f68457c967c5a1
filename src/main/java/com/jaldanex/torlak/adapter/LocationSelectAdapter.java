/*
 * Lists chosen locations as rows drawn by LocationRowView against the current position, each with
 * a close button. The adapter never removes items itself: it passes the tapped row's adapter
 * position to DeleteLocationListener, which is left to change the list.
 */
package com.jaldanex.torlak.adapter;

import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.maps.model.LatLng;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.BaseRecycleViewAdapter;
import com.jaldanex.torlak.custom.BaseViewHolder;
import com.jaldanex.torlak.custom.view.LocationRowView;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMLocation;

import java.util.List;

public class LocationSelectAdapter extends BaseRecycleViewAdapter<ZMLocation> {

    private DeleteLocationListener deleteLocationListener;
    /**
     * Reference point passed to every row; null until setCurrentLatlng is called.
     */
    private LatLng currentLatlng;

    public LocationSelectAdapter(List<ZMLocation> dataList) {
        super(dataList);
    }

    @Override
    public BaseViewHolder getViewHolder(View view, int viewType) {
        final ViewHolder viewHolder = new ViewHolder(view);
        // Attached once when the holder is created rather than in bindItem, so the position is
        // read at click time instead of being captured and going stale after removals or
        // recycling.
        viewHolder.closeButton.setOnClickListener(v -> {
            if (deleteLocationListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is
                // unbound or an update is pending, and that value is passed on unchanged.
                deleteLocationListener.locationDeleted(viewHolder.getAdapterPosition());
            }
        });
        return viewHolder;

    }

    @Override
    public int getViewHolderLayoutId(int viewType) {
        return R.layout.adapter_layout_location_item;
    }

    @Override
    public void bindItem(BaseViewHolder baseHolder, int viewType, ZMLocation item, boolean selected) {
        ViewHolder viewHolder = (LocationSelectAdapter.ViewHolder) baseHolder;
        viewHolder.locationRowView.setLocation(item, currentLatlng);
    }

    static class ViewHolder extends BaseViewHolder {
        ImageButton closeButton;
        LocationRowView locationRowView;

        ViewHolder(View itemView) {
            super(itemView);

            closeButton = itemView.findViewById(R.id.closeButton);
            locationRowView = itemView.findViewById(R.id.locationRowView);
        }
    }

    public void setDeleteLocationListener(DeleteLocationListener listener) {
        deleteLocationListener = listener;
    }

    public void setCurrentLatlng(LatLng latLng) {
        currentLatlng = latLng;
        // Full rebind so every row is redrawn against the new position.
        notifyDataSetChanged();
    }


    public interface DeleteLocationListener {
        void locationDeleted(int position);
    }
}
