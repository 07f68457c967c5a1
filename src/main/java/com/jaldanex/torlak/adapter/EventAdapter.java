/*
 * Shows a plain list of events with a single row type: each holder finds its EventItemView once,
 * and every bind hands the event to that view, ignoring the selection flag.
 */
package com.jaldanex.torlak.adapter;

import android.view.View;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.BaseRecycleViewAdapter;
import com.jaldanex.torlak.custom.BaseViewHolder;
import com.jaldanex.torlak.custom.view.EventItemView;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;

import java.util.List;

public class EventAdapter extends BaseRecycleViewAdapter<ZMEvent> {

    public EventAdapter(List<ZMEvent> dataList) {
        super(dataList);
    }

    @Override
    public BaseViewHolder getViewHolder(View view, int viewType) {
        return new EventViewHolder(view);
    }

    @Override
    public int getViewHolderLayoutId(int viewType) {
        return R.layout.adapter_layout_event_item;
    }

    @Override
    public void bindItem(BaseViewHolder baseHolder, int viewType, ZMEvent item, boolean selected) {

        EventViewHolder eventViewHolder = (EventViewHolder) baseHolder;
        // All text and images of the card are set by fillEvent; the adapter only routes the item
        // to the view.
        eventViewHolder.eventItemView.fillEvent(item);
    }

    static class EventViewHolder extends BaseViewHolder {

        EventItemView eventItemView;

        EventViewHolder(View itemView) {
            super(itemView);

            eventItemView = itemView.findViewById(R.id.eventItemView);
        }
    }
}
