/*
 * Shows a paged list of events related to the signed-in participant, with its own toolbar and page
 * title. The base class calls getEvents with a page index and size. The request uses the stored
 * participant's id and wraps the returned list in a ZMEventListResponseModel, so the shared
 * handleResponse can process it. A click on any item opens that event's detail and logs it as
 * "related_events".
 */
package com.jaldanex.torlak.features.main.fragments.event;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.activities.BaseActivity;
import com.jaldanex.torlak.adapter.DiscoverEventAdapter;
import com.jaldanex.torlak.analytics.EventAnalyticsData;
import com.jaldanex.torlak.analytics.ZMFirebaseAnalytics;
import com.jaldanex.torlak.data.network.EventDataSource;
import com.jaldanex.torlak.data.rest.communication.event_list.ZMEventListResponseModel;
import com.jaldanex.torlak.features.event_detail.EventDetailActivity;
import com.jaldanex.torlak.fragments.events.BaseEventsFragment;
import com.jaldanex.torlak.managers.UserManager;

import java.util.ArrayList;

public class SolidEventsFragment extends BaseEventsFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpdatePageTitle(true);
        adapter = new DiscoverEventAdapter(new ArrayList<>());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseActivity)getActivity()).setSupportActionBar(toolbar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setAdapter(adapter);

        adapter.setViewItemClickListener((item, position) -> {
            // Unlike the public list, no view type is skipped here, so every item must carry an
            // event.
            startActivity(EventDetailActivity.newIntent(getActivity(),
                            item.getEvent().getBid(), false));

            ZMFirebaseAnalytics.getInstance().logEventClick(new EventAnalyticsData(item.getEvent(), "related_events"));
        });
    }

    @Override
    protected int getPageTitle() {
        return R.string.title_related_event;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.event_list_layout;
    }

    @Override
    protected void getEvents(int pageIndex, int pageSize) {
        String participantID = UserManager.getParticipant(getContext()).getParticipantId();
        EventDataSource.getSolidRelatedEvents(this, participantID, pageIndex, pageSize, response -> {
            // Loading and refresh indicators stop on both success and failure.
            lottieAnimationView.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            if (response.isSucceed()) {
                // This endpoint returns a bare list, so it is wrapped in the model that
                // handleResponse expects.
                ZMEventListResponseModel responseModel = new ZMEventListResponseModel();
                responseModel.setEventMTOS(response.getResponse());
                handleResponse(responseModel);
            } else {
                // A failed page is reported to dataLoader before the error is shown.
                dataLoader.pageLoadFailed();
                showErrorDialog(response.getError());
            }
        });
    }
}
