/*
 * Collects the relative endpoint paths used in Retrofit annotations, grouped in nested classes by
 * resource, each built as a resource prefix plus an action name. The paths have no leading slash,
 * so Retrofit resolves them beneath the path of baseUrlV1. For example, with a base ending in
 * api/, Locations.getCountries resolves to api/locations/get_countries on that host. The only
 * absolute URL built here is the report download link.
 */
package com.jaldanex.torlak.data.rest;

public final class RestUrls {

    /**
     * The value is read once, when the class is initialised, so setting the torlak.api.base_url
     * system property later has no effect. It must end with a slash, because RestManager passes it
     * to Retrofit.Builder.baseUrl, which rejects a base URL whose path does not.
     */
    static String baseUrlV1 = System.getProperty("torlak.api.base_url", "https://api.eventapp.example:8443/api/");

    private RestUrls() {

    }

    static final class Participant {
        private static final String participantsPrefix = "participants/";
        static final String participantEntersToAppViaFacebook = participantsPrefix + "entrance_facebook";
        static final String participantEntersToAppViaGoogle = participantsPrefix + "entrance_google";
        static final String getContacts = participantsPrefix + "get_contacts";
        static final String getFollowers = participantsPrefix + "get_followers";
        static final String updateGCM = participantsPrefix + "update_gcm_token/{gcmToken}"; //token is a path variable
        static final String updateParticipant = participantsPrefix + "update_participant";
        static final String logout = participantsPrefix + "logout";
        static final String getProfileInformation = participantsPrefix + "get_participant_profile_information";
        static final String searchParticipants = participantsPrefix + "search_participants";
        static final String profileMetaData = participantsPrefix + "get_profile_meta";
        static final String updateContactStatus = participantsPrefix + "update_contact_status";
    }

    /**
     * As in every group, renaming a string here changes the request URL for each service method
     * whose annotation uses it.
     */
    static final class Event {
        private static final String eventsPrefix = "events/";
        static final String createEvent = eventsPrefix + "create";
        static final String getEventDetail = eventsPrefix + "get_event_detail_summary";
        static final String getOwnedEvents = eventsPrefix + "get_events_owned_by_participant";
        static final String getPublicEvents = eventsPrefix + "get_public_events";
        static final String eventsByIds = eventsPrefix + "get_events_by_event_bids";
        static final String setMaxAllowedParticipantAmount = eventsPrefix + "set_max_allowed_participant_amount";
        static final String searchEvents = eventsPrefix + "search_events";
        static final String getSolidRelatedEvents = eventsPrefix + "get_solid_events_related_to_participant";
        static final String getUnSolidRelatedEvents = eventsPrefix + "get_unsolid_events_related_to_participant";
        static final String cancelEvent = eventsPrefix + "cancel_event";
    }

    static final class EventDayPreferences {
        private static final String eventTimePreferencesPrefix = "event_time_preferences/";
        static final String getPreferencesForEvent = eventTimePreferencesPrefix + "get_time_preferences_for_event";
        static final String suggestTimePreference = eventTimePreferencesPrefix + "suggest_time_preference";
        static final String solidifyTimePreference = eventTimePreferencesPrefix + "solidify_time_preference";
        static final String changeTimePreference = eventTimePreferencesPrefix + "change_time_preference_by_bid";
        static final String delete = eventTimePreferencesPrefix + "delete_time_preference";
    }

    static final class EventLocationPreferences {
        private static final String eventLocationPreferencesPrefix = "event_location_preferences/";
        static final String getPreferencesForEvent = eventLocationPreferencesPrefix + "get_location_preferences_for_event";
        static final String suggestLocationPreference = eventLocationPreferencesPrefix + "suggest_location_preference";
        static final String solidifyLocationPreference = eventLocationPreferencesPrefix + "solidify_location_preference";
        static final String changeLocationPreference = eventLocationPreferencesPrefix + "change_location_preference_by_bid";
        static final String delete = eventLocationPreferencesPrefix + "delete_location_preference";
    }

    static final class Invitation {
        private static final String invitationPrefix = "invitations/";
        static final String demandInvitation = invitationPrefix + "demand_invitation";
        static final String invite = invitationPrefix + "invite";
        static final String getInvitationsOfParticipant = invitationPrefix + "get_invitations_of_participant";
        static final String getInvitationsOfEvent = invitationPrefix + "get_invitations_of_event";
        static final String updateStatus = invitationPrefix + "update_status";
    }

    static final class Category {
        private static final String categoryPrefix = "event_categories/";
        static final String getBaseEventCategories = categoryPrefix + "get_base_event_categories";
        static final String setEventCategory = categoryPrefix + "set_event_category";
        static final String changeLikeCategories = categoryPrefix + "change_like_state";
    }

    static final class ForgeryToken {
        private static final String forgeryTokenPrefix = "tokens/";
        static final String generate = forgeryTokenPrefix + "create_forgery";
    }

    /**
     * The Locations, Tags and Publicity groups back RestLocationsService, RestTagsService and
     * RestPublicityService respectively.
     */
    static final class Locations {
        private static final String locations = "locations/";
        static final String getCountries = locations + "get_countries";
        static final String getCities = locations + "get_cities";
        static final String getDistricts = locations + "get_districts";
    }

    static final class Tags {
        private static final String tags = "event_tags/";
        static final String searchEventTags = tags + "search_event_tag";
    }

    static final class Publicity {
        private static final String publicity = "events_publicity/";
        static final String demandPublicity = publicity + "demand_publicity";
    }

    /**
     * This path is not used in an annotation; it feeds getReportDownloadUrl.
     */
    static final class Report {
        private static final String report = "report/";
        static final String generateParticipantList = report + "generate_participants_list";
    }


    /**
     * Builds an absolute URL by plain concatenation: base +
     * "report/generate_participants_list?eventBid=" + "E1". eventBid is appended without URL
     * encoding, so it must already be safe inside a query string. The result is only a string, so
     * RestManager's interceptor adds headers only if the caller fetches it through that client.
     */
    public static String getReportDownloadUrl(String eventBid) {
        return RestUrls.baseUrlV1 + Report.generateParticipantList + "?eventBid=" + eventBid;
    }
}
