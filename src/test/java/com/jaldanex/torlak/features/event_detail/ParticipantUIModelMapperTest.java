/*
 * Checks how ParticipantUIModelMapper.convert splits invitations into a joining section and a
 * waiting-list section under a participant limit, by flattening its output into one string of
 * headers and names.
 */
package com.jaldanex.torlak.features.event_detail;

import static org.junit.Assert.assertEquals;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMInvitation;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.InvitationStatus;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ParticipantUIModelMapperTest {

    @Test
    public void noLimitOrALimitReachedExactlyLeavesNobodyWaitingAndMaybeIsNotListed() {
        List<ZMInvitation> invitations = new ArrayList<>();
        invitations.add(invitation("Ann", InvitationStatus.ACCEPTED));
        invitations.add(invitation("Ben", InvitationStatus.MAYBE));
        invitations.add(invitation("Cem", InvitationStatus.ACCEPTED));
        for (int limit : new int[]{0, 2}) {
            assertEquals("joining:2|Ann|Cem|", sections(ParticipantUIModelMapper.convert(invitations, limit)));
        }
        assertEquals("joining:1|Ann|waiting:1|Cem|", sections(ParticipantUIModelMapper.convert(invitations, 1)));
    }

    private static ZMInvitation invitation(String name, InvitationStatus status) {
        ZMParticipant participant = new ZMParticipant();
        participant.setParticipantId(name.toLowerCase());
        participant.setFirstName(name);
        // Each invitation gets a participant whose id is the lowercased first name and who has no
        // surname set.
        ZMInvitation invitation = new ZMInvitation(null);
        invitation.setInvitedParticipant(participant);
        invitation.setInvitationStatus(status);
        return invitation;
    }

    private static String sections(List<EventParticipantUIModel> models) {
        StringBuilder out = new StringBuilder();
        for (EventParticipantUIModel model : models) {
            // View type 0 is a header, written as "title:count|". Any other model is a
            // participant, written as its trimmed name so the expected strings can use first names
            // alone.
            if (model.getViewType() == 0) {
                int title = model.getHeaderInfo().getHeaderTitle();
                out.append(title == R.string.joining ? "joining" : title == R.string.waiting_list ? "waiting" : "other")
                        .append(':').append(model.getHeaderInfo().getHeaderCount()).append('|');
            } else {
                out.append(model.getParticipantInfo().getParticipantNameAndSurname().trim()).append('|');
            }
        }
        return out.toString();
    }
}
