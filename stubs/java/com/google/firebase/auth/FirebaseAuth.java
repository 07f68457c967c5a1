// Stand-in for firebase-auth's FirebaseAuth: the app signs in against its own backend, so no Firebase user is ever signed in.
package com.google.firebase.auth;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /**
     * Nothing is signed in to Firebase here, so there is no session to end.
     */
    public void signOut() {
    }
}
