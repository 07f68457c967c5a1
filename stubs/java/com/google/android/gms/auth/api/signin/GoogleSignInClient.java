// Stand-in for play-services-auth: GoogleSignInClient, opens the stand-in sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(context, StandInGoogleSignInActivity.class)
                .putExtra(StandInGoogleSignInActivity.EXTRA_WANTS_ID_TOKEN, options.isIdTokenRequested());
    }

    /** Nothing is kept between sign-ins, so there is nothing to forget. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
