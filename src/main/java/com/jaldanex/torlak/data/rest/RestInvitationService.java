/*
 * Declares the Retrofit calls for invitations: changing one invitation's status, listing
 * invitations by participant or by event page by page, demanding an invitation, and inviting
 * others. demandInvitation returns a ZMInvitation, while updateStatus and invite return only the
 * shared success model.
 */
package com.jaldanex.torlak.data.rest;

import com.jaldanex.torlak.data.rest.communication.ZMApiSuccessResponseModel;
import com.jaldanex.torlak.data.rest.communication.invitation.DemandInvitationRequest;
import com.jaldanex.torlak.data.rest.communication.invitation.InvitationRequest;
import com.jaldanex.torlak.data.rest.communication.invitation.ZMInvitationListResponse;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMInvitation;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.InvitationStatus;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RestInvitationService {

    /**
     * Retrofit's string conversion turns the enum value into the invitationStatus query text, and
     * a null status leaves the parameter out.
     */
    @PATCH("invitations/update_status")
    Call<ZMApiSuccessResponseModel> updateStatus(@Query("invitationBid") String invitationBid, @Query("invitationStatus") InvitationStatus invitationStatus);

    /**
     * invitationStatuses is one query value; the caller supplies any joined list.
     */
    @GET("invitations/get_invitations_of_participant")
    Call<ZMInvitationListResponse> getInvitationsOfParticipant(@Query("participantBid") String participantBid, @Query("invitationStatuses") String invitationStatuses, @Query("page") int page, @Query("size") int size);

    @GET("invitations/get_invitations_of_event")
    Call<ZMInvitationListResponse> getInvitationsOfEvent(@Query("eventBid") String eventBid, @Query("page") int page, @Query("size") int size);

    /**
     * The two body calls send their request objects through the Retrofit converter, and neither
     * carries a forgery_token header.
     */
    @POST("invitations/demand_invitation")
    Call<ZMInvitation> demandInvitation(@Body DemandInvitationRequest demandInvitationRequest);

    @POST("invitations/invite")
    Call<ZMApiSuccessResponseModel> invite(@Body InvitationRequest invitationRequest);
}
