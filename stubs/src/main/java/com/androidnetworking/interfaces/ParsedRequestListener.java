/*
 * Stand-in for Fast Android Networking, which is not served here in a version with this API: the
 * listener of a request whose answer is parsed into an object.
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

/**
 * Called on the main thread with the parsed answer, or with the error.
 */
public interface ParsedRequestListener<T> {

    void onResponse(T response);

    void onError(ANError anError);
}
