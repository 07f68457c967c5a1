/*
 * Reasons an evaluator can give for rejecting a publicity demand.
 */
package com.jaldanex.torlak.data.rest.communication_dtos.enums;

public enum ZMDemandRejectionType {

    NOT_SUITABLE_EVENT,
    NOT_ENOUGH_EXPLANATION,
    NOT_SUITABLE_COVER_IMAGE,
    NOT_SUITABLE_CONTENT

}
