// Stand-in for firebase-firestore's DocumentSnapshot: the fields of one stored document.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    /**
     * A copy of the fields; whole numbers read back as Long.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return (Map<String, Object>) DocumentReference.copy(data);
    }
}
