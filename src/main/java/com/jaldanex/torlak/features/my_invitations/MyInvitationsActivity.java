/*
 * Pages through the signed-in participant's invitations of every InvitationStatus and lists the
 * event each one belongs to in an EventAdapter. A DataLoader attached to the PageRecyclerView asks
 * for pages through getInvitations, which reads the participant id again on every request.
 * fillView maps the invitations to events, replaces or extends the list, and passes the page's
 * last flag back to the loader. A failed page is reported to the loader and shown as an error
 * dialog. Tapping a row opens the event's detail page.
 */
package com.jaldanex.torlak.features.my_invitations;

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
import com.jaldanex.torlak.data.network.InvitationDataSource;
import com.jaldanex.torlak.data.rest.communication.invitation.PageInvitationList;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMInvitation;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.InvitationStatus;
import com.jaldanex.torlak.features.event_detail.EventDetailActivity;
import com.jaldanex.torlak.managers.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The signed-in participant's invitations, whatever their answer, shown as their events, page by
 * page. An invitation is accepted or declined on the event's detail page.
 */
public class MyInvitationsActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    PageRecyclerView recyclerView;

    @BindView(R.id.emptyView)
    TextView emptyView;

    private EventAdapter eventAdapter;
    private DataLoader dataLoader = new DataLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle(R.string.my_invitations);

        eventAdapter = new EventAdapter(new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(eventAdapter);
        eventAdapter.setViewItemClickListener((event, position) ->
                startActivity(EventDetailActivity.newIntent(this, event.getBid(), false)));

        dataLoader.setLoadDataListener(this::getInvitations);
        recyclerView.setDataLoader(dataLoader);
        dataLoader.startLoadData();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_invitations;
    }

    private void getInvitations(int page, int size) {
        String participantId = UserManager.getParticipant(this).getParticipantId();
        // InvitationStatus.values() holds every constant, so no invitation is left out because of
        // its status.
        InvitationDataSource.getInvitationsOfParticipant(this, participantId, Arrays.asList(InvitationStatus.values()), page, size,
                response -> {
                    if (response.isSucceed()) {
                        fillView(response.getResponse());
                    } else {
                        dataLoader.pageLoadFailed();
                        showErrorDialog(response.getError());
                    }
                });
    }

    /**
     * The first page replaces the list, later pages are appended.
     */
    private void fillView(PageInvitationList invitations) {
        // Events keep the page's order, one per invitation. An invitation with no related event
        // adds a null entry, which the adapter then receives.
        List<ZMEvent> events = new ArrayList<>();
        for (ZMInvitation invitation : invitations.getContent()) {
            events.add(invitation.getRelatedEvent());
        }

        if (invitations.getFirst()) {
            // The mapped list has one entry per invitation, so this check matches the invitation
            // count.
            emptyView.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
            eventAdapter.setDataList(events);
        } else {
            eventAdapter.addDataList(events);
        }
        eventAdapter.notifyDataSetChanged();

        dataLoader.setLoading(false);
        // getLast tells the loader whether another page may still be requested.
        dataLoader.setLastPage(invitations.getLast());
    }
}
