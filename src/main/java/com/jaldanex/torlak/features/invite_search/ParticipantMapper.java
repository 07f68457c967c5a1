package com.jaldanex.torlak.features.invite_search;

import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Turns participants of the REST layer into invite rows.
 */
public class ParticipantMapper {

    /**
     * Returns a new ArrayList, which the contact adapter keeps and appends to. A missing name or
     * surname becomes empty, because the row filter reads both.
     */
    public List<ParticipantUIModel> convert(List<ZMParticipant> participants) {
        List<ParticipantUIModel> models = new ArrayList<>();
        for (ZMParticipant participant : participants) {
            models.add(new ParticipantUIModel(participant.getParticipantId(),
                    StringUtils.defaultString(participant.getFirstName()),
                    StringUtils.defaultString(participant.getLastName()),
                    participant.getProfileImageUrl()));
        }
        return models;
    }
}
