// Stand-in for firebase-firestore's Query: reads and listens to all documents of one in-memory collection, in id order.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class Query {

    final FirebaseFirestore firestore;
    final String path;

    Query(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(firestore.snapshot(path));
    }

    /**
     * The first snapshot reports every existing document as ADDED; each later write to the
     * collection brings one with its changes.
     */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.addListener(path, listener);
    }
}
