/*
 * Stand-in for the ad SDK's display controller (com.vellebex); its code can't be had here. It
 * reads the screen's orientation and logs a change it is told of.
 */
package com.vellebex;

import android.content.Context;

public class AdDisplayController {
    private final Context context;

    public AdDisplayController(Context context) {
        this.context = context;
    }

    public int getOrientation() {
        return context.getResources().getConfiguration().orientation;
    }

    public void onOrientationChanged(int orientation) {
        AdLog.d("AdDisplayController", "orientation " + orientation);
    }
}
