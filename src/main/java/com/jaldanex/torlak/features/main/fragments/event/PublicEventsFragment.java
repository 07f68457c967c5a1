/*
 * Shows a paged list of public events, filtered by country, city, district, date range and
 * category, and handles clicks on its promoted section. onCreate creates the adapter and seeds the
 * filters from the user's stored country and city plus the current week. It also sends country and
 * city as OneSignal tags. Each public filterEvents overload replaces part of the filter state,
 * resets paging and requests the first page again. The base class calls getEvents for later pages,
 * and that call reuses the same fields. Every list click opens event detail and logs analytics
 * with a source label telling normal items from promoted ones.
 */
package com.jaldanex.torlak.features.main.fragments.event;

import android.os.Bundle;
import android.view.View;

import com.onesignal.OneSignal;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.adapter.DiscoverEventAdapter;
import com.jaldanex.torlak.analytics.EventAnalyticsData;
import com.jaldanex.torlak.analytics.ZMFirebaseAnalytics;
import com.jaldanex.torlak.data.network.EventDataSource;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventCategory;
import com.jaldanex.torlak.features.event_detail.EventDetailActivity;
import com.jaldanex.torlak.features.featured.FeaturedEventsActivity;
import com.jaldanex.torlak.features.main.model.DateRange;
import com.jaldanex.torlak.fragments.events.BaseEventsFragment;
import com.jaldanex.torlak.helper.Utils;
import com.jaldanex.torlak.managers.UserManager;

import java.util.ArrayList;

public class PublicEventsFragment extends BaseEventsFragment
        implements DiscoverEventAdapter.FeatureClickListener {

    /**
     * Current filter state, passed in full with each request. District and category start unset,
     * and country and city stay unset when the user has no stored value.
     */
    private String selectedCountryIsoCode;
    private String selectedCityName;
    private String selectedDistrictName;
    private String startDate;
    private String endDate;
    private String selectedCategoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new DiscoverEventAdapter(new ArrayList<>());
        adapter.setScreenWidth(Utils.getScreenWidth(getActivity()));
        adapter.setFeatureClickListener(this);

        // The country is applied only when the user has one stored, and the same value is sent to
        // OneSignal as a tag.
        if (UserManager.isUserCountryAvailable(getContext())) {
            selectedCountryIsoCode = UserManager.getCountry(getContext());
            OneSignal.sendTag("countryIsoCode", selectedCountryIsoCode);
        }

        if (UserManager.isUserCityAvailable(getContext())) {
            selectedCityName = UserManager.getCity(getContext());
            OneSignal.sendTag("cityName", selectedCityName);
        }

        // The default date window is the range from DateRange.weekRange, kept as its start and end
        // strings.
        DateRange weekDateRange = DateRange.weekRange();
        startDate = weekDateRange.getStartDate();
        endDate = weekDateRange.getEndDate();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setAdapter(adapter);

        // Attached after the adapter is set on the list, so the first click already has a handler.
        adapter.setViewItemClickListener((item, position) -> {
            // view type 1 carries no event to open
            if (item.getViewTpye() == 1) return;

            // Normal list items are logged as "public_list".
            startActivity(EventDetailActivity.newIntent(getActivity(),
                    item.getEvent().getBid(), false));

            ZMFirebaseAnalytics.getInstance().logEventClick(
                    new EventAnalyticsData(item.getEvent(), "public_list"));
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.event_list_layout_with_filter;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    /**
     * Paging callback with page index and size supplied by the base class. It reuses the current
     * filters, so later pages match the first.
     */
    @Override
    protected void getEvents(int pageIndex, int pageSize) {
        EventDataSource.getPublicEventList(this, null,
                selectedCountryIsoCode, selectedCityName, selectedDistrictName,
                startDate, endDate, selectedCategoryId, pageIndex, pageSize, response -> {
                    // The loading animation and the pull-to-refresh spinner are stopped whatever
                    // the outcome.
                    lottieAnimationView.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    if (response.isSucceed()) {
                        handleResponse(response.getResponse());
                    } else {
                        // Only this paging path reports a failure to dataLoader; the filter
                        // reloads below just show the error.
                        dataLoader.pageLoadFailed();
                        showErrorDialog(response.getError());
                    }
                });
    }

    /**
     * Changes only the dates and reloads through the location overload, passing the current
     * location so it stays as it was.
     */
    public void filterEvents(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        filterEvents(selectedCountryIsoCode, selectedCityName, selectedDistrictName);
    }

    /**
     * The first argument is stored as the country ISO code field, whatever its parameter name. The
     * category filter is kept.
     */
    public void filterEvents(String countryName, String cityName, String districtName) {
        selectedCountryIsoCode = countryName;
        selectedCityName = cityName;
        selectedDistrictName = districtName;
        // Paging is reset before the request, so the results replace the list from the start page
        // rather than appending to the page reached so far.
        dataLoader.resetPageIndex();
        showEventLoading();

        EventDataSource.getPublicEventList(this, null,
                selectedCountryIsoCode, selectedCityName, selectedDistrictName,
                startDate, endDate, selectedCategoryId,
                dataLoader.getStartPageIndex(), dataLoader.getPageSize(), response -> {
                    lottieAnimationView.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);

                    if (response.isSucceed()) {
                        handleResponse(response.getResponse());
                    } else {
                        showErrorDialog(response.getError());
                    }
                });
    }

    /**
     * The category must be non-null, since its id is read at once. Location and dates are kept as
     * they are.
     */
    public void filterEvents(ZMEventCategory category) {
        selectedCategoryId = category.getBid();
        dataLoader.resetPageIndex();
        showEventLoading();

        EventDataSource.getPublicEventList(this, null,
                selectedCountryIsoCode, selectedCityName, selectedDistrictName,
                startDate, endDate, selectedCategoryId,
                dataLoader.getStartPageIndex(), dataLoader.getPageSize(), response -> {
                    lottieAnimationView.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);

                    if (response.isSucceed()) {
                        handleResponse(response.getResponse());
                    } else {
                        showErrorDialog(response.getError());
                    }
                });
    }

    @Override
    public void onSeeAllClicked() {
        // All current filters are passed on together with the "GENERAL_PROMOTION" label, so the
        // featured screen lists promotions for the same selection.
        startActivity(FeaturedEventsActivity.newIntent(getActivity(),
                selectedCategoryId, startDate, endDate,
                selectedCountryIsoCode, selectedCityName, selectedDistrictName,
                "GENERAL_PROMOTION"));

    }

    @Override
    public void onEventItemClicked(ZMEvent event) {
        // Promoted items are logged as "promoted_list", not "public_list".
        startActivity(EventDetailActivity.newIntent(getActivity(), event.getBid(), false));

        ZMFirebaseAnalytics.getInstance().logEventClick(new EventAnalyticsData(event, "promoted_list"));
    }
}
