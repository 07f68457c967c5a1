/*
 * Declares the single Retrofit call that requests a new forgery token from tokens/create_forgery.
 */
package com.jaldanex.torlak.data.rest;

import com.jaldanex.torlak.data.rest.communication.forgery.ForgeryResponseModel;

import retrofit2.Call;
import retrofit2.http.GET;

public interface RestForgeryService {

    @GET("tokens/create_forgery")
    Call<ForgeryResponseModel> generateForgeryToken();
}
