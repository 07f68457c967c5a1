/*
 * Signs the user in with Google or Facebook and exchanges the provider's token for the app's
 * session. Google's result comes back through onActivityResult under REQUEST_GOOGLE_SIGN_IN.
 * Facebook's result reaches the callback registered in onCreate only after onActivityResult passes
 * it to callbackManager. Either token goes to ParticipantDataSource, and handleLoginResponse hides
 * the loading state and then calls onLoggedIn or shows the error. onLoggedIn either starts an
 * onboarding screen, whose result returns under REQUEST_ONBOARDING, or opens MainActivity and
 * finishes.
 */
package com.jaldanex.torlak.features.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.jaldanex.torlak.AlerterManager;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.activities.BaseActivity;
import com.jaldanex.torlak.analytics.ZMFirebaseAnalytics;
import com.jaldanex.torlak.data.network.NetworkResponse;
import com.jaldanex.torlak.data.network.ParticipantDataSource;
import com.jaldanex.torlak.data.rest.RestManager;
import com.jaldanex.torlak.data.rest.communication.entrance.ZMParticipantLoginModel;
import com.jaldanex.torlak.data.rest.communication.entrance.via_facebook.FacebookRequestModel;
import com.jaldanex.torlak.data.rest.communication.entrance.via_google.GoogleRequestModel;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;
import com.jaldanex.torlak.features.category_selection.CategorySelectionActivity;
import com.jaldanex.torlak.features.main.MainActivity;
import com.jaldanex.torlak.features.missing_info.MissingInfoActivity;
import com.jaldanex.torlak.managers.UserManager;

import java.util.Arrays;

/**
 * Sign-in with Google or Facebook. The token of either provider is exchanged for the app's own
 * session, then a new user goes through onboarding and everyone else straight to the home screen.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Kept distinct from REQUEST_ONBOARDING so onActivityResult can tell the two results apart.
     */
    private static final int REQUEST_GOOGLE_SIGN_IN = 11;
    /**
     * Onboarding (e-mail, then liked categories) answers under this code with "result" = true.
     */
    private static final int REQUEST_ONBOARDING = 12;

    /**
     * Both fields are set in onCreate; the button handlers and onActivityResult rely on them being
     * non-null.
     */
    private GoogleSignInClient googleSignInClient;
    private CallbackManager callbackManager;

    /**
     * Also started from the application context when the session expires, so it opens a new task
     * that replaces the signed-out screens.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requesting the ID token for the web client id is what makes account.getIdToken return a
        // token for loginWithGoogle; the e-mail scope is requested as well.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, options);

        callbackManager = CallbackManager.Factory.create();
        // These callbacks fire only after onActivityResult forwards the Facebook result to
        // callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                loginWithFacebook(loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                // The user left the Facebook dialog; the login screen stays.
            }

            @Override
            public void onError(FacebookException error) {
                AlerterManager.showError(LoginActivity.this, getString(R.string.error_message));
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @OnClick(R.id.googleLoginButton)
    void loginWithGoogleClicked() {
        startActivityForResult(googleSignInClient.getSignInIntent(), REQUEST_GOOGLE_SIGN_IN);
    }

    @OnClick(R.id.facebookLoginButton)
    void loginWithFacebookClicked() {
        // Asks for the e-mail and public profile permissions; the answer arrives through
        // onActivityResult and callbackManager.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }

    @Override
    public void onBackPressed() {
        // Logs the skip before the default back handling closes the screen.
        ZMFirebaseAnalytics.getInstance().logSkipLogin();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs before the request-code checks so the Facebook callback sees its result; the
        // Google and onboarding branches below are handled separately.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // A cancelled or failed sign-in makes getResult throw ApiException, so
                // loginWithGoogle runs only with a signed-in account.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                loginWithGoogle(account.getIdToken());
            } catch (ApiException e) {
                // Cancelled or failed sign-in leaves the user on the login screen.
            }
        } else if (requestCode == REQUEST_ONBOARDING) {
            // The session was already saved in onLoggedIn. A cancelled onboarding, or one without
            // "result" = true, still leaves the user on this screen.
            if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("result", false)) {
                openMain();
            }
        }
    }

    private void loginWithGoogle(String idToken) {
        // Shown here and hidden in handleLoginResponse on both success and failure.
        showLoading();
        // The string "google" or "facebook" passed here becomes the login type logged to
        // analytics.
        ParticipantDataSource.loginWithGoogle(this, new GoogleRequestModel(idToken),
                response -> handleLoginResponse(response, "google"));
    }

    private void loginWithFacebook(String accessToken) {
        showLoading();
        ParticipantDataSource.loginWithFacebook(this, new FacebookRequestModel(accessToken),
                response -> handleLoginResponse(response, "facebook"));
    }

    private void handleLoginResponse(NetworkResponse<ZMParticipantLoginModel> response, String loginType) {
        // Hidden first so that neither outcome leaves the loading state on screen.
        hideLoading();
        if (response.isSucceed()) {
            ZMFirebaseAnalytics.getInstance().logLogin(loginType);
            onLoggedIn(response.getResponse());
        } else {
            showErrorDialog(response.getError());
        }
    }

    /**
     * Stores the session and hands the token to the REST client, which otherwise reads it only at
     * start-up. Then: missing e-mail, new participant, or home.
     */
    private void onLoggedIn(ZMParticipantLoginModel loginModel) {
        // Saved before any navigation, so the next screen can already read the stored participant.
        UserManager.saveUser(this, loginModel);
        RestManager.getInstance().updateAccessToken(loginModel.getZmAccessToken());

        ZMParticipant participant = loginModel.getParticipantMTO();
        // The e-mail check comes first, so a new participant without an e-mail starts at
        // MissingInfoActivity. That screen then leads on to the liked categories before "result"
        // returns.
        if (loginModel.isEmailRequired()) {
            startActivityForResult(MissingInfoActivity.newIntent(this,
                    participant.getProfileImageUrl(), participant.getFirstName()), REQUEST_ONBOARDING);
        } else if (loginModel.isNewParticipant()) {
            startActivityForResult(CategorySelectionActivity.newIntent(this, true), REQUEST_ONBOARDING);
        } else {
            openMain();
        }
    }

    private void openMain() {
        startActivity(MainActivity.newIntent(this));
        // Finishing keeps back from the home screen from returning to login.
        finish();
    }
}
