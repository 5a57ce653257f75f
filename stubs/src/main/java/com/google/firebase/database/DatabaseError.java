/*
 * Stand-in for the Firebase Realtime Database SDK, which is not served here: the error handed to
 * onCancelled when the database could not be read.
 */
package com.google.firebase.database;

/**
 * Why a read failed.
 */
public class DatabaseError {

    /** The database URL is not configured. */
    public static final int UNAVAILABLE = -10;
    /** The request failed or the server did not answer with JSON. */
    public static final int NETWORK_ERROR = -24;

    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
