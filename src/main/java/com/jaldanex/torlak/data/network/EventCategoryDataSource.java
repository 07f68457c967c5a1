/*
 * Static calls for event categories: fetch the list, assign a category to an event, and change
 * which categories are liked. Each method builds a Retrofit Call through RestEndpoint, enqueues it
 * so it runs asynchronously, and returns at once. Each call's RetrofitCallback, built with the
 * ResponseListener, gets onSuccess and onError overrides that wrap either the unpacked payload or
 * the ZMApiExceptionModel in a NetworkResponse for the handler. No state is kept between calls.
 */
package com.jaldanex.torlak.data.network;

import com.jaldanex.torlak.data.interfaces.ResponseListener;
import com.jaldanex.torlak.data.rest.RestEndpoint;
import com.jaldanex.torlak.data.rest.RetrofitCallback;
import com.jaldanex.torlak.data.rest.communication.ZMApiExceptionModel;
import com.jaldanex.torlak.data.rest.communication.ZMApiSuccessResponseModel;
import com.jaldanex.torlak.data.rest.communication.category.CategoryLikeRequest;
import com.jaldanex.torlak.data.rest.communication.category.CategoryListResponse;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventCategory;

import java.util.List;

import retrofit2.Call;

public class EventCategoryDataSource {

    public static void getCategories(final ResponseListener responseListener,
                                     final NetworkResponseHandler<List<ZMEventCategory>> responseHandler) {
        Call<CategoryListResponse> responseCall = RestEndpoint.getCategories();

        responseCall.enqueue(new RetrofitCallback<CategoryListResponse>(responseListener) {
            @Override
            public void onSuccess(CategoryListResponse data) {
                // Only the category list reaches the handler; the other fields of
                // CategoryListResponse are dropped.
                List<ZMEventCategory> eventCategories = data.getEventCategories();

                responseHandler.onResponse(new NetworkResponse<>(eventCategories));
            }

            @Override
            public void onError(ZMApiExceptionModel rawException) {
                // Failures go to the same handler as successes, wrapped in a NetworkResponse built
                // from the exception model.
                responseHandler.onResponse(new NetworkResponse<>(rawException));
            }
        });
    }

    /**
     * Both ids are Strings passed in order, event first, so a swapped pair still compiles; the
     * handler gets only the server's success message.
     */
    public static void setEventCategory(final ResponseListener responseListener,
                                     String eventUniqueId,
                                     String categoryUniqueId,
                                     final NetworkResponseHandler<String> responseHandler) {
        Call<ZMApiSuccessResponseModel> responseCall = RestEndpoint.setEventCategory(eventUniqueId, categoryUniqueId);

        responseCall.enqueue(new RetrofitCallback<ZMApiSuccessResponseModel>(responseListener) {
            @Override
            public void onSuccess(ZMApiSuccessResponseModel data) {
                responseHandler.onResponse(new NetworkResponse<>(data.getMessage()));
            }

            @Override
            public void onError(ZMApiExceptionModel rawException) {
                responseHandler.onResponse(new NetworkResponse<>(rawException));
            }
        });
    }

    /**
     * The request body is built by the caller and passed through unchanged; success again yields
     * just the message.
     */
    public static void changeLikeCategories(final ResponseListener responseListener,
                                            CategoryLikeRequest likeRequestModel,
                                            final NetworkResponseHandler<String> responseHandler) {
        Call<ZMApiSuccessResponseModel> responseCall = RestEndpoint.changeLikeCategories(likeRequestModel);

        responseCall.enqueue(new RetrofitCallback<ZMApiSuccessResponseModel>(responseListener) {
            @Override
            public void onSuccess(ZMApiSuccessResponseModel data) {
                responseHandler.onResponse(new NetworkResponse<>(data.getMessage()));
            }

            @Override
            public void onError(ZMApiExceptionModel rawException) {
                responseHandler.onResponse(new NetworkResponse<>(rawException));
            }
        });

    }

}
