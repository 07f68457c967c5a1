package com.jaldanex.torlak.features.demonstration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Reads and writes the node eventDemonstrations/<eventId>/eventJoiners. Each child is keyed by
 * participant id and holds one UserDemonstrationData.
 */
public class DemonstrationRepository {

    private String eventId;
    private DatabaseReference databaseReference;
    private ChildEventListener getUsersEventListener;

    DemonstrationRepository(String eventId) {
        this.eventId = eventId;
        initFireBase();
    }

    private void initFireBase() {
        databaseReference = FirebaseDatabase.getInstance().getReference().child(Const.EVENT_DEMONSTRATIONS).child(eventId).child(Const.EVENT_JOINERS);
    }

    interface UsersListener {
        void onUserAdded(UserDemonstrationData userDemonstrationData);

        void onUserUpdated(UserDemonstrationData userDemonstrationData);
    }

    /**
     * Repeated calls replace the stored listener. attach and detach always use whichever listener
     * was built last.
     */
    public void getUsers(UsersListener usersListener) {
        getUsersEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String previousChildName) {
                // Each child snapshot is mapped directly onto UserDemonstrationData, so its field
                // names must match the stored keys.
                UserDemonstrationData userDemonstrationData = dataSnapshot.getValue(UserDemonstrationData.class);
                usersListener.onUserAdded(userDemonstrationData);
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String previousChildName) {
                UserDemonstrationData userDemonstrationData = dataSnapshot.getValue(UserDemonstrationData.class);
                usersListener.onUserUpdated(userDemonstrationData);
            }

            // Removal, move and cancellation events are not forwarded to UsersListener. A removed
            // participant's view stays on the field.
            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String previousChildName) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };
    }

    public void addUser(UserDemonstrationData userDemonstrationData) {
        // Writes the whole record under the participant id, replacing anything already stored
        // there.
        databaseReference.child(userDemonstrationData.getParticipantBid()).setValue(userDemonstrationData);
    }

    public void updateUserPosition(String participantId, double topX, double topY) {
        // These are two separate writes. Listeners can observe a change where topX is new and topY
        // is still the old value.
        databaseReference.child(participantId).child("topX").setValue(topX);
        databaseReference.child(participantId).child("topY").setValue(topY);
    }

    public void updateUserTeam(String participantId, String teamColor) {
        // Only the color is written. teamName keeps whatever value it had.
        databaseReference.child(participantId).child("teamColor").setValue(teamColor);
    }

    public void attachRepository() {
        databaseReference.addChildEventListener(getUsersEventListener);
    }

    public void detachRepository() {
        databaseReference.removeEventListener(getUsersEventListener);
    }

    private static class Const {
        static final String EVENT_DEMONSTRATIONS = "eventDemonstrations";
        static final String EVENT_JOINERS = "eventJoiners";
    }
}
