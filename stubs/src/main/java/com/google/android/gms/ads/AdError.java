/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: an error reported by an ad
 * load or by showing a full-screen ad.
 */
package com.google.android.gms.ads;

/**
 * An ad error with its code, message and domain.
 */
public class AdError {

    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }
}
