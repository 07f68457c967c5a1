/*
 * Searches event tags through Retrofit, sending the search text as the eventTagToSearch query
 * parameter.
 */
package com.jaldanex.torlak.data.rest;

import com.jaldanex.torlak.data.rest.communication.tags.ZMEventTagsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RestTagsService {

    @GET(RestUrls.Tags.searchEventTags)
    Call<ZMEventTagsResponse> searchEventTags(@Query("eventTagToSearch") String eventTagToSearch);
}
