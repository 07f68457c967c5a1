/*
 * Lists location preferences in a RecyclerView, with one LocationRowView per row. Each row is
 * bound with its preference's location and one current position shared by the whole adapter.
 * Changing that position through setCurrentLatlng redraws every row.
 */
package com.jaldanex.torlak.features.event_detail.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.BaseRecycleViewAdapter;
import com.jaldanex.torlak.custom.BaseViewHolder;
import com.jaldanex.torlak.custom.view.LocationRowView;
import com.jaldanex.torlak.features.event_detail.LocationPreference;

import java.util.List;

public class LocationPreferenceAdapter extends BaseRecycleViewAdapter<LocationPreference> {

    /**
     * Stays null until setCurrentLatlng is called, and rows bound before then receive null.
     */
    private LatLng currentLatlng;

    public LocationPreferenceAdapter(List<LocationPreference> locationPreferences) {
        super(locationPreferences);
    }

    @Override
    public BaseViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int viewType, LocationPreference item, boolean selected) {
        ViewHolder vh = (ViewHolder) holder;
        // Only the location is shown, and the preference DTO and participant list are not used for
        // the row.
        vh.locationRowView.setLocation(item.getLocation(), currentLatlng);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Narrows the return type to this ViewHolder, which holds as long as the base adapter
        // creates holders through getViewHolder.
        return (ViewHolder) super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Every visible row uses the current position, so the whole list is rebound rather than a
     * single item.
     */
    public void setCurrentLatlng (LatLng currentLatlng) {
        this.currentLatlng = currentLatlng;
        notifyDataSetChanged();
    }

    public LatLng getCurrentLatlng() {
        return currentLatlng;
    }

    @Override
    public int getViewHolderLayoutId(int viewType) {
        return R.layout.adapter_layout_location_preference_item;
    }

    /**
     * Looks up the LocationRowView once per inflated row, so binding can reuse the reference.
     */
    static class ViewHolder extends BaseViewHolder{

        LocationRowView locationRowView;

        ViewHolder(View itemView) {
            super(itemView);
            locationRowView = itemView.findViewById(R.id.locationRowView);
        }
    }

}
