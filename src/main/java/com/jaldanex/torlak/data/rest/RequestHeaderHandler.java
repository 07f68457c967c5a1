/*
 * Adds the same client identification headers to outgoing requests, whether they go through an
 * OkHttp request builder or through Android's DownloadManager. This lets regular API calls and
 * file downloads present the same version, channel, device and access token. Both methods read
 * from a NetworkConfiguration, change the object passed in and return that same object for
 * chaining.
 */
package com.jaldanex.torlak.data.rest;

import android.app.DownloadManager;

import okhttp3.Request;

import org.apache.commons.lang.StringUtils;

public final class RequestHeaderHandler {
    public static final String API_CLIENT_VERSION = "api_client_version";
    public static final String API_CLIENT_CHANNEL = "api_client_channel";
    public static final String API_CLIENT_DEVICE = "api_client_device";
    public static final String FORGERY_TOKEN = "forgery_token";
    public static final String ACCESS_TOKEN = "access_token";

    public static final String API_KEY = "api_key";
    public static final String API_HASH = "api_hash";
    public static final String API_RANDOM = "api_random";

    public static final String DEVICE_ID = "device_id";

    /**
     * OkHttp's addHeader appends rather than replaces, so running this twice on one builder sends
     * each header twice.
     */
    public static Request.Builder addHeadersToRequest(Request.Builder requestBuilder, NetworkConfiguration networkConfiguration) {
        requestBuilder
                .addHeader(API_CLIENT_VERSION, networkConfiguration.getVersion())
                .addHeader(API_CLIENT_CHANNEL, "Android")
                .addHeader(API_CLIENT_DEVICE, networkConfiguration.getDevice())
                .addHeader(DEVICE_ID, "");

        // isNotEmpty is false for both null and an empty string, so a configuration without a
        // token gets no access_token header at all, not an empty one.
        if (StringUtils.isNotEmpty(networkConfiguration.getAccessToken())) {
            requestBuilder.addHeader(ACCESS_TOKEN, networkConfiguration.getAccessToken());
        }

        return requestBuilder;
    }

    public static DownloadManager.Request addHeadersToDownloadRequest(DownloadManager.Request request, NetworkConfiguration networkConfiguration) {
        request
                .addRequestHeader(API_CLIENT_VERSION, networkConfiguration.getVersion())
                .addRequestHeader(API_CLIENT_CHANNEL, "Android")
                .addRequestHeader(API_CLIENT_DEVICE, networkConfiguration.getDevice())
                .addRequestHeader(DEVICE_ID, "");

        if (StringUtils.isNotEmpty(networkConfiguration.getAccessToken())) {
            request.addRequestHeader(ACCESS_TOKEN, networkConfiguration.getAccessToken());
        }

        return request;
    }
}
