/*
 * Declares the Retrofit calls for events: creating one under a forgery token, listing public,
 * related, owned, searched or specifically named events, cancelling, capping participants, and
 * reading a detail summary. List calls share a page and size pair of primitive ints, so both are
 * sent on every request. Filter parameters are boxed or String, so they can be null and left out.
 */
package com.jaldanex.torlak.data.rest;

import com.jaldanex.torlak.data.rest.communication.ZMApiSuccessResponseModel;
import com.jaldanex.torlak.data.rest.communication.create_event.CreateEventRequestModel;
import com.jaldanex.torlak.data.rest.communication.create_event.CreateEventResponseModel;
import com.jaldanex.torlak.data.rest.communication.event_detail.ZMEventDetailResponse;
import com.jaldanex.torlak.data.rest.communication.event_list.ZMEventListResponseModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RestEventsService {

    @POST("events/create")
    Call<CreateEventResponseModel> participantCreatesEvent(@Header("forgery_token") String forgeryToken, @Body CreateEventRequestModel eventRequestModel);

    /**
     * Every filter here is optional because Retrofit drops a query parameter whose value is null.
     * RestEndpoint's two overloads rely on this to switch between region filtering and the
     * focusedCenter search. focusedCenterRangeAsMeters is a distance in metres around the given
     * latitude and longitude.
     */
    @GET("events/get_public_events")
    Call<ZMEventListResponseModel> getPublicEvents(@Query("eventPromotionType") String eventPromotionType, @Query("countryIsoCode") String countryIsoCode,
                                                   @Query("cityName") String cityName, @Query("districtName") String districtName,
                                                   @Query("focusedCenterLatitude") Double focusedCenterLatitude, @Query("focusedCenterLongitude") Double focusedCenterLongitude, @Query("focusedCenterRangeAsMeters") Integer focusedCenterRangeAsMeters,
                                                   @Query("startDate") String starDate, @Query("endDate") String endDate, @Query("eventCategoryBid") String eventCategoryBid,  @Query("page") int page, @Query("size") int size);

    @GET("events/get_solid_events_related_to_participant")
    Call<ZMEventListResponseModel> getSolidRelatedEvents(@Query("participantBid") String participantBid, @Query("page") int page, @Query("size") int size);

    @GET("events/get_unsolid_events_related_to_participant")
    Call<ZMEventListResponseModel> getUnSolidRelatedEvents(@Query("participantBid") String participantBid, @Query("page") int page, @Query("size") int size);

    /**
     * eventPrivacyTypes, like eventBids below, is a single query value, so any list must be joined
     * before the call.
     */
    @GET("events/get_events_owned_by_participant")
    Call<ZMEventListResponseModel> getOwnedEvents(@Query("participantBid") String participantBid, @Query("eventPrivacyTypes") String eventPrivacyTypes, @Query("page") int page, @Query("size") int size);

    @GET("events/search_events")
    Call<ZMEventListResponseModel> searchEvents(@Query("searchKey") String searchKey, @Query("page") int page, @Query("size") int size);

    @GET("events/get_events_by_event_bids")
    Call<ZMEventListResponseModel> getEventsByIds(@Query("eventBids") String eventBids, @Query("page") int page, @Query("size") int size);

    @PATCH("events/cancel_event")
    Call<ZMApiSuccessResponseModel> cancelEvent(@Query("eventBid") String eventBid, @Query("cancellationMessage") String cancellationMessage);

    /**
     * maxAllowedParticipantAmount is a primitive int, so it is always sent, even when zero.
     */
    @PATCH("events/set_max_allowed_participant_amount")
    Call<ZMApiSuccessResponseModel> setMaxAllowedParticipantAmount(@Query("eventBid") String eventBid, @Query("maxAllowedParticipantAmount") int maxAllowedParticipantAmount);

    @GET("events/get_event_detail_summary")
    Call<ZMEventDetailResponse> getEventDetail(@Query("eventBid") String eventBid);
}
