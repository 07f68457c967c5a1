package com.jaldanex.torlak;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldanex.torlak.data.rest.RestManager;
import com.jaldanex.torlak.data.rest.TestBackend;
import com.jaldanex.torlak.data.rest.communication.entrance.ZMParticipantLoginModel;
import com.jaldanex.torlak.managers.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Consumer;

/** Test helper: moving between screens as Android would, and reading them. */
public final class Screens {

    private Screens() {
    }

    /** A signed-in user, as LoginActivity leaves one: the session stored and the token in RestManager. */
    public static ZMParticipantLoginModel signedIn(Context context, String email, String name) {
        ZMParticipantLoginModel login = TestBackend.signIn(email, name);
        UserManager.saveUser(context, login);
        RestManager.getInstance().updateAccessToken(login.getZmAccessToken());
        return login;
    }

    /** Follows the activity that {@code from} started, as Android would. */
    public static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        shadowOf(from).clearNextStartedActivities();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the activity that {@code from} started for a result, lets {@code user} act on it, and hands the result back. */
    public static <A extends Activity> void forResult(Activity from, Class<A> type, Consumer<A> user) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).clearNextStartedActivities();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(type, started.intent).setup().get();
        user.accept(activity);
        TestBackend.await(activity::isFinishing);
        shadowOf(from).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }

    public static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
