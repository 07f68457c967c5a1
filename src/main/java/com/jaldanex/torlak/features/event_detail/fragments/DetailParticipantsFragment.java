/*
 * Lists the people invited to an event, fetched by event bid, and opens the profile of any other
 * participant tapped in the list. Loading starts only when the host calls setMaxAllowedCount,
 * whose limit goes to ParticipantUIModelMapper to build the rows. Each response creates a fresh
 * adapter and click handler.
 */
package com.jaldanex.torlak.features.event_detail.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.analytics.ZMFirebaseAnalytics;
import com.jaldanex.torlak.data.network.InvitationDataSource;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMInvitation;
import com.jaldanex.torlak.features.event_detail.EventParticipantUIModel;
import com.jaldanex.torlak.features.event_detail.ParticipantUIModelMapper;
import com.jaldanex.torlak.features.event_detail.participants_tab.InvitedParticipantAdapter;
import com.jaldanex.torlak.features.profile.ParticipantProfileActivity;
import com.jaldanex.torlak.fragments.BaseFragment;
import com.jaldanex.torlak.helper.Preconditions;
import com.jaldanex.torlak.managers.UserManager;

import java.util.List;

public class DetailParticipantsFragment extends BaseFragment {

    @BindView(R.id.participantsRecyclerView)
    RecyclerView participantsRecyclerView;

    private int eventLimit;
    private String eventBid;

    public static DetailParticipantsFragment newInstance(String eventBid) {
        DetailParticipantsFragment fragment = new DetailParticipantsFragment();
        Bundle args = new Bundle();
        args.putString("eventBid", eventBid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bid comes from the arguments set in newInstance and keys the invitation request.
        eventBid = Preconditions.checkNotNull(getArguments(),  "").getString("eventBid");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpdatePageTitle(false);
        participantsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        participantsRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Stores the limit before starting the fetch, so it is in place when the response is mapped;
     * each further call reloads the list.
     */
    public void setMaxAllowedCount(int maxAllowedCount) {
        this.eventLimit = maxAllowedCount;
        getParticipants();
    }

    public void getParticipants() {
        // On failure an error dialog is shown and any list already on screen stays.
        InvitationDataSource.getInvitationsOfEvent(this, eventBid, 0, 100, response -> {
            if (response.isSucceed()) {
                showParticipantList(response.getResponse().getContent());
            } else {
                showErrorDialog(response.getError());
            }
        });
    }

    private void showParticipantList(List<ZMInvitation> content) {
        List<EventParticipantUIModel> participantList = ParticipantUIModelMapper.convert(content, eventLimit);
        // A new adapter replaces the previous one on every load.
        InvitedParticipantAdapter participantAdapter = new InvitedParticipantAdapter(participantList);
        participantsRecyclerView.setAdapter(participantAdapter);

        // Read once per load and compared with the participant of each tapped row.
        final String myId = UserManager.getParticipant(getContext()).getParticipantId();
        participantAdapter.setViewItemClickListener((model, pos) -> {
            // Only rows of view type 1 react to taps; a tap on the user's own row opens no profile
            // and logs no analytics event.
            if (model.getViewType() == 1) {
                EventParticipantUIModel.ParticipantInfo info = model.getParticipantInfo();
                if (!myId.equals(info.getParticipantId())) {
                    showProfileInformation(info);
                    ZMFirebaseAnalytics.getInstance().logParticipantProfileClick("event_detail");
                }
            }
        });
    }

    private void showProfileInformation(EventParticipantUIModel.ParticipantInfo info) {
        startActivity(ParticipantProfileActivity.newIntent(getActivity(), info.getParticipantId()));
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_detail_participants;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }
}
