/*
 * Stand-in for the Firebase Realtime Database SDK, which is not served here: the root reference,
 * read once per listener through the REST form GET <firebase.database.url>/.json.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The root of the database.
 */
public class DatabaseReference {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DatabaseReference");
        thread.setDaemon(true);
        return thread;
    });

    DatabaseReference() {
    }

    /**
     * Reads the tree once off the main thread, then calls onDataChange with its snapshot, or
     * onCancelled when the URL is unset or the read fails, on the main thread.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        String url = System.getProperty("firebase.database.url");
        if (url == null || url.isEmpty()) {
            handler.post(() -> listener.onCancelled(new DatabaseError(DatabaseError.UNAVAILABLE,
                    "No database URL: the property firebase.database.url is unset")));
            return;
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        String jsonUrl = url + "/.json";
        executor.execute(() -> {
            try {
                Request request = new Request.Builder().url(jsonUrl).build();
                try (Response response = client.newCall(request).execute()) {
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        // Every HTTP error, a refusal by the rules too, is reported as
                        // NETWORK_ERROR, whereas Firebase reports a refusal as PERMISSION_DENIED.
                        DatabaseError error = new DatabaseError(DatabaseError.NETWORK_ERROR,
                                "HTTP " + response.code() + " from " + jsonUrl + ": " + body);
                        handler.post(() -> listener.onCancelled(error));
                        return;
                    }
                    JsonElement tree = gson.fromJson(body, JsonElement.class);
                    handler.post(() -> listener.onDataChange(new DataSnapshot(tree)));
                }
            } catch (Exception e) {
                // A failed read cancels the listener here, whereas the Firebase SDK keeps a
                // single-value listener waiting while offline until data arrives.
                DatabaseError error = new DatabaseError(DatabaseError.NETWORK_ERROR,
                        "Read of " + jsonUrl + " failed: " + e);
                handler.post(() -> listener.onCancelled(error));
            }
        });
    }
}
