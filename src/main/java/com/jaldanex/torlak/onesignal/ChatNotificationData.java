package com.jaldanex.torlak.onesignal;

import com.jaldanex.torlak.features.chat.ChatMessage;
import com.jaldanex.torlak.features.chat.ChatUser;

/**
 * The content of a chat push, parsed with Gson: the sender, the message and the event's name.
 */
public class ChatNotificationData {

    private ChatUser user;
    private ChatMessage message;
    private String eventName;

    public ChatUser getUser() {
        return user;
    }

    public ChatMessage getMessage() {
        return message;
    }

    public String getEventName() {
        return eventName;
    }
}
