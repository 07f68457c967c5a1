package com.jaldanex.torlak.features.chat;

/**
 * A chat member as stored under rooms/room_<eventId>/users/user_<bid>. The property names bid,
 * name and image are the stored keys, so Firebase maps it through the no-arg constructor and the
 * bean accessors.
 */
public class ChatUser {

    private String bid;
    private String name;
    private String image;

    public ChatUser() {
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
