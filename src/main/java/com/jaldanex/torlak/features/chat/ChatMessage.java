package com.jaldanex.torlak.features.chat;

/**
 * One chat message as stored under rooms/room_<eventId>/messages. The stored keys are content,
 * kind (the ContentType name, queried by MessageReceivedFirebaseRepository), time and userBid.
 */
public class ChatMessage {

    private String content;
    private ContentType kind;
    /**
     * Sending time in epoch seconds.
     */
    private long time;
    private String userBid;

    /**
     * Used by Firebase and Gson, which fill the fields from stored data.
     */
    public ChatMessage() {
    }

    /**
     * A new message, stamped with the current time.
     */
    public ChatMessage(String content, ContentType kind) {
        this.content = content;
        this.kind = kind;
        this.time = System.currentTimeMillis() / 1000;
    }

    public String getContent() {
        return content;
    }

    public ContentType getKind() {
        return kind;
    }

    public long getTime() {
        return time;
    }

    public String getUserBid() {
        return userBid;
    }

    public void setUserBid(String userBid) {
        this.userBid = userBid;
    }
}
