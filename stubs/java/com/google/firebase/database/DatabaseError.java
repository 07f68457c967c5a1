// Stand-in for firebase-database's DatabaseError: the in-memory database never cancels a listener, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
