package com.brironor.weaponbuilder;

import java.util.ArrayList;

/**
 * A part placed on the build. Its name and image come from ItemList at the given index.
 * Coordinates are pixels, with startX/endX and startY/endY as the bounding edges.
 */
public class Item {
private String name;
private int image;
private String type = " ";
private int startX;
private int endX;
private int startY;
private int endY;
private int x;
private int y;
private int connectorX;
private int connectorY;
private int connectorEndX;
private int connectorEndY;
private int width;
private int height;
private int itemIndex;
private int intType; 
private boolean itemPositionChanged = false;
private boolean horizontalFlip = false;
private boolean verticalFlip = false;
private int itemLayerOrder = 0;
private boolean rotaterFlag = false;
private boolean rotaterFlagNew = false;
private float rotateValue = 0;
private boolean isLocked = false;
private boolean isPlaced = false;
private boolean isSelected = false;
private boolean isManuallyLoaded = false;
private boolean isChangedItem = false;
private boolean scaled;

/**
 * Each Item builds its own two ItemList lists. The constructor index must be valid in both, or
 * get() throws IndexOutOfBoundsException.
 */
private ArrayList<String> myNewItemList = new ItemList().GetItemList();
private ArrayList<Integer> myNewImageList = new ItemList().GetImageList();

	Item(int index){
		name = myNewItemList.get(index).toString();
		image = myNewImageList.get(index);
		itemIndex = index;
	}
	public void setIsChangedItem(boolean changed){
		isChangedItem = changed;
	}
	public void setIsManuallyLoaded(boolean value){
		isManuallyLoaded = value;
	}
	/**
	 * intType, width and height must be set before this call. The type-4 extension and the
	 * clamping below depend on them.
	 */
	public void setItemCoord(int X, int Y,int sX,int eX,int sY,int eY){
	    int connectorAdjustmentY = 0; 
	    x = X;
		y = Y;
		startX = sX;
		endX = eX;
		startY = sY;
		endY = eY;
		//if the item type is smokepipe
		if(intType == 4){
			connectorAdjustmentY = BuildView.convertDpToPixel(15);
		}
		// For type 4, endY is extended by 15dp. A clamp below can then overwrite endY and discard
		// that extension.
		endY += connectorAdjustmentY;
		// A clamp resets startX/endX or startY/endY from the clamped position and the size,
		// replacing the values passed in.
		x = checkXBounds(x);
		y = checkYBounds(y);
		if(startX==sX){
		}
	}
	public void scaleCoord(){
		// Each edge moves inward by a quarter of the size. With width 100, halfWidth is 50, startX
		// gains 25 and endX loses 25. The box goes through setItemCoord again, so clamping and the
		// type-4 extension reapply.
		int halfWidth = getWidth()/2;
		int halfHeight = getHeight()/2;
		int startX = getStartX();
		int endX = getEndX();
		int startY = getStartY();
		int endY = getEndY();
		// setItemCoord adds the smokepipe's 15dp again, so the one already in endY comes off.
		if(intType == 4){
			endY -= BuildView.convertDpToPixel(15);
		}
		int x = getX();
		int y = getY();
		startX = startX + halfWidth/2;
		endX = endX - halfWidth/2;
		startY = startY + halfHeight/2;
		endY = endY - halfHeight/2;
		setItemCoord(x, y, startX, endX, startY, endY);
		setScaled(true);
	}
	//////////////////////////////
	/////////Take the scaled coords and make them unscaled
	/////////////////////////////
	public void unScaleCoord(){
		// Each edge moves outward by a quarter of the size, undoing scaleCoord. With width 100,
		// halfWidth is 50, startX loses 25 and endX gains 25.
		int halfWidth = getWidth()/2;
		int halfHeight = getHeight()/2;
		int startX = getStartX();
		int endX = getEndX();
		int startY = getStartY();
		int endY = getEndY();
		if(intType == 4){
			endY -= BuildView.convertDpToPixel(15);
		}
		int x = getX();
		int y = getY();
		startX = startX - halfWidth/2;
		endX = endX + halfWidth/2;
		startY = startY - halfHeight/2;
		endY = endY + halfHeight/2;
		setItemCoord(x, y, startX, endX, startY, endY);
		setScaled(false);
	}
	public void setScaled(boolean Scaled){
		scaled = Scaled;
	}
	public void setItemPositionChanged(boolean position){
		itemPositionChanged = position;
	}
	public int getConnectorEndX(){
		return connectorEndX;
	}
	public int getConnectorEndY(){
		return connectorEndY;
	}
	public boolean getIsManuallyLoaded(){
		return isManuallyLoaded;
	}
	public int getIntItemType(){
		return intType;
	}
	public boolean getRotaterFlag(){
		return rotaterFlag;
	}
	public boolean getRotaterFlagNew(){
		return rotaterFlagNew;
	}
	public boolean getHorizontalFlip(){
		return horizontalFlip;
	}
	public boolean getscaled(){
		return scaled;
	}
	public boolean getVerticalFlip(){
		return verticalFlip;
	}
	public boolean getItemPositionChanged(){
		return itemPositionChanged;
	}
	public String getItemName()
    {
        return name;
    }
	public String getType()
    {
        return type;
    }
	public int getHeight(){
		return height;
	}
	public int getWidth(){
		return width;
	}
	public int getItemIndex(){
		return itemIndex;
	}
	 public int getImageResource() {
	        return image;
	    }
	 public int getX(){
		 return x;
	 }
	 public int getY(){
		 return y;
	 }
	 public int getStartX() {
	        return startX;
	    }


