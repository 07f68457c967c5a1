/*
 * Keeps one user's view of one event's chat room in the Firebase Realtime Database in step with
 * the screen, under rooms/room_<eventId>. initializeUserInfo only builds listeners and database
 * references. attachRepository registers them and detachRepository removes them, so
 * initializeUserInfo must run before either. The users listener fills userMap, and its first
 * snapshot starts the messages listener, so users already stored in the room are in the map when
 * messages reach the MessageListener and getUser can resolve them. Writes for messages, the sender
 * record and the mute and chat-open flags go straight to room paths without listeners.
 */
package com.jaldanex.torlak.features.chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ChatRepository {

    /**
     * Database root, kept synced by initFireBase; every other reference here is a child path built
     * from it.
     */
    private DatabaseReference databaseReference;
    private DatabaseReference userDatabaseReference;
    private DatabaseReference usersDatabaseReference;
    private DatabaseReference messagesDatabaseReference;
    private DatabaseReference muteStateDatabaseReference;

    /**
     * The three value listeners are built by initializeUserInfo and registered only in
     * attachRepository.
     */
    private ValueEventListener userEventListener;
    private ValueEventListener usersEventListener;
    private ValueEventListener muteStateEventListener;
    /**
     * Stays null until the first users snapshot arrives; getUsers and attachRepository test it to
     * tell whether message listening has started.
     */
    private ChildEventListener messagesEventListener;

    /**
     * Must be set before messages arrive, as onChildAdded calls it without a null check; the mute
     * listener, by contrast, may stay null.
     */
    private MessageListener messageListener;
    private MuteStateListener muteStateListener;

    /**
     * Keyed by bid. It starts with the local user and then gains every user read from the room's
     * users node; entries are added or replaced, never removed.
     */
    private Map<String, ChatUser> userMap = new HashMap<>();
    private String eventId;
    private ChatUser user;

    /**
     * Seeding userMap with the local user lets getUser resolve their own messages before any
     * snapshot arrives.
     */
    public ChatRepository(ChatUser user, String eventId) {
        this.userMap.put(user.getBid(), user);
        this.eventId = eventId;
        this.user = user;
        initFireBase();
    }

    /**
     * Only builds listeners and references; nothing is read from the database until
     * attachRepository.
     */
    public void initializeUserInfo() {
        checkUserAndSave(user, eventId);
        getUsers(eventId);
        checkMuteState();
    }

    private void initFireBase() {
        this.databaseReference = FirebaseDatabase.getInstance().getReference();
        // keepSynced on the root asks the client to keep the data at and below it synced locally
        // while the app runs.
        this.databaseReference.keepSynced(true);
    }

    private void checkMuteState() {
        this.muteStateEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A missing flag is ignored, so no mute callback fires until the flag has been
                // written once, for example by setMuteState.
                if (dataSnapshot.exists()) {
                    boolean isMuted = dataSnapshot.getValue(Boolean.class);
                    if (muteStateListener != null) {
                        // The boolean stored at isNotificationAllowed is passed on unchanged.
                        muteStateListener.onMuteChanged(isMuted);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };
        // Same path that setMuteState writes, for example
        // rooms/room_7/room_info/users_notification_state/42/isNotificationAllowed for eventId 7
        // and bid 42 (no user_ prefix here), so a local change comes back through this listener.
        this.muteStateDatabaseReference = this.databaseReference.child(Const.ROOMS).child(Const.ROOM_PREFIX.concat(this.eventId)).child(Const.ROOM_INFO)
                .child(Const.NOTIFICATION_STATE).child(this.user.getBid()).child("isNotificationAllowed");
    }

    private void checkUserAndSave(ChatUser user, String eventId) {
        // For example rooms/room_7/users/user_42 for eventId 7 and bid 42.
        this.userDatabaseReference = this.databaseReference.child(Const.ROOMS).child(Const.ROOM_PREFIX.concat(eventId)).child(Const.USERS)
                .child(Const.USER_PREFIX.concat(user.getBid()));

        this.userEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Attached as a single value event, so the record is written at most once per
                // attach and only when none exists yet; an existing record is left as it is.
                if (!dataSnapshot.exists()) {
                    userDatabaseReference.setValue(user);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };
    }

    private void getUsers(String eventId) {
        this.usersEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each snapshot holds the whole users node; children that read as null are
                // skipped.
                for (DataSnapshot userSnapshot : dataSnapshot.getChildren()) {
                    ChatUser user = userSnapshot.getValue(ChatUser.class);
                    if (user != null) {
                        userMap.put(user.getBid(), user);
                    }
                }

                // Only the first snapshot starts message listening; later ones just refresh
                // userMap. This order puts the room's users in userMap before onChildAdded
                // delivers the first message.
                if (messagesEventListener == null) {
                    ChatRepository.this.getMessages(eventId);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };

        this.usersDatabaseReference = this.databaseReference.child(Const.ROOMS).child(Const.ROOM_PREFIX.concat(eventId)).child(Const.USERS);
    }

    private void getMessages(String eventId) {
        this.messagesEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                ChatMessage message = dataSnapshot.getValue(ChatMessage.class);
                // Fires for every message already stored when the listener is added, then for each
                // new one.
                messageListener.onMessageReceived(message);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

            }
        };

        this.messagesDatabaseReference = this.databaseReference.child(Const.ROOMS).child(Const.ROOM_PREFIX.concat(eventId)).child(Const.MESSAGES);
        // Registered as soon as it is built, because this runs from inside the users callback
        // while the repository is attached.
        this.messagesDatabaseReference.addChildEventListener(this.messagesEventListener);
    }

    public void addMessage(ChatMessage message) {
        // The key is message_<device millis>_<bid>, for example message_1700000000123_42. The bid
        // suffix stops two senders in the same millisecond from overwriting each other. The sender
        // is stored in the room's users first, so readers can resolve it (DetailContentFragment
        // posts photos without initializeUserInfo).
        this.databaseReference.child(Const.ROOMS).child(Const.ROOM_PREFIX.concat(this.eventId)).child(Const.USERS)
                .child(Const.USER_PREFIX.concat(this.user.getBid())).setValue(this.user);
        this.databaseReference.child(Const.ROOMS).child(Const.ROOM_PREFIX.concat(this.eventId)).child(Const.MESSAGES)
                .child(Const.MESSAGE_PREFIX.concat(String.valueOf(new Date().getTime())).concat("_").concat(this.user.getBid()))
                .setValue(message);
    }

    /**
     * Writes the flag that the mute listener watches, so the new value is reported back through
     * MuteStateListener.
     */
    public void setMuteState(boolean value) {
        this.databaseReference
                .child(Const.ROOMS).child(Const.ROOM_PREFIX.concat(this.eventId)).child(Const.ROOM_INFO)
                .child(Const.NOTIFICATION_STATE).child(this.user.getBid()).child("isNotificationAllowed").setValue(value);
    }

    /**
     * Sibling of the mute flag under the same per-user node; nothing in this class reads it back.
     */
    public void setChatOpenState(boolean chatOpenState) {
        this.databaseReference
                .child(Const.ROOMS).child(Const.ROOM_PREFIX.concat(this.eventId)).child(Const.ROOM_INFO)
                .child(Const.NOTIFICATION_STATE).child(this.user.getBid()).child("isChatOpenCurrently").setValue(chatOpenState);
    }

    public void setMessageReceivedListener(MessageListener listener) {
        this.messageListener = listener;
    }

    public void setMuteStateListener(MuteStateListener listener) {
        this.muteStateListener = listener;
    }

    /**
     * Returns null for any bid other than the local user's until a users snapshot containing it
     * has arrived.
     */
    public ChatUser getUser(String bid) {
        return this.userMap.get(bid);
    }

    /**
     * Needs initializeUserInfo first. The user check runs once per attach, while the users and
     * mute listeners keep firing until detachRepository.
     */
    public void attachRepository() {
        this.userDatabaseReference.addListenerForSingleValueEvent(this.userEventListener);
        this.usersDatabaseReference.addValueEventListener(this.usersEventListener);
        this.muteStateDatabaseReference.addValueEventListener(this.muteStateEventListener);
        // After a detach the messages listener is registered again; the first time it waits for
        // the users snapshot.
        if (this.messagesEventListener != null) {
            this.messagesDatabaseReference.addChildEventListener(this.messagesEventListener);
        }
    }

    public void detachRepository() {
        this.userDatabaseReference.removeEventListener(this.userEventListener);
        this.usersDatabaseReference.removeEventListener(this.usersEventListener);
        this.muteStateDatabaseReference.removeEventListener(this.muteStateEventListener);

        // The messages reference exists only after the first users snapshot, so detaching before
        // then skips it.
        if (this.messagesDatabaseReference != null) {
            this.messagesDatabaseReference.removeEventListener(this.messagesEventListener);
        }
    }

    /**
     * Called for every message added under the room's messages node.
     */
    interface MessageListener {
        void onMessageReceived(ChatMessage message);
    }

    interface MuteStateListener {
        void onMuteChanged(boolean isMuted);
    }

    /**
     * Path segments: a room lives at rooms/room_<eventId>, its users at users/user_<bid>, its
     * messages at messages/message_<key>, and per-user flags at
     * room_info/users_notification_state/<bid>.
     */
    private static class Const {
        private static final String ROOMS = "rooms";
        private static final String ROOM_PREFIX = "room_";
        private static final String USERS = "users";
        private static final String USER_PREFIX = "user_";
        private static final String MESSAGES = "messages";
        private static final String MESSAGE_PREFIX = "message_";
        private static final String ROOM_INFO = "room_info";
        private static final String NOTIFICATION_STATE = "users_notification_state";

    }
}
