/*
 * Declares a static factory mapping an item type, index, screen size and resources to a MainItem.
 */
package com.brironor.weaponbuilder;

import android.content.res.Resources;

public class ItemFactory {

    public static MainItem getMainItem(
            int itemType,
            int itemIndex,
            int screenHeight,
            int screenWidth,
            Resources mResources) {
        return null;
    }
}
