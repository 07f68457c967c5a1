/*
 * Wraps the event location preference calls of RestEndpoint: reading an event's preferences,
 * changing the status of one, suggesting, solidifying and deleting. Each static method queues one
 * call with a RetrofitCallback built from the caller's ResponseListener. The outcome reaches the
 * caller only through the NetworkResponseHandler, as a NetworkResponse holding either the success
 * payload or the ZMApiExceptionModel. The methods share no state and need no call order. The one
 * input that comes from elsewhere is the forgeryToken String that solidifyLocationPreference
 * takes, which ForgeryDataSource.generateForgeryToken yields.
 */
package com.jaldanex.torlak.data.network;

import com.jaldanex.torlak.data.interfaces.ResponseListener;
import com.jaldanex.torlak.data.rest.RestEndpoint;
import com.jaldanex.torlak.data.rest.RetrofitCallback;
import com.jaldanex.torlak.data.rest.communication.ZMApiExceptionModel;
import com.jaldanex.torlak.data.rest.communication.ZMApiSuccessResponseModel;
import com.jaldanex.torlak.data.rest.communication.event_detail.PreferParticipantsResponse;
import com.jaldanex.torlak.data.rest.communication.event_detail.ZMEventLocationPreferencesResponse;
import com.jaldanex.torlak.data.rest.communication.preference.LocationPreferenceRequest;
import com.jaldanex.torlak.data.rest.communication.preference.SolidifyLocationPreferenceRequest;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;

import java.util.List;

public class EventLocationPreferencesDataSource {

	/**
	 * Hands the whole ZMEventLocationPreferencesResponse to the handler without unwrapping it, so
	 * callers read the preferences from that model themselves.
	 */
	public static void getEventLocationPreferences(
			ResponseListener listener, String eventId, final NetworkResponseHandler<ZMEventLocationPreferencesResponse> responseHandler) {
		RestEndpoint.getEventLocationPreferences(eventId).enqueue(new RetrofitCallback<ZMEventLocationPreferencesResponse>(listener) {
			@Override
			public void onSuccess(ZMEventLocationPreferencesResponse response) {
				responseHandler.onResponse(new NetworkResponse<>(response));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				// The explicit type argument keeps this error wrapper's type matching the handler.
				// A non-null exception sets the error field, which makes isSucceed report false.
				responseHandler.onResponse(new NetworkResponse<ZMEventLocationPreferencesResponse>(exception));
			}
		});
	}

	/**
	 * Sends the new boolean status for one preference and passes on only the participant list the
	 * response carries, not the preference itself.
	 */
	public static void changeLocationPreference(
			ResponseListener listener, String preferenceId, boolean status, final NetworkResponseHandler<List<ZMParticipant>> responseHandler) {
		RestEndpoint.changeLocationPreference(preferenceId, status).enqueue(new RetrofitCallback<PreferParticipantsResponse>(listener) {
			@Override
			public void onSuccess(PreferParticipantsResponse response) {
				responseHandler.onResponse(new NetworkResponse<>(response.getParticipantMTOS()));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				responseHandler.onResponse(new NetworkResponse<List<ZMParticipant>>(exception));
			}
		});
	}

	/**
	 * The request body is built by the caller. On success only the server's message string is
	 * passed on, so nothing identifying the new preference reaches the handler.
	 */
	public static void suggestLocationPreference(
			ResponseListener listener, LocationPreferenceRequest request, final NetworkResponseHandler<String> responseHandler) {
		RestEndpoint.suggestLocationPreference(request).enqueue(new RetrofitCallback<ZMApiSuccessResponseModel>(listener) {
			@Override
			public void onSuccess(ZMApiSuccessResponseModel response) {
				responseHandler.onResponse(new NetworkResponse<>(response.getMessage()));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				responseHandler.onResponse(new NetworkResponse<String>(exception));
			}
		});
	}

	/**
	 * Same shape as suggestLocationPreference, with the forgeryToken as an extra argument. The
	 * handler again receives only the message string.
	 */
	public static void solidifyLocationPreference(
			ResponseListener listener, String forgeryToken, SolidifyLocationPreferenceRequest request, final NetworkResponseHandler<String> responseHandler) {
		// The forgeryToken goes in a header, while the request carries the body sent with it.
		RestEndpoint.solidifyLocationPreference(forgeryToken, request).enqueue(new RetrofitCallback<ZMApiSuccessResponseModel>(listener) {
			@Override
			public void onSuccess(ZMApiSuccessResponseModel response) {
				responseHandler.onResponse(new NetworkResponse<>(response.getMessage()));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				responseHandler.onResponse(new NetworkResponse<String>(exception));
			}
		});
	}

	/**
	 * Removes a preference by id. A success model with a null message still counts as success,
	 * because NetworkResponse.isSucceed looks only at whether an error is set.
	 */
	public static void delete(
			ResponseListener listener, String preferenceId, final NetworkResponseHandler<String> responseHandler) {
		RestEndpoint.deleteLocationPreference(preferenceId).enqueue(new RetrofitCallback<ZMApiSuccessResponseModel>(listener) {
			@Override
			public void onSuccess(ZMApiSuccessResponseModel response) {
				responseHandler.onResponse(new NetworkResponse<>(response.getMessage()));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				responseHandler.onResponse(new NetworkResponse<String>(exception));
			}
		});
	}


}
