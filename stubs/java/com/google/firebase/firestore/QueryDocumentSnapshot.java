// Stand-in for firebase-firestore's QueryDocumentSnapshot: a document that a query found (it always exists).
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(Map<String, Object> data) {
        super(data);
    }
}
