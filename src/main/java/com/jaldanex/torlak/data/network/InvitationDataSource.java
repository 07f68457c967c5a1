/*
 * Wraps the invitation calls: listing a participant's or an event's invitations page by page,
 * changing an invitation's status, asking for an invitation and sending one. Every method queues
 * one RestEndpoint call with a RetrofitCallback bound to the caller's ResponseListener. It answers
 * only through the NetworkResponseHandler, with either the unwrapped payload or the
 * ZMApiExceptionModel. The two getInvitationsOfParticipant overloads reach the same endpoint and
 * differ only in how the status filter string is built.
 */
package com.jaldanex.torlak.data.network;

import com.jaldanex.torlak.data.interfaces.ResponseListener;
import com.jaldanex.torlak.data.rest.RestEndpoint;
import com.jaldanex.torlak.data.rest.RetrofitCallback;
import com.jaldanex.torlak.data.rest.communication.ZMApiExceptionModel;
import com.jaldanex.torlak.data.rest.communication.ZMApiSuccessResponseModel;
import com.jaldanex.torlak.data.rest.communication.invitation.DemandInvitationRequest;
import com.jaldanex.torlak.data.rest.communication.invitation.InvitationRequest;
import com.jaldanex.torlak.data.rest.communication.invitation.PageInvitationList;
import com.jaldanex.torlak.data.rest.communication.invitation.ZMInvitationListResponse;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMInvitation;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.InvitationStatus;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public final class InvitationDataSource {

	/**
	 * Single-status form. The status is sent as its toString value, so a null invitationStatus
	 * throws a NullPointerException before any request is queued.
	 */
	public static void getInvitationsOfParticipant(
			ResponseListener listener, String participantId, InvitationStatus invitationStatus,
			int pageNumber, int pageSize, final NetworkResponseHandler<PageInvitationList> responseHandler) {

		String invitationStatusValue = invitationStatus.toString();
		// pageNumber and pageSize go to the endpoint unchanged, with no bounds check here. On
		// success only the PageInvitationList inside the response is passed on.
		RestEndpoint.getInvitationsOfParticipant(participantId, invitationStatusValue, pageNumber, pageSize).enqueue(new RetrofitCallback<ZMInvitationListResponse>(listener) {
			@Override
			public void onSuccess(ZMInvitationListResponse response) {
				PageInvitationList page = response.getInvitationMTOS();
				responseHandler.onResponse(new NetworkResponse<>(page));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				responseHandler.onResponse(new NetworkResponse<PageInvitationList>(exception));
			}
		});
	}

	/**
	 * Multi-status form. The statuses are joined with commas: two statuses whose toString values
	 * are X and Y become the filter X,Y, one status gives just its value, and an empty list gives
	 * an empty string.
	 */
	public static void getInvitationsOfParticipant(
			ResponseListener listener, String participantId, List<InvitationStatus> invitationStatuses,
			int pageNumber, int pageSize, final NetworkResponseHandler<PageInvitationList> responseHandler) {

		String invitationStatusValue = StringUtils.join(invitationStatuses, ",");
		RestEndpoint.getInvitationsOfParticipant(participantId, invitationStatusValue, pageNumber, pageSize).enqueue(new RetrofitCallback<ZMInvitationListResponse>(listener) {
			@Override
			public void onSuccess(ZMInvitationListResponse response) {
				PageInvitationList list = response.getInvitationMTOS();
				responseHandler.onResponse(new NetworkResponse<>(list));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				responseHandler.onResponse(new NetworkResponse<PageInvitationList>(exception));
			}
		});
	}

	/**
	 * Lists an event's invitations one page at a time. The handler receives the
	 * PageInvitationList, not the wrapping ZMInvitationListResponse.
	 */
	public static void getInvitationsOfEvent(
			ResponseListener listener, String eventId, int page, int pageSize,
			final NetworkResponseHandler<PageInvitationList> responseHandler) {
		RestEndpoint.getInvitationsOfEvent(eventId, page, pageSize).enqueue(new RetrofitCallback<ZMInvitationListResponse>(listener) {
			@Override
			public void onSuccess(ZMInvitationListResponse response) {
				PageInvitationList list = response.getInvitationMTOS();
				responseHandler.onResponse(new NetworkResponse<>(list));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				responseHandler.onResponse(new NetworkResponse<PageInvitationList>(exception));
			}
		});
	}

	/**
	 * Passes the InvitationStatus enum itself to the endpoint, whereas the list methods turn it
	 * into a string first. The handler gets only the success message.
	 */
	public static void updateInvitationStatus(
			ResponseListener listener, String invitationId, InvitationStatus status, 
			final NetworkResponseHandler<String> responseHandler) {

		RestEndpoint.updateInvitationStatus(invitationId, status).enqueue(new RetrofitCallback<ZMApiSuccessResponseModel>(listener) {
			@Override
			public void onSuccess(ZMApiSuccessResponseModel response) {
				String successMessage = response.getMessage();
				responseHandler.onResponse(new NetworkResponse<>(successMessage));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				responseHandler.onResponse(new NetworkResponse<String>(exception));
			}
		});
	}

	/**
	 * This endpoint's success model is the ZMInvitation itself, so it is forwarded without
	 * unwrapping.
	 */
	public static void demandInvitation(
			ResponseListener listener, DemandInvitationRequest request, final NetworkResponseHandler<ZMInvitation> responseHandler) {
		RestEndpoint.demandInvitation(request).enqueue(new RetrofitCallback<ZMInvitation>(listener) {
			@Override
			public void onSuccess(ZMInvitation invitation) {
				responseHandler.onResponse(new NetworkResponse<>(invitation));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				responseHandler.onResponse(new NetworkResponse<ZMInvitation>(exception));
			}
		});
	}

	/**
	 * Hands back the whole ZMApiSuccessResponseModel rather than just its message, unlike
	 * updateInvitationStatus, so the caller reads the message or other fields itself.
	 */
	public static void invite(
			ResponseListener listener, InvitationRequest request, final NetworkResponseHandler<ZMApiSuccessResponseModel> responseHandler) {
		RestEndpoint.invite(request).enqueue(new RetrofitCallback<ZMApiSuccessResponseModel>(listener) {
			@Override
			public void onSuccess(ZMApiSuccessResponseModel response) {
				responseHandler.onResponse(new NetworkResponse<>(response));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				responseHandler.onResponse(new NetworkResponse<ZMApiSuccessResponseModel>(exception));
			}
		});
	}

}
