package com.jaldanex.torlak.onesignal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.jaldanex.torlak.BackendTestRunner;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

/**
 * OneSignal is the real SDK, but no push can reach this machine: the extender is handed the work
 * intent OneSignal gives it when a push arrives (the push's data as "json_payload"), on a
 * background thread as OneSignal's job runner does.
 */
@RunWith(BackendTestRunner.class)
public class ChatNotificationTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void chatPushesAreStyledByKind() throws Exception {
        String avatar = image();
        ZamekanNotificationExtender extender = Robolectric.setupService(ZamekanNotificationExtender.class);

        Notification text = deliver(extender, chatPush(avatar, "text", "See you <i>at six</i>"));
        assertEquals("Chat night", text.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(Notification.BigTextStyle.class.getName(), text.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("Olga Organiser: See you at six", text.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertNotNull(text.getLargeIcon());

        Notification photo = deliver(extender, chatPush(avatar, "photo", image()));
        assertEquals(Notification.BigPictureStyle.class.getName(), photo.extras.getString(Notification.EXTRA_TEMPLATE));
        assertNotNull(photo.extras.getParcelable(Notification.EXTRA_PICTURE));

        // The place's picture is a static map from Google's service, which cannot be fetched here.
        Notification place = deliver(extender, chatPush(avatar, "location", "40.98#29.02"));
        assertEquals(Notification.BigPictureStyle.class.getName(), place.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("Chat night", place.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    /** The push's data as OneSignal's server sends it: the message's id and additional data under "custom". */
    private static JSONObject chatPush(String avatar, String kind, String content) throws JSONException {
        JSONObject chat = new JSONObject()
                .put("eventName", "Chat night")
                .put("user", new JSONObject().put("bid", "participant-olga").put("name", "Olga Organiser").put("image", avatar))
                .put("message", new JSONObject().put("content", content).put("kind", kind).put("time", 1_800_000_000L).put("userBid", "participant-olga"));
        JSONObject additionalData = new JSONObject().put("pageType", "Chat").put("content", chat.toString());
        return new JSONObject()
                .put("title", "Torlak")
                .put("alert", "Olga Organiser sent a message")
                .put("custom", new JSONObject().put("i", UUID.randomUUID().toString()).put("a", additionalData).toString());
    }

    /** Hands the push to the extender and returns the notification it shows. */
    private Notification deliver(ZamekanNotificationExtender extender, JSONObject push) throws Exception {
        List<Notification> before = notifications().getAllNotifications();
        Intent work = new Intent().putExtra("json_payload", push.toString()).putExtra("timestamp", System.currentTimeMillis() / 1000);
        Method onHandleWork = com.onesignal.NotificationExtenderService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        Throwable[] failure = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                onHandleWork.invoke(extender, work);
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        worker.start();
        long end = System.currentTimeMillis() + 20_000;
        while (worker.isAlive() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
        if (failure[0] != null) throw new AssertionError(failure[0]);
        List<Notification> after = notifications().getAllNotifications();
        after.removeAll(before);
        assertEquals(1, after.size());
        return after.get(0);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private String image() throws IOException {
        File file = new File(app.getFilesDir(), "avatar-" + System.nanoTime() + ".png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }
}
