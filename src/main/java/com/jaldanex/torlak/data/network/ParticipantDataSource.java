/*
 * Wraps the participant calls: signing in with Facebook or Google, logging out, managing contacts
 * and followers, updating and searching participants, reading profile data and registering a GCM
 * token. Each static method queues one RestEndpoint call with a RetrofitCallback bound to the
 * caller's ResponseListener. It reports back only through the NetworkResponseHandler, with a
 * payload or the ZMApiExceptionModel wrapped in a NetworkResponse. The class holds no state and
 * cannot be instantiated, so the methods need no call order. The paged methods forward page and
 * pageSize unchanged and unwrap the PagedParticipantList from ZMParticipantPageResponse.
 */
package com.jaldanex.torlak.data.network;

import com.jaldanex.torlak.data.interfaces.ResponseListener;
import com.jaldanex.torlak.data.rest.RestEndpoint;
import com.jaldanex.torlak.data.rest.RetrofitCallback;
import com.jaldanex.torlak.data.rest.communication.ZMApiExceptionModel;
import com.jaldanex.torlak.data.rest.communication.ZMApiSuccessResponseModel;
import com.jaldanex.torlak.data.rest.communication.entrance.ZMParticipantLoginModel;
import com.jaldanex.torlak.data.rest.communication.entrance.via_facebook.FacebookRequestModel;
import com.jaldanex.torlak.data.rest.communication.entrance.via_google.GoogleRequestModel;
import com.jaldanex.torlak.data.rest.communication.participant.ContactRequest;
import com.jaldanex.torlak.data.rest.communication.participant.PagedParticipantList;
import com.jaldanex.torlak.data.rest.communication.participant.ProfileInformationResponse;
import com.jaldanex.torlak.data.rest.communication.participant.ProfileMetaDataResponse;
import com.jaldanex.torlak.data.rest.communication.participant.UpdateParticipantRequest;
import com.jaldanex.torlak.data.rest.communication.participant.UpdateParticipantResponse;
import com.jaldanex.torlak.data.rest.communication.participant.ZMParticipantPageResponse;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.ZMContactStatusType;

public final class ParticipantDataSource {

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private ParticipantDataSource() {
	}

	/**
	 * The login model is forwarded whole and nothing from it is stored here, so keeping the
	 * signed-in state is up to the handler.
	 */
	public static void loginWithFacebook(
			ResponseListener listener, FacebookRequestModel userRequestModel, final NetworkResponseHandler<ZMParticipantLoginModel> handler) {
		RestEndpoint.participantEntersToAppViaFacebook(userRequestModel).enqueue(new RetrofitCallback<ZMParticipantLoginModel>(listener) {
			@Override
			public void onSuccess(ZMParticipantLoginModel response) {
				handler.onResponse(new NetworkResponse<>(response));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				handler.onResponse(new NetworkResponse<ZMParticipantLoginModel>(exception));
			}
		});
	}

	/**
	 * Same flow as loginWithFacebook, but with a GoogleRequestModel as the body. The result type
	 * is the same ZMParticipantLoginModel, so one handler type can serve both sign-in paths.
	 */
	public static void loginWithGoogle(
			ResponseListener listener, GoogleRequestModel userRequestModel, final NetworkResponseHandler<ZMParticipantLoginModel> handler) {
		RestEndpoint.participantEntersToAppViaGoogle(userRequestModel).enqueue(new RetrofitCallback<ZMParticipantLoginModel>(listener) {
			@Override
			public void onSuccess(ZMParticipantLoginModel loginModel) {
				handler.onResponse(new NetworkResponse<>(loginModel));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				handler.onResponse(new NetworkResponse<ZMParticipantLoginModel>(exception));
			}
		});
	}

	/**
	 * Sends no arguments. The handler gets the whole success model, so any fields beyond the
	 * message remain available to it.
	 */
	public static void logout(
			ResponseListener listener, final NetworkResponseHandler<ZMApiSuccessResponseModel> handler) {

		RestEndpoint.logout().enqueue(new RetrofitCallback<ZMApiSuccessResponseModel>(listener) {
			@Override
			public void onSuccess(ZMApiSuccessResponseModel responseModel) {
				handler.onResponse(new NetworkResponse<>(responseModel));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				handler.onResponse(new NetworkResponse<ZMApiSuccessResponseModel>(exception));
			}
		});
	}

	/**
	 * Builds the ContactRequest here from the contact's id and the new status, so callers pass
	 * plain values rather than a request object.
	 */
	public static void updateContactStatus(
			ResponseListener listener, String contactParticipantId, ZMContactStatusType statusType,
			final NetworkResponseHandler<ZMApiSuccessResponseModel> handler) {
		ContactRequest request = new ContactRequest(contactParticipantId, statusType);
		RestEndpoint.participantUpdateContactStatus(request).enqueue(new RetrofitCallback<ZMApiSuccessResponseModel>(listener) {
			@Override
			public void onSuccess(ZMApiSuccessResponseModel model) {
				handler.onResponse(new NetworkResponse<>(model));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				handler.onResponse(new NetworkResponse<ZMApiSuccessResponseModel>(exception));
			}
		});
	}

