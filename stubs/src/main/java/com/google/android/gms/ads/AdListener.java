/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: the listener of a banner
 * AdView.
 */
package com.google.android.gms.ads;

/**
 * Receives the events of an {@link AdView}; subclasses override what they need.
 */
public abstract class AdListener {

    /** Called on the main thread when the banner could not be loaded. */
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
