// Stand-in for facebook-common: LoginManager; Facebook login is not rebuilt, the user types an account in StandInFacebookLoginActivity.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class LoginManager {

    static final String EXTRA_NAME = "stand_in_facebook_name";
    static final String EXTRA_EMAIL = "stand_in_facebook_email";
    static final String EXTRA_PERMISSIONS = "stand_in_facebook_permissions";
    private static final long TOKEN_LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;
    /** Used when the Facebook SDK is not initialized and cannot give its own request code. */
    private static final int FALLBACK_REQUEST_CODE = 0xface;

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    private static int requestCode() {
        return FacebookSdk.isInitialized()
                ? CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode() : FALLBACK_REQUEST_CODE;
    }

    /** Opens the login screen; its result must reach callbackManager.onActivityResult. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, StandInFacebookLoginActivity.class)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, requestCode());
    }

    /** Only a CallbackManager from CallbackManager.Factory.create() can carry the result. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(requestCode(),
                (resultCode, data) -> onResult(resultCode, data, callback));
    }

    /** The stand-in login stores no session (the token goes only to the callback), so there is nothing to clear. */
    public void logOut() {
    }

    /**
     * The user id is derived from the e-mail, or from the name when there is none. The token is
     * "facebook-access-token:" + userId + ":" + email + ":" + name, email empty for an account without one.
     */
    private boolean onResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode != Activity.RESULT_OK || data == null || !data.hasExtra(EXTRA_NAME)) {
            callback.onCancel();
            return true;
        }
        String name = data.getStringExtra(EXTRA_NAME);
        String email = data.getStringExtra(EXTRA_EMAIL);
        String key = email.isEmpty() ? "name:" + name : "email:" + email.toLowerCase(Locale.ROOT);
        UUID uuid = UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8));
        String userId = Long.toString(uuid.getMostSignificantBits() & Long.MAX_VALUE);

        List<String> granted = data.getStringArrayListExtra(EXTRA_PERMISSIONS);
        List<String> declined = new ArrayList<>();
        if (granted == null) {
            granted = new ArrayList<>();
        }
        if (email.isEmpty() && granted.remove("email")) {
            declined.add("email");
        }
        String applicationId = FacebookSdk.isInitialized() ? FacebookSdk.getApplicationId() : null;
        long now = System.currentTimeMillis();
        AccessToken token = new AccessToken("facebook-access-token:" + userId + ":" + email + ":" + name,
                applicationId != null ? applicationId : "stand-in", userId, granted, declined,
                Collections.<String>emptyList(), AccessTokenSource.WEB_VIEW, new Date(now + TOKEN_LIFETIME_MILLIS),
                new Date(now), new Date(now + TOKEN_LIFETIME_MILLIS));
        callback.onSuccess(new LoginResult(token));
        return true;
    }
}
