/*
 * Three profile counters, each an int that defaults to 0 until set. Only the waiting-invitation
 * count has a setter here; followings and followers have getters only.
 */
package com.jaldanex.torlak.data.rest.communication.participant;

public class ProfileMetaDataResponse {
    private int amountOfWaitingInvitation;
    private int amountOfFollowings;
    private int amountOfFollowers;

    public int getAmountOfWaitingInvitation() {
        return amountOfWaitingInvitation;
    }

    public void setAmountOfWaitingInvitation(int amountOfWaitingInvitation) {
        this.amountOfWaitingInvitation = amountOfWaitingInvitation;
    }

    /**
     * Without a setter in this class, this reads 0 unless the field is filled by other means such
     * as field-based mapping.
     */
    public int getAmountOfFollowings() {
        return amountOfFollowings;
    }


    public int getAmountOfFollowers() {
        return amountOfFollowers;
    }

}
