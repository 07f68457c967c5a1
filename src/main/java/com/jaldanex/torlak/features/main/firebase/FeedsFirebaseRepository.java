/*
 * Loads a participant's notifications in two stages, working on the first 50 children of their
 * participantNotifications node in key order. getFeed first reads that window once and passes the
 * whole batch to onNotificationsReceived, keeping the smallest key in lastFeedKey. It then
 * registers a child listener on the same window, cut off just below that key, so later
 * onNotificationReceived calls cover only keys below the batch. detachRepository removes the child
 * listener and rebuilds the cutoff from lastFeedKey, and attachRepository registers the listener
 * again on that rebuilt query. Keys are parsed as long numbers throughout.
 */
package com.jaldanex.torlak.features.main.firebase;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.jaldanex.torlak.features.main.model.NotificationData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class FeedsFirebaseRepository {

    private Query feedsDatabaseReference;
    private ChildEventListener feedsEventListener;
    private Query feedsChildDatabaseReference;
    /**
     * Empty until a key has been seen; after that it holds the smallest key received, as a decimal
     * string.
     */
    private String lastFeedKey = "";
    private NotificationListener notificationListener;

    public void setNotificationListener(NotificationListener notificationListener) {
        this.notificationListener = notificationListener;
    }

    public FeedsFirebaseRepository(String participantId) {
        initFireBase(participantId);
    }

    private void initFireBase(String participantId) {
        // Selects at most 50 children with the lowest keys in key order; every later query is
        // derived from this one, so the cap of 50 carries over.
        feedsDatabaseReference = FirebaseDatabase.getInstance().getReference().child(Const.PARTICIPANT_NOTIFICATIONS).child(participantId).orderByKey().limitToFirst(50);
    }

    public void getFeed() {
        feedsEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // lastFeedKey keeps the smallest key delivered, which detachRepository uses when
                // it rebuilds the query, so children already delivered are not delivered again.
                if (StringUtils.isEmpty(lastFeedKey) || Long.valueOf(dataSnapshot.getKey()) < Long.valueOf(lastFeedKey)) {
                    lastFeedKey = dataSnapshot.getKey();
                }
                // Each live child is handed over on its own, unlike the initial list.
                NotificationData notificationData = dataSnapshot.getValue(NotificationData.class);
                if (notificationListener != null) {
                    notificationListener.onNotificationReceived(notificationData);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };

        // A one-shot read delivers the initial batch before any live child events start.
        feedsDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<NotificationData> firstNotificationDataList = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    NotificationData notificationData = snapshot.getValue(NotificationData.class);
                    firstNotificationDataList.add(notificationData);
                    // Only the first child in key order sets the key, so for keys 1001, 1002 and
                    // 1003 lastFeedKey becomes "1001"; a value left over from an earlier call is
                    // kept.
                    if (StringUtils.isEmpty(lastFeedKey)) {
                        lastFeedKey = snapshot.getKey();
                    }
                }
                // Called without a null check, so a NotificationListener must be set before this
                // read completes; an empty node yields an empty list.
                notificationListener.onNotificationsReceived(firstNotificationDataList);
                feedsDatabaseReference.removeEventListener(this);

                if (StringUtils.isNotEmpty(lastFeedKey)) {
                    // Key "1001" gives endAt("1000"), so the child listener sees only keys up to
                    // 1000 and skips the batch just delivered; a key that is not a number throws
                    // NumberFormatException.
                    feedsChildDatabaseReference = feedsDatabaseReference.endAt(String.valueOf(Long.valueOf(lastFeedKey) - 1));
                } else {
                    // Nothing was read, so child events cover the whole 50-child window.
                    feedsChildDatabaseReference = feedsDatabaseReference;
                }
                feedsChildDatabaseReference.addChildEventListener(feedsEventListener);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public void attachRepository() {
        if (feedsChildDatabaseReference != null) {
            feedsChildDatabaseReference.addChildEventListener(feedsEventListener);
        }
    }

    public void detachRepository() {
        if (feedsChildDatabaseReference != null) {
            feedsChildDatabaseReference.removeEventListener(feedsEventListener);
            // Rebuilds the query from the current lastFeedKey, so the next attach starts just
            // below the smallest received key.
            if (StringUtils.isNotEmpty(lastFeedKey)) {
                feedsChildDatabaseReference = feedsDatabaseReference.endAt(String.valueOf(Long.valueOf(lastFeedKey) - 1));
            }
        }
    }

    public interface NotificationListener {
        void onNotificationsReceived(List<NotificationData> notificationDataList);

        void onNotificationReceived(NotificationData notificationData);

    }

    private static class Const {

        final static String PARTICIPANT_NOTIFICATIONS = "participantNotifications";

    }

}
