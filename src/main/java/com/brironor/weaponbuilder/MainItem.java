/*
 * Abstract base for a placeable weapon part. It holds the part's name, type code, screen size,
 * top-left corner (x, y), bottom-right corner (endX, endY), image size and bitmap. Subclasses fill
 * these through the setters or directly through the protected fields.
 */
package com.brironor.weaponbuilder;

import android.graphics.Bitmap;

public abstract class MainItem {
    protected String itemName;
    protected int itemType;
    protected int screenHeight;
    protected int screenWidth;
    protected int x;
    protected int y;
    protected int endX;
    protected int endY;
    protected int imageHeight;
    protected int imageWidth;
    protected Bitmap itemBitmap;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }
    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }
    public void setX(int x) {
        this.x = x;
    }
    public void setY(int y) {
        this.y = y;
    }
    public void setScreenWIdth(int screenWidth) {
        this.screenWidth = screenWidth;
    }
    public void setscreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }
    /**
     * Sets the right edge on its own, outside the image-width relation that setNewCoords keeps.
     */
    public void setEndX(int endX) {
        this.endX = endX;
    }
    public void setEndY(int endY) {
        this.endY = endY;
    }
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
    public void setItemBitmap(Bitmap itemBitmap) {
        this.itemBitmap = itemBitmap;
    }
    /**
     * Moves the top-left corner and recomputes the bottom-right corner from the image size, which
     * must already be set or the end equals the start. Example: a 120 by 40 image moved to (10,
     * 20) gives endX 130 and endY 60.
     */
    public void setNewCoords(int x,int y)
    {
        this.x = x;
        this.y = y;
        this.endX = imageWidth+x;
        this.endY = imageHeight+y;
    }
    public void setCoordsRelToReciever(RecieverItem recItem){

    }
    public void setGeneralCoords()
    {
    }

    public int getImageHeight() {
        return imageHeight;
    }
    public int getItemType() {
        return itemType;
    }
    public int getImageWidth() {
        return imageWidth;
    }
    public int getX() {
        return x;
    }
    public int getY() {
        return y;
    }
    public int getScreenWidth() {
        return screenWidth;
    }
    public int getScreenHeight() {
        return screenHeight;
    }
    public int getEndX() {
        return endX;
    }
    public int getEndY() {
        return endY;
    }
    public String getItemName() {
        return itemName;
    }

    public Bitmap getItemBitmap() {
        return itemBitmap;
    }
}
