/*
 * Builds a sight weapon part from one index into parallel lists of names, image resource IDs and
 * compatibility codes, then places it either at a fixed default spot or just above a receiver's
 * top edge. Both placement methods read the image size the constructor stores, so the constructor
 * must finish first.
 */
package com.brironor.weaponbuilder;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

public class SightItem extends MainItem {

    /**
     * All three lists are read with the same itemIndexID, so their entries must stay aligned by
     * position, and an index past the end of any list throws IndexOutOfBoundsException.
     */
    private ArrayList<String> sightsList = new ItemList().GetOpticsList();
    private ArrayList<Integer> sightsImageList = new ItemList().GetopticsImageList();
    private ArrayList<Integer> compatibilityCodeList = new ItemList().GetOpticsCompatibilityList();
    private int compatibilityCode;

    SightItem(int itemIndexID, int screenHeight, int screenWidth, Resources mResources) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        setItemName(sightsList.get(itemIndexID));
        setItemBitmap(BitmapFactory.decodeResource(mResources, sightsImageList.get(itemIndexID)));

        imageHeight = BitmapFactory.decodeResource(mResources, sightsImageList.get(itemIndexID)).getHeight();
        imageWidth = BitmapFactory.decodeResource(mResources, sightsImageList.get(itemIndexID)).getWidth();

        setCompatibilityCode(compatibilityCodeList.get(itemIndexID));

        setItemType(2);
    }


    @Override
    public void setCoordsRelToReciever(RecieverItem currentReceiver) {
        x = currentReceiver.getX() + (BuildView.convertDpToPixel(2));
        // Puts the sight's bottom edge a 2 dp gap above the receiver's top: with receiver y 300,
        // image height 50 and 2 dp converting to 4 px, y is 246 and endY 296.
        y = (currentReceiver.getY() - getImageHeight()) - (BuildView.convertDpToPixel(2));
        endX = x + imageWidth;
        endY = y + imageHeight;
    }

    @Override
    public void setGeneralCoords() {
        setX(BuildView.convertDpToPixel(20));
        setY(BuildView.convertDpToPixel(20));
        setEndX(getX() + getImageWidth());
        setEndY(getY() + getImageHeight());
    }

    public void setCompatibilityCode(int compatibilityCode) {
        this.compatibilityCode = compatibilityCode;
    }

    public int getCompatibilityCode() {
        return compatibilityCode;
    }
}
