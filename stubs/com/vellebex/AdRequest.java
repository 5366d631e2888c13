/*
 * Stand-in for the rest of the ad SDK whose classes sit in com.vellebex; its code can't be had
 * here. decode hands its argument back as given: the strings the SDK hides stay hidden.
 */
package com.vellebex;

public class AdRequest {
    public static String decode(String encoded) {
        return encoded;
    }
}
