/*
 * Lists the events owned by one participant, loading them page by page through a DataLoader
 * attached to the PageRecyclerView. The participant id and the optional privacy type arrive as
 * intent extras built by newIntent. onCreate reads them once, and every EventDataSource request
 * passes them on unchanged. Each successful page goes through fillView, which replaces or extends
 * the EventAdapter list and tells the DataLoader whether more pages remain. A failed page is
 * reported to the loader and shown as an error dialog. Tapping a row opens that event's detail
 * page.
 */
package com.jaldanex.torlak.features.my_events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.activities.BaseActivity;
import com.jaldanex.torlak.adapter.EventAdapter;
import com.jaldanex.torlak.custom.widget.DataLoader;
import com.jaldanex.torlak.custom.widget.PageRecyclerView;
import com.jaldanex.torlak.data.network.EventDataSource;
import com.jaldanex.torlak.data.rest.communication.event_list.PagedEventList;
import com.jaldanex.torlak.features.event_detail.EventDetailActivity;
import com.jaldanex.torlak.managers.UserManager;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * Events created by one participant, page by page. A privacy type limits the list, e.g.
 * "PUBLIC_EVENT" on another participant's profile; without one every created event is listed.
 */
public class ParticipantEventsActivity extends BaseActivity {

    private static final String EXTRA_PARTICIPANT_ID = "participantId";
    private static final String EXTRA_EVENT_PRIVACY_TYPE = "eventPrivacyType";

    @BindView(R.id.recyclerView)
    PageRecyclerView recyclerView;

    @BindView(R.id.emptyView)
    TextView emptyView;

    private EventAdapter eventAdapter;
    private DataLoader dataLoader = new DataLoader();
    private String participantId;
    private String eventPrivacyType;

    public static Intent newIntent(Context context, String participantId, String eventPrivacyType) {
        Intent intent = new Intent(context, ParticipantEventsActivity.class);
        intent.putExtra(EXTRA_PARTICIPANT_ID, participantId);
        intent.putExtra(EXTRA_EVENT_PRIVACY_TYPE, eventPrivacyType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        participantId = getIntent().getStringExtra(EXTRA_PARTICIPANT_ID);
        eventPrivacyType = getIntent().getStringExtra(EXTRA_EVENT_PRIVACY_TYPE);

        // The title is "my events" only when the id equals the signed-in participant's id.
        // StringUtils.equals accepts null, so a missing extra gives the created-events title.
        boolean ownEvents = StringUtils.equals(participantId, UserManager.getParticipant(this).getParticipantId());
        setPageTitle(ownEvents ? R.string.my_events : R.string.created_events);

        eventAdapter = new EventAdapter(new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(eventAdapter);
        eventAdapter.setViewItemClickListener((event, position) ->
                startActivity(EventDetailActivity.newIntent(this, event.getBid(), false)));

        // getEvents receives the page and size that the DataLoader asks for. The adapter and
        // layout manager are set up before startLoadData, so the first answer has a list to fill.
        dataLoader.setLoadDataListener(this::getEvents);
        recyclerView.setDataLoader(dataLoader);
        dataLoader.startLoadData();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_participant_events;
    }

    private void getEvents(int page, int size) {
        EventDataSource.getOwnedEventList(this, participantId, eventPrivacyType, page, size, response -> {
            if (response.isSucceed()) {
                fillView(response.getResponse());
            } else {
                // The loader is told that this page failed, and the list is left as it was.
                dataLoader.pageLoadFailed();
                showErrorDialog(response.getError());
            }
        });
    }

    /**
     * The first page replaces the list, later pages are appended.
     */
    private void fillView(PagedEventList events) {
        if (events.getFirst()) {
            // The empty text is decided only on the first page; an empty later page leaves it as
            // it is.
            emptyView.setVisibility(events.getContent().isEmpty() ? View.VISIBLE : View.GONE);
            eventAdapter.setDataList(events.getContent());
        } else {
            eventAdapter.addDataList(events.getContent());
        }
        eventAdapter.notifyDataSetChanged();

        dataLoader.setLoading(false);
        // getLast tells the loader whether another page may still be requested.
        dataLoader.setLastPage(events.getLast());
    }
}
