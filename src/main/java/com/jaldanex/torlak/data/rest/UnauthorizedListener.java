/*
 * RestManager's interceptor calls this each time a response arrives with HTTP status 401.
 */
package com.jaldanex.torlak.data.rest;

public interface UnauthorizedListener {

    void onUnauthorizedResponseReceived();
}
