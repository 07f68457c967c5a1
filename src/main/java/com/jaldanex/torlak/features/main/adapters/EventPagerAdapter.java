/*
 * Gives a ViewPager one EventItemView per event in the list passed to the constructor. Each page
 * is built when the pager asks for it and removed when the pager drops it. The page view itself is
 * the key object handed back to the pager. A tap on a page is passed, with its position and event,
 * to a listener that may be set later or not at all.
 */
package com.jaldanex.torlak.features.main.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.jaldanex.torlak.custom.view.EventItemView;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;

import java.util.List;

/**
 * One map-sized event card per page, for the events of a tapped cluster.
 */
public class EventPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * Kept by reference, so getCount and instantiateItem always read the caller's current list.
     */
    private final List<ZMEvent> events;
    private PageClickListener pageClickListener;

    public EventPagerAdapter(Context context, List<ZMEvent> events) {
        this.context = context;
        this.events = events;
    }

    /**
     * Read at click time, so it may be set after the adapter is given to the pager.
     */
    public void setPageClickListener(PageClickListener pageClickListener) {
        this.pageClickListener = pageClickListener;
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This holds because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ZMEvent event = events.get(position);
        EventItemView eventItemView = new EventItemView(context);
        eventItemView.setRatioForMap();
        eventItemView.fillEvent(event);
        // position and event are captured when the page is built, so a click reports the values
        // the page was built with.
        eventItemView.setOnClickListener(v -> {
            if (pageClickListener != null) {
                pageClickListener.onPageClicked(position, event);
            }
        });
        container.addView(eventItemView);
        return eventItemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public interface PageClickListener {
        void onPageClicked(int position, ZMEvent event);
    }
}
