package com.jaldanex.torlak.data.rest.communication.entrance.via_facebook;

/**
 * Body of entrance_facebook: the access token that Facebook login returned.
 */
public class FacebookRequestModel {
    private String facebookAccessToken;

    public FacebookRequestModel(String facebookAccessToken) {
        this.facebookAccessToken = facebookAccessToken;
    }

    public String getFacebookAccessToken() {
        return facebookAccessToken;
    }
}
