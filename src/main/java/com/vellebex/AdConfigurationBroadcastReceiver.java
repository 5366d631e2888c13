/*
 * Listens for broadcasts with one action and forwards orientation changes to AdDisplayController.
 * It compares each new value with the last one seen, so repeats are filtered out.
 */
package com.vellebex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdConfigurationBroadcastReceiver extends BroadcastReceiver {
    private AdDisplayController displayController;
    /**
     * Last orientation reported, seeded from the controller at construction.
     */
    private int orientation;
    
    public AdConfigurationBroadcastReceiver(AdDisplayController displayController) {
        this.displayController  = displayController;
        this.orientation = this.displayController.getOrientation();
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(AdRequest.decode(""))) {
            int newOrientation = displayController.getOrientation();
            // Example: seeded with 1, a broadcast while the value is still 1 does nothing; once
            // the controller reports 2, the field becomes 2 and onOrientationChanged(2) runs once.
            if (newOrientation != this.orientation) {
                this.orientation = newOrientation;
                this.displayController.onOrientationChanged(this.orientation);
            }
        }
    }
}
