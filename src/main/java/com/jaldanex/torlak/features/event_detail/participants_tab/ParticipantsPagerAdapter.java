/*
 * Supplies the three participant tabs of an event, Accepted, Maybe and Declined, as fragments
 * built from a map of participants grouped by invitation status. The constructor loads the tab
 * names and counts each tab's list once, so titles reflect the map as it was at construction.
 * getItem builds a fresh ParticipantsFragment per page. The Maybe page also receives the WAITING
 * participants and their ids, so that its rows can label them.
 */
package com.jaldanex.torlak.features.event_detail.participants_tab;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.InvitationStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ParticipantsPagerAdapter extends FragmentStatePagerAdapter {

    private Map<InvitationStatus, ArrayList<ZMParticipant>> participantMap;
    private String[] names;
    private int[] sizes;

    public ParticipantsPagerAdapter(FragmentManager fragmentManager, Context context,  Map<InvitationStatus, ArrayList<ZMParticipant>> participantMap) {
        super(fragmentManager);
        // Indexed by page position in getPageTitle, so the array needs at least three entries in
        // tab order.
        names = context.getResources().getStringArray(R.array.invitation_status);
        this.participantMap = participantMap;
        parseDataForSizes();
    }

    private void parseDataForSizes() {
        sizes = new int[3];
        sizes[0] = getParticipants(InvitationStatus.ACCEPTED).size();
        sizes[1] = getParticipants(InvitationStatus.MAYBE).size();
        sizes[2] = getParticipants(InvitationStatus.DECLINED).size();
    }

    // The MAYBE tab also lists participants still waiting to respond
    private ArrayList<ZMParticipant> getParticipants(InvitationStatus status) {
        ArrayList<ZMParticipant> reval = new ArrayList<>();
        // A missing status contributes an empty list; a new list is returned each time, so changes
        // to it never reach the map's own lists.
        reval.addAll(participantMap.containsKey(status) ? participantMap.get(status) : new ArrayList<>());
        if (status == InvitationStatus.MAYBE) {
            reval.addAll(participantMap.containsKey(InvitationStatus.WAITING) ? participantMap.get(InvitationStatus.WAITING) : new ArrayList<>());
        }
        return reval;
    }

    private ArrayList<String> getWaitingList() {
        List<ZMParticipant> participants = participantMap.containsKey(InvitationStatus.WAITING) ? participantMap.get(InvitationStatus.WAITING) : new ArrayList<>();
        ArrayList<String> reval = new ArrayList<>();
        for (ZMParticipant participant : participants) {
            reval.add(participant.getParticipantId());
        }
        return reval;
    }

    @Override
    public Fragment getItem(int position) {
        InvitationStatus invitationStatus = null;
        // Pages other than 1 keep this empty list, so no rows there get the waiting label.
        ArrayList<String> waitingList = new ArrayList<>();
        switch (position) {
            case 0:
                invitationStatus = InvitationStatus.ACCEPTED;
                break;
            case 1:
                invitationStatus = InvitationStatus.MAYBE;
                waitingList = getWaitingList();
                break;
            case 2:
                invitationStatus = InvitationStatus.DECLINED;
                break;
        }

        return ParticipantsFragment.newInstance(getParticipants(invitationStatus), waitingList);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For example, 2 ACCEPTED, 1 MAYBE, 3 WAITING and no DECLINED give sizes {2, 4, 0}, so
        // page 1 reads as its name followed by " (4)".
        return names[position] + " (" + sizes[position] + ")";
    }

    @Override
    public int getCount() {
        return 3;
    }
}
