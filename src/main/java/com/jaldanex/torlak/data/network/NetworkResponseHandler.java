/*
 * Callback through which each data source here delivers its NetworkResponse.
 */
package com.jaldanex.torlak.data.network;

public interface NetworkResponseHandler<T> {
	void onResponse(NetworkResponse<T> response);
}
