/*
 * Stand-in for Fast Android Networking, which is not served here in a version with this API: a
 * GET request run by OkHttp 3 on a worker thread, its 2xx answer parsed with Gson.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request; {@link #getAsObject} runs it.
 */
public class ANRequest {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();
    /** Waiting requests leave the queue highest priority first, then in order of arrival. */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3,
            60, TimeUnit.SECONDS, new PriorityBlockingQueue<>(), runnable -> {
                Thread thread = new Thread(runnable, "ANRequest");
                thread.setDaemon(true);
                return thread;
            });
    private static final AtomicLong sequence = new AtomicLong();

    private final String url;
    private final Priority priority;
    private final Map<String, String> headers;

    private ANRequest(GetRequestBuilder builder) {
        this.url = builder.url;
        this.priority = builder.priority;
        this.headers = new LinkedHashMap<>(builder.headers);
    }

    /**
     * Runs the request off the main thread. A 2xx answer is parsed into responseType; callbacks
     * come on the main thread.
     */
    public <T> void getAsObject(Class<T> responseType, ParsedRequestListener<T> listener) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(new Task(priority, sequence.getAndIncrement(), () -> {
            ANError error;
            try (Response response = client.newCall(toOkHttpRequest()).execute()) {
                String body = response.body().string();
                if (response.isSuccessful()) {
                    try {
                        T parsed = gson.getAdapter(responseType).fromJson(body);
                        mainHandler.post(() -> listener.onResponse(parsed));
                        return;
                    } catch (Exception e) {
                        error = new ANError(ANError.PARSE_ERROR, e);
                    }
                } else {
                    error = new ANError(response.code(), body);
                }
            } catch (Exception e) {
                error = new ANError(ANError.CONNECTION_ERROR, e);
            }
            ANError failure = error;
            mainHandler.post(() -> listener.onError(failure));
        }));
    }

    /** The OkHttp GET request with this request's URL and headers. */
    private Request toOkHttpRequest() {
        Request.Builder request = new Request.Builder().url(toHttpUrl(url)).get();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        return request.build();
    }

    /**
     * Parses the URL leniently: HttpUrl.parse percent-encodes spaces and quotes, and the
     * characters { } | \ ^ ` it leaves in a query are encoded here, so a query holding JSON
     * text reaches the server as a valid URI and decodes back to the same text.
     */
    private static HttpUrl toHttpUrl(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("Not an http(s) URL: " + url);
        }
        String query = httpUrl.encodedQuery();
        if (query == null) {
            return httpUrl;
        }
        StringBuilder encoded = new StringBuilder();
        for (char c : query.toCharArray()) {
            if ("{}|\\^`".indexOf(c) >= 0) {
                encoded.append('%').append(String.format("%02X", (int) c));
            } else {
                encoded.append(c);
            }
        }
        return httpUrl.newBuilder().encodedQuery(encoded.toString()).build();
    }

    /** A queued run of a request, ordered by priority and arrival. */
    private static final class Task implements Runnable, Comparable<Task> {

        private final Priority priority;
        private final long sequence;
        private final Runnable work;

        Task(Priority priority, long sequence, Runnable work) {
            this.priority = priority;
            this.sequence = sequence;
            this.work = work;
        }

        @Override
        public void run() {
            work.run();
        }

        @Override
        public int compareTo(Task other) {
            if (priority != other.priority) {
                return other.priority.ordinal() - priority.ordinal();
            }
            return Long.compare(sequence, other.sequence);
        }
    }

    /**
     * Builds a GET request.
     */
    public static class GetRequestBuilder {

        private final String url;
        private Priority priority = Priority.MEDIUM;
        private final Map<String, String> headers = new LinkedHashMap<>();

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        /** Sets a header; a second value for the same name replaces the first. */
        public GetRequestBuilder addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
