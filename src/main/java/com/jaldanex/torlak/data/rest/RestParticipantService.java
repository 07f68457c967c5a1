/*
 * Declares the participant endpoints: sign-in with a Facebook or Google request body that returns
 * a login model, paged contact, follower and search lists, push-token and profile updates, profile
 * reads, contact status changes and logout. The interface is package-private, so code outside this
 * package reaches it only through classes here, such as RestManager.getService.
 */
package com.jaldanex.torlak.data.rest;

import com.jaldanex.torlak.data.rest.communication.ZMApiSuccessResponseModel;
import com.jaldanex.torlak.data.rest.communication.entrance.ZMParticipantLoginModel;
import com.jaldanex.torlak.data.rest.communication.entrance.via_facebook.FacebookRequestModel;
import com.jaldanex.torlak.data.rest.communication.entrance.via_google.GoogleRequestModel;
import com.jaldanex.torlak.data.rest.communication.participant.ContactRequest;
import com.jaldanex.torlak.data.rest.communication.participant.ProfileInformationResponse;
import com.jaldanex.torlak.data.rest.communication.participant.ProfileMetaDataResponse;
import com.jaldanex.torlak.data.rest.communication.participant.UpdateParticipantRequest;
import com.jaldanex.torlak.data.rest.communication.participant.UpdateParticipantResponse;
import com.jaldanex.torlak.data.rest.communication.participant.ZMParticipantPageResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

interface RestParticipantService {

    @POST(RestUrls.Participant.participantEntersToAppViaFacebook)
    Call<ZMParticipantLoginModel> participantEntersToAppViaFacebook(@Body FacebookRequestModel facebookRequestModel);

    @POST(RestUrls.Participant.participantEntersToAppViaGoogle)
    Call<ZMParticipantLoginModel> participantEntersToAppViaGoogle(@Body GoogleRequestModel googleRequestModel);

    /**
     * page and size are primitives, so they are always sent, while Retrofit drops a null
     * participantBid from the query.
     */
    @GET(RestUrls.Participant.getContacts)
    Call<ZMParticipantPageResponse> participantGetContacts(@Query("participantBid") String participantBid,
                                                           @Query("page") int page,
                                                           @Query("size") int size);

    @GET(RestUrls.Participant.getFollowers)
    Call<ZMParticipantPageResponse> participantGetFollowers(@Query("participantBid") String participantBid,
                                                            @Query("page") int page,
                                                           @Query("size") int size);

    @POST(RestUrls.Participant.updateGCM)
    Call<ZMApiSuccessResponseModel> participantUpdateGCM(@Path("gcmToken") String gcmToken);

    /**
     * It takes no parameters, so the session it ends can be identified only by what the request
     * carries, such as the headers added by the RestManager interceptor.
     */
    @GET(RestUrls.Participant.logout)
    Call<ZMApiSuccessResponseModel> logout();

    @POST(RestUrls.Participant.updateParticipant)
    Call<UpdateParticipantResponse> updateParticipant(@Body UpdateParticipantRequest updateParticipantRequest);

    @GET(RestUrls.Participant.getProfileInformation)
    Call<ProfileInformationResponse> getProfileInformation(@Query("participantBidForProfile") String participantBidForProfile);

    /**
     * It is paged like the contact and follower lists, with the search text sent as searchKey.
     */
    @GET(RestUrls.Participant.searchParticipants)
    Call<ZMParticipantPageResponse> searchParticipants(@Query("searchKey") String searchKey,
                                                       @Query("page") int page,
                                                       @Query("size") int size);

    @GET(RestUrls.Participant.profileMetaData)
    Call<ProfileMetaDataResponse> getProfileMetaData();

    /**
     * The ContactRequest body is serialized to JSON by the Gson converter configured in
     * RestManager.
     */
    @POST(RestUrls.Participant.updateContactStatus)
    Call<ZMApiSuccessResponseModel> updateContactStatus(@Body ContactRequest contactRequest);
}
