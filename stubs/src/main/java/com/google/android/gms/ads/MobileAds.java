/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: there is no ad service, so
 * initialization completes at once and every ad load reports "no fill".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Entry point of the ads stand-in.
 */
public class MobileAds {

    /** Domain of every error this stand-in reports. */
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private MobileAds() {
    }

    /**
     * Completes initialization: the listener is called on the main thread, after the caller
     * returns.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onInitializationComplete(new InitializationStatus() {
                }));
    }
}
