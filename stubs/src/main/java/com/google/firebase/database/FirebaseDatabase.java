/*
 * Stand-in for the Firebase Realtime Database SDK, which is not served here: it reads the
 * database through its REST form, GET <firebase.database.url>/.json, with OkHttp and Gson.
 */
package com.google.firebase.database;

/**
 * The database whose URL is the system property "firebase.database.url".
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        // Needs no FirebaseApp here, unlike the SDK, which throws without one.
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Returns a reference to the root of the database. */
    public DatabaseReference getReference() {
        return new DatabaseReference();
    }
}
