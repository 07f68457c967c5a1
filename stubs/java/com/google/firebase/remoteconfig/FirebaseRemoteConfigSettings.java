// Stand-in for firebase-config's FirebaseRemoteConfigSettings (old API): whether developer mode skips the fetch cache.
package com.google.firebase.remoteconfig;

/**
 * Holds one developer-mode flag, which FirebaseRemoteConfig.fetch reads to ignore its cache
 * expiration.
 */
public class FirebaseRemoteConfigSettings {

    private final boolean developerModeEnabled;

    private FirebaseRemoteConfigSettings(boolean developerModeEnabled) {
        this.developerModeEnabled = developerModeEnabled;
    }

    boolean isDeveloperModeEnabled() {
        return developerModeEnabled;
    }

    public static class Builder {

        private boolean developerModeEnabled;

        public Builder setDeveloperModeEnabled(boolean enabled) {
            this.developerModeEnabled = enabled;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(developerModeEnabled);
        }
    }
}
