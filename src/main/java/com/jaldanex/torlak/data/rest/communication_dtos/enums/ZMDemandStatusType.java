/*
 * Evaluation states of a publicity demand, including one that still awaits investigation.
 */
package com.jaldanex.torlak.data.rest.communication_dtos.enums;

public enum ZMDemandStatusType {

    ACCEPTED,
    REJECTED,
    WAITING_INVESTIGATION

}
