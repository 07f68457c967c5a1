/*
 * Reads a chat room's messages under rooms/room_<roomId>/messages with one-off queries. One query
 * fetches the newest message's time, and the other collects the content of every photo message.
 * Results go back through the two listener interfaces. The time listener is stored on the instance
 * and may be left null, while the image listener is passed in on each call.
 */
package com.jaldanex.torlak.features.main.firebase;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.jaldanex.torlak.features.chat.ChatMessage;
import com.jaldanex.torlak.features.chat.ContentType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageReceivedFirebaseRepository {

    private DatabaseReference messagesDatabaseReference;
    private LatestMessageTimeListener latestMessageTimeListener;

    public void setLatestMessageTimeListener(LatestMessageTimeListener latestMessageTimeListener) {
        this.latestMessageTimeListener = latestMessageTimeListener;
    }

    public MessageReceivedFirebaseRepository(String roomId) {
        initFireBase(roomId);
    }

    private void initFireBase(String roomId) {
        // A roomId of "42" resolves to rooms/room_42/messages.
        messagesDatabaseReference = FirebaseDatabase.getInstance().getReference().child(Const.ROOMS).child(Const.ROOM_PREFIX.concat(roomId)).child(Const.MESSAGES);
    }

    /**
     * Reads only the last message, once. It reports that message's time value through
     * onLatestMessageTimeReceived. An empty room reports nothing.
     */
    public void getLatestMessageTime() {
        messagesDatabaseReference.limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ChatMessage chatMessage = null;
                // limitToLast(1) yields at most one child, so the loop leaves either that message
                // or null.
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    chatMessage = snapshot.getValue(ChatMessage.class);
                }
                if (chatMessage != null) {
                    long latestMessageTime = chatMessage.getTime();
                    if (latestMessageTimeListener != null) {
                        latestMessageTimeListener.onLatestMessageTimeReceived(latestMessageTime);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * imageMessageListener is used without a null check, so callers must pass one; it is called
     * once, on success or on cancel.
     */
    public void getImageMessages(ImageMessageListener imageMessageListener) {
        // Matches only messages whose kind child equals the enum name of ContentType.photo.
        final Query query = messagesDatabaseReference.orderByChild("kind").equalTo(ContentType.photo.name());
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                final List<String> messageList = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    ChatMessage chatMessage = snapshot.getValue(ChatMessage.class);
                    // Keeps only the content string of each match, in the order the query returns
                    // them.
                    messageList.add(chatMessage.getContent());
                }
                // Reversing puts the last returned match first; matches with equal kind values are
                // sorted by key, so the list runs from highest key to lowest.
                Collections.reverse(messageList);
                imageMessageListener.onImagesReceived(messageList);
                query.removeEventListener(this);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read still answers with an empty list, so callers always get a
                // callback.
                imageMessageListener.onImagesReceived(new ArrayList<String>());
            }
        });

    }

    public interface LatestMessageTimeListener {

        void onLatestMessageTimeReceived(long time);
    }

    public interface ImageMessageListener {
        void onImagesReceived(List<String> imageUrlList);
    }


    private static class Const {

        final static String ROOMS = "rooms";

        final static String ROOM_PREFIX = "room_";

        final static String MESSAGES = "messages";

    }

}
