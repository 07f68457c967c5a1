// Stand-in for firebase-firestore's FirebaseFirestore: collections of documents in memory; snapshot listeners hear every write on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Collections live only in memory for the life of the process, with no server and no offline
 * persistence. Each write swaps in a new map under the lock, then diffs it against what each
 * listener of that collection last saw and posts the result to the main looper.
 */
public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    private final Object lock = new Object();
    // Collection path -> documents by id. A write replaces the collection's map, so old views stay valid.
    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();
    private final List<Registration> registrations = new ArrayList<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /**
     * The SDK throws IllegalArgumentException for a path with an even number of segments. Here any
     * string is taken as the collection key.
     */
    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    private class Registration implements ListenerRegistration {
        final String collectionPath;
        final EventListener<QuerySnapshot> listener;
        TreeMap<String, Map<String, Object>> lastDocuments = new TreeMap<>();
        boolean delivered;

        Registration(String collectionPath, EventListener<QuerySnapshot> listener) {
            this.collectionPath = collectionPath;
            this.listener = listener;
        }

        @Override
        public void remove() {
            synchronized (lock) {
                registrations.remove(this);
            }
        }
    }

    private TreeMap<String, Map<String, Object>> documents(String collectionPath) {
        TreeMap<String, Map<String, Object>> documents = collections.get(collectionPath);
        return documents != null ? documents : new TreeMap<String, Map<String, Object>>();
    }

    QuerySnapshot snapshot(String collectionPath) {
        synchronized (lock) {
            return changes(new TreeMap<String, Map<String, Object>>(), documents(collectionPath));
        }
    }

    ListenerRegistration addListener(String collectionPath, EventListener<QuerySnapshot> listener) {
        synchronized (lock) {
            Registration registration = new Registration(collectionPath, listener);
            registrations.add(registration);
            notify(registration);
            return registration;
        }
    }

    /**
     * Stores the document, or removes it when data is null, and tells the listeners of its
     * collection.
     */
    void write(String collectionPath, String id, Map<String, Object> data) {
        synchronized (lock) {
            TreeMap<String, Map<String, Object>> documents = new TreeMap<>(documents(collectionPath));
            if (data == null) {
                documents.remove(id);
            } else {
                documents.put(id, data);
            }
            collections.put(collectionPath, documents);
            for (Registration registration : registrations) {
                if (registration.collectionPath.equals(collectionPath)) {
                    notify(registration);
                }
            }
        }
    }

    private void notify(Registration registration) {
        TreeMap<String, Map<String, Object>> documents = documents(registration.collectionPath);
        QuerySnapshot snapshot = changes(registration.lastDocuments, documents);
        registration.lastDocuments = documents;
        // The first snapshot is delivered even for an empty collection, later ones only for a change.
        if (snapshot.getDocumentChanges().isEmpty() && registration.delivered) {
            return;
        }
        registration.delivered = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (lock) {
                if (!registrations.contains(registration)) {
                    return;
                }
            }
            registration.listener.onEvent(snapshot, null);
        });
    }

    private static QuerySnapshot changes(TreeMap<String, Map<String, Object>> before, TreeMap<String, Map<String, Object>> after) {
        List<DocumentChange> changes = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : before.entrySet()) {
            if (!after.containsKey(entry.getKey())) {
                changes.add(new DocumentChange(DocumentChange.Type.REMOVED, new QueryDocumentSnapshot(entry.getValue())));
            }
        }
        List<DocumentSnapshot> documents = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : after.entrySet()) {
            QueryDocumentSnapshot document = new QueryDocumentSnapshot(entry.getValue());
            documents.add(document);
            Map<String, Object> old = before.get(entry.getKey());
            if (old == null) {
                changes.add(new DocumentChange(DocumentChange.Type.ADDED, document));
            } else if (!old.equals(entry.getValue())) {
                changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, document));
            }
        }
        return new QuerySnapshot(documents, changes);
    }
}
