/*
 * Builds a stock weapon part from one index into parallel lists of names, image resource IDs and
 * compatibility codes, then places it either at a fixed default spot or directly to the right of a
 * receiver. Placement reads the receiver's current coordinates, so the receiver must be positioned
 * before setCoordsRelToReciever is called.
 */
package com.brironor.weaponbuilder;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.util.ArrayList;

public class StockItem extends MainItem {

    private ArrayList<String> stocksList = new ItemList().GetStocksList();
    private ArrayList<Integer> stocksImageList = new ItemList().GetStocksImageList();
    private ArrayList<Integer> compatibilityCodeList = new ItemList().GetStocksCompatibilityList();
    private int compatibilityCode;

    /**
     * Name, bitmap and code come from the same itemIndexID in each list, and item type 5 separates
     * this part from the sight's type 2.
     */
    StockItem(int itemIndexID, int screenHeight, int screenWidth, Resources mResources) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        setItemName(stocksList.get(itemIndexID));
        setItemBitmap(BitmapFactory.decodeResource(mResources, stocksImageList.get(itemIndexID)));
        setCompatibilityCode(compatibilityCodeList.get(itemIndexID));
        setItemType(5);
    }

    @Override
    public void setCoordsRelToReciever(RecieverItem currentReceiver) {
        Log.e("setCoords","stock item set coords rel reciever endX: " + currentReceiver.getEndX() + " recY:" + currentReceiver.getEndY());
        Log.e("setCoords","stock item set coords rel reciever X: " + currentReceiver.getX() + " Y:" + currentReceiver.getY());
        // Attaches the stock 1 dp past the receiver's right edge with its top aligned to the
        // receiver's top: with receiver endX 400 and 1 dp converting to 2 px, x is 402 and endX is
        // 402 plus the image width.
        setX(currentReceiver.getEndX() + (BuildView.convertDpToPixel(1)));
        setY(currentReceiver.getY());
        setEndX(getX() + getImageWidth());
        setEndY(getY() + getImageHeight());
    }

    @Override
    public void setGeneralCoords() {
        // The default spot is 20 dp in from the top-left on both axes, and the end coordinates
        // follow from the image size.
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
