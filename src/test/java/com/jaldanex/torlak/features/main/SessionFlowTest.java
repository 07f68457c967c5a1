/*
 * Drives the signed-in session end to end under Robolectric: a stored session surviving an app
 * restart, signing out, a session ended on the server, the Remote Config version gate and the
 * liked-categories screen. Before each test, bindBackend wires the test backend into RestManager.
 * Afterwards, restore undoes the interceptor swap and the Remote Config change so later tests
 * start from the same state. The helpers tap the bottom navigation, read liked categories back
 * from the server, and use reflection on RestManager and OkHttpClient to move an interceptor list
 * from one client to another.
 */
package com.jaldanex.torlak.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.jaldanex.torlak.Screens.next;
import static com.jaldanex.torlak.Screens.showsText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaldanex.torlak.BackendTestRunner;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.Screens;
import com.jaldanex.torlak.data.network.EventCategoryDataSource;
import com.jaldanex.torlak.data.network.ParticipantDataSource;
import com.jaldanex.torlak.data.rest.RestManager;
import com.jaldanex.torlak.data.rest.TestBackend;
import com.jaldanex.torlak.data.rest.communication.ZMApiSuccessResponseModel;
import com.jaldanex.torlak.data.rest.communication.participant.ProfileMetaDataResponse;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventCategory;
import com.jaldanex.torlak.features.category_selection.CategorySelectionActivity;
import com.jaldanex.torlak.features.login.LoginActivity;
import com.jaldanex.torlak.managers.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

@RunWith(BackendTestRunner.class)
public class SessionFlowTest {

    /**
     * System property that the version test sets to raise the supported version; restore clears it
     * again.
     */
    private static final String UPDATE_PARAMETERS = "firebase.remoteconfig.android_update_parameters";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The client RestManager holds after TestBackend.bind; restore gives it its own interceptors
     * back.
     */
    private OkHttpClient boundClient;
    /**
     * The bound client's own interceptors. JUnit makes a new instance for each test, so this
     * starts null in every test.
     */
    private List<Interceptor> boundInterceptors;

    /**
     * TestBackend.bind, and for this test the bound RestManager also gets this application's 401
     * handler (it keeps the one of the sandbox's first application).
     */
    @Before
    public void bindBackend() throws Exception {
        // Read before bind, so this is the client, and the interceptor list, that RestManager had
        // until now.
        OkHttpClient current = client(RestManager.getInstance());
        TestBackend.bind();
        boundClient = client(RestManager.getInstance());
        // Only the first call in a test captures the list. The restart test calls bindBackend a
        // second time, and without this guard it would store a list that was already swapped in,
        // so restore could no longer return the bound client's own interceptors.
        if (boundInterceptors == null) {
            boundInterceptors = boundClient.interceptors();
        }
        // Gives the bound client the previous client's interceptor list; this is how the 401
        // handler moves over.
        setInterceptors(boundClient, current.interceptors());
    }

    /** Gives the bound client its own interceptors back and takes the update parameters off the Remote Config console. */
    @After
    public void restore() throws Exception {
        // Puts back the list captured by the first bindBackend call of this test.
        setInterceptors(boundClient, boundInterceptors);
        System.clearProperty(UPDATE_PARAMETERS);
        // A zero cache expiry makes the fetch go out at once. With the property cleared,
        // activating straight after it brings back the built-in values for the next test.
        FirebaseRemoteConfig.getInstance().fetch(0);
        FirebaseRemoteConfig.getInstance().activateFetched();
    }

    @Test
    public void aReturningUserStartsOnTheMainScreenAndCallsCarryTheStoredToken() throws Exception {
        // signed in on an earlier run: the session is stored, then the app starts again
        UserManager.saveUser(app, TestBackend.signIn("rita@example.com", "Rita Returning"));
        // Runs the application's start-up again with a session already stored, as a cold start of
        // a returning user would.
        app.onCreate();
        // Binds again after the restart, so the client used from here on talks to the test backend
        // and carries this application's 401 handler.
        bindBackend();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A returning user is not sent away: MainActivity stays open instead of finishing towards
        // login.
        assertFalse(main.isFinishing());
        tapTab(main, R.id.navigation_profile);
        Button followers = main.findViewById(R.id.followerButton);
        // Waits for the follower label to read the formatted zero count. It shows that text once
        // the profile request, sent with the token stored before the restart, has been answered.
        TestBackend.await(() -> followers.getText().toString().equals(main.getString(R.string.follower, 0)));
    }

    @Test
    public void signingOutFromTheProfileEndsTheSessionOnTheServerAndOpensTheLoginScreen() {
        // Keeps the access token so it can be tried again after signing out.
        String token = Screens.signedIn(app, "sami@example.com", "Sami Signout").getZmAccessToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapTab(main, R.id.navigation_profile);

        main.findViewById(R.id.logoutLayout).performClick();
        // Waits until the screen finishes after the logout request.
        TestBackend.await(main::isFinishing);
        assertFalse(UserManager.isLoggedIn(app));
        next(main, LoginActivity.class);

        // the logout request carried the token: the server refuses it now
        RestManager.getInstance().updateAccessToken(token);
        assertFalse(TestBackend.<ProfileMetaDataResponse>call(h -> ParticipantDataSource.getProfileMetaData(null, h)).isSucceed());
    }

