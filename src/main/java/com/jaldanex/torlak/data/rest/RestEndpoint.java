/*
 * Offers one static entry point for each backend call shown, delegating every method to a Retrofit
 * service interface obtained once from RestManager. Methods return a Call that has not run, so
 * nothing goes over the network until the caller runs execute or enqueue. Each invocation builds a
 * new Call object, and that object can be run only once. Calls that change protected data take a
 * forgery token argument, and generateForgeryToken is the shown way to request one. Paged lists
 * take a page and size pair that is passed through unchanged.
 */
package com.jaldanex.torlak.data.rest;

import com.jaldanex.torlak.data.rest.communication.ZMApiSuccessResponseModel;
import com.jaldanex.torlak.data.rest.communication.category.CategoryLikeRequest;
import com.jaldanex.torlak.data.rest.communication.category.CategoryListResponse;
import com.jaldanex.torlak.data.rest.communication.create_event.CreateEventRequestModel;
import com.jaldanex.torlak.data.rest.communication.create_event.CreateEventResponseModel;
import com.jaldanex.torlak.data.rest.communication.entrance.ZMParticipantLoginModel;
import com.jaldanex.torlak.data.rest.communication.entrance.via_facebook.FacebookRequestModel;
import com.jaldanex.torlak.data.rest.communication.entrance.via_google.GoogleRequestModel;
import com.jaldanex.torlak.data.rest.communication.event_detail.PreferParticipantsResponse;
import com.jaldanex.torlak.data.rest.communication.event_detail.ZMEventDayPreferencesResponse;
import com.jaldanex.torlak.data.rest.communication.event_detail.ZMEventDetailResponse;
import com.jaldanex.torlak.data.rest.communication.event_detail.ZMEventLocationPreferencesResponse;
import com.jaldanex.torlak.data.rest.communication.event_list.ZMEventListResponseModel;
import com.jaldanex.torlak.data.rest.communication.forgery.ForgeryResponseModel;
import com.jaldanex.torlak.data.rest.communication.invitation.DemandInvitationRequest;
import com.jaldanex.torlak.data.rest.communication.invitation.InvitationRequest;
import com.jaldanex.torlak.data.rest.communication.invitation.ZMInvitationListResponse;
import com.jaldanex.torlak.data.rest.communication.locations.CitiesResponseModel;
import com.jaldanex.torlak.data.rest.communication.locations.CountriesResponseModel;
import com.jaldanex.torlak.data.rest.communication.locations.DistrictsResponseModel;
import com.jaldanex.torlak.data.rest.communication.participant.ContactRequest;
import com.jaldanex.torlak.data.rest.communication.participant.ProfileInformationResponse;
import com.jaldanex.torlak.data.rest.communication.participant.ProfileMetaDataResponse;
import com.jaldanex.torlak.data.rest.communication.participant.UpdateParticipantRequest;
import com.jaldanex.torlak.data.rest.communication.participant.UpdateParticipantResponse;
import com.jaldanex.torlak.data.rest.communication.participant.ZMParticipantPageResponse;
import com.jaldanex.torlak.data.rest.communication.preference.DayPreferenceRequest;
import com.jaldanex.torlak.data.rest.communication.preference.LocationPreferenceRequest;
import com.jaldanex.torlak.data.rest.communication.preference.SolidifyLocationPreferenceRequest;
import com.jaldanex.torlak.data.rest.communication.preference.SolidifyTimePreferenceRequest;
import com.jaldanex.torlak.data.rest.communication.publicity.DemandPublictyResponse;
import com.jaldanex.torlak.data.rest.communication.tags.ZMEventTagsResponse;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMInvitation;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.InvitationStatus;

import retrofit2.Call;

public final class RestEndpoint {

    /**
     * The services are created during class initialization, so the first reference to RestEndpoint
     * calls RestManager.getInstance(). If that throws, the class fails to load with
     * ExceptionInInitializerError, and every later use throws NoClassDefFoundError.
     */
    private static final RestParticipantService PARTICIPANT_SERVICE = RestManager.getInstance().getService(RestParticipantService.class);
    private static final RestEventsService EVENTS_SERVICE = RestManager.getInstance().getService(RestEventsService.class);
    private static final RestForgeryService FORGERY_SERVICE = RestManager.getInstance().getService(RestForgeryService.class);
    private static final RestInvitationService INVITATION_SERVICE = RestManager.getInstance().getService(RestInvitationService.class);

    /**
     * The day and location preference interfaces share method names (getPreferencesForEvent,
     * delete), so the field used decides which endpoint group a call reaches.
     */
    private static final RestEventDayPreferencesService EVENT_DAY_PREFERENCES_SERVICE = RestManager.getInstance().getService(RestEventDayPreferencesService.class);
    private static final RestEventLocationPreferencesService EVENT_LOCATION_PREFERENCES_SERVICE = RestManager.getInstance().getService(RestEventLocationPreferencesService.class);

