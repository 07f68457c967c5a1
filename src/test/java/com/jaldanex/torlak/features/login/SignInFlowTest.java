/*
 * Drives the two sign-in paths through the real screens under Robolectric, with TestBackend bound
 * before each test as the server. A Google user reaches the login screen from MainActivity, signs
 * in, must pick three categories and then sees the week's events on the main screen. A Facebook
 * user without an e-mail is sent first to MissingInfoActivity, whose valid address leads on to
 * category selection. The category result then travels back to the login screen, which opens
 * MainActivity. Screens.next and Screens.forResult take the screen an activity started and run it.
 */
package com.jaldanex.torlak.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.jaldanex.torlak.Screens.forResult;
import static com.jaldanex.torlak.Screens.next;
import static com.jaldanex.torlak.Screens.showsText;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.StandInFacebookLoginActivity;
import com.google.android.gms.auth.api.signin.StandInGoogleSignInActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.jaldanex.torlak.BackendTestRunner;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.data.rest.RestManager;
import com.jaldanex.torlak.data.rest.TestBackend;
import com.jaldanex.torlak.features.category_selection.CategorySelectionActivity;
import com.jaldanex.torlak.features.main.MainActivity;
import com.jaldanex.torlak.features.missing_info.MissingInfoActivity;
import com.jaldanex.torlak.managers.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(BackendTestRunner.class)
public class SignInFlowTest {

    @Before
    public void bindBackend() throws Exception {
        TestBackend.bind();
    }

    @Test
    public void aNewUserSignsInWithGooglePicksCategoriesAndSeesTheWeeksEvents() {
        // an organiser's public event today, held by the backend stand-in
        TestBackend.signIn("organiser@example.com", "Olga Organiser");
        // The date is formatted without zero padding and split on dashes into year, month and day,
        // which parseInt turns into the numbers the event builder takes, so the event falls on
        // today.
        String today = new SimpleDateFormat("yyyy-M-d", Locale.US).format(Calendar.getInstance().getTime());
        String[] day = today.split("-");
        // The organiser's session creates the event, and the call must report success before the
        // flow starts.
        assertTrue(TestBackend.create(TestBackend.forgeryToken(), TestBackend.event("Board games night", "Kadikoy, Istanbul",
                40.99, 29.03, Integer.parseInt(day[0]), Integer.parseInt(day[1]), Integer.parseInt(day[2]))).isSucceed());
        // Clearing the access token drops the organiser's session, so the app under test starts
        // signed out and the new user signs in on their own.
        RestManager.getInstance().updateAccessToken(null);

        // a fresh install starts on the login screen
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = next(launcher, LoginActivity.class);

        login.findViewById(R.id.googleLoginButton).performClick();
        // The Google account screen, started for a result, is filled with the new user's name and
        // e-mail, and its button returns that account to the login screen.
        forResult(login, StandInGoogleSignInActivity.class, account -> {
            ((EditText) account.findViewById(R.id.stubGoogleNameEditText)).setText("Nina New");
            ((EditText) account.findViewById(R.id.stubGoogleEmailEditText)).setText("nina@example.com");
            account.findViewById(R.id.stubGoogleSignInButton).performClick();
        });
        // The backend answers asynchronously, so the test waits until the login screen has started
        // its next screen for a result before checking the saved login.
        TestBackend.await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        assertTrue(UserManager.isLoggedIn(login));

        forResult(login, CategorySelectionActivity.class, categories -> {
            RecyclerView list = categories.findViewById(R.id.categoryRecyclerView);
            // The adapter's count alone is not enough: the three rows must also be laid out as
            // children before getChildAt can tap them.
            TestBackend.await(() -> list.getAdapter().getItemCount() >= 3 && list.getChildCount() >= 3);
            for (int i = 0; i < 3; i++) {
                list.getChildAt(i).performClick();
            }
            categories.findViewById(R.id.continueButton).performClick();
        });

        MainActivity main = next(login, MainActivity.class);
        View screen = main.getWindow().getDecorView();
        // The main screen loads its events from the backend, so the test waits for the event
        // created above to be drawn anywhere in the window.
        TestBackend.await(() -> showsText(screen, "Board games night"));
    }

    @Test
    public void aFacebookUserWithoutEmailGivesOneThenPicksCategoriesAndReachesTheMainScreen() {
        LoginActivity login = next(Robolectric.buildActivity(MainActivity.class).setup().get(), LoginActivity.class);
        login.findViewById(R.id.facebookLoginButton).performClick();
        // The Facebook account is given a name but no e-mail, which is what sends the login screen
        // to MissingInfoActivity.
        forResult(login, StandInFacebookLoginActivity.class, account -> {
            ((EditText) account.findViewById(R.id.stubFacebookNameEditText)).setText("Nils Nomail");
            account.findViewById(R.id.stubFacebookLoginButton).performClick();
        });
        TestBackend.await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        // The started intent is kept because the same intent is later used as the request when the
        // category result is handed back to login.
        ShadowActivity.IntentForResult missingInfo = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(MissingInfoActivity.class.getName(), missingInfo.intent.getComponent().getClassName());

        // an invalid address only shows its error; a valid one is saved and leads on to the categories
        MissingInfoActivity email = Robolectric.buildActivity(MissingInfoActivity.class, missingInfo.intent).setup().get();
        EditText emailText = email.findViewById(R.id.emailEditText);
        // An address with nothing after the at sign must show the please-enter error on the layout
        // and leave the screen open.
        emailText.setText("nils@");
        email.findViewById(R.id.completeButton).performClick();
        assertEquals(email.getString(R.string.please_enter_your_email),
                ((TextInputLayout) email.findViewById(R.id.emailInputLayout)).getError().toString());
        assertFalse(email.isFinishing());
        shadowOf(Looper.getMainLooper()).idle(); // a debounced button takes taps again
        emailText.setText("nils@example.com");
        email.findViewById(R.id.completeButton).performClick();
        // A valid address is saved through the backend, and the screen closes once that call
        // returns.
        TestBackend.await(email::isFinishing);

        // fewer than 3 categories keep the user on the screen
        CategorySelectionActivity categories = next(email, CategorySelectionActivity.class);
        RecyclerView list = categories.findViewById(R.id.categoryRecyclerView);
        TestBackend.await(() -> list.getAdapter().getItemCount() >= 3 && list.getChildCount() >= 3);
        // Two categories are one short of the minimum of three, so Continue must show the
        // minimum-selection message and keep the screen open.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        categories.findViewById(R.id.continueButton).performClick();
        assertFalse(categories.isFinishing());
        assertTrue(showsText(categories.getWindow().getDecorView(), categories.getString(R.string.min_category_selection_info, 3)));
        list.getChildAt(2).performClick();
        // Idling again lets the debounced Continue button accept the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        categories.findViewById(R.id.continueButton).performClick();
        assertTrue(categories.isFinishing());

        // the e-mail screen forwards the categories' result to the login screen, as Android does
        assertTrue((categories.getIntent().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        // The categories' result code and data are delivered to login under the
        // MissingInfoActivity request intent, matching the forward flag checked above. Login must
        // then start MainActivity and keep it open.
        shadowOf(login).receiveResult(missingInfo.intent, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        assertFalse(next(login, MainActivity.class).isFinishing());
    }
}
