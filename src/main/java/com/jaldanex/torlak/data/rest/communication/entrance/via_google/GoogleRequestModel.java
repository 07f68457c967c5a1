/*
 * Wraps a Google ID token as a request body. The token is fixed at construction, since there is no
 * setter.
 */
package com.jaldanex.torlak.data.rest.communication.entrance.via_google;

public class GoogleRequestModel {

    private String googleIdToken;

    public GoogleRequestModel(String googleIdToken) {
        this.googleIdToken = googleIdToken;
    }

    public String getGoogleIdToken() {
        return googleIdToken;
    }
}
