package com.jaldanex.torlak.data.network;

import com.jaldanex.torlak.data.rest.communication.ZMApiExceptionModel;

/**
 * Holds the result of network call in the layers above Network layer in order to access to the model of the response or
 * in case  of failed response, exception fired
 *
 * @param <T> is the possible model entity to store
 */
public class NetworkResponse<T> {

	private T response;
	private ZMApiExceptionModel error;

	public NetworkResponse(T response) {
		this.response = response;
	}

	public NetworkResponse(ZMApiExceptionModel error) {
		this.error = error;
	}

	/**
	 * Success means only that no error is set, so a success holding a null payload still reports
	 * true.
	 */
	public boolean isSucceed() {
		return error == null;
	}

	public ZMApiExceptionModel getError() {
		return error;
	}

	/**
	 * Setting the error to null turns this into a success.
	 */
	public void setError(ZMApiExceptionModel error) {
		this.error = error;
	}

	public T getResponse() {
		return response;
	}

	public void setResponse(T response) {
		this.response = response;
	}
}
