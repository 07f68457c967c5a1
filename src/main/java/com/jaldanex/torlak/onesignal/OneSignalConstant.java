/*
 * Holds the string keys used in OneSignal notification payloads and user tags, in a class that
 * cannot be instantiated. The notification extender reads PAGE_TYPE and CONTENT from a payload's
 * additional data and compares the page type with TYPE_CHAT.
 */
package com.jaldanex.torlak.onesignal;

public final class OneSignalConstant {

    public static final String EVENT_IDS = "eventBids";
    public static final String PAGE_TYPE = "pageType";
    public static final String EVENT_ID = "eventBid";
    public static final String CONTENT = "content";
    public static final String REDIRECT = "redirect";
    public static final String PROMOTION_TYPE = "eventPromotionType";

    /**
     * Value of the PAGE_TYPE field that selects the chat styling in the notification extender.
     */
    public static final String TYPE_CHAT = "Chat";

    private OneSignalConstant() {
    }

    /**
     * Groups the tag keys. COUNTRY, CITY and DISTRICT here hold the same strings as the top-level
     * constants of the same names.
     */
    public static class TAG {
        public static final String COUNTRY = "countryIsoCode";
        public static final String CITY = "cityName";
        public static final String DISTRICT = "districtName";
        public static final String LOGGED_IN_STATUS = "loggedInStatus";
        public static final String FIRST_NAME = "firstName";
        public static final String LAST_NAME = "lastName";
        public static final String PARTICIPANT_ID = "participantBid";

        private TAG() {}
    }

    public static final String CATEGORY = "eventCategoryBid";
    public static final String COUNTRY = "countryIsoCode";
    public static final String CITY = "cityName";
    public static final String DISTRICT = "districtName";
    public static final String START_DATE = "startDate";
    public static final String END_DATE = "endDate";
}
