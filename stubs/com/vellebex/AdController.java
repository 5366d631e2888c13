/*
 * Stand-in for the ad SDK's controller (com.vellebex); its code can't be had here. decode hands
 * its argument back as given: the strings the SDK hides stay hidden. An audio ad's result code is
 * logged.
 */
package com.vellebex;

public class AdController {
    public static String decode(String encoded) {
        return encoded;
    }

    public void audioAdRetrieved(int result) {
        AdLog.d("AdController", "audio ad result " + result);
    }
}
