package com.jaldanex.torlak.features.demonstration;

/**
 * A participant on the demonstration field, stored under
 * eventDemonstrations/<eventId>/eventJoiners/<participantBid>. topX and topY are fractions of the
 * field's width and height; teamColor is a "#RRGGBB" string. The property names are the stored
 * keys, so Firebase maps it through the no-arg constructor and the bean accessors.
 */
public class UserDemonstrationData {

    private String participantBid;
    private String participantFirstName;
    private String participantLastName;
    private String participantProfileImageUrl;
    private String teamName;
    private String teamColor;
    private double topX;
    private double topY;

    public UserDemonstrationData() {
    }

    public String getParticipantBid() {
        return participantBid;
    }

    public void setParticipantBid(String participantBid) {
        this.participantBid = participantBid;
    }

    public String getParticipantFirstName() {
        return participantFirstName;
    }

    public void setParticipantFirstName(String participantFirstName) {
        this.participantFirstName = participantFirstName;
    }

    public String getParticipantLastName() {
        return participantLastName;
    }

    public void setParticipantLastName(String participantLastName) {
        this.participantLastName = participantLastName;
    }

    public String getParticipantProfileImageUrl() {
        return participantProfileImageUrl;
    }

    public void setParticipantProfileImageUrl(String participantProfileImageUrl) {
        this.participantProfileImageUrl = participantProfileImageUrl;
    }

    /**
     * Read by the database mapping only, so the team name is stored with the record.
     */
    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamColor() {
        return teamColor;
    }

    public void setTeamColor(String teamColor) {
        this.teamColor = teamColor;
    }

    public double getTopX() {
        return topX;
    }

    public void setTopX(double topX) {
        this.topX = topX;
    }

    public double getTopY() {
        return topY;
    }

    public void setTopY(double topY) {
        this.topY = topY;
    }
}