    private static final RestCategoryService CATEGORY_SERVICE = RestManager.getInstance().getService(RestCategoryService.class);

    private static final RestLocationsService LOCATIONS_SERVICE = RestManager.getInstance().getService(RestLocationsService.class);

    private static final RestTagsService TAGS_SERVICE = RestManager.getInstance().getService(RestTagsService.class);

    private static final RestPublicityService PUBLICITY_SERVICE = RestManager.getInstance().getService(RestPublicityService.class);

    /**
     * Facebook and Google sign-in both yield ZMParticipantLoginModel, so callers can handle either
     * login result the same way.
     */
    public static Call<ZMParticipantLoginModel> participantEntersToAppViaFacebook(FacebookRequestModel facebookRequestModel) {
        return PARTICIPANT_SERVICE.participantEntersToAppViaFacebook(facebookRequestModel);
    }

    public static Call<ZMParticipantLoginModel> participantEntersToAppViaGoogle(GoogleRequestModel googleRequestModel) {
        return PARTICIPANT_SERVICE.participantEntersToAppViaGoogle(googleRequestModel);
    }

    public static Call<ZMApiSuccessResponseModel> logout() {
        return PARTICIPANT_SERVICE.logout();
    }

    public static Call<ZMApiSuccessResponseModel> participantUpdateContactStatus(ContactRequest contactRequest) {
        return PARTICIPANT_SERVICE.updateContactStatus(contactRequest);
    }

    /**
     * The token is sent as the forgery_token header next to the serialized event body.
     * generateForgeryToken is the shown call that requests such a token.
     */
    public static Call<CreateEventResponseModel> participantCreatesEvent(String forgeryToken, CreateEventRequestModel eventRequest) {
        return EVENTS_SERVICE.participantCreatesEvent(forgeryToken, eventRequest);
    }

    /**
     * page and size are forwarded as they are: page 2 with size 20 puts page=2 and size=20 in the
     * query, and the server decides how pages are numbered.
     */
    public static Call<ZMParticipantPageResponse> participantGetContacts(String participantBid, int page, int size) {
        return PARTICIPANT_SERVICE.participantGetContacts(participantBid, page, size);
    }

    public static Call<ZMParticipantPageResponse> participantGetFollowers(String participantBid, int page, int size) {
        return PARTICIPANT_SERVICE.participantGetFollowers(participantBid, page, size);
    }

    public static Call<ZMApiSuccessResponseModel> participantUpdateGCM(String gcmToken) {
        return PARTICIPANT_SERVICE.participantUpdateGCM(gcmToken);
    }

    public static Call<UpdateParticipantResponse> updateParticipant(UpdateParticipantRequest updateParticipantRequest) {
        return PARTICIPANT_SERVICE.updateParticipant(updateParticipantRequest);
    }

    public static Call<ProfileMetaDataResponse> getProfileMetaData() {
        return PARTICIPANT_SERVICE.getProfileMetaData();
    }

    /**
     * searchKey goes out as a query parameter that Retrofit URL-encodes, so spaces or non-ASCII
     * characters in the search text need no escaping by the caller.
     */
    public static Call<ZMParticipantPageResponse> searchParticipants(String searchKey, int page, int size) {
        return PARTICIPANT_SERVICE.searchParticipants(searchKey, page, size);
    }

    public static Call<ProfileInformationResponse> getProfileInformation(String participantBid) {
        return PARTICIPANT_SERVICE.getProfileInformation(participantBid);
    }

    /**
     * Map-based listing: promotion type, country, city, district and category are sent as null,
     * and Retrofit leaves null query parameters out of the URL. For example, latitude 41.0,
     * longitude 29.0, range 5000, page 0 and size 20 produce a query with only the three
     * focusedCenter values, any non-null dates, and page and size.
     */
    public static Call<ZMEventListResponseModel> getPublicEventList(Double focusedCenterLatitude, Double focusedCenterLongitude,
                                                                    Integer focusedCenterRangeAsMeters, String startDate, String endDate,
                                                                    int page, int size) {

        return EVENTS_SERVICE.getPublicEvents(
                null,
                null,
                null,
                null,
                focusedCenterLatitude,
                focusedCenterLongitude,
                focusedCenterRangeAsMeters,
                startDate,
                endDate,
                null,
                page,
                size
        );
    }

