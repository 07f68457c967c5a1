// Stand-in for facebook-common: FacebookCallback, the outcome of a Facebook dialog such as login.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
