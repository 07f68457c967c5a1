/*
 * Holds one question asked by a participant at an event, and converts it to and from a
 * string-keyed map. A new question stamps askedTime in whole seconds and builds questionId from
 * that second count plus ten random letters; the map constructor restores both exactly as stored.
 * toMap writes the same ten keys that the map constructor reads, so a map from toMap rebuilds an
 * object equal to the one it came from. Equality and hash code depend only on questionId.
 */
package com.jaldanex.torlak.features.questions;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class QuestionModel {

    /**
     * Stored in seconds, not milliseconds; getAskedTime multiplies by 1000 on the way out.
     */
    private long askedTime;

    private String content;

    private String eventBid;

    private boolean isAnswered;

    private String participantBid;

    private String participantFullname;

    private String participantProfileImageUrl;

    private String eventOwnerParticipantBid;

    private boolean shouldHideParticipantName;

    private String questionId;

    public QuestionModel(
            String content,
            String eventBid,
            boolean isAnswered,
            String participantBid,
            String participantFullname,
            String participantProfileImageUrl,
            String eventOwnerParticipantBid,
            boolean shouldHideParticipantName) {
        this.content = content;
        this.eventBid = eventBid;
        this.isAnswered = isAnswered;
        this.participantBid = participantBid;
        this.participantFullname = participantFullname;
        this.participantProfileImageUrl = participantProfileImageUrl;
        this.eventOwnerParticipantBid = eventOwnerParticipantBid;
        this.shouldHideParticipantName = shouldHideParticipantName;
        // Integer division truncates to whole seconds, e.g. 12345 ms becomes 12.
        askedTime = Calendar.getInstance().getTimeInMillis()/1000;
        // The id is the decimal second count followed by ten random letters, e.g. "12" plus ten
        // letters; two questions asked in the same second differ only in the random part.
        questionId = askedTime + RandomStringUtils.randomAlphabetic(10);
    }

    /**
     * Every key must be present with the expected type: a missing "askedTime", "isAnswered" or
     * "shouldHideParticipantName" fails on unboxing with NullPointerException, and a value of
     * another boxed type, such as an Integer for askedTime, throws ClassCastException.
     */
    public QuestionModel(Map<String, Object> dataMap) {
        this.askedTime = (long) dataMap.get("askedTime");
        this.content = (String) dataMap.get("content");
        this.eventBid = (String) dataMap.get("eventBid");
        this.isAnswered = (boolean) dataMap.get("isAnswered");
        this.participantBid = (String) dataMap.get("participantBid");
        this.participantFullname = (String) dataMap.get("participantFullname");
        this.participantProfileImageUrl = (String) dataMap.get("participantProfileImageUrl");
        this.eventOwnerParticipantBid = (String) dataMap.get("eventOwnerParticipantBid");
        this.questionId = (String) dataMap.get("questionId");
        this.shouldHideParticipantName = (boolean) dataMap.get("shouldHideParticipantName");
    }

    /**
     * Uses the same key names the map constructor reads; renaming one here without changing it
     * there breaks round trips.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("askedTime", askedTime);
        dataMap.put("content", content);
        dataMap.put("eventBid", eventBid);
        dataMap.put("isAnswered", isAnswered);
        dataMap.put("participantBid", participantBid);
        dataMap.put("participantFullname", participantFullname);
        dataMap.put("participantProfileImageUrl", participantProfileImageUrl);
        dataMap.put("eventOwnerParticipantBid", eventOwnerParticipantBid);
        dataMap.put("questionId", questionId);
        dataMap.put("shouldHideParticipantName", shouldHideParticipantName);
        return dataMap;
    }

    /**
     * Returns milliseconds rebuilt from the stored seconds, so sub-second precision is gone, e.g.
     * a stored 12 returns 12000.
     */
    public long getAskedTime() {
        return askedTime * 1000;
    }

    public String getContent() {
        return content;
    }

    public String getEventBid() {
        return eventBid;
    }

    public boolean isAnswered() {
        return isAnswered;
    }

    public String getParticipantBid() {
        return participantBid;
    }

    public String getParticipantFullname() {
        return participantFullname;
    }

    public String getParticipantProfileImageUrl() {
        return participantProfileImageUrl;
    }

    public String getQuestionId() {
        return questionId;
    }

    public boolean isShouldHideParticipantName() {
        return shouldHideParticipantName;
    }

    public String getEventOwnerParticipantBid() {
        return eventOwnerParticipantBid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof QuestionModel)) {
            return false;
        }

        QuestionModel otherQuestionModel = (QuestionModel) o;

        // Only questionId is compared, so two questions with the same id but different content or
        // answered state are equal, and two with null ids are equal too.
        return new EqualsBuilder()
                .append(this.questionId, otherQuestionModel.questionId)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Built from questionId alone so it agrees with equals.
        return new HashCodeBuilder(17, 37)
                .append(this.questionId)
                .toHashCode();
    }
}
