/*
 * Requests a fresh forgery token and hands the token string to the handler.
 * solidifyLocationPreference takes such a string as its forgeryToken argument.
 */
package com.jaldanex.torlak.data.network;

import com.jaldanex.torlak.data.interfaces.ResponseListener;
import com.jaldanex.torlak.data.rest.RestEndpoint;
import com.jaldanex.torlak.data.rest.RetrofitCallback;
import com.jaldanex.torlak.data.rest.communication.ZMApiExceptionModel;
import com.jaldanex.torlak.data.rest.communication.forgery.ForgeryResponseModel;

public final class ForgeryDataSource {

	/**
	 * Sends no input. On failure the handler gets a NetworkResponse that carries the exception and
	 * a null token.
	 */
	public static void generateForgeryToken(ResponseListener listener, final NetworkResponseHandler<String> responseHandler) {
		RestEndpoint.generateForgeryToken().enqueue(new RetrofitCallback<ForgeryResponseModel>(listener) {
			@Override
			public void onSuccess(ForgeryResponseModel response) {
				responseHandler.onResponse(new NetworkResponse<>(response.getForgeryToken()));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				responseHandler.onResponse(new NetworkResponse<String>(exception));
			}
		});
	}
}
