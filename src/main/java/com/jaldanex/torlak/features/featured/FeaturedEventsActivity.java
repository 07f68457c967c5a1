/*
 * Shows a paged list of public events filtered by the category, date range, location and promotion
 * type passed in the launching intent. newIntent packs those seven filters as string extras, and
 * onCreate reads them back into fields, sets up the list, and hands a DataLoader to the recycler
 * view with getFeaturedEvents as its page callback. Each response first goes through
 * hideEventLoading. On success, fillView replaces or appends adapter data and updates the loader's
 * loading and last-page flags; on failure, the loader is told the page failed and an error dialog
 * is shown.
 */
package com.jaldanex.torlak.features.featured;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.activities.BaseActivity;
import com.jaldanex.torlak.adapter.EventAdapter;
import com.jaldanex.torlak.analytics.EventAnalyticsData;
import com.jaldanex.torlak.analytics.ZMFirebaseAnalytics;
import com.jaldanex.torlak.custom.widget.DataLoader;
import com.jaldanex.torlak.custom.widget.PageRecyclerView;
import com.jaldanex.torlak.data.network.EventDataSource;
import com.jaldanex.torlak.data.rest.communication.event_list.PagedEventList;
import com.jaldanex.torlak.features.event_detail.EventDetailActivity;

import java.util.ArrayList;

public class FeaturedEventsActivity extends BaseActivity {

    @BindView(R.id.featuredEventsRecyclerView)
    PageRecyclerView featuredEventsRecyclerView;

    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    @BindView(R.id.animation_view)
    protected LottieAnimationView lottieAnimationView;

    /**
     * Shared with the recycler view; this activity updates it only from fillView and from the
     * failure branch of getFeaturedEvents.
     */
    protected DataLoader dataLoader = new DataLoader();

    /**
     * Extra keys shared by newIntent and onCreate; renaming a key on one side only leaves that
     * filter null on the receiving end.
     */
    private static final String INTENT_CATEGORY = "category";
    private static final String INTENT_START_DATE = "startDate";
    private static final String INTENT_END_DATE = "endDate";
    private static final String INTENT_COUNTRY = "country";
    private static final String INTENT_CITY = "city";
    private static final String INTENT_DISTRICT = "district";
    private static final String INTENT_PROMOTION_TYPE = "promotion_type";

    private EventAdapter eventAdapter;
    private String category;
    private String startDate;
    private String endDate;
    private String country;
    private String city;
    private String district;
    private String promotionType;

    /**
     * Any argument may be null; it is stored as a null extra and read back as null in onCreate.
     */
    public static Intent newIntent(Context context,
                                   String category,
                                   String startDate,
                                   String endDate,
                                   String country,
                                   String city,
                                   String district,
                                   String promotion_type) {

        Intent intent = new Intent(context, FeaturedEventsActivity.class);

        intent.putExtra(INTENT_CATEGORY, category);
        intent.putExtra(INTENT_START_DATE, startDate);
        intent.putExtra(INTENT_END_DATE, endDate);
        intent.putExtra(INTENT_COUNTRY, country);
        intent.putExtra(INTENT_CITY, city);
        intent.putExtra(INTENT_DISTRICT, district);
        intent.putExtra(INTENT_PROMOTION_TYPE, promotion_type);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getStringExtra returns null for a missing key, so filters absent from the intent reach
        // getPublicEventList as null.
        category = getIntent().getStringExtra(INTENT_CATEGORY);
        startDate = getIntent().getStringExtra(INTENT_START_DATE);
        endDate = getIntent().getStringExtra(INTENT_END_DATE);
        country = getIntent().getStringExtra(INTENT_COUNTRY);
        city = getIntent().getStringExtra(INTENT_CITY);
        district = getIntent().getStringExtra(INTENT_DISTRICT);
        promotionType = getIntent().getStringExtra(INTENT_PROMOTION_TYPE);

        // The adapter and layout manager must exist before the loader is attached and started,
        // because the first response writes into eventAdapter.
        initViews();

        // Registered before startLoadData so that any load it triggers reaches getFeaturedEvents
        // with its page and size.
        dataLoader.setLoadDataListener(this::getFeaturedEvents);

        featuredEventsRecyclerView.setDataLoader(dataLoader);

        dataLoader.startLoadData();
        // The animation stays visible until the first response arrives, whatever its outcome.
        lottieAnimationView.setVisibility(View.VISIBLE);
    }

    /**
     * page and size come from the DataLoader, and all seven filter fields are forwarded unchanged
     * with them.
     */
    private void getFeaturedEvents(int page, int size) {
        EventDataSource.getPublicEventList(this,
                promotionType,
                country,
                city,
                district,
                startDate,
                endDate,
                category,
                page,
                size,
                response -> {
                    // Runs for both outcomes, so a failed request also reveals the list and stops
                    // the animation.
                    hideEventLoading();
                    if (response.isSucceed()) {
                        fillView(response.getResponse().getEventMTOS());
                    } else {
                        // Tells the loader this page did not arrive, then shows the error carried
                        // in the response.
                        dataLoader.pageLoadFailed();
                        showErrorDialog(response.getError());
                    }
                });
    }

    private void hideEventLoading() {
        featuredEventsRecyclerView.setVisibility(View.VISIBLE);
        lottieAnimationView.setVisibility(View.GONE);
    }

    private void initViews() {

        eventAdapter = new EventAdapter(new ArrayList<>());
        featuredEventsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        featuredEventsRecyclerView.setAdapter(eventAdapter);
        // Tapping an event opens its detail screen by its bid and logs the click under the
        // "promoted_list" source.
        eventAdapter.setViewItemClickListener((data, position) -> {
            startActivity(EventDetailActivity.newIntent(FeaturedEventsActivity.this, data.getBid(), false));
            ZMFirebaseAnalytics.getInstance().logEventClick(new EventAnalyticsData(data, "promoted_list"));
        });
    }

    private void fillView(PagedEventList dataList) {

        // An empty result counts as "no events" only on the first page. An empty first page shows
        // emptyView and leaves the adapter and loader flags untouched, while an empty later page
        // falls to the else branch and appends nothing.
        if (dataList.getContent().isEmpty() && dataList.getFirst()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            // The first page replaces the list and later pages append, so two pages of 10 items
            // each leave 20 items in the adapter.
            if (dataList.getFirst()) {
                eventAdapter.setDataList(dataList.getContent());
            } else {
                eventAdapter.addDataList(dataList.getContent());
            }

            // The loading flag is cleared and the last-page flag copied from the response only
            // after the adapter already holds the new data.
            dataLoader.setLoading(false);
            dataLoader.setLastPage(dataList.getLast());
            // The whole list is redrawn, because setDataList and addDataList are not followed by
            // any finer-grained change notification here.
            eventAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected int getLayout() {
        // The shared events layout must contain all three views bound above.
        return R.layout.activity_base_events;
    }
}
