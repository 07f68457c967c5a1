// Stand-in for firebase-firestore's EventListener: gets a value or an error.
package com.google.firebase.firestore;

public interface EventListener<T> {

    void onEvent(T value, FirebaseFirestoreException error);
}
