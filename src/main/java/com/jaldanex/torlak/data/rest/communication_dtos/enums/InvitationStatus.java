/*
 * Possible reply states of an invitation, stored as constant names only.
 */
package com.jaldanex.torlak.data.rest.communication_dtos.enums;

public enum InvitationStatus {

    WAITING,
    MAYBE,
    DECLINED,
    ACCEPTED,
    ORDER

}
