/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: the listener that
 * MobileAds.initialize calls once initialization is complete.
 */
package com.google.android.gms.ads.initialization;

/**
 * Called on the main thread when initialization is complete.
 */
public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
