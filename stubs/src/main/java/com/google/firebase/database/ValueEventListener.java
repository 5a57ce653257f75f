/*
 * Stand-in for the Firebase Realtime Database SDK, which is not served here: the listener of a
 * read of the database.
 */
package com.google.firebase.database;

/**
 * Called on the main thread with the data read, or with the error that stopped the read.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
