/*
 * Runs on process start to set up update checks, analytics, crash reporting, the Facebook SDK,
 * push notifications and the REST client, in that order. It is registered as UpdateManager's
 * listener and forwards needUpdate to whichever listener was set through setUpdateListener. A
 * tapped push notification restarts MainActivity with its payload attached. The REST client gets a
 * handler that signs the user out everywhere and opens the login screen.
 */
package com.jaldanex.torlak.application;

import android.content.Intent;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.onesignal.OneSignal;
import com.jaldanex.torlak.analytics.ZMFirebaseAnalytics;
import com.jaldanex.torlak.data.interfaces.ResponseListener;
import com.jaldanex.torlak.data.rest.NetworkConfiguration;
import com.jaldanex.torlak.data.rest.RestManager;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;
import com.jaldanex.torlak.features.login.LoginActivity;
import com.jaldanex.torlak.features.main.MainActivity;
import com.jaldanex.torlak.features.main.model.PushData;
import com.jaldanex.torlak.managers.UpdateManager;
import com.jaldanex.torlak.managers.UserManager;
import com.squareup.leakcanary.LeakCanary;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

public class ZMApplication extends MultiDexApplication implements ResponseListener, UpdateManager.UpdateListener {

    private UpdateManager updateManager;
    private UpdateManager.UpdateListener updateListener;

    @Override
    public void onCreate() {
        super.onCreate();
        // The LeakCanary analyzer process returns before any setup, so updateManager, analytics
        // and the libraries are never created there.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        updateManager = new UpdateManager();
        // Passes itself as both context and listener, so update results arrive through needUpdate
        // below.
        updateManager.initializeUpdateManager(this, this);
        ZMFirebaseAnalytics.init(this);
        initializeLibraries();
        prepareNetworkConfiguration();
    }

    public void checkForceUpdate() {
        // Needs onCreate to have passed the LeakCanary check, because updateManager is null
        // otherwise.
        updateManager.fetchRemoteConfigs();
    }

    private void initializeLibraries() {
        Fabric.with(this, new Crashlytics());
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(result -> {
                    Intent intent = MainActivity.newIntent(this);
                    // The Application context has no task of its own, so NEW_TASK is needed to
                    // start an activity; CLEAR_TASK drops existing screens so MainActivity opens
                    // alone.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    JSONObject data = result.notification.payload.additionalData;
                    if (data != null) {
                        Type stringStringMap = new TypeToken<Map<String, String>>() {
                        }.getType();
                        // The payload JSON is reparsed as a flat string-to-string map, e.g.
                        // {"a":"1"} becomes a map with key a and value 1.
                        Map<String, String> map = new Gson().fromJson(data.toString(), stringStringMap);
                        PushData pushData = new PushData();
                        pushData.setPageData(map);
                        // A notification without additional data yields an intent with no
                        // "redirect" extra.
                        intent.putExtra("redirect", pushData);
                    }
                    startActivity(intent);
                })
                .init();
        // Tags describe this device to the push service; a logged-out start sends only
        // loggedInStatus=false and does not remove name tags sent earlier.
        if (UserManager.isLoggedIn(this)) {
            ZMParticipant participant = UserManager.getParticipant(this);
            OneSignal.sendTag("participantBid", participant.getParticipantId());
            OneSignal.sendTag("firstName", participant.getFirstName());
            OneSignal.sendTag("lastName", participant.getLastName());
            OneSignal.sendTag("loggedInStatus", "true");
        } else {
            OneSignal.sendTag("loggedInStatus", "false");
        }
    }

    private void prepareNetworkConfiguration() {
        NetworkConfiguration configuration = new NetworkConfiguration();
        if (UserManager.isLoggedIn(this)) {
            // Only a logged-in user's stored token is set; otherwise the configuration carries
            // none.
            configuration.setAccessToken(UserManager.getAccessToken(this));
        }
        configuration.setDebugMode(false);
        configuration.setVersion(Build.VERSION.RELEASE);
        configuration.setDevice(Build.DEVICE);
        // When RestManager invokes this handler it clears the stored user, signs out of Firebase
        // and Facebook, marks the push tag as logged out, then opens the login screen.
        RestManager.init(configuration, () -> {
            UserManager.logoutUser(this);
            FirebaseAuth.getInstance().signOut();
            LoginManager.getInstance().logOut();
            OneSignal.sendTag("loggedInStatus", "false");
            startActivity(LoginActivity.newIntent(this));
        });
    }

    public void setUpdateListener(UpdateManager.UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public void needUpdate(boolean forceUpdate, String message) {
        // With no registered listener the update result is dropped.
        if (updateListener != null) updateListener.needUpdate(forceUpdate, message);
    }

    @Override
    public boolean availableToHandle() {
        // Always reports that it can handle updates, whatever the app's state.
        return true;
    }
}
