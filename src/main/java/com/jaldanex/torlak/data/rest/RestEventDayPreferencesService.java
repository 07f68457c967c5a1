/*
 * Declares the Retrofit calls for time preferences on an event: suggesting one, setting whether it
 * is preferred, reading all of an event's preferences, solidifying one under a forgery token, and
 * deleting one. Identifiers travel as query parameters, while new and solidified preferences
 * travel as request bodies.
 */
package com.jaldanex.torlak.data.rest;

import com.jaldanex.torlak.data.rest.communication.ZMApiSuccessResponseModel;
import com.jaldanex.torlak.data.rest.communication.event_detail.PreferParticipantsResponse;
import com.jaldanex.torlak.data.rest.communication.event_detail.ZMEventDayPreferencesResponse;
import com.jaldanex.torlak.data.rest.communication.preference.DayPreferenceRequest;
import com.jaldanex.torlak.data.rest.communication.preference.SolidifyTimePreferenceRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RestEventDayPreferencesService {

    @POST("event_time_preferences/suggest_time_preference")
    Call<ZMApiSuccessResponseModel> suggestTimePreference(@Body DayPreferenceRequest dayPreferenceRequest);

    @PATCH("event_time_preferences/change_time_preference_by_bid")
    Call<PreferParticipantsResponse> changeTimePreference(@Query("eventTimePreferenceBid") String eventTimePreferenceBid, @Query("isPreferred") boolean isPreferred);

    @GET("event_time_preferences/get_time_preferences_for_event")
    Call<ZMEventDayPreferencesResponse> getPreferencesForEvent(@Query("eventBid") String eventBid);

    /**
     * The header name matches RequestHeaderHandler.FORGERY_TOKEN. A null token makes Retrofit
     * leave the header out.
     */
    @POST("event_time_preferences/solidify_time_preference")
    Call<ZMApiSuccessResponseModel> solidifyTimePreference(@Header("forgery_token") String forgeryToken, @Body SolidifyTimePreferenceRequest solidifyTimePreferenceRequest);

    /**
     * Deletion is a PATCH, not a DELETE request, and uses eventDurationPreferenceBid as its query
     * name.
     */
    @PATCH("event_time_preferences/delete_time_preference")
    Call<ZMApiSuccessResponseModel> delete(@Query("eventDurationPreferenceBid") String eventDurationPreferenceBid);
}
