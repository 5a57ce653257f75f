/*
 * Stand-in for the Firebase Realtime Database SDK, which is not served here: a snapshot of a
 * node of the JSON tree read from the database.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * A node of the tree; a missing node or JSON null does not exist.
 */
public class DataSnapshot {

    private static final Gson gson = new Gson();

    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null && !value.isJsonNull();
    }

    /** Returns the snapshot of the named child, which does not exist when the node has none. */
    public DataSnapshot child(String path) {
        JsonElement child = null;
        if (value != null && value.isJsonObject()) {
            // Takes "a/b" as one key; Firebase walks each slash-separated segment.
            child = value.getAsJsonObject().get(path);
        }
        return new DataSnapshot(child);
    }

    /**
     * Converts the node with Gson; null when it does not exist. As a String, a number or boolean
     * gives its text.
     */
    public <T> T getValue(Class<T> valueType) {
        if (!exists()) {
            return null;
        }
        // Firebase throws DatabaseException reading a number as String.
        return gson.fromJson(value, valueType);
    }
}
