/*
 * Shows one tab's participants in a vertical, divided RecyclerView backed by ParticipantAdapter.
 * newInstance stores the participant list and the waiting-id list in the arguments Bundle, and
 * onCreate reads them back under the same keys. onViewCreated builds the adapter from them
 * together with the logged-in participant's id. Tapping any row other than the user's own opens
 * that participant's profile.
 */
package com.jaldanex.torlak.features.event_detail.participants_tab;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;
import com.jaldanex.torlak.features.profile.ParticipantProfileActivity;
import com.jaldanex.torlak.fragments.BaseFragment;
import com.jaldanex.torlak.managers.UserManager;

import java.util.ArrayList;

public class ParticipantsFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ArrayList<ZMParticipant> participants;
    private ParticipantAdapter adapter;
    private ArrayList<String> waitingList;

    /**
     * The Bundle keys written here must match those read in onCreate; participants go in as
     * Parcelables, waiting ids as plain strings.
     */
    public static ParticipantsFragment newInstance(ArrayList<ZMParticipant> participants, ArrayList<String> waitingList) {
        ParticipantsFragment fragment = new ParticipantsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("participants", participants);
        bundle.putStringArrayList("waitingList", waitingList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_participant_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in onCreate so the lists exist before onViewCreated builds the adapter; arguments
        // survive fragment recreation, so the lists are restored too.
        participants = getArguments().getParcelableArrayList("participants");
        waitingList = getArguments().getStringArrayList("waitingList");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpdatePageTitle(false);

        // Fetched once, handed to the adapter and captured by the click listener below.
        final String ownParticipantId = UserManager.getParticipant(getContext()).getParticipantId();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new ParticipantAdapter(participants, ownParticipantId, waitingList);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.VERTICAL));
        recyclerView.setAdapter(adapter);

        adapter.setViewItemClickListener((participant, position) -> {
            // Calling equals on the own id means it must be non-null here; a tap on the user's own
            // row does nothing.
            if (!ownParticipantId.equals(participant.getParticipantId())) {
                showProfileInformation(participant);
            }
        });
    }

    private void showProfileInformation(ZMParticipant participant) {
        startActivity(ParticipantProfileActivity.newIntent(getActivity(), participant.getParticipantId()));
    }

}
