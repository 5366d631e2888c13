/*
 * Stand-in for the in-app billing helper's inventory (Play billing can't be had here). No caller
 * reads it.
 */
package com.brironor.inappbilling.util;

public class Inventory {
}
