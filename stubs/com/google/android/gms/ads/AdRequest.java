/*
 * Stand-in for Google's mobile ads SDK (com.google.android.gms.ads): an ad request that carries
 * nothing, since the stand-in serves no ads.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The code a request gets when the server has no ad for it. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
