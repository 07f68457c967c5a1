/*
 * Intercepts incoming OneSignal notifications and, for chat payloads, restyles them with the
 * sender's avatar, name and message before showing them. onNotificationProcessing reads the
 * payload's additional data. If the page type is chat, it parses the JSON in CONTENT and installs
 * an extender that sets the style, title, icon and text; other types are shown with unchanged
 * settings. getImage loads bitmaps synchronously through Glide, so the calls made in
 * onNotificationProcessing and in the extender block until each image arrives or fails.
 */
package com.jaldanex.torlak.onesignal;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;

import androidx.core.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.features.chat.ContentType;
import com.jaldanex.torlak.glide.GlideApp;
import com.jaldanex.torlak.helper.ZMUtils;

import java.util.concurrent.ExecutionException;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class ZamekanNotificationExtender extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        // Stays without an extender for non-chat types, so displayNotification shows those with
        // their default look.
        OverrideSettings overrideSettings = new OverrideSettings();

        JSONObject data = receivedResult.payload.additionalData;
        if (data == null) {
            // With no additional data, returning false leaves the display to the SDK's default
            // handling.
            return false;
        }

        String type = data.optString(OneSignalConstant.PAGE_TYPE);

        if (OneSignalConstant.TYPE_CHAT.equals(type)) {
            String content = data.optString(OneSignalConstant.CONTENT);

            // CONTENT carries a JSON string rather than a nested object, so it is parsed a second
            // time by Gson.
            ChatNotificationData notificationData = new Gson().fromJson(content, ChatNotificationData.class);
            // The avatar is loaded now, before the extender runs, and is applied as the large icon
            // only when the load returned a bitmap.
            Bitmap image = getImage(notificationData.getUser().getImage());

            final String userName = notificationData.getUser().getName();
            final String message = notificationData.getMessage().getContent();
            final ContentType contentType = notificationData.getMessage().getKind();

            // The extender runs when displayNotification builds the notification. Text messages
            // get a BigTextStyle built from the chat_notification string, formatted with name and
            // message and parsed as HTML. For photos the message content is used as the image URL.
            // For locations it is first turned into a map image URL.
            overrideSettings.extender = builder -> {
                Spanned bigText = null;
                if (contentType == ContentType.text) {
                    bigText = Html.fromHtml(getApplicationContext().getString(R.string.chat_notification, userName, message));
                    builder.setStyle(new NotificationCompat.BigTextStyle().bigText(bigText));
                } else if (contentType == ContentType.photo) {
                    builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(getImage(message)));
                } else if (contentType == ContentType.location) {
                    String locationUrl = ZMUtils.generateMapUrlFromChatLocationContent(getApplicationContext(), message);
                    builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(getImage(locationUrl)));
                }
                builder.setContentTitle(notificationData.getEventName());
                if (image != null) {
                    builder.setLargeIcon(image);
                }
                // bigText is only set for text messages, so photo and location notifications get
                // null content text.
                builder.setContentText(bigText);
                return builder;
            };
        }
        displayNotification(overrideSettings);
        return true;
    }

    /**
     * Blocks on submit().get() until Glide delivers the bitmap. A null or empty URL returns null
     * without loading, and a failed or interrupted load is logged to Crashlytics and also returns
     * null.
     */
    private Bitmap getImage(String url) {
        if (StringUtils.isNotEmpty(url)) {
            try {
                return GlideApp.with(getApplicationContext())
                        .asBitmap()
                        .load(url)
                        .submit()
                        .get();
            } catch (InterruptedException | ExecutionException e) {
                Crashlytics.logException(e);
            }
        }
        return null;
    }
}
