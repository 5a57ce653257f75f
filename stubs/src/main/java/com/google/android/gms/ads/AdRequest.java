/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: an ad request, which carries
 * no targeting since no ad service receives it.
 */
package com.google.android.gms.ads;

/**
 * A request for an ad, made with {@link Builder}.
 */
public class AdRequest {

    /** Error code of a request that no ad filled. */
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest() {
    }

    /**
     * Builds an {@link AdRequest}.
     */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
