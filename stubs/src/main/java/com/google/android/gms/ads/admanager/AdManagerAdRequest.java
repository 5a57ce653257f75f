/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: an Ad Manager ad request,
 * usable wherever an AdRequest is.
 */
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

/**
 * An Ad Manager request, made with {@link Builder}.
 */
public class AdManagerAdRequest extends AdRequest {

    private AdManagerAdRequest() {
    }

    /**
     * Builds an {@link AdManagerAdRequest}.
     */
    public static class Builder {

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
