/*
 * Supplies the event detail pager with its tab fragments and tab titles. Each fragment is built
 * for the same event bid given at construction, and the titles come from a string array resource.
 * The page count is that array's length, while getItem picks the fragment by position.
 */
package com.jaldanex.torlak.features.event_detail;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.SmartFragmentStatePagerAdapter;
import com.jaldanex.torlak.features.event_detail.fragments.DetailContentFragment;
import com.jaldanex.torlak.features.event_detail.fragments.DetailDatesFragment;
import com.jaldanex.torlak.features.event_detail.fragments.DetailLocationsFragment;
import com.jaldanex.torlak.features.event_detail.fragments.DetailParticipantsFragment;

public class EventDetailFragmentPagerAdapter extends SmartFragmentStatePagerAdapter {

    private String[] names;
    private String eventBid;

    public EventDetailFragmentPagerAdapter(FragmentManager supportFragmentManager, Context context, String eventBid) {
        super(supportFragmentManager);
        // Titles are read once here, and getCount uses this array's length, so the array has to
        // stay in the same order as the cases in getItem.
        names = context.getResources().getStringArray(R.array.event_detail_names);
        this.eventBid = eventBid;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 3 map to content, dates, locations and participants, the same order as
        // TabActionListener.TabPosition.
        switch (position) {
            case 0:
                return DetailContentFragment.newInstance(eventBid);
            case 1:
                return DetailDatesFragment.newInstance(eventBid);
            case 2:
                return DetailLocationsFragment.newInstance(eventBid);
            case 3:
                return DetailParticipantsFragment.newInstance(eventBid);
        }
        // Any position outside 0 to 3 gets no fragment.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return names[position];
    }

    @Override
    public int getCount() {
        return names.length;
    }
}
