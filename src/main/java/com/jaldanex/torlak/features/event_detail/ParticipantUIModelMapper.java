/*
 * Turns a flat list of invitations into the sectioned row list for the participants tab. convert
 * groups participants by invitation status, moves accepted participants past the event limit into
 * a waiting-list section, and emits each non-empty section as a header row followed by its
 * participant rows. Sections appear in a fixed order: joining, waiting list, undecided, not
 * joining.
 */
package com.jaldanex.torlak.features.event_detail;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMInvitation;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.InvitationStatus;

import java.util.ArrayList;
import java.util.List;

public class ParticipantUIModelMapper {

    /**
     * Joins first and last name with a space, and a null last name becomes an empty string, so
     * "Ada" with no last name yields "Ada ".
     */
    private static EventParticipantUIModel convertParticipant(ZMParticipant zmParticipant) {
        EventParticipantUIModel.ParticipantInfo participantInfo =
                new EventParticipantUIModel.ParticipantInfo(
                        zmParticipant.getParticipantId(),
                        zmParticipant.getFirstName() + " " + (zmParticipant.getLastName() == null ? "" : zmParticipant.getLastName()),
                        zmParticipant.getProfileImageUrl());
        return new EventParticipantUIModel(1, participantInfo, null);
    }

    private static List<EventParticipantUIModel> convertParticipantList(List<ZMParticipant> participantList) {
        List<EventParticipantUIModel> convertList = new ArrayList<>();
        for (ZMParticipant zmParticipant : participantList)
            convertList.add(convertParticipant(zmParticipant));
        return convertList;
    }

    /**
     * Picks the title string and color resource for a section, and both stay -1 for a status
     * matched by no case.
     */
    private static EventParticipantUIModel convertHeader(InvitationStatus invitationStatus, int participantSize) {
        int headerTitle = -1;
        int headerColor = -1;

        switch (invitationStatus) {
            case WAITING:
                headerTitle = R.string.undecided;
                headerColor = R.color.orange;
                break;
            case ACCEPTED:
                headerTitle = R.string.joining;
                headerColor = R.color.green_button;
                break;
            case DECLINED:
                headerTitle = R.string.not_joining;
                headerColor = R.color.red;
                break;
            case ORDER:
                headerTitle = R.string.waiting_list;
                headerColor = R.color.gray_74;
        }

        EventParticipantUIModel.HeaderInfo headerInfo = new EventParticipantUIModel.HeaderInfo(headerTitle, headerColor, participantSize);
        return new EventParticipantUIModel(0, null, headerInfo);

    }

    /**
     * An eventLimit of 0 or less means no limit. Example: a limit of 3 with 5 accepted keeps the
     * first 3 under joining (count 3) and puts the last 2 under the waiting list (count 2).
     */
    public static List<EventParticipantUIModel> convert(List<ZMInvitation> invitations,int eventLimit) {
        List<ZMParticipant> acceptedList = getParticipantsBy(InvitationStatus.ACCEPTED, invitations);
        List<ZMParticipant> orderList = new ArrayList<>();

        // Accepted participants beyond the event limit are moved to the waiting list
        if (eventLimit > 0 && eventLimit < acceptedList.size()) {
            // subList is a view of acceptedList, so it is copied into orderList before
            // acceptedList is changed. removeAll then drops every element equal to one in
            // orderList.
            orderList.addAll(acceptedList.subList(eventLimit,acceptedList.size()));
            acceptedList.removeAll(orderList);
        }

        List<ZMParticipant> waitingList = getParticipantsBy(InvitationStatus.WAITING, invitations);
        List<ZMParticipant> diclinedList = getParticipantsBy(InvitationStatus.DECLINED, invitations);
        List<EventParticipantUIModel> uiModels = new ArrayList<>();
        if (acceptedList.size() > 0) {
            uiModels.add(convertHeader(InvitationStatus.ACCEPTED, acceptedList.size()));
            uiModels.addAll(convertParticipantList(acceptedList));
        }
        if (orderList.size() > 0) {
            uiModels.add(convertHeader(InvitationStatus.ORDER, orderList.size()));
            uiModels.addAll(convertParticipantList(orderList));
        }
        if (waitingList.size() > 0) {
            uiModels.add(convertHeader(InvitationStatus.WAITING, waitingList.size()));
            uiModels.addAll(convertParticipantList(waitingList));
        }
        if (diclinedList.size() > 0) {
            uiModels.add(convertHeader(InvitationStatus.DECLINED, diclinedList.size()));
            uiModels.addAll(convertParticipantList(diclinedList));
        }
        return uiModels;
    }


    /**
     * Keeps the invitations' order. Invitations whose status is ORDER or anything other than the
     * three statuses requested by convert end up in no section.
     */
    private static List<ZMParticipant> getParticipantsBy(InvitationStatus invitationStatus, List<ZMInvitation> invitations) {
        List<ZMParticipant> participants = new ArrayList<>();
        for (ZMInvitation invitation : invitations) {
            if (invitation.getInvitationStatus() == invitationStatus)
                participants.add(invitation.getInvitedParticipant());
        }
        return participants;
    }
}