	public int getEndX() {
	        return endX;
	    }

	 public int getStartY() {
	        return startY;
	    }


	public int getEndY() {
	        return endY;
	    }
	 public boolean getLocked(){
		 return isLocked;
	 }
	 public boolean getSelected(){
		 return isSelected;
	 }
	 public int getItemLayerOrder(){
		 return itemLayerOrder;
	 }
	 public boolean getIsChangedItem(){
		 return isChangedItem;
	 }
	 public void setLocked(boolean locked){
		 isLocked = locked;
	 }
	 public void setRotaterFlag(boolean rotaterFlagValue){
		 rotaterFlag = rotaterFlagValue;
	 }
	 public void setRotaterFlagNew(boolean rotaterFlagValueNew){
		 rotaterFlagNew = rotaterFlagValueNew;
	 }
	 /**
	  * Adds to the running total rather than replacing it: two calls with 90 give 180. The total
	  * is never wrapped at 360.
	  */
	 public void setRotateValue(float RotateValue){
		rotateValue += RotateValue;
	 }
	 public void setHorizontalFlip(boolean horizontalflip){
		 horizontalFlip = horizontalflip;
	 }
	 public void setSelected(boolean select){
		 isSelected = select;
	 }
	 public void setVerticalFlip(boolean verticalflip){
		 verticalFlip = verticalflip;
	 }
	 public void setWidth(int Width){
		 width = Width;
	 }
	 public void setHeight(int Height){
		 height = Height;
	 }
	 public void flipVertical() {
		
	}
	 public void setType(String Type){
		 type = Type;
	 }
	 public float getRotateValue(){
		 return rotateValue;
	 }
	 public boolean getPlaced(){
		 return isPlaced;
	 }
	 public void rotateCoordinates(int Degrees) {
	 }
	 public void setPlaced(boolean isPlaced) {
		this.isPlaced = isPlaced;
	}
	 
