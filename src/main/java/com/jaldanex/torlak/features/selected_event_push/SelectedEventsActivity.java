/*
 * Shows a paged list of events requested by an id string passed in the launching Intent. onCreate
 * reads that string, sets up the adapter and hands a page-load callback to DataLoader, which the
 * PageRecyclerView uses to ask for further pages. startLoadData starts the first request. Each
 * network reply hides the loading animation. On success the page fills or extends the list and
 * updates the loader's loading and last-page flags; on failure the page is marked failed and an
 * error is shown. Tapping a row opens the event detail screen and logs the click.
 */
package com.jaldanex.torlak.features.selected_event_push;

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

public class SelectedEventsActivity extends BaseActivity {

  /**
   * newIntent stores the id string under this key and onCreate reads it back, so both must use the
   * same constant.
   */
  private static final String INTENT_EVENT_IDS = "eventBids";

  @BindView(R.id.featuredEventsRecyclerView)
  PageRecyclerView featuredEventsRecyclerView;

  @BindView(R.id.emptyView)
  LinearLayout emptyView;

  @BindView(R.id.animation_view)
  protected LottieAnimationView lottieAnimationView;

  private EventAdapter eventAdapter;
  /**
   * Passed unchanged to EventDataSource.getEventsByIds for every page; it is null if the Intent
   * had no such extra.
   */
  private String eventBids;

  protected DataLoader dataLoader = new DataLoader();

  public static Intent newIntent(Context context, String eventBids) {
    Intent intent = new Intent(context, SelectedEventsActivity.class);
    intent.putExtra(INTENT_EVENT_IDS, eventBids);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    eventBids = getIntent().getStringExtra(INTENT_EVENT_IDS);
    initViews();
    // The listener is set before startLoadData, so any load that starting triggers reaches
    // getFeaturedEvents.
    dataLoader.setLoadDataListener((page, size) -> getFeaturedEvents(page, size));
    featuredEventsRecyclerView.setDataLoader(dataLoader);
    dataLoader.startLoadData();
    // The animation stays until the first reply; hideEventLoading then swaps it for the list.
    lottieAnimationView.setVisibility(View.VISIBLE);
  }

  private void getFeaturedEvents(int page, int size) {
    EventDataSource.getEventsByIds(this, eventBids, page, size, networkResponse -> {
      // This runs on both success and failure, so a failed request does not leave the animation
      // showing.
      hideEventLoading();
      if (networkResponse.isSucceed()) {
        fillView(networkResponse.getResponse());
      } else {
        dataLoader.pageLoadFailed();
        showErrorDialog(networkResponse.getError());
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
    eventAdapter.setViewItemClickListener((dto, i) -> {
      startActivity(EventDetailActivity.newIntent(this, dto.getBid(), false));
      EventAnalyticsData analyticsData = new EventAnalyticsData(dto, "selected_event_list");
      ZMFirebaseAnalytics.getInstance()
              .logEventClick(analyticsData);
    });
  }

  private void fillView(PagedEventList eventDtoList) {
    // The empty view appears only when the first page has no content; an empty later page goes to
    // the else branch, appends nothing and just updates the loader flags.
    if (eventDtoList.getContent()
            .isEmpty() && eventDtoList.getFirst()) {
      emptyView.setVisibility(View.VISIBLE);
    } else {
      emptyView.setVisibility(View.GONE);
      // A first page replaces the adapter's rows; any later page is appended after them.
      if (eventDtoList.getFirst()) {
        eventAdapter.setDataList(eventDtoList.getContent());
      } else {
        eventAdapter.addDataList(eventDtoList.getContent());
      }
      // Both loader flags are updated only here, after the adapter has received the new rows.
      dataLoader.setLoading(false);
      dataLoader.setLastPage(eventDtoList.getLast());
      eventAdapter.notifyDataSetChanged();
    }
  }

  @Override
  protected int getLayout() {
    // This layout must contain all three ids bound in the ViewBinding, or binding fails.
    return R.layout.activity_base_events;
  }
}
