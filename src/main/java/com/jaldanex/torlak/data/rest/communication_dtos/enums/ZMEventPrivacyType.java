/*
 * Whether an event is open to everyone or kept private.
 */
package com.jaldanex.torlak.data.rest.communication_dtos.enums;

public enum ZMEventPrivacyType {

    PUBLIC_EVENT, PRIVATE_EVENT
}
