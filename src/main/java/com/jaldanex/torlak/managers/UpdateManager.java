/*
 * Decides whether the installed app must or may be updated by comparing its version code with
 * thresholds read from Firebase Remote Config as a JSON string. initializeUpdateManager must run
 * first, because it stores the context and listener, sets up the config instance with local
 * defaults and reads the current version code. fetchRemoteConfigs then fetches asynchronously. On
 * success it parses the JSON into UpdateParameter and reports through the listener.
 */
package com.jaldanex.torlak.managers;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaldanex.torlak.helper.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UpdateManager {

    private static final String UPDATE_PARAMETERS = "android_update_parameters";

    private Context context;
    private UpdateListener updateListener;
    private FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Read once during initialization; a failed package lookup leaves it at 1.
     */
    private int currentVersion;

    /**
     * Gson target for the remote JSON; the annotations map its snake_case keys onto these fields.
     */
    class UpdateParameter {
        @SerializedName("min_supported_version_code")
        int minSupportedVersionCode;
        @SerializedName("latest_version_code")
        int latestVersionCode;
        @SerializedName("update_description_en")
        String descriptionEN;
        @SerializedName("update_description_tr")
        String descriptionTR;
    }

    public void initializeUpdateManager(Context context, UpdateListener listener) {
        this.context = context;
        this.updateListener = listener;
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        firebaseRemoteConfig.setConfigSettings(configSettings);
        // The defaults keep the parameter key readable before any fetch succeeds.
        firebaseRemoteConfig.setDefaults(getDefaults());
        currentVersion = getVersionCode();
    }

    private int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 1;
    }

    private Map<String, Object> getDefaults() {
        HashMap<String, Object> defaults = new HashMap<>();
        defaults.put(UPDATE_PARAMETERS, "{\"min_supported_version_code\": 84, \"latest_version_code\": 85, \"update_description_en\":\"A new version of this app is available. Please update it\",\"update_description_tr\":\"Uygulamayı kullanmaya devam etmek için lütfen güncelleyiniz.\"}");
        return defaults;
    }

    public interface UpdateListener {
        void needUpdate(boolean isRequired, String description);
    }

    public void fetchRemoteConfigs() {
        // Fetched values younger than 60 seconds are reused instead of contacting the server
        // again.
        long cacheExpirationSeconds = 60; // 1 minutes
        firebaseRemoteConfig.fetch(cacheExpirationSeconds)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // Runs before activateFetched, so it reads the values active at that
                        // moment, which are the defaults or an earlier activation; the newly
                        // fetched values take effect afterwards.
                        handleUpdateConfig();
                        firebaseRemoteConfig.activateFetched();
                    }
                });
    }

    private String getLocalizeContent(UpdateParameter parameter) {
        Locale currentLocale = Utils.getCurrentLocale(context);
        // Turkish locales, whose ISO3 code is tur, get descriptionTR; every other language gets
        // descriptionEN.
        return currentLocale.getISO3Language().equals("tur") ? parameter.descriptionTR :
                parameter.descriptionEN;
    }

    private void handleUpdateConfig() {
        String jsonString = firebaseRemoteConfig.getString(UPDATE_PARAMETERS);
        UpdateParameter parameter = new Gson().fromJson(jsonString, UpdateParameter.class);
        if (updateListener != null) {
            // A version below the minimum means a required update, and one between the minimum and
            // the latest means an optional one. For example, version 10 with minimum 12 is
            // required, and with minimum 8 and latest 11 it is optional. At or above the latest,
            // nothing is reported.
            if (currentVersion < parameter.minSupportedVersionCode) {
                updateListener.needUpdate(true, getLocalizeContent(parameter));
            } else if (currentVersion < parameter.latestVersionCode) {
                updateListener.needUpdate(false, getLocalizeContent(parameter));
            }
        }
    }
}
