// Stand-in for firebase-firestore's DocumentChange: one document added, modified or removed.
package com.google.firebase.firestore;

public class DocumentChange {

    public enum Type {
        ADDED,
        MODIFIED,
        REMOVED
    }

    private final Type type;
    private final QueryDocumentSnapshot document;

    DocumentChange(Type type, QueryDocumentSnapshot document) {
        this.type = type;
        this.document = document;
    }

    public Type getType() {
        return type;
    }

    /**
     * The new document, or for REMOVED the one that was deleted.
     */
    public QueryDocumentSnapshot getDocument() {
        return document;
    }
}
