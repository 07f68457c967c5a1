// Stand-in for play-services-auth: GoogleSignIn; the sign-in service is not rebuilt, the user types an account in StandInGoogleSignInActivity.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public final class GoogleSignIn {

    static final String EXTRA_ID = "stand_in_google_id";
    static final String EXTRA_EMAIL = "stand_in_google_email";
    static final String EXTRA_NAME = "stand_in_google_name";
    static final String EXTRA_ID_TOKEN = "stand_in_google_id_token";
    /** Seconds a signed-in account stays fresh. */
    private static final long TOKEN_LIFETIME_SECONDS = 3600;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** The account from the sign-in screen's result; fails with an ApiException (CANCELED) when there is none. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_EMAIL)) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED, "Sign-in cancelled")));
        }
        String email = data.getStringExtra(EXTRA_EMAIL);
        long expires = System.currentTimeMillis() / 1000 + TOKEN_LIFETIME_SECONDS;
        return Tasks.forResult(new GoogleSignInAccount(3, data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_ID_TOKEN), email, data.getStringExtra(EXTRA_NAME), null, null,
                expires, email, new ArrayList<>(), null, null));
    }
}
