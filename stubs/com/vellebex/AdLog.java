/*
 * Stand-in for the ad SDK's logger (com.vellebex); its code can't be had here. It writes to the
 * Android log.
 */
package com.vellebex;

import android.util.Log;

public class AdLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