    @Test
    public void a401ClearsTheSessionAndOpensTheLoginScreenFromTheApplication() {
        Screens.signedIn(app, "eli@example.com", "Eli Expired");
        // the session ends on the server (signed out elsewhere)
        TestBackend.<ZMApiSuccessResponseModel>call(h -> ParticipantDataSource.logout(null, h));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the profile tab sends the first request with the ended session.
        tapTab(main, R.id.navigation_profile);
        // The login screen is started on the application, not on MainActivity, so the test watches
        // the application's started activities.
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // On Android, starting an activity from the application context, outside any activity
        // task, needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(UserManager.isLoggedIn(app));
    }

    @Test
    public void belowTheSupportedVersionTheScreensAskForTheUpdate() {
        // with the built-in defaults (min 84, latest 85) this version is asked nothing
        next(Robolectric.buildActivity(MainActivity.class).setup().get(), LoginActivity.class);
        assertNull(ShadowDialog.getLatestDialog());

        // the console raises the minimum; a fetch once the cache has run out brings it, the next screen activates it
        System.setProperty(UPDATE_PARAMETERS, "{\"min_supported_version_code\": 86, \"latest_version_code\": 86,"
                + " \"update_description_en\": \"Version 86 is out\"}");
        FirebaseRemoteConfig.getInstance().fetch(0);
        LoginActivity login = next(Robolectric.buildActivity(MainActivity.class).setup().get(), LoginActivity.class);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so back or a tap outside cannot dismiss it and skip the required update.
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(showsText(dialog.getWindow().getDecorView(), "Version 86 is out"));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click queued on the main loop before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.jaldanex.torlak", shadowOf(login).getNextStartedActivity().getDataString());
        // After sending the user to the store, the login screen also finishes.
        assertTrue(login.isFinishing());
    }

    @Test
    public void likedCategoriesFromTheProfileNeedThreeAndSaveLikesAndUnlikes() {
        Screens.signedIn(app, "lale@example.com", "Lale Likes");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapTab(main, R.id.navigation_profile);
        main.findViewById(R.id.likedCategoriesLayout).performClick();

        CategorySelectionActivity categories = next(main, CategorySelectionActivity.class);
        // Opened from the profile, the selection screen hides its continue button, so back is the
        // only way to leave.
        assertEquals(View.GONE, categories.findViewById(R.id.continueButton).getVisibility());
        RecyclerView list = categories.findViewById(R.id.categoryRecyclerView);
        // Four rows are needed: three are liked first, and the fourth later replaces an unlike.
        TestBackend.await(() -> list.getChildCount() >= 4);
        // Likes rows 0, 1 and 2 with one tap each, reaching the minimum of three.
        for (int i = 0; i < 3; i++) {
            list.getChildAt(i).performClick();
        }
        // liked() reads from the server, so this waits until each like is saved, not just shown.
        TestBackend.await(() -> liked().equals(Arrays.asList(0, 1, 2)));

        // an unlike leaves two: leaving is blocked until a third is liked
        list.getChildAt(0).performClick();
        // With only two liked, back is refused and the screen stays open.
        categories.onBackPressed();
        assertFalse(categories.isFinishing());
        list.getChildAt(3).performClick();
        categories.onBackPressed();
        assertTrue(categories.isFinishing());
        // Row 0's unlike and row 3's like both reached the server, leaving positions 1, 2 and 3.
        TestBackend.await(() -> liked().equals(Arrays.asList(1, 2, 3)));
    }

    /**
     * Clicks the bottom navigation item whose menu id is itemId. The navigation view's first child
     * is the menu view, which holds one item view per menu entry.
     */
    private static void tapTab(MainActivity main, int itemId) {
        ViewGroup items = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bottomNavigationView)).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            BottomNavigationItemView item = (BottomNavigationItemView) items.getChildAt(i);
            if (item.getItemData().getItemId() == itemId) {
                item.performClick();
            }
        }
    }

    /** Positions of the categories the signed-in participant likes, as the server lists them. */
    private static List<Integer> liked() {
        // Every category in the server's order, as the signed-in participant sees it; each one
        // carries a liked flag for the querying participant.
        List<ZMEventCategory> all = TestBackend.<List<ZMEventCategory>>call(h -> EventCategoryDataSource.getCategories(null, h)).getResponse();
        List<Integer> liked = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).isLikedByQueryingParticipant()) {
                liked.add(i);
            }
        }
        return liked;
    }

    /**
     * Reads RestManager's private retrofit field. Retrofit's call factory is the OkHttpClient it
     * was built with, and that client holds the interceptors.
     */
    private static OkHttpClient client(RestManager manager) throws Exception {
        Field retrofit = RestManager.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        return (OkHttpClient) ((Retrofit) retrofit.get(manager)).callFactory();
    }

    /**
     * Overwrites OkHttpClient's interceptors field directly because the client has no setter for
     * it. Calls made through the client afterwards use the new list.
     */
    private static void setInterceptors(OkHttpClient client, List<Interceptor> interceptors) throws Exception {
        Field field = OkHttpClient.class.getDeclaredField("interceptors");
        field.setAccessible(true);
        field.set(client, interceptors);
    }
}