    /**
     * Region-based listing: the three focusedCenter parameters are null and so omitted. Any
     * remaining filter, or either date, may also be null to drop it, while page and size are
     * primitives and are always sent.
     */
    public static Call<ZMEventListResponseModel> getPublicEventList(String eventPromotionType, String countryIsoCode,
                                                                    String cityName, String districtName,
                                                                    String startDate, String endDate,
                                                                    String eventCategoryBid, int page, int size) {

        return EVENTS_SERVICE.getPublicEvents(
                eventPromotionType,
                countryIsoCode,
                cityName,
                districtName,
                null,
                null,
                null,
                startDate,
                endDate,
                eventCategoryBid,
                page,
                size
        );
    }

    /**
     * Solid and unsolid related events go to separate endpoints with the same participantBid, page
     * and size arguments, so the client sends identical parameters to both.
     */
    public static Call<ZMEventListResponseModel> getSolidRelatedEvents(String participantBid, int page, int size) {
        return EVENTS_SERVICE.getSolidRelatedEvents(participantBid, page, size);
    }

    public static Call<ZMEventListResponseModel> getUnSolidRelatedEvents(String participantBid, int page, int size) {
        return EVENTS_SERVICE.getUnSolidRelatedEvents(participantBid, page, size);
    }

    /**
     * eventPrivacyTypes is one query value, so the caller must join several types into a single
     * string before this call.
     */
    public static Call<ZMEventListResponseModel> getOwnedEventList(String participantBid, String eventPrivacyTypes, int page, int size) {
        return EVENTS_SERVICE.getOwnedEvents(participantBid, eventPrivacyTypes, page, size);
    }

    public static Call<ZMEventListResponseModel> searchEvents(String searchKey, int page, int size) {
        return EVENTS_SERVICE.searchEvents(searchKey, page, size);
    }

    /**
     * eventBids is likewise a single string, so a list of event identifiers must already be joined
     * into one value.
     */
    public static Call<ZMEventListResponseModel> getEventsByIds(String eventBids, int page, int size) {
        return EVENTS_SERVICE.getEventsByIds(eventBids, page, size);
    }

    /**
     * cancellationMessage travels as a URL query parameter, not a body, so it is URL-encoded and
     * counts toward the URL length.
     */
    public static Call<ZMApiSuccessResponseModel> cancelEvent(String eventBid, String cancellationMessage) {
        return EVENTS_SERVICE.cancelEvent(eventBid, cancellationMessage);
    }

    /**
     * No range check happens here, so zero or negative amounts reach the server unchanged.
     */
    public static Call<ZMApiSuccessResponseModel> setMaxAllowedParticipantAmount(String eventBid, int maxAllowedParticipantAmount) {
        return EVENTS_SERVICE.setMaxAllowedParticipantAmount(eventBid, maxAllowedParticipantAmount);
    }

    /**
     * Starts the token flow that participantCreatesEvent, solidifyTimePreference and
     * solidifyLocationPreference depend on; each of those takes the token for its forgery_token
     * header.
     */
    public static Call<ForgeryResponseModel> generateForgeryToken() {
        return FORGERY_SERVICE.generateForgeryToken();
    }

    public static Call<ZMInvitationListResponse> getInvitationsOfParticipant(String participantBid, String invitationStatuses, int page, int size) {
        return INVITATION_SERVICE.getInvitationsOfParticipant(participantBid, invitationStatuses, page, size);
    }

    public static Call<ZMInvitationListResponse> getInvitationsOfEvent(String eventBid, int page, int size) {
        return INVITATION_SERVICE.getInvitationsOfEvent(eventBid, page, size);
    }

    /**
     * The InvitationStatus constant becomes the invitationStatus query text through Retrofit's
     * string conversion.
     */
    public static Call<ZMApiSuccessResponseModel> updateInvitationStatus(String invitationBid, InvitationStatus invitationStatus) {
        return INVITATION_SERVICE.updateStatus(invitationBid, invitationStatus);
    }

    /**
     * Returns a ZMInvitation rather than the plain success model that invite returns.
     */
    public static Call<ZMInvitation> demandInvitation(DemandInvitationRequest demandInvitationRequest) {
        return INVITATION_SERVICE.demandInvitation(demandInvitationRequest);
    }

    public static Call<ZMApiSuccessResponseModel> invite(InvitationRequest invitationRequest) {
        return INVITATION_SERVICE.invite(invitationRequest);
    }

    public static Call<ZMEventDetailResponse> getEventDetail(String eventBid) {
        return EVENTS_SERVICE.getEventDetail(eventBid);
    }

    /**
     * The day-preference methods map onto time-preference endpoints: read all for an event,
     * suggest, change preferred state, solidify with a forgery token, and delete.
     */
    public static Call<ZMEventDayPreferencesResponse> getEventDayPreferences(String eventBid) {
        return EVENT_DAY_PREFERENCES_SERVICE.getPreferencesForEvent(eventBid);
    }

