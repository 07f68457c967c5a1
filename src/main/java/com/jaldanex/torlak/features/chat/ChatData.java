package com.jaldanex.torlak.features.chat;

/**
 * One row of the chat list: a message with its sender.
 */
public class ChatData {

    private ChatUser user;
    private ChatMessage message;

    public ChatData(ChatUser user, ChatMessage message) {
        this.user = user;
        this.message = message;
    }

    public ChatUser getUser() {
        return user;
    }

    public ChatMessage getMessage() {
        return message;
    }
}
