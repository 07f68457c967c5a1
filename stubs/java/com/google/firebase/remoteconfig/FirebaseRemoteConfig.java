// Stand-in for firebase-config's FirebaseRemoteConfig (old API): the "console" is the system properties firebase.remoteconfig.<key>.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Defaults, fetched and active values are string maps guarded by the instance lock. fetch reads
 * the matching system properties at once and returns a finished task, so activateFetched can
 * follow straight away, unlike the SDK, whose fetch task completes after a network call.
 */
public class FirebaseRemoteConfig {

    private static final String PROPERTY_PREFIX = "firebase.remoteconfig.";

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private boolean fetchedActivated;
    private long lastFetchMillis;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public synchronized void setDefaults(Map<String, Object> defaults) {
        this.defaults.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            this.defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /**
     * Reads the published values unless the last fetch is younger than the cache expiration
     * (developer mode always reads). They take effect with activateFetched().
     */
    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        long now = System.currentTimeMillis();
        if (fetched == null || settings.isDeveloperModeEnabled() || now - lastFetchMillis >= cacheExpirationSeconds * 1000) {
            Map<String, String> values = new HashMap<>();
            Properties properties = System.getProperties();
            for (String name : properties.stringPropertyNames()) {
                if (name.startsWith(PROPERTY_PREFIX)) {
                    values.put(name.substring(PROPERTY_PREFIX.length()), properties.getProperty(name));
                }
            }
            fetched = values;
            fetchedActivated = false;
            lastFetchMillis = now;
        }
        return Tasks.forResult(null);
    }

    /**
     * Makes the last fetched values the active ones; false when there is nothing new to activate.
     */
    public synchronized boolean activateFetched() {
        if (fetched == null || fetchedActivated) {
            return false;
        }
        active = new HashMap<>(fetched);
        fetchedActivated = true;
        return true;
    }

    public synchronized String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        return defaults.containsKey(key) ? defaults.get(key) : "";
    }
}
