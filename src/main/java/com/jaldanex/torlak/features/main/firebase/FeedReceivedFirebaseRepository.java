/*
 * Tracks how many entries sit under one participant's node in participantNotifications and reports
 * that count to a registered listener whenever the node changes. The constructor fixes the path.
 * getFeedCount only builds the value listener and does not register it. attachRepository and
 * detachRepository add and remove that same listener object, so getFeedCount has to run before
 * either of them.
 */
package com.jaldanex.torlak.features.main.firebase;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class FeedReceivedFirebaseRepository {

    private DatabaseReference feedsDatabaseReference;
    private ValueEventListener feedsEventListener;
    /**
     * Optional; while it is null, counts arriving from the database are dropped.
     */
    private FeedsCountListener feedsCountListener;

    public void setFeedsCountListener(FeedsCountListener feedsCountListener) {
        this.feedsCountListener = feedsCountListener;
    }

    public FeedReceivedFirebaseRepository(String participantId) {
        initFireBase(participantId);
    }

    private void initFireBase(String participantId) {
        feedsDatabaseReference = FirebaseDatabase.getInstance().getReference().child(Const.PARTICIPANT_NOTIFICATIONS).child(participantId);
    }


    /**
     * Each call replaces the stored listener object without removing one already attached, so
     * detach before calling it again.
     */
    public void getFeedCount() {
        feedsEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Counts direct children only, so a node holding three notification entries
                // reports 3 and an absent node reports 0.
                long feedCount = dataSnapshot.getChildrenCount();
                if (feedsCountListener != null) {
                    feedsCountListener.onFeedCountReceived(feedCount);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
    }


    public void attachRepository() {
        if (feedsDatabaseReference != null) {
            feedsDatabaseReference.addValueEventListener(feedsEventListener);
        }
    }


    public void detachRepository() {
        if (feedsDatabaseReference != null) {
            feedsDatabaseReference.removeEventListener(feedsEventListener);
        }
    }

    public interface FeedsCountListener {

        void onFeedCountReceived(long count);

    }

    private static class Const {

        final static String PARTICIPANT_NOTIFICATIONS = "participantNotifications";

    }

}
