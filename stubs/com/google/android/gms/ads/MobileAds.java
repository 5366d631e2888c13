/*
 * Stand-in for Google's mobile ads SDK (com.google.android.gms.ads), which can't be had here.
 * Nothing is initialised: the stand-in serves no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
