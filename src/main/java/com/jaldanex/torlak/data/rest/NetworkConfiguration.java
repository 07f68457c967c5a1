package com.jaldanex.torlak.data.rest;

/**
 * Shared by reference between ZMApplication and RestManager. The header interceptor reads it on
 * every request, so a changed access token applies to the next call.
 */
public class NetworkConfiguration {
    private String accessToken;
    private boolean debugMode;
    private String version;
    private String device;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
