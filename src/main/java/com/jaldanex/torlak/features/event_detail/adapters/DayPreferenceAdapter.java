/*
 * Shows day preferences in a RecyclerView, with one TimeRowView per row. Every view type uses the
 * same layout and ViewHolder. bindItem converts each DayPreference to a Calendar through ZMUtils
 * and passes it to the row view.
 */
package com.jaldanex.torlak.features.event_detail.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.BaseRecycleViewAdapter;
import com.jaldanex.torlak.custom.BaseViewHolder;
import com.jaldanex.torlak.custom.view.TimeRowView;
import com.jaldanex.torlak.features.event_detail.DayPreference;
import com.jaldanex.torlak.helper.ZMUtils;

import java.util.Calendar;
import java.util.List;

public class DayPreferenceAdapter extends BaseRecycleViewAdapter<DayPreference>  {
    public DayPreferenceAdapter(List<DayPreference> dayPreferences) {
        super(dayPreferences);
    }

    @Override
    public ViewHolder getViewHolder(View view, int layoutId) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only narrows the return type to this ViewHolder. The cast holds as long as the base
        // adapter builds holders through getViewHolder.
        return  (ViewHolder) super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int viewType, DayPreference item, boolean selected) {
        ViewHolder vh = (ViewHolder) holder;
        Calendar time = ZMUtils.convertToCalender(item);
        vh.timeRowView.setTime(time);
    }

    /**
     * Looks up the TimeRowView once per inflated row, so binding does not search the view tree
     * again.
     */
    static class  ViewHolder extends BaseViewHolder{

        TimeRowView timeRowView;
        ViewHolder(View itemView) {
            super(itemView);
            timeRowView = itemView.findViewById(R.id.timeRowView);
        }
    }

    @Override
    public int getViewHolderLayoutId(int viewType) {
        // Single layout for every view type, so viewType is ignored here and in getViewHolder.
        return R.layout.adapter_layout_day_preference_item;
    }

}