    /**
     * isPreferred is sent as the query text true or false, and the result is a
     * PreferParticipantsResponse rather than a plain success model.
     */
    public static Call<PreferParticipantsResponse> changeTimePreference(String eventTimePreferenceBid, boolean isPreferred) {
        return EVENT_DAY_PREFERENCES_SERVICE.changeTimePreference(eventTimePreferenceBid, isPreferred);
    }

    public static Call<ZMApiSuccessResponseModel> suggestTimePreference(DayPreferenceRequest preferenceRequest) {
        return EVENT_DAY_PREFERENCES_SERVICE.suggestTimePreference(preferenceRequest);
    }

    /**
     * Same token handling as participantCreatesEvent: the token becomes the forgery_token header
     * and the request object becomes the body.
     */
    public static Call<ZMApiSuccessResponseModel> solidifyTimePreference(String forgeryToken, SolidifyTimePreferenceRequest solidifyTimePreferenceRequest) {
        return EVENT_DAY_PREFERENCES_SERVICE.solidifyTimePreference(forgeryToken, solidifyTimePreferenceRequest);
    }

    /**
     * The argument is sent under the query name eventDurationPreferenceBid, even though this
     * wrapper calls it a time preference.
     */
    public static Call<ZMApiSuccessResponseModel> deleteTimePreference(String eventDurationPreferenceBid) {
        return EVENT_DAY_PREFERENCES_SERVICE.delete(eventDurationPreferenceBid);
    }

    /**
     * The location-preference methods mirror the time-preference ones, routed to the
     * location-preference service.
     */
    public static Call<ZMEventLocationPreferencesResponse> getEventLocationPreferences(String eventBid) {
        return EVENT_LOCATION_PREFERENCES_SERVICE.getPreferencesForEvent(eventBid);
    }

    public static Call<ZMApiSuccessResponseModel> suggestLocationPreference(LocationPreferenceRequest preferenceRequest) {
        return EVENT_LOCATION_PREFERENCES_SERVICE.suggestLocationPreference(preferenceRequest);
    }

    /**
     * Takes a forgery token exactly as solidifyTimePreference does.
     */
    public static Call<ZMApiSuccessResponseModel> solidifyLocationPreference(String forgeryToken, SolidifyLocationPreferenceRequest solidifyLocationPreferenceRequest) {
        return EVENT_LOCATION_PREFERENCES_SERVICE.solidifyLocationPreference(forgeryToken, solidifyLocationPreferenceRequest);
    }

    public static Call<PreferParticipantsResponse> changeLocationPreference(String eventLocationPreferenceBid, boolean isPreferred) {
        return EVENT_LOCATION_PREFERENCES_SERVICE.changeLocationPreference(eventLocationPreferenceBid, isPreferred);
    }

    public static Call<ZMApiSuccessResponseModel> deleteLocationPreference(String eventLocationPreferenceBid) {
        return EVENT_LOCATION_PREFERENCES_SERVICE.delete(eventLocationPreferenceBid);
    }

    public static Call<CategoryListResponse> getCategories() {
        return CATEGORY_SERVICE.getCategories();
    }

    public static Call<ZMApiSuccessResponseModel> setEventCategory(String eventBid, String eventCategoryBid) {
        return CATEGORY_SERVICE.setEventCategory(eventBid, eventCategoryBid);
    }

    public static Call<ZMApiSuccessResponseModel> changeLikeCategories(CategoryLikeRequest categoryLikeRequest) {
        return CATEGORY_SERVICE.changeLikeCategories(categoryLikeRequest);
    }

    /**
     * Location lookups narrow step by step: countries, then cities by countryIsoCode, then
     * districts by countryIsoCode and cityName. These values share names with the filters of the
     * region overload of getPublicEventList.
     */
    public static Call<CountriesResponseModel> getCountries() {
        return LOCATIONS_SERVICE.getCountries();
    }

    public static Call<CitiesResponseModel> getCities(String countryIsoCode) {
        return LOCATIONS_SERVICE.getCities(countryIsoCode);
    }

    public static Call<DistrictsResponseModel> getDistricts(String countryIsoCode, String cityName) {
        return LOCATIONS_SERVICE.getDistricts(countryIsoCode, cityName);
    }

    /**
     * Tag search has no page or size, and Retrofit URL-encodes searchKey.
     */
    public static Call<ZMEventTagsResponse> searchEventTags(String searchKey) {
        return TAGS_SERVICE.searchEventTags(searchKey);
    }

    /**
     * publicityDetail travels as a query parameter, so long free text lengthens the URL.
     */
    public static Call<DemandPublictyResponse> demandPublicity(String eventBid, String publicityDetail) {
        return PUBLICITY_SERVICE.demandPublicity(eventBid, publicityDetail);
    }

}
