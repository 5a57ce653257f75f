/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: the status handed to the
 * initialization listener (there are no ad adapters to report on).
 */
package com.google.android.gms.ads.initialization;

/**
 * Status of a completed initialization.
 */
public interface InitializationStatus {
}
