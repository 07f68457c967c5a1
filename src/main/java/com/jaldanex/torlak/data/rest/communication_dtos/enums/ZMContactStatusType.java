/*
 * Contact states, each carrying a public string value identical to its constant name.
 */
package com.jaldanex.torlak.data.rest.communication_dtos.enums;

public enum ZMContactStatusType {

    CONTACT_ACTIVE("CONTACT_ACTIVE"),
    CONTACT_REMOVED("CONTACT_REMOVED"),
    UNKNOWN("UNKNOWN");

    public final String value;

    ZMContactStatusType(String value) {
        this.value = value;
    }
}
