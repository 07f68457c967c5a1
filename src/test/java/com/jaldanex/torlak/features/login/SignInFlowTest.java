package com.jaldanex.torlak.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.StandInGoogleSignInActivity;
import com.jaldanex.torlak.BackendTestRunner;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.data.rest.RestManager;
import com.jaldanex.torlak.data.rest.TestBackend;
import com.jaldanex.torlak.features.category_selection.CategorySelectionActivity;
import com.jaldanex.torlak.features.main.MainActivity;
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

    /** Follows the activity that {@code from} started, as Android would. */
    static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        shadowOf(from).clearNextStartedActivities();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the activity that {@code from} started for a result, lets {@code user} act on it, and hands the result back. */
    static <A extends Activity> void forResult(Activity from, Class<A> type, java.util.function.Consumer<A> user) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).clearNextStartedActivities();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(type, started.intent).setup().get();
        user.accept(activity);
        TestBackend.await(activity::isFinishing);
        shadowOf(from).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }

    static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void aNewUserSignsInWithGooglePicksCategoriesAndSeesTheWeeksEvents() {
        // an organiser's public event today, held by the backend stand-in
        TestBackend.signIn("organiser@example.com", "Olga Organiser");
        String today = new SimpleDateFormat("yyyy-M-d", Locale.US).format(Calendar.getInstance().getTime());
        String[] day = today.split("-");
        assertTrue(TestBackend.create(TestBackend.forgeryToken(), TestBackend.event("Board games night", "Kadikoy, Istanbul",
                40.99, 29.03, Integer.parseInt(day[0]), Integer.parseInt(day[1]), Integer.parseInt(day[2]))).isSucceed());
        RestManager.getInstance().updateAccessToken(null);

        // a fresh install starts on the login screen
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = next(launcher, LoginActivity.class);

        login.findViewById(R.id.googleLoginButton).performClick();
        forResult(login, StandInGoogleSignInActivity.class, account -> {
            ((EditText) account.findViewById(R.id.stubGoogleNameEditText)).setText("Nina New");
            ((EditText) account.findViewById(R.id.stubGoogleEmailEditText)).setText("nina@example.com");
            account.findViewById(R.id.stubGoogleSignInButton).performClick();
        });
        TestBackend.await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        assertTrue(UserManager.isLoggedIn(login));

        forResult(login, CategorySelectionActivity.class, categories -> {
            RecyclerView list = categories.findViewById(R.id.categoryRecyclerView);
            TestBackend.await(() -> list.getAdapter().getItemCount() >= 3 && list.getChildCount() >= 3);
            for (int i = 0; i < 3; i++) {
                list.getChildAt(i).performClick();
            }
            categories.findViewById(R.id.continueButton).performClick();
        });

        MainActivity main = next(login, MainActivity.class);
        View screen = main.getWindow().getDecorView();
        TestBackend.await(() -> showsText(screen, "Board games night"));
    }
}