	/**
	 * Fetches one page of a participant's contacts.
	 */
	public static void getContacts(
			ResponseListener listener, String participantId, int page,
			int pageSize, NetworkResponseHandler<PagedParticipantList> responseHandler) {

		RestEndpoint.participantGetContacts(participantId, page, pageSize).enqueue(new RetrofitCallback<ZMParticipantPageResponse>(listener) {
			@Override
			public void onSuccess(ZMParticipantPageResponse response) {
				// Inside this callback the name page refers to the result list and shadows the int
				// page parameter of the enclosing method, so the page number cannot be reached
				// here by that name.
				PagedParticipantList page = response.getParticipantMTOS();
				responseHandler.onResponse(new NetworkResponse<>(page));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				responseHandler.onResponse(new NetworkResponse<PagedParticipantList>(exception));
			}
		});
	}

	/**
	 * Same paging and unwrapping as getContacts, but for followers. The handler parameter is not
	 * declared final; the anonymous class may use it only while it is never reassigned, so
	 * assigning to it would stop this from compiling.
	 */
	public static void getFollowers(
			ResponseListener listener, String participantId,
			int page, int pageSize, NetworkResponseHandler<PagedParticipantList> responseHandler) {
		RestEndpoint.participantGetFollowers(participantId, page, pageSize).enqueue(new RetrofitCallback<ZMParticipantPageResponse>(listener) {
			@Override
			public void onSuccess(ZMParticipantPageResponse response) {
				PagedParticipantList followers = response.getParticipantMTOS();
				responseHandler.onResponse(new NetworkResponse<>(followers));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				responseHandler.onResponse(new NetworkResponse<PagedParticipantList>(exception));
			}
		});
	}

	/**
	 * The handler gets only the participant carried in UpdateParticipantResponse, not the wrapping
	 * response.
	 */
	public static void updateParticipant(
			ResponseListener listener, UpdateParticipantRequest request, final NetworkResponseHandler<ZMParticipant> responseHandler) {
		RestEndpoint.updateParticipant(request).enqueue(new RetrofitCallback<UpdateParticipantResponse>(listener) {
			@Override
			public void onSuccess(UpdateParticipantResponse response) {
				ZMParticipant updatedParticipant = response.getParticipantMTO();
				responseHandler.onResponse(new NetworkResponse<>(updatedParticipant));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				responseHandler.onResponse(new NetworkResponse<ZMParticipant>(exception));
			}
		});
	}

	/**
	 * The query string is sent as given, with no trimming or empty check here. Results come back
	 * one page at a time as a PagedParticipantList.
	 */
	public static void searchParticipants(
			ResponseListener listener, String query, int pageNumber, int pageSize,
			final NetworkResponseHandler<PagedParticipantList> responseHandler) {

		RestEndpoint.searchParticipants(query, pageNumber, pageSize).enqueue(new RetrofitCallback<ZMParticipantPageResponse>(listener) {
			@Override
			public void onSuccess(ZMParticipantPageResponse response) {
				PagedParticipantList page = response.getParticipantMTOS();
				responseHandler.onResponse(new NetworkResponse<>(page));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				responseHandler.onResponse(new NetworkResponse<PagedParticipantList>(exception));
			}
		});
	}

	/**
	 * Takes no participant id, so the request names no target. The whole ProfileMetaDataResponse
	 * is forwarded.
	 */
	public static void getProfileMetaData(
			ResponseListener listener, final NetworkResponseHandler<ProfileMetaDataResponse> handler) {
		RestEndpoint.getProfileMetaData().enqueue(new RetrofitCallback<ProfileMetaDataResponse>(listener) {
			@Override
			public void onSuccess(ProfileMetaDataResponse response) {
				handler.onResponse(new NetworkResponse<>(response));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				handler.onResponse(new NetworkResponse<ProfileMetaDataResponse>(exception));
			}
		});
	}

	/**
	 * Forwards the whole ProfileInformationResponse for the given participant id without
	 * unwrapping it.
	 */
	public static void getProfileInformation(
			ResponseListener listener, String participantId, final NetworkResponseHandler<ProfileInformationResponse> handler) {
		RestEndpoint.getProfileInformation(participantId).enqueue(new RetrofitCallback<ProfileInformationResponse>(listener) {
			@Override
			public void onSuccess(ProfileInformationResponse response) {
				handler.onResponse(new NetworkResponse<>(response));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				handler.onResponse(new NetworkResponse<ProfileInformationResponse>(exception));
			}
		});
	}

	/**
	 * Sends the GCM token as given. A failed call is reported only through the handler and nothing
	 * here retries, so a caller that needs the token registered must retry itself.
	 */
	public static void updateGCM(
			ResponseListener listener, String gcmToken, final NetworkResponseHandler<ZMApiSuccessResponseModel> responseHandler) {
		RestEndpoint.participantUpdateGCM(gcmToken).enqueue(new RetrofitCallback<ZMApiSuccessResponseModel>(listener) {

			@Override
			public void onSuccess(ZMApiSuccessResponseModel model) {
				responseHandler.onResponse(new NetworkResponse<>(model));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				responseHandler.onResponse(new NetworkResponse<ZMApiSuccessResponseModel>(exception));
			}
		});
	}

}
