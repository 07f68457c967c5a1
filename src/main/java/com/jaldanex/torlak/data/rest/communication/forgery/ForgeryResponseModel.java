/*
 * Holds a single forgery token string returned in a response, read and written through one
 * accessor pair.
 */
package com.jaldanex.torlak.data.rest.communication.forgery;

public class ForgeryResponseModel {

    private String forgeryToken;

    public String getForgeryToken() {
        return forgeryToken;
    }

    public void setForgeryToken(String forgeryToken) {
        this.forgeryToken = forgeryToken;
    }
}
