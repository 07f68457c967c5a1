/*
 * Event record carrying descriptive text, category and tags, privacy type, root participant,
 * external source details, suggestion flags, the fixed location and day duration, and the querying
 * participant's invitation state. Every member except equals and hashCode is a plain accessor.
 * Identity rests on bid alone, so two ZMEvent objects with the same bid are equal even when all
 * their other fields differ.
 */
package com.jaldanex.torlak.data.rest.communication_dtos;

import com.jaldanex.torlak.data.rest.communication.create_event.ZMDayDuration;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMLocation;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.InvitationStatus;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.ZMEventPrivacyType;

import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ZMEvent {
    private String bid;
    /**
     * Kept as a String; this class does no date parsing or format checks.
     */
    private String eventCreationDate;
    private String eventName;
    private String eventDescription;
    private String eventCoverImageUrl;

    private ZMEventCategory eventCategory;
    private List<ZMEventTag> eventTags;

    private ZMEventPrivacyType eventPrivacyType;
    private ZMParticipant rootParticipantMTO;

    /**
     * These three fields describe an external source and are independent strings; any of them may
     * be null without affecting the others.
     */
    private String externalEventSourceSid;
    private String externalEventSourceName;
    private String externalEventSourceUrl;

    /**
     * Primitive booleans default to false, so an event whose data never sets them reads as closed
     * to location and time suggestions.
     */
    private boolean isLocationOpenToSuggestions;
    private boolean isTimeOpenToSuggestions;
    private boolean isInPast;
    /**
     * These two hold the fixed location and day duration; both are null until set.
     */
    private ZMLocation solidLocation;
    private ZMDayDuration solidDayDuration;

    /**
     * These two hold the invitation status and invitation bid for the participant making the
     * query; they are null until set.
     */
    private InvitationStatus invitationStatusForQueryingParticipant;
    private String invitationBidForQueryingParticipant;

    /**
     * Both default to 0 when not set, so a maximum of 0 cannot be told apart from one that was
     * never supplied.
     */
    private int amountOfInvitationAcceptance;
    private int maxAllowedParticipantAmount;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public String getExternalEventSourceSid() {
        return externalEventSourceSid;
    }

    public void setExternalEventSourceSid(String externalEventSourceSid) {
        this.externalEventSourceSid = externalEventSourceSid;
    }

    public String getExternalEventSourceName() {
        return externalEventSourceName;
    }

    public void setExternalEventSourceName(String externalEventSourceName) {
        this.externalEventSourceName = externalEventSourceName;
    }

    public String getExternalEventSourceUrl() {
        return externalEventSourceUrl;
    }

    public void setExternalEventSourceUrl(String externalEventSourceUrl) {
        this.externalEventSourceUrl = externalEventSourceUrl;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getEventCreationDate() {
        return eventCreationDate;
    }

    public void setEventCreationDate(String eventCreationDate) {
        this.eventCreationDate = eventCreationDate;
    }

    public boolean isLocationOpenToSuggestions() {
        return isLocationOpenToSuggestions;
    }

    /**
     * Setter names drop the "is" prefix that the fields keep; bean-based mappers see property
     * names such as "locationOpenToSuggestions".
     */
    public void setLocationOpenToSuggestions(boolean locationOpenToSuggestions) {
        isLocationOpenToSuggestions = locationOpenToSuggestions;
    }

    public boolean isTimeOpenToSuggestions() {
        return isTimeOpenToSuggestions;
    }

    public void setTimeOpenToSuggestions(boolean timeOpenToSuggestions) {
        isTimeOpenToSuggestions = timeOpenToSuggestions;
    }

    public ZMParticipant getRootParticipantMTO() {
        return rootParticipantMTO;
    }

    public void setRootParticipantMTO(ZMParticipant rootParticipantMTO) {
        this.rootParticipantMTO = rootParticipantMTO;
    }

    public ZMEventPrivacyType getEventPrivacyType() {
        return eventPrivacyType;
    }

    public void setEventPrivacyType(ZMEventPrivacyType eventPrivacyType) {
        this.eventPrivacyType = eventPrivacyType;
    }


    public ZMDayDuration getSolidDayDuration() {
        return solidDayDuration;
    }

    public void setSolidDayDuration(ZMDayDuration solidDayDuration) {
        this.solidDayDuration = solidDayDuration;
    }

    public ZMLocation getSolidLocation() {
        return solidLocation;
    }

    public void setSolidLocation(ZMLocation solidLocation) {
        this.solidLocation = solidLocation;
    }

    public InvitationStatus getInvitationStatusForQueryingParticipant() {
        return invitationStatusForQueryingParticipant;
    }

    public void setInvitationStatusForQueryingParticipant(InvitationStatus invitationStatusForQueryingParticipant) {
        this.invitationStatusForQueryingParticipant = invitationStatusForQueryingParticipant;
    }


    public String getInvitationBidForQueryingParticipant() {
        return invitationBidForQueryingParticipant;
    }

    public void setInvitationBidForQueryingParticipant(String invitationBidForQueryingParticipant) {
        this.invitationBidForQueryingParticipant = invitationBidForQueryingParticipant;
    }

    public String getEventCoverImageUrl() {
        return eventCoverImageUrl;
    }

    public void setEventCoverImageUrl(String eventCoverImageUrl) {
        this.eventCoverImageUrl = eventCoverImageUrl;
    }

    public boolean isInPast() {
        return isInPast;
    }

    public void setInPast(boolean inPast) {
        isInPast = inPast;
    }

    public int getAmountOfInvitationAcceptance() {
        return amountOfInvitationAcceptance;
    }

    public void setAmountOfInvitationAcceptance(int amountOfInvitationAcceptance) {
        this.amountOfInvitationAcceptance = amountOfInvitationAcceptance;
    }

    public List<ZMEventTag> getEventTags() {
        return eventTags;
    }

    public void setEventTags(List<ZMEventTag> eventTags) {
        this.eventTags = eventTags;
    }

    public ZMEventCategory getEventCategory() {
        return eventCategory;
    }

    public void setEventCategory(ZMEventCategory eventCategory) {
        this.eventCategory = eventCategory;
    }

    public int getMaxAllowedParticipantAmount() {
        return maxAllowedParticipantAmount;
    }

    public void setMaxAllowedParticipantAmount(int maxAllowedParticipantAmount) {
        this.maxAllowedParticipantAmount = maxAllowedParticipantAmount;
    }

    /**
     * instanceof accepts subclasses too, so a subclass instance with the same bid counts as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ZMEvent)) return false;

        ZMEvent event = (ZMEvent) o;
        // Only bid is compared. With EqualsBuilder, two events whose bids are both null are equal,
        // and one null bid against a non-null bid is not.
        return new EqualsBuilder().append(bid, event.bid).isEquals();
    }

    /**
     * Hashes bid alone, matching equals. A null bid gives 17 * 37 = 629; otherwise the result is
     * 629 + bid.hashCode(). Changing bid after putting the event in a HashSet or HashMap makes it
     * unreachable there.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(bid).toHashCode();
    }
}
