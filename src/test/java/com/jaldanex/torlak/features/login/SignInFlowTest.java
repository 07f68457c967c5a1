package com.jaldanex.torlak.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.jaldanex.torlak.Screens.forResult;
import static com.jaldanex.torlak.Screens.next;
import static com.jaldanex.torlak.Screens.showsText;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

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
