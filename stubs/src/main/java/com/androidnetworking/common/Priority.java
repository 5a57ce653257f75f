/*
 * Stand-in for Fast Android Networking, which is not served here in a version with this API: the
 * priority of a request, which orders the requests waiting for a worker thread.
 */
package com.androidnetworking.common;

/**
 * Request priority, from lowest to highest.
 */
public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
