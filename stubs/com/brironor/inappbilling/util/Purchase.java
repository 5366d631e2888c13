/*
 * Stand-in for the in-app billing helper's purchase (Play billing can't be had here): the sku
 * that was bought.
 */
package com.brironor.inappbilling.util;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
