// Stand-in for Firebase Realtime Database (DatabaseError): the type of onCancelled's argument; the
// in-memory tree never cancels a listener.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
