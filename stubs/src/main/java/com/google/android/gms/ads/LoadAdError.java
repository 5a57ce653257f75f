/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: the error every ad load
 * reports, since there is no ad service to fill a request.
 */
package com.google.android.gms.ads;

/**
 * An error reported when an ad fails to load.
 */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The "no fill" error every load of this stand-in reports: no ad service answers here. */
    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL,
                "No fill: there is no ad service here", MobileAds.ERROR_DOMAIN);
    }
}
