/*
 * Asks for an event to be made public, sending the event id with the demander's message, and
 * reports the resulting demand through the handler.
 */
package com.jaldanex.torlak.data.network;

import com.jaldanex.torlak.data.interfaces.ResponseListener;
import com.jaldanex.torlak.data.rest.RestEndpoint;
import com.jaldanex.torlak.data.rest.RetrofitCallback;
import com.jaldanex.torlak.data.rest.communication.ZMApiExceptionModel;
import com.jaldanex.torlak.data.rest.communication.publicity.DemandPublictyResponse;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventPublicityDemand;

public class EventPublicityDataSource {

	/**
	 * Unlike most methods in these sources, the success path unwraps a list down to one element,
	 * so the handler's type is ZMEventPublicityDemand rather than the response model.
	 */
	public static void demandPublicity(
			ResponseListener listener, String eventId, String demandersMessage, final NetworkResponseHandler<ZMEventPublicityDemand> handler) {
		RestEndpoint.demandPublicity(eventId, demandersMessage).enqueue(new RetrofitCallback<DemandPublictyResponse>(listener) {
			@Override
			public void onSuccess(DemandPublictyResponse response) {
				// The response must hold at least one demand. Only the first is passed on.
				ZMEventPublicityDemand eventPublicityDemand = response.getEventPublicityDemands().get(0);
				handler.onResponse(new NetworkResponse<>(eventPublicityDemand));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				handler.onResponse(new NetworkResponse<ZMEventPublicityDemand>(exception));
			}
		});
	}

}
