/*
 * Stand-in for Google's mobile ads SDK (com.google.android.gms.ads): the callbacks of an ad, each
 * doing nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
