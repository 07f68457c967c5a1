package com.jaldanex.torlak.data.rest.communication;

/**
 * The plain success answer of calls that return no data, carrying the server's message.
 */
public class ZMApiSuccessResponseModel {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
