/*
 * Wraps the Firebase Analytics client behind one process-wide instance and turns each tracked user
 * action into a single named analytics event. Each log method builds an optional Bundle of
 * parameters keyed by the private KEY constants and hands it, with a NAME constant, to logEvent;
 * actions with no detail pass a null bundle instead. The instance exists only after init has run,
 * so getInstance callers depend on that call happening first. SCREEN_NAME is the public set of
 * labels callers can pass to logScreenView.
 */
package com.jaldanex.torlak.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class ZMFirebaseAnalytics {

    /**
     * Null until init runs; each init call replaces it with a new wrapper around a fresh Firebase
     * client lookup.
     */
    private static ZMFirebaseAnalytics INSTANCE;
    private FirebaseAnalytics firebaseAnalytics;

    private ZMFirebaseAnalytics(Context context) {
        // Every log method goes through this one client, so all events from the wrapper share the
        // context given to init.
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static void init(Context context) {
        // Nothing here guards against repeat or missing calls; ZMApplication.onCreate calls it
        // once during startup.
        INSTANCE = new ZMFirebaseAnalytics(context);
    }

    public static ZMFirebaseAnalytics getInstance() {
        // Returns null if init has not run, so dereferencing the result before then throws
        // NullPointerException.
        return INSTANCE;
    }

    // region - SCREEN VIEW EVENT

    /**
     * Collect Screen view data
     */

    public void logScreenView(Activity activity, String screenName) {
        // Passing null as the class override leaves Firebase to record the activity's own class
        // name next to screenName; SCREEN_NAME holds the labels defined for this.
        firebaseAnalytics.setCurrentScreen(activity, screenName, null);
    }

    // endregion

    // region - ONBOARDING EVENT

    /**
     * Track the user swipes.
     */

    public void logOnboardingSwipe(int pageIndex) {
        Bundle bundle = new Bundle();
        // Stored with putInt, so the value stays numeric: pageIndex 2 is sent as page_index=2, not
        // the string "2".
        bundle.putInt(KEY.PAGE_INDEX, pageIndex);
        firebaseAnalytics.logEvent(NAME.ONBOARDING_SWIPE, bundle);
    }

    // endregion

    // region - LOGIN EVENT

    /**
     * Track the user if they leave the login screen without log in
     */

    public void logSkipLogin() {
        // There are no parameters to attach, so null is passed rather than an empty Bundle; every
        // parameterless method below follows the same pattern.
        firebaseAnalytics.logEvent(NAME.SKIP_LOGIN, null);
    }

    /**
     * Identify which Login type user are Using
     */

    public void logLogin(String type) {
        Bundle bundle = new Bundle();
        // The login type is passed through unchanged, so a null type is stored as a null value
        // under the key.
        bundle.putString(KEY.TYPE, type);
        firebaseAnalytics.logEvent(NAME.LOGIN, bundle);
    }

    /**
     * Collect the data when user read the terms-of-service
     */

    public void logTermOfService() {
        firebaseAnalytics.logEvent(NAME.TERM_OF_SERVICE, null);
    }

    // endregion

    // region - EVENT PRESENTATION EVENT


    public void logEventPresentation(String type) {
        Bundle bundle = new Bundle();
        // Reuses the same type key as logLogin; the two are told apart only by the event name.
        bundle.putString(KEY.TYPE, type);
        firebaseAnalytics.logEvent(NAME.EVENTS_PRESENTATION_TYPE, bundle);
    }

    // endregion

    // region - FILTER EVENT

    /**
     * Log when user click filter button
     */

    public void logFilterEvents() {
        firebaseAnalytics.logEvent(NAME.FILTER_EVENTS, null);
    }

    /**
     * Log which Date filter option is clicked by the user.
     */

    public void logFilterDate(String filterType) {
        Bundle bundle = new Bundle();
        // The filter option is sent as given, with no check against a fixed set of values.
        bundle.putString(KEY.FILTER_TYPE, filterType);
        firebaseAnalytics.logEvent(NAME.FILTER_DATE, bundle);
    }

    /**
     * These three keys are camelCase, unlike the snake_case keys used everywhere else, so reports
     * must query them by exactly those names.
     */
    public void logFilterLocation(String countryIsoCode, String cityName, String districtName) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY.COUNTRY, countryIsoCode);
        bundle.putString(KEY.CITY, cityName);
        bundle.putString(KEY.DISTRICT, districtName);
        firebaseAnalytics.logEvent(NAME.FILTER_LOCATION, bundle);
    }

    public void logFilterCategory(String category) {
        // A null category is reported as a literal label rather than a missing value:
        // logFilterCategory(null) logs event_category_type=all_event_categories.
        String categoryType = category == null ? "all_event_categories" : category;
        Bundle bundle = new Bundle();
        bundle.putString(KEY.CATEGORY_TYPE, categoryType);
        firebaseAnalytics.logEvent(NAME.FILTER_EVENT_CATEGORY, bundle);
    }

    // endregion

    // region - HOME TABS

    /**
     * Track user if they selected a tab
     */

    public void logTabSelect(String tabName) {
        Bundle bundle = new Bundle();
        // The tab name goes out unchanged under tab_name.
        bundle.putString(KEY.TAB_NAME, tabName);
        firebaseAnalytics.logEvent(NAME.TAB_SELECT, bundle);
    }

    // endregion

    // region - SIGNED USER

    /**
     * Track user if they Click on the event
     */

    public void logEventClick(EventAnalyticsData data) {
        // data must not be null; its getters supply the values built in EventAnalyticsData, where
        // category is null for an event that had no category object.
        Bundle bundle = new Bundle();
        bundle.putString(KEY.EVENT_NAME, data.getName());
        bundle.putString(KEY.EVENT_ID, data.getId());
        bundle.putString(KEY.EVENT_CATEGORY, data.getCategory());
        bundle.putString(KEY.CLICK_SOURCE, data.getSource());

        firebaseAnalytics.logEvent(NAME.EVENT_CLICK, bundle);
    }

    /**
     * Track user if they clicked on the notification
     */

    public void logNotificationClick(String notificationType) {
        Bundle bundle = new Bundle();
        // The notification type is sent as given under notification_type.
        bundle.putString(KEY.NOTIFICATION_TYPE, notificationType);
        firebaseAnalytics.logEvent(NAME.NOTIFICATION_CLICK, bundle);
    }

    /**
     * Track user if they clicked on the invitation
     */

    public void logInvitationClick() {
        firebaseAnalytics.logEvent(NAME.INVITATION_CLICK, null);
    }

    /**
     * Track if the user clicks on participant profile
     */

    public void logParticipantProfileClick(String clickSource) {
        Bundle bundle = new Bundle();
        // Shares the click_source key with logEventClick, so both events can be broken down by the
        // same source values.
        bundle.putString(KEY.CLICK_SOURCE, clickSource);
        firebaseAnalytics.logEvent(NAME.PARTICIPANT_PROFILE_CLICK, bundle);
    }

    /**
     * Track the user if they click on Feedback
     */

    public void logGiveFeedback() {
        firebaseAnalytics.logEvent(NAME.GIVE_FEEDBACK_CLICK, null);
    }

    /**
     * Track the user if they click on RATE US
     */

    public void logRateUs() {
        firebaseAnalytics.logEvent(NAME.RATE_US_CLICK, null);
    }

    /**
     * Track the user if they click on LOGOUT button
     */

    public void logLogout() {
        firebaseAnalytics.logEvent(NAME.LOGOUT, null);
    }

    public void logJoinEvent(EventAnalyticsData data) {
        // Same fields as logEventClick minus the click source, so a join cannot be tied to a
        // source from this event alone.
        Bundle bundle = new Bundle();
        bundle.putString(KEY.EVENT_NAME, data.getName());
        bundle.putString(KEY.EVENT_ID, data.getId());
        bundle.putString(KEY.EVENT_CATEGORY, data.getCategory());
        firebaseAnalytics.logEvent(NAME.JOIN_EVENT, bundle);
    }

    // endregion

    // region - EVENT

    public void logOpenDateDetail() {
        firebaseAnalytics.logEvent(NAME.OPEN_DATE_DETAIL, null);
    }

    public void logOpenLocationDetail() {
        firebaseAnalytics.logEvent(NAME.OPEN_LOCATION_DETAIL, null);
    }

    public void logOpenParticipantList() {
        firebaseAnalytics.logEvent(NAME.OPEN_PARTICIPANT_LIST, null);
    }

    public void logOpenQuestionList() {
        firebaseAnalytics.logEvent(NAME.OPEN_QUESTION_LIST, null);
    }

    public void logOpenRelatedWebPage(String sourceName) {
        Bundle bundle = new Bundle();
        // Records which outside source the opened page belongs to.
        bundle.putString(KEY.EXTERNAL_SOURCE_NAME, sourceName);
        firebaseAnalytics.logEvent(NAME.OPEN_RELATED_WEB_PAGE, bundle);
    }

    public void logAddEventToCalender() {
        firebaseAnalytics.logEvent(NAME.ADD_EVENT_TO_CALENDAR, null);
    }

    public void logShowEventOnMap() {
        firebaseAnalytics.logEvent(NAME.SHOW_EVENT_ON_MAP, null);
    }

    public void logEventGetTicket() {
        firebaseAnalytics.logEvent(NAME.EVENT_GET_TICKET, null);
    }

    /**
     * Takes raw fields instead of an EventAnalyticsData, so the caller supplies name, id and
     * category itself; shareMethod is the only parameter unique to this event.
     */
    public void logShareEvent(String eventName, String eventId, String category, String shareMethod) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY.EVENT_NAME, eventName);
        bundle.putString(KEY.EVENT_ID, eventId);
        bundle.putString(KEY.EVENT_CATEGORY, category);
        bundle.putString(KEY.SHARE_METHOD, shareMethod);
        firebaseAnalytics.logEvent(NAME.SHARE_EVENT, bundle);
    }

    public void logOpenChat() {
        firebaseAnalytics.logEvent(NAME.OPEN_CHAT, null);
    }

    public void logOpenAdminPanel() {
        firebaseAnalytics.logEvent(NAME.OPEN_ADMIN_PANEL, null);
    }

    public void logRequestEventPublicity() {
        firebaseAnalytics.logEvent(NAME.REQUEST_EVENT_PUBLICITY, null);
    }

    public void logSelectEventCategory(String category) {
        Bundle bundle = new Bundle();
        // select_event_category and like_category both carry the category under event_category and
        // are separated only by event name.
        bundle.putString(KEY.EVENT_CATEGORY, category);
        firebaseAnalytics.logEvent(NAME.SELECT_EVENT_CATEGORY, bundle);
    }

    public void logSetParticipantLimit() {
        firebaseAnalytics.logEvent(NAME.SET_PARTICIPANT_LIMIT, null);
    }

    public void logExportParticipantList() {
        firebaseAnalytics.logEvent(NAME.EXPORT_PARTICIPANT_LIST, null);
    }

    public void logSetCoverImage() {
        firebaseAnalytics.logEvent(NAME.SET_COVER_IMAGE, null);
    }

    // endregion

    // region - CATEGORY

    /**
     * When a user likes a particular event category this method will be called
     */

    public void logLikeCategory(String category) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY.EVENT_CATEGORY, category);
        firebaseAnalytics.logEvent(NAME.LIKE_CATEGORY, bundle);
    }

    // endregion

    // region - PROFILE

    public void logAddContact() {
        firebaseAnalytics.logEvent(NAME.ADD_TO_CONTACT, null);
    }

    // endregion

    // region - CONSTANT KEYS

    private static class KEY {

        /**
         * Parameter names used inside the bundles; several events reuse one key so values line up
         * across events, and EVENT_ID is sent as "event_bid".
         */
        static final String PAGE_INDEX = "page_index";
        static final String TYPE = "type";
        static final String FILTER_TYPE = "filter_type";
        static final String COUNTRY = "countryIsoCode";
        static final String CITY = "cityName";
        static final String DISTRICT = "districtName";
        static final String EVENT_NAME = "event_name";
        static final String EVENT_ID = "event_bid";
        static final String EVENT_CATEGORY = "event_category";
        static final String NOTIFICATION_TYPE = "notification_type";
        static final String TAB_NAME = "tab_name";
        static final String CLICK_SOURCE = "click_source";
        static final String EXTERNAL_SOURCE_NAME = "external_source_name";
        static final String SHARE_METHOD = "share_method";
        static final String CATEGORY_TYPE = "event_category_type";

    }

    // endregion

    // region - CONSTANT VALUES

    private static final class NAME {

        /**
         * Event names passed to logEvent; FILTER_LOCATION goes out as "filter_location_applied",
         * not "filter_location".
         */
        static final String ONBOARDING_SWIPE = "onboarding_swipe";
        static final String SKIP_LOGIN = "skip_login";
        static final String LOGIN = "login";
        static final String TERM_OF_SERVICE = "term_of_service";
        static final String EVENTS_PRESENTATION_TYPE = "events_presentation_type";
        static final String TAB_SELECT = "tab_select";
        static final String FILTER_EVENTS = "filter_events";
        static final String FILTER_LOCATION = "filter_location_applied";
        static final String FILTER_DATE = "filter_date";
        static final String FILTER_EVENT_CATEGORY = "filter_event_category";
        static final String EVENT_CLICK = "event_click";
        static final String NOTIFICATION_CLICK = "notification_click";
        static final String INVITATION_CLICK = "invitation_click";
        static final String PARTICIPANT_PROFILE_CLICK = "participant_profile_click";
        static final String OPEN_DATE_DETAIL = "open_date_detail";
        static final String OPEN_LOCATION_DETAIL = "open_location_detail";
        static final String OPEN_PARTICIPANT_LIST = "open_participant_list";
        static final String OPEN_QUESTION_LIST = "open_question_list";
        static final String OPEN_RELATED_WEB_PAGE = "open_related_web_page";
        static final String ADD_EVENT_TO_CALENDAR = "add_event_to_calendar";
        static final String SHOW_EVENT_ON_MAP = "show_event_on_map";
        static final String EVENT_GET_TICKET = "event_get_ticket";
        static final String SHARE_EVENT = "share_event";
        static final String GIVE_FEEDBACK_CLICK = "give_feedback_click";
        static final String RATE_US_CLICK = "rate_us_click";
        static final String LOGOUT = "logout";
        static final String JOIN_EVENT = "join_event";
        static final String OPEN_CHAT = "open_chat";
        static final String OPEN_ADMIN_PANEL = "open_admin_panel";
        static final String REQUEST_EVENT_PUBLICITY = "request_event_publicity";
        static final String SELECT_EVENT_CATEGORY = "select_event_category";
        static final String SET_PARTICIPANT_LIMIT = "set_participant_limit";
        static final String EXPORT_PARTICIPANT_LIST = "export_participant_list";
        static final String SET_COVER_IMAGE = "set_cover_image";
        static final String LIKE_CATEGORY = "like_category";
        static final String ADD_TO_CONTACT = "add_to_contact";

    }

    // endregion

    // region - Screen Name

    public static class SCREEN_NAME {

        /**
         * Public labels for logScreenView; LOGIN has the same text as the login event name, but
         * one is recorded as a screen name and the other as an event name.
         */
        public static final String LOGIN = "login";
        public static final String PUBLIC_MAP = "public_map";
        public static final String PUBLIC_LIST = "public_list";
        public static final String RELATED_EVENTS = "related_events";
        public static final String CREATE_EVENT = "create_event";
        public static final String EVENT_DETAIL = "event_detail";

    }

    // endregion

}
