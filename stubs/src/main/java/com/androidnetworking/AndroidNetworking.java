/*
 * Stand-in for Fast Android Networking, which is not served here in a version with this API: it
 * hands GET requests to OkHttp 3, parses the answer with Gson and calls back on the main thread.
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

/**
 * Entry point: starts building a request.
 */
public class AndroidNetworking {

    private AndroidNetworking() {
    }

    /** Starts a GET request to the given URL. */
    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }
}
