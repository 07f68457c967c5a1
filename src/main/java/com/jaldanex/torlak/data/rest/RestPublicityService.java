/*
 * Sends a PATCH that asks for an event's publicity, passing the event bid and the requester's
 * message as query parameters instead of a body.
 */
package com.jaldanex.torlak.data.rest;

import com.jaldanex.torlak.data.rest.communication.publicity.DemandPublictyResponse;

import retrofit2.Call;
import retrofit2.http.PATCH;
import retrofit2.http.Query;

public interface RestPublicityService {

    @PATCH(RestUrls.Publicity.demandPublicity)
    Call<DemandPublictyResponse> demandPublicity(@Query("eventBid") String eventBid, @Query("demandersMessage") String demandersMessage);
}
