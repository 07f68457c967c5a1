/*
 * Turns a finished Retrofit call into onSuccess with the body, or onError with a
 * ZMApiExceptionModel that is either parsed from the error response or built for a transport
 * failure. Both paths first ask the optional ResponseListener whether it can still handle results,
 * and return silently if it cannot.
 */
package com.jaldanex.torlak.data.rest;

import com.jaldanex.torlak.data.interfaces.ResponseListener;
import com.jaldanex.torlak.data.rest.communication.ZMApiExceptionModel;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public abstract class RetrofitCallback<T> implements Callback<T> {

    private ResponseListener responseListener;

    public RetrofitCallback(ResponseListener listener) {
        responseListener = listener;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        if (responseListener != null) {
            if (!responseListener.availableToHandle()) {
                return;
            }
        }

        // Any 2xx status counts as success, and the body may be null, for example on a 204
        // response.
        if (response.isSuccessful())
            onSuccess(response.body());
        else {
            ZMApiExceptionModel apiExceptionModel;

            // Uses the Gson converter of RestManager's Retrofit, so RestManager must be
            // initialised or getInstance throws here.
            Converter<ResponseBody, ZMApiExceptionModel> converter =
                    RestManager.getInstance().getRetrofit().responseBodyConverter(ZMApiExceptionModel.class, new Annotation[0]);

            try {
                apiExceptionModel = converter.convert(response.errorBody());
            } catch (IOException e) {
                // An error body that cannot be parsed yields an empty model instead of propagating
                // the IOException.
                apiExceptionModel = new ZMApiExceptionModel();
            }
            onError(apiExceptionModel);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {

        if (responseListener != null) {
            if (!responseListener.availableToHandle()) {
                return;
            }
        }

        // onFailure covers calls that got no HTTP response, so there is no error body, and a fixed
        // message is set.
        ZMApiExceptionModel apiExceptionModel = new ZMApiExceptionModel();
        apiExceptionModel.setErrorMessage("Bağlantı hatası oluştu! Lütfen tekrar deneyiniz.");

        onError(apiExceptionModel);
    }

    public abstract void onSuccess(T data);

    public abstract void onError(ZMApiExceptionModel apiException);
}
