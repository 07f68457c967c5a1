/*
 * Builds a discover feed mixing two row types: plain event cards for view type 0 and a horizontal
 * strip of featured events for any other type, with the type taken from each EventUIModel.
 * getViewHolderLayoutId, getViewHolder and bindItem all branch on that type. The strip sizes its
 * cards from a static screen width and reports taps through FeatureClickListener, which must be
 * set before holders are created because each featured holder copies the listener when it is
 * built.
 */
package com.jaldanex.torlak.adapter;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.BaseRecycleViewAdapter;
import com.jaldanex.torlak.custom.BaseViewHolder;
import com.jaldanex.torlak.custom.view.EventItemView;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;
import com.jaldanex.torlak.features.main.model.event.EventUIModel;
import com.jaldanex.torlak.helper.Utils;

import java.util.List;

public class DiscoverEventAdapter extends BaseRecycleViewAdapter<EventUIModel> {

    private FeatureClickListener featureClickListener;
    /**
     * Static so the static nested FeaturedViewHolder can read it, which shares it across all
     * instances of this adapter. It stays 0 until setScreenWidth runs, and featured cards are then
     * zero pixels wide.
     */
    private static int screenWidth;

    public DiscoverEventAdapter(List<EventUIModel> dataList) {
        super(dataList);
    }

    @Override
    public BaseViewHolder getViewHolder(View view, int viewType) {
        if (viewType == 0)
            return new EventViewHolder(view);
        else
            return new FeaturedViewHolder(view, featureClickListener);
    }

    @Override
    public int getViewHolderLayoutId(int viewType) {
        if (viewType == 0)
            return R.layout.adapter_layout_event_item;
        else
            return R.layout.adapter_layout_feature_container_item;
    }

    @Override
    public void bindItem(BaseViewHolder baseHolder, int viewType, EventUIModel item, boolean selected) {

        if (viewType == 0) {
            EventViewHolder eventViewHolder = (EventViewHolder) baseHolder;
            eventViewHolder.eventItemView.fillEvent(item.getEvent());
        } else {
            FeaturedViewHolder featuredViewHolder = (FeaturedViewHolder) baseHolder;
            featuredViewHolder.bind(item.getFeaturedEventList());
        }


    }

    @Override
    public int getItemViewType(int position) {
        // The value decides holder, layout and binding: 0 selects an event card and any other
        // value the featured strip.
        return getItems().get(position).getViewTpye();
    }

    public void setScreenWidth(int width) {
        screenWidth = width;
    }

    public void setFeatureClickListener(FeatureClickListener listener) {
        featureClickListener = listener;
    }

    @Override
    public List<EventUIModel> getItems() {
        return super.getItems();
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    static class EventViewHolder extends BaseViewHolder {

        EventItemView eventItemView;

        EventViewHolder(View itemView) {
            super(itemView);

            eventItemView = itemView.findViewById(R.id.eventItemView);
        }
    }

    static class FeaturedViewHolder extends BaseViewHolder {

        LinearLayout featureEventContainer;
        TextView seeAllTextView;
        HorizontalScrollView horizontalScrollView;

        FeatureClickListener featureClickListener;

        FeaturedViewHolder(View itemView, FeatureClickListener listener) {
            super(itemView);

            featureEventContainer = itemView.findViewById(R.id.featureEventContainer);
            seeAllTextView = itemView.findViewById(R.id.textViewSeeAll);
            horizontalScrollView = itemView.findViewById(R.id.horizontalScrollView);

            // Captured once here, so a later setFeatureClickListener call does not reach holders
            // already created, and if no listener was set a tap on See all throws
            // NullPointerException.
            featureClickListener = listener;

            seeAllTextView.setOnClickListener(v -> featureClickListener.onSeeAllClicked());
        }

        void bind(List<ZMEvent> featuredEventList) {

            // Clears the cards from a previous bind; a recycled holder would otherwise keep
            // appending to the old strip.
            featureEventContainer.removeAllViews();

            for (final ZMEvent event : featuredEventList) {
                EventItemView eventItemView = new EventItemView(featureEventContainer.getContext());
                eventItemView.fillEvent(event);
                eventItemView.setTitleSizeForFeatured();
                eventItemView.setRadius(Utils.convertToPx(itemView.getContext(), 16));
                eventItemView.setCardElevation(Utils.convertToPx(itemView.getContext(), 4));
                eventItemView.setOnClickListener(v -> {
                    if(featureEventContainer != null)
                        featureClickListener.onEventItemClicked(event);
                });

                double percentage = 0.75;

                int space = Utils.convertToPx(itemView.getContext(), 16);
                // Each card takes 75% of the screen width: on a 1080 px screen, 1080 * 0.75 = 810
                // px, truncated to an int, with height wrapping the content.
                double eventWidth = screenWidth * percentage;

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) eventWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The same converted spacing on all four sides separates neighbouring cards inside
                // the horizontal scroll.
                layoutParams.setMargins(space, space, space, space);

                featureEventContainer.addView(eventItemView, layoutParams);

            }
        }
    }

    /**
     * Implemented by the host screen: onSeeAllClicked for the strip's See all text,
     * onEventItemClicked with the tapped featured event.
     */
    public interface FeatureClickListener {
        void onSeeAllClicked();

        void onEventItemClicked(ZMEvent event);
    }
}
