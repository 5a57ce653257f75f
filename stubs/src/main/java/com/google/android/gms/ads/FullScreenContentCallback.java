/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: the callback of a shown
 * full-screen ad.
 */
package com.google.android.gms.ads;

/**
 * Receives the events of a full-screen ad; subclasses override what they need.
 */
public abstract class FullScreenContentCallback {

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
