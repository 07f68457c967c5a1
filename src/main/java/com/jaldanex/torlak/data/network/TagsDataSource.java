/*
 * Searches event tags by a text query and returns the matching tags through the handler.
 */
package com.jaldanex.torlak.data.network;

import com.jaldanex.torlak.data.interfaces.ResponseListener;
import com.jaldanex.torlak.data.rest.RestEndpoint;
import com.jaldanex.torlak.data.rest.RetrofitCallback;
import com.jaldanex.torlak.data.rest.communication.ZMApiExceptionModel;
import com.jaldanex.torlak.data.rest.communication.tags.ZMEventTagsResponse;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventTag;

import java.util.List;

public class TagsDataSource {

	/**
	 * The query is sent unchanged. On success the ZMEventTagsResponse is unwrapped to its list of
	 * ZMEventTag; on failure the handler gets the exception and a null list.
	 */
	public static void searchEventTags(
			ResponseListener listener, String query, final NetworkResponseHandler<List<ZMEventTag>> responseHandler) {
		RestEndpoint.searchEventTags(query).enqueue(new RetrofitCallback<ZMEventTagsResponse>(listener) {
			@Override
			public void onSuccess(ZMEventTagsResponse response) {
				List<ZMEventTag> eventTags = response.getEventTags();
				responseHandler.onResponse(new NetworkResponse<>(eventTags));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				responseHandler.onResponse(new NetworkResponse<List<ZMEventTag>>(exception));
			}
		});
	}

}
