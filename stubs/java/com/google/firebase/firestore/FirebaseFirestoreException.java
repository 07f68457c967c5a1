// Stand-in for firebase-firestore's FirebaseFirestoreException: the error a listener may get (the in-memory store raises none).
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {

    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
