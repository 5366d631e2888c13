/*
 * Stand-in for the ad SDK's asset controller (com.vellebex); its code can't be had here. AdBrowser
 * only takes its class loader.
 */
package com.vellebex;

public class AdAssetController {
}
