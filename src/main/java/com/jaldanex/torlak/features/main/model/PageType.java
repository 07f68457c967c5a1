/*
 * Maps the page names carried in push data to the screens the app can open.
 */
package com.jaldanex.torlak.features.main.model;

public enum PageType {
    PARTICIPANT_PROFILE("ParticipantProfile"),
    EVENT_DETAIL("EventDetail"),
    PROMOTION_EVENTS("PromotedEvents"),
    EVENTS("Events"),
    CHAT("Chat"),
    UNKNOWN("Unknown");

    private String value;

    PageType(String value) {
        this.value = value;
    }

    /**
     * Compares case-sensitively against each stored name; a null, unmatched or differently cased
     * value returns UNKNOWN rather than throwing.
     */
    public static PageType fromValue(String value) {
        for (PageType type : PageType.values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
