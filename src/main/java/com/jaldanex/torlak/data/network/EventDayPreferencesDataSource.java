/*
 * Static calls for an event's day and time preferences: fetch them, mark one as preferred or not,
 * suggest a new one, solidify one, and delete one. Each method gets a Retrofit Call from
 * RestEndpoint, enqueues it and returns at once. The RetrofitCallback built with the
 * ResponseListener wraps either the unpacked success payload or the ZMApiExceptionModel in a
 * NetworkResponse for the handler. Apart from the fetch and the preferred flag change, which
 * return data, success yields only the server's message string.
 */
package com.jaldanex.torlak.data.network;

import com.jaldanex.torlak.data.interfaces.ResponseListener;
import com.jaldanex.torlak.data.rest.RestEndpoint;
import com.jaldanex.torlak.data.rest.RetrofitCallback;
import com.jaldanex.torlak.data.rest.communication.ZMApiExceptionModel;
import com.jaldanex.torlak.data.rest.communication.ZMApiSuccessResponseModel;
import com.jaldanex.torlak.data.rest.communication.event_detail.PreferParticipantsResponse;
import com.jaldanex.torlak.data.rest.communication.event_detail.ZMEventDayPreferencesResponse;
import com.jaldanex.torlak.data.rest.communication.preference.DayPreferenceRequest;
import com.jaldanex.torlak.data.rest.communication.preference.SolidifyTimePreferenceRequest;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;

import java.util.List;

import retrofit2.Call;

public class EventDayPreferencesDataSource {

    /**
     * Forwards the whole ZMEventDayPreferencesResponse, so the caller unpacks the day preferences
     * itself.
     */
    public static void getEventDayPreferences(final ResponseListener responseListener,
                                              String eventId,
                                              final NetworkResponseHandler<ZMEventDayPreferencesResponse> responseHandler) {

        Call<ZMEventDayPreferencesResponse> responseCall = RestEndpoint.getEventDayPreferences(eventId);

        responseCall.enqueue(new RetrofitCallback<ZMEventDayPreferencesResponse>(responseListener) {
            @Override
            public void onSuccess(ZMEventDayPreferencesResponse data) {
                responseHandler.onResponse(new NetworkResponse<>(data));
            }

            @Override
            public void onError(ZMApiExceptionModel rawException) {
                // Failures go to the same handler, built with the NetworkResponse constructor that
                // takes the exception model.
                responseHandler.onResponse(new NetworkResponse<>(rawException));
            }
        });
    }

    /**
     * Sends the preferred flag for one day preference, and the caller receives a list of
     * ZMParticipant rather than a message.
     */
    public static void changeTimePreference(final ResponseListener responseListener,
                                            String dayPreferenceId,
                                            boolean preferred,
                                            final NetworkResponseHandler<List<ZMParticipant>> responseHandler) {

        // dayPreferenceId and preferred are forwarded unchanged; sending the same flag again
        // repeats the request.
        Call<PreferParticipantsResponse> responseCall = RestEndpoint.changeTimePreference(dayPreferenceId, preferred);

        responseCall.enqueue(new RetrofitCallback<PreferParticipantsResponse>(responseListener) {
            @Override
            public void onSuccess(PreferParticipantsResponse data) {
                // Only the participant list reaches the handler; the other fields of
                // PreferParticipantsResponse are dropped.
                responseHandler.onResponse(new NetworkResponse<>(data.getParticipantMTOS()));
            }

            @Override
            public void onError(ZMApiExceptionModel rawException) {
                responseHandler.onResponse(new NetworkResponse<>(rawException));
            }
        });
    }

    /**
     * The caller builds the DayPreferenceRequest; it is passed through unchanged, and success
     * yields only the message.
     */
    public static void suggestTimePreference(final ResponseListener responseListener,
                                             DayPreferenceRequest dayPreferenceRequest,
                                             final NetworkResponseHandler<String> responseHandler) {

        Call<ZMApiSuccessResponseModel> responseCall = RestEndpoint.suggestTimePreference(dayPreferenceRequest);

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
     * Unlike the other calls here, this one takes a forgeryToken, which comes first, ahead of the
     * SolidifyTimePreferenceRequest.
     */
    public static void solidifyTimePreference(final ResponseListener responseListener,
                                       String forgeryToken,
                                       SolidifyTimePreferenceRequest solidifyTimePreferenceRequest,
                                       final NetworkResponseHandler<String> responseHandler) {

        // forgeryToken and the request are sent together, both passed through unchecked.
        Call<ZMApiSuccessResponseModel> responseCall = RestEndpoint.solidifyTimePreference(forgeryToken,
                solidifyTimePreferenceRequest);

        // enqueue returns at once; the message arrives later through the handler.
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
     * Despite the short name, it calls deleteTimePreference; success yields only the message.
     */
    public static void delete(final ResponseListener responseListener,
                              String preferenceId,
                              final NetworkResponseHandler<String> responseHandler) {

        // An empty or null preferenceId is not checked here and goes to RestEndpoint as given.
        Call<ZMApiSuccessResponseModel> responseCall = RestEndpoint.deleteTimePreference(preferenceId);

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
