/*
 * Holds one process-wide Retrofit client in a static instance, which init must create before
 * getInstance is used. Each request passes through an interceptor that adds headers from the
 * shared NetworkConfiguration and reports HTTP 401 responses to the listener. In debug mode a
 * body-level logger runs after it.
 */
package com.jaldanex.torlak.data.rest;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestManager {

    private static RestManager SINGLETON;
    private Retrofit retrofit;
    private NetworkConfiguration networkConfiguration;

    public static void init(NetworkConfiguration networkConfiguration, UnauthorizedListener listener) {
        // Calling init again replaces the instance, and later getInstance calls, including
        // RetrofitCallback's, then see the new client.
        SINGLETON = new RestManager(networkConfiguration, listener);
    }

    public static RestManager getInstance() {
        if (SINGLETON == null) {
            throw new NullPointerException("must call after initialize");
        }
        return SINGLETON;
    }

    private RestManager(NetworkConfiguration networkConfiguration, final UnauthorizedListener listener) {

        this.networkConfiguration = networkConfiguration;

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.addInterceptor(chain -> {
            Request original = chain.request();
            Request.Builder requestBuilder = original.newBuilder();

            // The configuration is read on every request, so a token set by updateAccessToken
            // applies to requests started afterwards without rebuilding the client.
            requestBuilder = RequestHeaderHandler.addHeadersToRequest(requestBuilder, this.networkConfiguration);

            requestBuilder.method(original.method(), original.body());
            Request request = requestBuilder.build();
            Response response = chain.proceed(request);
            // The listener runs on the thread executing the call, and the response is still
            // returned, so the call's own callback also receives and handles it.
            if (response != null && response.code() == 401) {
                listener.onUnauthorizedResponseReceived();
            }
            return response;
        });

        // It is added after the header interceptor, so it logs each request with those headers
        // already set.
        if (networkConfiguration.isDebugMode()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClient.addInterceptor(loggingInterceptor);
        }

        retrofit = new Retrofit.Builder()
                .baseUrl(RestUrls.baseUrlV1)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
    }

    Retrofit getRetrofit() {
        return retrofit;
    }

    <T> T getService(Class<T> classType) {
        return retrofit.create(classType);
    }

    public void updateAccessToken(String accessToken) {
        if (networkConfiguration != null) {
            networkConfiguration.setAccessToken(accessToken);
        }
    }

    public NetworkConfiguration getNetworkConfiguration() {
        return networkConfiguration;
    }
}
