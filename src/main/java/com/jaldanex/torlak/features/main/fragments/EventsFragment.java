/*
 * Runs the events screen: a toolbar, a list/map switch that swaps two child fragments inside
 * innerContent, and a filter menu for date, place and category. Child fragments are created lazily
 * under the tags "List" and "Map" and are later shown or hidden rather than replaced, so the list
 * fragment stays findable by its tag. The three dialog callbacks send their results to that list
 * fragment, refresh the action bar subtitle or title, and log to analytics; the location callback
 * also sends OneSignal tags. selectedDate holds the date text for the subtitle and starts as the
 * week range.
 */
package com.jaldanex.torlak.features.main.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.onesignal.OneSignal;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.SwitchView;
import com.jaldanex.torlak.activities.BaseActivity;
import com.jaldanex.torlak.analytics.ZMFirebaseAnalytics;
import com.jaldanex.torlak.custom.dialog.CategorySelectionFragmentDialog;
import com.jaldanex.torlak.custom.dialog.DateRangePickerDialog;
import com.jaldanex.torlak.custom.dialog.LocationFilterDialog;
import com.jaldanex.torlak.custom.sheetmenu.BottomSheetMenuDialog;
import com.jaldanex.torlak.custom.sheetmenu.SheetMenuItem;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventCategory;
import com.jaldanex.torlak.features.main.fragments.event.PublicEventsFragment;
import com.jaldanex.torlak.features.main.model.DateRange;
import com.jaldanex.torlak.features.search.SearchActivity;
import com.jaldanex.torlak.fragments.BaseFragment;
import com.jaldanex.torlak.managers.UserManager;
import com.jaldanex.torlak.tooltip.TooltipManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class EventsFragment extends BaseFragment implements LocationFilterDialog.ActionListener
        , DateRangePickerDialog.ActionListener
        , CategorySelectionFragmentDialog.ActionListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.innerContent)
    FrameLayout innerContent;

    @BindView(R.id.eventSwitchView)
    SwitchView eventSwitchView;

    /**
     * Holds the readable date-range text that forms the first part of the subtitle. It is set in
     * onActivityCreated and replaced each time a date filter is applied.
     */
    private String selectedDate;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_events;
    }

    @Override
    protected int getPageTitle() {
        return R.string.title_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it selectedDate, when the activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);

        // The filter tooltip appears only while TooltipManager reports that it has not been shown
        // yet. It is anchored to tooltipView in this layout.
        if (!TooltipManager.isFilterShown(getActivity())) {
            TooltipManager.showFilterTooltip(getActivity(), view.findViewById(R.id.tooltipView));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Switch position 0 opens the list and any other position opens the map. Analytics is
        // logged on every selection, even when openNavigationFragment returns early because that
        // tag is already primary.
        eventSwitchView.setOnSelectListener(position -> {
            if (position == 0) {
                openNavigationFragment("List");
                ZMFirebaseAnalytics.getInstance().logEventPresentation("list");
            } else {
                openNavigationFragment("Map");
                ZMFirebaseAnalytics.getInstance().logEventPresentation("map");
            }
        });

        // The list opens by default; if it is already the primary navigation fragment, this call
        // does nothing.
        openNavigationFragment("List");

        // The week range is the default subtitle date until a date filter is chosen.
        selectedDate = DateRange.weekRange().getRangeAsString();
        setSubTitle();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes menu items added elsewhere, so that only the search and filter menu remains.
        menu.clear();
        inflater.inflate(R.menu.menu_search_public, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_search) {
            startActivity(SearchActivity.newIntent(getActivity()));
            return true;
        } else if (item.getItemId() == R.id.menu_filter) {
            openFilterDialog();
            ZMFirebaseAnalytics.getInstance().logFilterEvents();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Makes the fragment with the given tag the visible primary child of innerContent. An existing
     * fragment under that tag is shown again; otherwise getPage builds one and adds it under the
     * tag. The later findFragmentByTag("List") lookups rely on that tag. The previous primary is
     * hidden rather than removed, so switching back keeps its state.
     */
    private void openNavigationFragment(String fragmentTag) {
        Fragment current = getChildFragmentManager().getPrimaryNavigationFragment();

        // Returning early when the requested tag is already primary avoids hiding and re-showing
        // the same fragment.
        if (current != null)
            if (fragmentTag.equals(current.getTag()))
                return;

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentTag);

        if (fragment == null) {
            // getPage returns null for any tag other than "List" or "Map", so callers pass only
            // those two.
            fragment = getPage(fragmentTag);
            transaction.add(R.id.innerContent, fragment, fragmentTag);
        } else {
            transaction.show(fragment);
        }

        if (current != null)
            transaction.hide(current);

        // Recording the primary fragment is how the next call finds the fragment it must hide.
        transaction.setPrimaryNavigationFragment(fragment);
        transaction.setReorderingAllowed(true);
        // The commit runs synchronously, so getPrimaryNavigationFragment and the tag lookups see
        // the change at once. Allowing state loss keeps the switch from being rejected after the
        // instance state has been saved.
        transaction.commitNowAllowingStateLoss();
    }

    private void setSubTitle() {
        String city = UserManager.getCity(getActivity());
        // The city comes from UserManager, not from any filter argument. For city "Ankara" the
        // subtitle is the range text followed by ", Ankara"; a null or empty city leaves the range
        // text alone.
        String subTitle = StringUtils.isNotEmpty(city) ? selectedDate + ", " + city : selectedDate;
        ((BaseActivity) getActivity()).getSupportActionBar().setSubtitle(subTitle);
    }

    private void setCategoryTitle(String title, String categoryName) {
        // The category name is appended only when title is non-empty. onSelected passes the
        // category's bid as title, so a category with a null or empty bid brings back the plain
        // home title.
        String subTitle = StringUtils.isNotEmpty(title) ? getString(R.string.title_home) + " - " + categoryName
                : getString(R.string.title_home);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(subTitle);
    }

    private Fragment getPage(String tag) {
        if ("List".equals(tag)) {
            return new PublicEventsFragment();
        } else if ("Map".equals(tag)) {
            return DiscoverFragment.newInstance();
        }
        return null;
    }

    /**
     * Top-level filter sheet. Each of its three entries opens the next step: the date sheet, the
     * location dialog or the category dialog.
     */
    private void openFilterDialog() {
        List<SheetMenuItem> sheetMenuItems = new ArrayList<>();

        sheetMenuItems.add(new SheetMenuItem(R.drawable.icon_solid_time, R.string.date, () -> openDateFilter()));
        sheetMenuItems.add(new SheetMenuItem(R.drawable.icon_show_on_maps_theme_color, R.string.place, () -> openLocationFilter()));
        sheetMenuItems.add(new SheetMenuItem(R.drawable.ic_category, R.string.category, () -> openCategoryFilter()));

        BottomSheetMenuDialog bottomSheetMenuDialog = new BottomSheetMenuDialog(getActivity(), sheetMenuItems);
        bottomSheetMenuDialog.setHeaderText(R.string.filter);
        bottomSheetMenuDialog.show();
    }

    private void openLocationFilter() {
        LocationFilterDialog.newInstance()
                .show(getChildFragmentManager(), "LocationFilterDialog");
    }

    private void openDateRangePicker() {
        DateRangePickerDialog.newInstance()
                .show(getChildFragmentManager(), "DateRangePickerDialog");
    }

    /**
     * Second-level sheet of date choices. "Custom" opens a picker whose result comes back through
     * onFilterApplied(Date, Date); each of the other entries applies a fixed DateRange right away.
     */
    private void openDateFilter() {
        List<SheetMenuItem> sheetMenuItems = new ArrayList<>();

        sheetMenuItems.add(new SheetMenuItem(R.drawable.ic_calender, R.string.custom, () -> {
            openDateRangePicker();
            ZMFirebaseAnalytics.getInstance().logFilterDate("custom");
        }));

        sheetMenuItems.add(new SheetMenuItem(R.drawable.ic_calender, R.string.today, () -> {
            getNearEventsInSelectedDateRange(DateRange.todayRange());
            ZMFirebaseAnalytics.getInstance().logFilterDate("today");
        }));

        sheetMenuItems.add(new SheetMenuItem(R.drawable.ic_calender, R.string.tomorrow, () -> {
            getNearEventsInSelectedDateRange(DateRange.tomorrowRange());
            ZMFirebaseAnalytics.getInstance().logFilterDate("tomorrow");
        }));

        sheetMenuItems.add(new SheetMenuItem(R.drawable.ic_calender, R.string.in_week, () -> {
            getNearEventsInSelectedDateRange(DateRange.weekRange());
            ZMFirebaseAnalytics.getInstance().logFilterDate("in_one_week");
        }));

        sheetMenuItems.add(new SheetMenuItem(R.drawable.ic_calender, R.string.in_month, () -> {
            getNearEventsInSelectedDateRange(DateRange.monthRange());
            ZMFirebaseAnalytics.getInstance().logFilterDate("in_one_month");
        }));

        sheetMenuItems.add(new SheetMenuItem(R.drawable.ic_calender, R.string.in_year, () ->
                getNearEventsInSelectedDateRange(DateRange.yearRange())));

        new BottomSheetMenuDialog(getContext(), sheetMenuItems).show();
    }

    /**
     * Shared path for every date choice. It first updates the subtitle from the range text, then
     * passes the start and end dates to the list fragment. If the list fragment has never been
     * created, only the subtitle changes; the map fragment is never filtered here.
     */
    private void getNearEventsInSelectedDateRange(DateRange range) {
        selectedDate = range.getRangeAsString();
        setSubTitle();

        PublicEventsFragment publicEventsFragment = (PublicEventsFragment) getChildFragmentManager()
                .findFragmentByTag("List");

        if (publicEventsFragment != null) {
            publicEventsFragment.filterEvents(range.getStartDate(), range.getEndDate());
        }
    }

    private void openCategoryFilter() {
        CategorySelectionFragmentDialog.newInstance(true)
                .show(getChildFragmentManager(), "CategoryFilterFragmentDialog");
    }

    /**
     * Location result: filters the list fragment if it exists, then refreshes the subtitle, logs
     * the choice and sends three OneSignal tags.
     */
    @Override
    public void onFilterApplied(String countryIso, String city, String district) {
        PublicEventsFragment publicEventsFragment = (PublicEventsFragment) getChildFragmentManager()
                .findFragmentByTag("List");

        if (publicEventsFragment != null) {
            publicEventsFragment.filterEvents(countryIso, city, district);
        }

        setSubTitle();

        ZMFirebaseAnalytics.getInstance().logFilterLocation(countryIso, city, district);

        OneSignal.sendTag("countryIsoCode", countryIso);
        OneSignal.sendTag("cityName", city);
        // A null district is sent as an empty string, while countryIso and city are sent as given.
        OneSignal.sendTag("districtName", district == null ? "" : district);
    }

    @Override
    public void onSelected(ZMEventCategory category) {
        PublicEventsFragment publicEventsFragment = (PublicEventsFragment) getChildFragmentManager()
                .findFragmentByTag("List");

        // The title changes even when the list fragment does not exist.
        setCategoryTitle(category.getBid(), category.getTitle());

        if (publicEventsFragment != null) {
            publicEventsFragment.filterEvents(category);
        }

        ZMFirebaseAnalytics.getInstance().logFilterCategory(category.getEventCategoryType());
    }

    /**
     * Result of the custom date picker. The two dates are wrapped in a DateRange and follow the
     * same path as the preset date entries.
     */
    @Override
    public void onFilterApplied(Date start, Date end) {
        getNearEventsInSelectedDateRange(new DateRange(start, end));
    }
}
