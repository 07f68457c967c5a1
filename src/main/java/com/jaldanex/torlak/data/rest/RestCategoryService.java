/*
 * Declares the Retrofit calls for event categories: fetching the base category list, assigning a
 * category to an event, and changing which categories are liked. RestEndpoint is the shown caller.
 */
package com.jaldanex.torlak.data.rest;

import com.jaldanex.torlak.data.rest.communication.ZMApiSuccessResponseModel;
import com.jaldanex.torlak.data.rest.communication.category.CategoryLikeRequest;
import com.jaldanex.torlak.data.rest.communication.category.CategoryListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RestCategoryService {

    @GET("event_categories/get_base_event_categories")
    Call<CategoryListResponse> getCategories();

    /**
     * Both bids travel as URL query parameters of a PATCH request, not in a body.
     */
    @PATCH("event_categories/set_event_category")
    Call<ZMApiSuccessResponseModel> setEventCategory(@Query("eventBid") String eventBid, @Query("eventCategoryBid") String eventCategoryBid);

    @POST("event_categories/change_like_state")
    Call<ZMApiSuccessResponseModel> changeLikeCategories(@Body CategoryLikeRequest categoryLikeRequest);

}