	 /**
	  * Keeps y within [maxTopY, maxBottomY - height]. Example: height 40, bottom 500, y 480 gives
	  * y 460, startY 460, endY 500. An in-range y leaves startY and endY untouched.
	  */
	 private int checkYBounds(int ChkY){
		 int chkY = ChkY;
		 int chkYheight = height;
		 int TopY = testMove.getMaxTopY();
		 int BottomY = testMove.getMaxBottomY()-chkYheight;
		 if(chkY<TopY){
			 chkY = TopY;
			 startY = chkY;
			 endY = chkY + chkYheight;
		 }
		 else if(chkY>BottomY){
			 chkY = BottomY;
			 startY = chkY;
			 endY = chkY + chkYheight;
		 }
		 return chkY;
	 }
	 /**
	  * Keeps x within [maxLeftX, maxRightX - width], rebuilding startX/endX only when x is
	  * clamped.
	  */
	 private int checkXBounds(int ChkX){
		 int chkX = ChkX;
		 int chkXwidth = width;
		 int LeftX = testMove.getMaxLeftX();
		 int RightX = testMove.getMaxRightX()-chkXwidth;
		 if(chkX<LeftX){
			 chkX = LeftX;
			 startX = chkX;
			 endX = chkX + chkXwidth;
		 }
		 else if(chkX>RightX){
			 chkX = RightX;
			 startX = chkX;
			 endX = chkX + chkXwidth;
		 }
		 return chkX;
	 }
	 public void setItemLayerOrder(int Order){
		 itemLayerOrder = Order;
	 }
	/**
	 * Connectors are recomputed at the current x and y, so width and height should already be set.
	 */
	public void setIntItemType(int itemType) {
		intType = itemType;
		updateConnectors(x,y);
		
	}
	/**
	 * Sets the connector rectangle for types 1 to 5. Any other type leaves the previous connector
	 * values. Example for a sight: connectorX..connectorEndX spans the width, and connectorEndY
	 * sits 10dp above y.
	 */
	public void updateConnectors(int x, int y){
		int i = getIntItemType();
		switch(i){
		case(1): //sight
			 //Set the X
			connectorX = x;
			 //Set the Y
			connectorY = y;
			 //Set the endX
			connectorEndX = width + x;
			 //Set the endY
			connectorEndY = y - BuildView.convertDpToPixel(10);

			break;
			
		case(2): //stock
			 //Set the X start
			connectorX = x;
			 //Set the Y start
			connectorY = height + y ;
			 //Set the X end
			connectorEndX = width + x;
			 //Set the Y end
			connectorEndY = height + BuildView.convertDpToPixel(10) + y;

			break;
			
		case(3): //hand grip
			 //Set the X start
			connectorX = x;
			 //Set the Y start
			connectorY = height + y ;
			 //Set the X end
			connectorEndX = width + x;
			 //Set the Y end
			connectorEndY = height + BuildView.convertDpToPixel(10) + y;
			break;
		case(4): //smokepipe
			 //Set the X start
			connectorX = width + x;
			 //Set the Y start
			connectorY = y;
			 //Set the X end
			connectorEndX = width + BuildView.convertDpToPixel(10)+ x;
			 //Set the Y end
			connectorEndY = height + y;
			
			break;
			
		case(5): //foregrip
			 //Set the X start
			connectorX = x;
			 //Set the Y start
			connectorY = y - BuildView.convertDpToPixel(10);
			 //Set the X end
			connectorEndX = x - BuildView.convertDpToPixel(10);
			 //Set the Y end
			connectorEndY = y + BuildView.convertDpToPixel(20);

			break;
		}
	}
	/**
	 * Only x and y move. Bounds, connectors and clamping are not updated.
	 */
	public void snapToItem(int snapX, int snapY){
		x = snapX;
		y = snapY;
		
	}
	/**
	 * width/2 is integer-divided before scaling. Example: x 200, y 100, width 100, height 40,
	 * factor 0.5 gives startX 175, startY 80, endX 225, endY 120.
	 */
	public void setScaledCoords(float scaleFactor) {
		startX = (int)(x - (width/2)*scaleFactor);
		startY = (int)(y - (height)*scaleFactor);
		endX = (int)(x + (width/2)*scaleFactor);
		endY = (int)(y + (height)*scaleFactor);
	}
	public int getConnectorX() {
		return connectorX;
	}
	public int getConnectorY() {
		return connectorY;
	}

	
	public void setConnectorY(int ConnectorY) {
		connectorY = ConnectorY;
	}
	public void setConnectorX(int ConnectorX) {
		connectorX = ConnectorX;
	}

}
