/*
 * Builds a receiver part from one index into lists supplied by ItemList: the index picks its name,
 * drawable resource, top-rail flag and magazine compatibility code. The constructor decodes the
 * drawable, records its pixel size, centres the image on the given screen size and sets the type
 * code to 1. Mount points, rail lengths, the bottom-rail flag and the other compatibility codes
 * start at zero or false. They change only through their setters.
 */
package com.brironor.weaponbuilder;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.util.ArrayList;

public class RecieverItem extends MainItem {
    private int magWellX;
    private int magWellY;
    private int gripX;
    private int gripY;
    private int stockMountX;
    private int stockMountY;
    private boolean hasTopRail;
    private boolean hasBottomRail;
    private int topRailLength;
    private int bottomRailLength;
    /**
     * These codes are plain ints; only the magazine code is filled by the constructor, from the
     * list entry at the receiver's index.
     */
    private int magazineCompatibilityCode;
    private int sightCompatibilityCode;
    private int stockCompatibilityCode;
    private int barrellCompatibilityCode;
    /**
     * All four lists are read at the same index, so they must stay aligned with one receiver per
     * position. An index past the end of any of them throws IndexOutOfBoundsException in the
     * constructor.
     */
    private ArrayList<String> recieverList = new ItemList().GetRecieverList();
    private ArrayList<Integer> recieversImageList = new ItemList().GetRecieversImageList();
    private ArrayList<Boolean> recieverTopRailList = new ItemList().getRecieverTopRailList();
    private ArrayList<Integer> recieverMagCompatList = new ItemList().getRecieverMagCompatibilityList();
    /**
     * The image size has to be stored before setCoords runs, because the centring step subtracts
     * half of it.
     */
    RecieverItem (int itemIndexID, int screenHeight, int screenWidth, Resources mResources){
        Log.e("newRecieverItem", "Reciever Item called width: " + screenWidth/2 + " height:" + screenHeight/2);
        setItemName(recieverList.get(itemIndexID));
        setItemBitmap(BitmapFactory.decodeResource(mResources,recieversImageList.get(itemIndexID)));
        // Height and width come from separate decodes of the same resource, so they match the
        // dimensions of the bitmap stored on the line above.
        imageHeight = BitmapFactory.decodeResource(mResources,recieversImageList.get(itemIndexID)).getHeight();
        imageWidth = BitmapFactory.decodeResource(mResources,recieversImageList.get(itemIndexID)).getWidth();
        setCoords(screenWidth,screenHeight);
        Log.e("newRecieverItem", "Reciever Item called setCoords bitmapfactory imgWidth(): " + BitmapFactory.decodeResource(mResources,recieversImageList.get(itemIndexID)).getWidth());
        setMagazineCompatibilityCode(recieverMagCompatList.get(itemIndexID));
        setHasTopRail(recieverTopRailList.get(itemIndexID));
        setItemType(1);
    }



    /**
     * Places the image centre at the screen centre using integer division. Example: a 1080 by 1920
     * screen and a 400 by 200 image give x 340, y 860, endX 740 and endY 1060.
     */
    private void  setCoords(int screenWidth,int screenHeight){
    	Log.e("setCoords", "setCoords reciever width: " + screenWidth/2 + " height:" + screenHeight/2);
        setX(screenWidth/2 - imageWidth/ 2);
        setY(screenHeight/2 - imageHeight/2);

        Log.e("newRecieverItem", "Reciever Item called setCoords getImageWidth(): " + this.getImageWidth() + " getImageHeight:" + this.getImageHeight());
        // The end coordinates are assigned directly, keeping the same origin-plus-image-size
        // relation that setNewCoords uses.
        endX = x + imageWidth;
        endY = y + imageHeight;

	}

    public void setHasTopRail(boolean hasTopRail) {
        this.hasTopRail = hasTopRail;
    }
    public void setHasBottomRail(boolean hasBottomRail) {
        this.hasBottomRail = hasBottomRail;
    }
    public void setTopRailLength(int topRailLength) {
        this.topRailLength = topRailLength;
    }
    public void setBottomRailLength(int bottomRailLength) {
        this.bottomRailLength = bottomRailLength;
    }
    public void setStockMountX(int stockMountX) {
        this.stockMountX = stockMountX;
    }
    public void setStockMountY(int stockMountY) {
        this.stockMountY = stockMountY;
    }
    public void setMagWellX(int magWellX) {
        this.magWellX = magWellX;
    }
    public void setMagWellY(int magWellY) {
        this.magWellY = magWellY;
    }
    public void setGripX(int gripX) {
        this.gripX = gripX;
    }
    public void setGripY(int gripY) {
        this.gripY = gripY;
    }
    public void setStockCompatibilityCode(int stockCompatibilityCode) {
        this.stockCompatibilityCode = stockCompatibilityCode;
    }
    public void setSightCompatibilityCode(int sightCompatibilityCode) {
        this.sightCompatibilityCode = sightCompatibilityCode;
    }
    public void setMagazineCompatibilityCode(int magazineCompatibilityCode) {
        this.magazineCompatibilityCode = magazineCompatibilityCode;
    }
    public void setBarrellCompatibilityCode(int barrellCompatibilityCode) {
        this.barrellCompatibilityCode = barrellCompatibilityCode;
    }


    public boolean getHasTopRail() {

        return hasTopRail;
    }
    public boolean gethasBottomRail() {

        return hasBottomRail;
    }
    public int getTopRailLength() {

        return topRailLength;
    }
    public int getBottomRailLength() {

        return bottomRailLength;
    }
    public int getStockMountX() {

        return stockMountX;
    }
    public int getStockMountY() {

        return stockMountY;
    }
    public int getMagWellX() {

        return magWellX;
    }
    public int getMagWellY() {

        return magWellY;
    }
    public int getGripX() {

        return gripX;
    }
    public int getGripY() {

        return gripY;
    }
    public int getStockCompatibilityCode() {

        return stockCompatibilityCode;
    }
    public int getSightCompatibilityCode() {

        return sightCompatibilityCode;
    }
    public int getMagazineCompatibilityCode() {

        return magazineCompatibilityCode;
    }
    public int getBarrellCompatibilityCode() {

        return barrellCompatibilityCode;
    }



}
