/*
 * Declares the Retrofit calls for location preferences on an event, parallel to the
 * time-preference interface. They cover suggesting one with a body, setting whether one is
 * preferred, listing an event's preferences, solidifying under a forgery_token header, and
 * deleting. All paths sit under event_location_preferences.
 */
package com.jaldanex.torlak.data.rest;

import com.jaldanex.torlak.data.rest.communication.ZMApiSuccessResponseModel;
import com.jaldanex.torlak.data.rest.communication.event_detail.PreferParticipantsResponse;
import com.jaldanex.torlak.data.rest.communication.event_detail.ZMEventLocationPreferencesResponse;
import com.jaldanex.torlak.data.rest.communication.preference.LocationPreferenceRequest;
import com.jaldanex.torlak.data.rest.communication.preference.SolidifyLocationPreferenceRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RestEventLocationPreferencesService {

    @POST("event_location_preferences/suggest_location_preference")
    Call<ZMApiSuccessResponseModel> suggestLocationPreference(@Body LocationPreferenceRequest locationPreferenceRequest);

    /**
     * isPreferred becomes the query text true or false, so the same call serves both preferring
     * and un-preferring.
     */
    @PATCH("event_location_preferences/change_location_preference_by_bid")
    Call<PreferParticipantsResponse> changeLocationPreference(@Query("eventLocationPreferenceBid") String eventLocationPreferenceBid, @Query("isPreferred") boolean isPreferred);

    @GET("event_location_preferences/get_location_preferences_for_event")
    Call<ZMEventLocationPreferencesResponse> getPreferencesForEvent(@Query("eventBid") String eventBid);

    @POST("event_location_preferences/solidify_location_preference")
    Call<ZMApiSuccessResponseModel> solidifyLocationPreference(@Header("forgery_token") String forgeryToken, @Body SolidifyLocationPreferenceRequest solidifyLocationPreferenceRequest);

    /**
     * Removal is a PATCH carrying eventLocationPreferenceBid as a query value, not a DELETE
     * request.
     */
    @PATCH("event_location_preferences/delete_location_preference")
    Call<ZMApiSuccessResponseModel> delete(@Query("eventLocationPreferenceBid") String eventLocationPreferenceBid);
}
