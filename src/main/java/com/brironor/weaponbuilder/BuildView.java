/*
 * Runs an editing canvas where part images are placed, dragged, layered, rotated, flipped,
 * replaced, removed, saved and reloaded. Each placed part is an Item in placedItemsNew, and its
 * bitmap sits at the same index in bitmapsDisplayedArray; every add, remove, swap or rotation
 * touches both lists so the indices stay aligned. Touch handling hit-tests items, records the
 * dragged index and opens an action popup whose buttons route through handleLongPressNew. onDraw
 * then positions, highlights or deletes items. Most state is static, so it is shared by every
 * instance, and saving writes a JPEG screenshot plus item rows through DBhelper, which
 * loadSaveGame reads back.
 */
package com.brironor.weaponbuilder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Registers itself as the holder callback in init, so surface creation and destruction start and
 * stop the GameThread.
 */
public class BuildView extends SurfaceView implements
		SurfaceHolder.Callback {
	/**
	 * Static and overwritten by every init call; convertPixelsToDp callers and convertDpToPixel
	 * read whichever context was stored last.
	 */
	private static Context c;
	private Activity activity;
	private static Resources mResources;
	private GameThread gameThread;
	private int h;
	private int w;
	private boolean mSurfaceExists;
	/**
	 * Each array has ten slots, indexed by displayItemsCounter in assignItems, so that counter
	 * must stay below 10 whenever it writes.
	 */
	private static int displayItems[];
	private int itemsX[];
	private int itemsY[];
	private int itemStartX[];
	private int itemStartY[];
	private int itemEndX[];
	private int itemEndY[];
	/**
	 * Shared scratch bounds that assignItemNew, assignItemReplaced and onDraw overwrite before
	 * each use; they carry no value between calls.
	 */
	private static int iStartX;
	private static int iStartY;
	private static int iX;
	private static int iY;
	private static int iEndX;
	private static int iEndY;
	private static int layerOrder;
	/**
	 * Lower and upper limits that ScaleListener clamps scaleFactor to.
	 */
	private static float MIN_ZOOM = 1.0f;
	private static float MAX_ZOOM = 1.5f;
	public static int tempTypeOrder;
	private ScaleGestureDetector detector;
	/**
	 * Applied to the canvas in onDraw and to bitmap sizes in the getScaled helpers;
	 * surfaceDestroyed and resetCanvas set it back to 1.
	 */
	public static float scaleFactor = 1.0f;
	private static int itemTypeInt;
	private static int screenHeight;
	private static int screenWidth;
	public int hei;
	public int wid;
	private Bitmap bgBitmap;
	private static Bitmap trashCanBit;
	private BitmapDrawable myBG;
	private LayoutInflater inflater;
	private GridView popupview;
	private LinearLayout itemsLy;
	public boolean isScaled;
	/**
	 * Gesture modes. DRAG is set on the first finger down, ZOOM on a second finger, and NONE on
	 * release.
	 */
	private static int NONE = 0;
	private static int DRAG = 1;
	private static int ZOOM = 2;
	private int mode;
	private float mLastGestureX;
	private float mLastGestureY;
	/**
	 * startX and startY hold the down point minus the pan from earlier gestures, so on a move
	 * translateX equals the old pan plus the finger's travel.
	 */
	private float startX = 0, startY = 0, translateX = 0, translateY = 0,
			previousTranslateX = 0, previousTranslateY = 0;
	private boolean itemPlaced;

	private long time;
	private long touchTime = 0;
	private static int tcanHeight;
	private static int tcanWidth;

	/**
	 * Latest touch or draw point, shared by onTouchEvent, both updateImage methods,
	 * findSelectedImg and onDraw, which all reassign it.
	 */
	private static int x = 20;
	private static int y = 20;
	/**
	 * Counts move events outside the slop box since the last ACTION_UP. The value 1 marks the
	 * first drag step, and any value above 0 shows the trash can.
	 */
	private static int moveCounter = 0;
	private int xP, yP;

	private int zoomFactor;
	volatile boolean running = false;
	/**
	 * Starts at -1 so the first increment yields slot 0.
	 */
	private static int displayItemsCounter = -1;
	private static int selectedItemIndex;
	private boolean longDown;
	private int itemRemoving;
	private boolean pwwActive;

	private static boolean isAnyItemSelected;

	private static Item mynewitem;
	public static ArrayList<String> displayList;
	public static ArrayList<Integer> displayImageList;
	private static boolean firstDrag;
	/**
	 * Parallel name and drawable-resource lists from ItemList. An item index picks the resource
	 * that assignItemNew, setImageinArray and assignItemReplaced decode.
	 */
	public static ArrayList<String> myNewItemList = new ItemList()
			.GetItemList();
	public static ArrayList<Integer> myNewImageList = new ItemList()
			.GetImageList();
	public static ArrayList<String> itemsAList = new ArrayList<String>();
	/**
	 * Bitmap i is drawn for placedItemsNew item i, so every structural change to one list must be
	 * mirrored on the other.
	 */
	private static ArrayList<Bitmap> bitmapsDisplayedArray = new ArrayList<Bitmap>();

	/**
	 * pww is the per-item action popup and mwindow is the part grid; both are static, so one of
	 * each exists across instances.
	 */
	public static PopupWindow pww;
	public static PopupWindow mwindow;

	/**
	 * Field initializers run after the super constructor, so getContext() is already available
	 * here.
	 */
	private DBhelper db = new DBhelper(getContext());
	private boolean loadedSaveBuild = false;
	private String mScreenshotPath = Environment
			.getExternalStorageDirectory() + "/weaponbuilder";

	/**
	 * -100 is the no-drag sentinel. It is restored on every ACTION_UP, and onDraw draws dragging
	 * only while another value is set.
	 */
	private static int dragItemIndex = -100;

	public void setScreenHeight(int screenH) {
		screenHeight = screenH;
	}

	public void setScreenWidth(int screenW) {
		screenWidth = screenW;
	}

	private static ArrayList<Item> placedItemsNew = new ArrayList<Item>();

	/**
	 * Both zoom listeners only set zoomFactor; no code in this class reads it.
	 */
	private OnClickListener zoomIn_button_click_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			zoomInAndOut("In");
		}
	};

	private OnClickListener zoomOut_button_click_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			zoomInAndOut("Out");
		}
	};

	/**
	 * Each popup listener dismisses pww and clears pwwActive before acting, so an action never
	 * runs with the menu still counted as open.
	 */
	private OnClickListener pww_cancel_item_button_click_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			dismissWindow(pww);
			pwwActive = false;
		}
	};

	private OnClickListener lockBtnListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			dismissWindow(pww);
			pwwActive = false;
			handleLongPressNew("lock");
		}
	};

	private OnClickListener removeBtnListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			dismissWindow(pww);
			pwwActive = false;
			handleLongPressNew("remove");
		}
	};

	private OnClickListener sendUpBtnListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			dismissWindow(pww);
			pwwActive = false;
			handleLongPressNew("sendUp");
		}
	};

	private OnClickListener sendBackBtnListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			dismissWindow(pww);
			pwwActive = false;
			handleLongPressNew("sendBack");
		}
	};

	private OnClickListener sendToBackBtnListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			dismissWindow(pww);
			pwwActive = false;
			handleLongPressNew("sendToBack");
		}
	};

	private OnClickListener sendToFrontBtnListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			dismissWindow(pww);
			pwwActive = false;
			handleLongPressNew("sendToFront");
		}
	};

	private OnClickListener rotateItemListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			dismissWindow(pww);
			pwwActive = false;
			handleLongPressNew("rotate");
		}
	};

	private OnClickListener flipBtnListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			dismissWindow(pww);
			pwwActive = false;
			handleLongPressNew("flip");
		}
	};

	private OnClickListener changeItemListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			dismissWindow(pww);
			pwwActive = false;
			handleLongPressNew("changeItem");
		}
	};

	// Constructor for the main class
	public BuildView(Context context, Activity activity, AttributeSet attrs) {
		// Only this constructor stores the Activity. The other two leave it null, and
		// initiateGridItems passes it on to GridViewAdapter.
		super(context, attrs);
		this.activity = activity;
		init(context);
	}

	public BuildView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BuildView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A Thread can be started once only. Because a joined or never-started thread is not
		// alive, a fresh GameThread replaces it before start, and mSurfaceExists prevents a second
		// start while the surface is up.
		if (!mSurfaceExists) {
			mSurfaceExists = true;
			if (gameThread.isAlive() == false) {
				gameThread = new GameThread(getHolder(), this);
				gameThread.setRunnable(true);
			}
			gameThread.start();
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Resets zoom, asks the thread to stop and waits for it. mSurfaceExists is cleared only
		// when join returns without interruption.
		scaleFactor = 1.0f;
		boolean retry = true;
		gameThread.setRunnable(false);
		if (retry) {
			try {
				gameThread.join();
				mSurfaceExists = false;
			} catch (InterruptedException e) {
			}
		}

	}

	/**
	 * Same stop-and-join sequence as surfaceDestroyed, but the zoom level is kept.
	 */
	public void pause() {
		boolean retry = true;
		gameThread.setRunnable(false);
		if (retry) {
			try {
				gameThread.join();
				mSurfaceExists = false;
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Mirrors surfaceCreated and does nothing while the surface is still flagged as existing.
	 */
	public void resume() {
		if (!mSurfaceExists) {
			mSurfaceExists = true;
			if (gameThread.isAlive() == false) {
				gameThread = new GameThread(getHolder(), this);
				gameThread.setRunnable(true);
			}
			gameThread.start();
		}
		Log.e("resume", "gameThread.run " + gameThread.getIsRunnable());
	}

	private void init(Context context) {
		// Overwrites the static context and resources, which the static helpers read.
		c = context;
		detector = new ScaleGestureDetector(getContext(),
				new ScaleListener());
		getHolder().addCallback(this);
		gameThread = new GameThread(getHolder(), this);

		// load background bitmap
		mResources = this.getResources();
		bgBitmap = BitmapFactory.decodeResource(mResources, R.drawable.tinygrid);
		trashCanBit = BitmapFactory.decodeResource(mResources,
				R.drawable.smalltrashcan);

		displayItems = new int[10];
		itemsY = new int[10];
		itemsX = new int[10];

		itemStartX = new int[10];
		itemStartY = new int[10];
		itemEndX = new int[10];
		itemEndY = new int[10];

		Bitmap iconBit = BitmapFactory.decodeResource(mResources,
				R.drawable.menuicon);
		// The trash-can size is cached for the removal hit test in onDraw.
		tcanHeight = trashCanBit.getHeight();
		tcanWidth = trashCanBit.getWidth();
		// The menu icon is decoded and then recycled straight away, so it is never drawn from
		// here.
		clearBitmap(iconBit);
	}

	public void setWidthHeight(int W, int H) {
		h = H;
		w = W;
	}

	// recycle bitmap for cleaning up memory
	public static void clearBitmap(Bitmap bm) {
		bm.recycle();
		System.gc();
	}

	/**
	 * Divides by densityDpi/160. For a 200 px image on a 320 dpi screen: 200 / 2 = 100, so images
	 * shrink on dense screens and grow below 160 dpi.
	 */
	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	// add a new item and its resized bitmap to the canvas
	public static void assignItemNew(int indexID, int ItemOrder,
			int IntItemType) {

		try {
			mynewitem = new Item(indexID);
			// Provisional bounds 20,100 to 120,200. onDraw reassigns the 50,200 anchor while the
			// item's placed flag is false, and setIsManuallyLoaded keeps that true after a saved
			// build is loaded.
			iX = 20;
			iY = 100;
			iStartX = iX;
			iStartY = iY;
			iEndX = iX + 100;
			iEndY = iY + 100;
			mynewitem.setItemLayerOrder(ItemOrder);
			mynewitem.setIntItemType(IntItemType);
			mynewitem.setIsManuallyLoaded(true);

			mynewitem.setItemCoord(iX, iY, iStartX, iEndX, iStartY, iEndY);

			Bitmap bitmapOrg = BitmapFactory.decodeResource(mResources,
					myNewImageList.get(indexID));

			int width = bitmapOrg.getWidth();
			int height = bitmapOrg.getHeight();

			int nwidth = (int) convertPixelsToDp(width, c);
			int nheight = (int) convertPixelsToDp(height, c);

			// debug resizing image to screen pixel density
			Log.i("assignItemNew", "width px: " + width + " width dp: "
					+ nwidth + "  height px: " + height + " height dp: "
					+ nheight + " item Index " + indexID);

			Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmapOrg, nwidth,
					nheight, false);

			// The bitmap is appended just before the item, so both lists grow by one in the same
			// call.
			bitmapsDisplayedArray.add(bitmapResized);

			mynewitem.setHeight(bitmapResized.getHeight());
			mynewitem.setWidth(bitmapResized.getWidth());

			placedItemsNew.add(mynewitem);

			displayItemsCounter++;

			// Re-sorting runs after both appends, so the rotations it applies move the new item
			// and its bitmap together.
			arrangeItemsList();
			updateImage(0, 0);

		} catch (Exception e) {

		}

	}

	/**
	 * Decodes and scales like assignItemNew but appends only the bitmap. setBitmapsDisplayedArray
	 * relies on this to rebuild bitmaps in the order of loaded items.
	 */
	private static void setImageinArray(int itemIndex) {
		Bitmap bitmapOrg = BitmapFactory.decodeResource(mResources,
				myNewImageList.get(itemIndex));

		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();

		int nwidth = (int) convertPixelsToDp(width, c);
		int nheight = (int) convertPixelsToDp(height, c);

		Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmapOrg, nwidth,
				nheight, false);

		bitmapsDisplayedArray.add(bitmapResized);

	}

	// gets the selected item from the popup menu
	public void assignItems(int itemID, String itemName) {
		displayItemsCounter++;

		displayItems[displayItemsCounter] = itemID;
		itemsX[displayItemsCounter] = 0;
		itemsY[displayItemsCounter] = 0;

		itemStartX[displayItemsCounter] = 0;
		itemStartY[displayItemsCounter] = 0;
		itemEndX[displayItemsCounter] = 0;
		itemEndY[displayItemsCounter] = 0;

		String ItemName = itemName;
		itemsAList.add(ItemName);

	}

	/**
	 * Swaps the part at an index for another part while keeping its position, layer order and
	 * type. The new Item is flagged placed and changed, so onDraw recomputes its bounds from the
	 * new bitmap's size.
	 */
	public static void assignItemReplaced(int OldItemindexID, int NewItemIndexID) {

		// These two lookups sit outside the try, so an out-of-range index throws to the caller
		// instead of being swallowed.
		layerOrder = placedItemsNew.get(OldItemindexID).getItemLayerOrder();
		itemTypeInt = placedItemsNew.get(OldItemindexID).getIntItemType();

		try {
			mynewitem = new Item(NewItemIndexID);
			iX = placedItemsNew.get(OldItemindexID).getX();
			iY = placedItemsNew.get(OldItemindexID).getY();
			
			iStartX = iX;
			iStartY = iY;
			// Provisional 100 px extent. The changed flag makes onDraw replace it with the scaled
			// bitmap size.
			iEndX = iX + 100;
			iEndY = iY + 100;

			mynewitem.setItemCoord(iX, iY, iStartX, iEndX, iStartY, iEndY);
			Log.e("onDraw", "==============393 assignItemReplaced==============");
			Log.d("onDraw", "COORDS CHANGED! Line 393!!: x: " + iX);
			Log.e("onDraw", "===========END 393 assignItemReplaced==============");

			mynewitem.setItemLayerOrder(layerOrder);
			mynewitem.setIntItemType(itemTypeInt);
			mynewitem.setPlaced(true);
			mynewitem.setIsChangedItem(true);

			// Both lists are replaced at the same index, so layering and alignment stay as they
			// were.
			placedItemsNew.set(OldItemindexID, mynewitem);

			Bitmap bitmapOrg = BitmapFactory.decodeResource(mResources,
					myNewImageList.get(NewItemIndexID));

			int width = bitmapOrg.getWidth();
			int height = bitmapOrg.getHeight();

			int nwidth = (int) convertPixelsToDp(width, c);
			int nheight = (int) convertPixelsToDp(height, c);

			Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmapOrg, nwidth,
					nheight, false);

			mynewitem.setHeight(bitmapResized.getHeight());
			mynewitem.setWidth(bitmapResized.getWidth());

			bitmapsDisplayedArray.set(OldItemindexID, bitmapResized);

			updateImage(0, 0);

		} catch (Exception e) {

		}

	}

	// Reorders the item and bitmap lists so that items whose layer position
	// was not changed by hand are sorted by their layer order.
	private static void arrangeItemsList() {
		if (!placedItemsNew.isEmpty()) {

			for (int i = 0; i < placedItemsNew.size(); i++) {

				if (placedItemsNew.get(i).getItemPositionChanged() == false) {
					// Captured once per i, so the comparison keeps this item's order even after a
					// rotation moves another item into slot i.
					int itemOrderPosition = placedItemsNew.get(i)
							.getItemLayerOrder();

					for (int i2 = 0; i2 < placedItemsNew.size(); i2++) {
						int otherItemOrderPosition = placedItemsNew.get(i2)
								.getItemLayerOrder();

						if (placedItemsNew.get(i2).getItemPositionChanged() == false) {
							if (itemOrderPosition < otherItemOrderPosition) {

								if (i > i2) {
									// A left rotation moves the element at i2 to i and shifts the
									// rest down one. The same rotation on the bitmaps keeps the
									// pairs matched.
									Collections.rotate(
											placedItemsNew.subList(i2, i + 1),
											-1);
									Collections.rotate(bitmapsDisplayedArray
											.subList(i2, i + 1), -1);
								}
							}
						}
					}
				}
			}
		}

	}

	// draw the background to the screen
	private BitmapDrawable setBackground() {
		myBG = new BitmapDrawable(getResources(), bgBitmap);
		myBG.setTileModeXY(android.graphics.Shader.TileMode.REPEAT,
				android.graphics.Shader.TileMode.REPEAT);
		myBG.setBounds(0, 0, screenWidth, screenHeight + 200);
		return myBG;
	}

	// marks the given item as dragged on the first move event
	public static void updateImage(int selectedItemIndex) {
		try {
			if (moveCounter == 1) {
				firstDrag = true;
				dragItemIndex = selectedItemIndex;
			} else {
				firstDrag = false;
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Stores the point and, only on the first counted move, makes the first item whose bounds
	 * strictly contain it the drag target. Callers pass 0,0 after list changes to reset the shared
	 * point.
	 */
	public static void updateImage(int uX, int uY) {
		x = uX;
		y = uY;

		if (moveCounter == 1) {
			firstDrag = true;
		} else {
			firstDrag = false;
		}
		// check if item is selected
		try {
			if (moveCounter == 1) {
				if (!placedItemsNew.isEmpty()) {
					for (int i = 0; i < placedItemsNew.size(); i++) {
						if (x > placedItemsNew.get(i).getStartX()
								&& x < placedItemsNew.get(i).getEndX()
								&& y > placedItemsNew.get(i).getStartY()
								&& y < placedItemsNew.get(i).getEndY()) {

							if (firstDrag == true) {
								dragItemIndex = i;
								break;
							}

						}

					}

				}

			}

		} catch (Exception e) {
		}

	}

	// main onDraw method for drawing to the canvas
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		canvas.save();

		// added this to stop letting bg set too far down or right
		if (translateX * -1 < 0) {
			// Left side boundary
			translateX = 0;
		} else if (translateX * -1 > (scaleFactor - 1) * screenWidth) {
			// Right side boundary
			translateX = (1 - scaleFactor) * screenWidth;
		}
		if (translateY * -1 < 0) {
			// Top boundary
			translateY = 0;
		} else if (translateY * -1 > (scaleFactor - 1) * (h)) {
			// Bottom boundary
			translateY = (1 - scaleFactor) * (h);

		}

		// Pivots on the live pinch focus, otherwise on the last focus recorded in onTouchEvent, so
		// the view does not jump when the fingers lift.
		if (detector.isInProgress()) {
			canvas.scale(scaleFactor, scaleFactor, detector.getFocusX(),
					detector.getFocusY());
		} else {
			canvas.scale(scaleFactor, scaleFactor, mLastGestureX, mLastGestureY);
		}

		// this gets rid of the canvas to let the background show thru
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);

		setBackground().draw(canvas);

		try {
			// The trash can appears only while a drag is counted, centred at the bottom: x =
			// screenWidth/2 - width/2, y = screenHeight - height.
			if (moveCounter > 0) {
				canvas.drawBitmap(trashCanBit, (screenWidth / 2)
						- (trashCanBit.getWidth() / 2), (screenHeight)
						- (trashCanBit.getHeight()), null);
			}

			if (!placedItemsNew.isEmpty()) {

				for (int i = 0; i < placedItemsNew.size(); i++) {


					itemPlaced = placedItemsNew.get(i).getPlaced();

					// Copies the bitmap size onto the item every frame, so rotation, flip or
					// replacement is reflected in the removal test below.
					placedItemsNew.get(i).setHeight(
							bitmapsDisplayedArray.get(i).getHeight());
					placedItemsNew.get(i).setWidth(
							bitmapsDisplayedArray.get(i).getWidth());

					// Replaced items take new bounds from their stored position and scaled size;
					// the first iEndX and iEndY values are overwritten. For example, an 80 px
					// bitmap at scale 1.25 ends at x + 100. Clearing the flag makes this run once.
					if (placedItemsNew.get(i).getIsChangedItem() == true) {
						x = placedItemsNew.get(i).getX();
						y = placedItemsNew.get(i).getY();

						iStartX = x;
						iEndX = iStartX + bitmapsDisplayedArray.get(i).getWidth();
						iStartY = y;
						iEndY = iStartY + bitmapsDisplayedArray.get(i).getHeight();
						
						iEndX = x + getScaledWidth(i);
						iEndY = y + getScaledHeight(i);

						placedItemsNew.get(i).setItemCoord(x, y, x, iEndX, y,
								iEndY);
						placedItemsNew.get(i).setIsChangedItem(false);
					}


					// First draw of an item. In default mode, and for parts added by hand after a
					// load, it is anchored at 50,200. Loaded parts keep their saved x,y and
					// bounds. Either way it is drawn and then marked placed.
					if (itemPlaced == false) {

						// loadedSaveBuild is false: Default Mode
						if (loadedSaveBuild == false) {
							x = 50;
							y = 200;

							iX = x - (getScaledWidth(i) / 2);
							iY = y - (getScaledHeight(i) / 2);

							iStartX = x;
							iEndX = iStartX
									+ bitmapsDisplayedArray.get(i).getWidth();
							iStartY = y;
							iEndY = iStartY
									+ bitmapsDisplayedArray.get(i).getHeight();

							iEndX = x + getScaledWidth(i);
							iEndY = y + getScaledHeight(i);

							placedItemsNew.get(i).setItemCoord(x, y, x, iEndX,
									y, iEndY);

						} else { // loadedSaveBuild is true:

							if (placedItemsNew.get(i).getIsManuallyLoaded() == true) {
								x = 50;
								y = 200;

								iX = x
										- (bitmapsDisplayedArray.get(i)
												.getWidth() / 2);
								iY = y
										- (bitmapsDisplayedArray.get(i)
												.getHeight() / 2);

								iStartX = x;
								iEndX = iStartX
										+ bitmapsDisplayedArray.get(i).getWidth();
								iStartY = y;
								iEndY = iStartY
										+ bitmapsDisplayedArray.get(i).getHeight();

								iEndX = x + getScaledWidth(i);
								iEndY = y + getScaledHeight(i);

								placedItemsNew.get(i).setItemCoord(x, y, x,
										iEndX, y, iEndY);
							} else {
								x = placedItemsNew.get(i).getX();
								y = placedItemsNew.get(i).getY();
							}

						}

						canvas.drawBitmap(bitmapsDisplayedArray.get(i), x, y,
								null);
						placedItemsNew.get(i).setPlaced(true);

						// Check if item is selected, ensure its offset based on
						// touched px.
					} else {

						// Centres the scaled bitmap on the shared point. With the point at 300,400
						// and a 100x60 scaled size, the bounds run from 250,370 to 350,430. The
						// point is the latest touch unless an earlier item in this loop reassigned
						// it.
						iX = x - (getScaledWidth(i) / 2);
						iY = y - (getScaledHeight(i) / 2);

						iStartX = iX;
						iStartY = iY;

						iEndX = iX + getScaledWidth(i);
						iEndY = iY + getScaledHeight(i);

						// While a drag is active, only the unlocked drag target follows the point.
						// Every other item is drawn at its stored position and has its scaled flag
						// cleared.
						if (dragItemIndex != -100) {
							if (dragItemIndex == i
									&& placedItemsNew.get(i).getLocked() == false) {
								placedItemsNew.get(i).setItemCoord(iX, iY, iX,
										iEndX, iY, iEndY);
								canvas.drawBitmap(bitmapsDisplayedArray.get(i),
										placedItemsNew.get(i).getStartX(),
										placedItemsNew.get(i).getStartY(), null);
							} else {

								canvas.drawBitmap(bitmapsDisplayedArray.get(i),
										placedItemsNew.get(i).getX(),
										placedItemsNew.get(i).getY(), null);
								if (placedItemsNew.get(i).getscaled() == true) {
									placedItemsNew.get(i).setScaled(false);
								}

							}

						} else {

							// With no drag active, the selected item is drawn with a highlight
							// unless its stored position lies over the trash can.
							if (placedItemsNew.get(i).getSelected() == true) {

								// removing item if over trash can
								if (placedItemsNew.get(i).getY() > (screenHeight
										- tcanHeight - placedItemsNew.get(i)
										.getHeight() / 2)) {
									// The horizontal window is the trash-can span shifted left by
									// half the item width. With screenWidth 1000, tcanWidth 100
									// and item width 200, x must lie between 350 and 450
									// exclusive.
									if (placedItemsNew.get(i).getX() > ((screenWidth / 2)
											- (tcanWidth / 2) - (placedItemsNew
											.get(i).getWidth() / 2))) {
										if (placedItemsNew.get(i).getX() < ((screenWidth / 2)
												+ (tcanWidth / 2) - (placedItemsNew
												.get(i).getWidth() / 2))) {
											itemRemoving = i;

											// Removed from both lists at the same index, so the
											// remaining pairs stay matched.
											placedItemsNew.remove(i);
											bitmapsDisplayedArray.remove(i);

											updateImage(0, 0);
											// the next part now stands at index i
											i--;
											continue;
										} else {
											canvas.drawBitmap(
													doHighlightImage(i, 0),
													placedItemsNew.get(i)
															.getX(),
													placedItemsNew.get(i)
															.getY(), null);
										}
									}
								}
								canvas.drawBitmap(doHighlightImage(i, 0),
										placedItemsNew.get(i).getX(),
										placedItemsNew.get(i).getY(), null);
								
							} else {
								canvas.drawBitmap(bitmapsDisplayedArray.get(i),
										placedItemsNew.get(i).getX(),
										placedItemsNew.get(i).getY(), null);
							}
						}

					}

				}
			}

			// Pairs with the save above. An exception only prints its stack trace and ends the
			// frame.
			canvas.restore();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shifts the origin left by half the growth, so the scaled bitmap stays centred on the
	 * original. Width 80 at scale 1.5 becomes 120, so x = 100 becomes 80.
	 */
	public static int getScaledX(int itemIndex, int x) {
		int oX = x;

		final int oWidth = bitmapsDisplayedArray.get(itemIndex).getWidth();
		final int newWidth = (int) (oWidth * scaleFactor);
		final int newX = oX - ((newWidth - oWidth) / 2);

		return newX;
	}

	public static int getScaledY(int itemIndex, int y) {
		int oY = y;

		final int oHeight = bitmapsDisplayedArray.get(itemIndex).getHeight();
		final int newHeight = (int) (oHeight * scaleFactor);
		final int newY = oY - ((newHeight - oHeight) / 2);

		return newY;
	}

	/**
	 * Same centring as getScaledX, but returns the right edge: for width 80 at scale 1.5 from x =
	 * 100, the result is 80 + 120 = 200.
	 */
	public static int getScaledEndX(int itemIndex, int x) {
		int oX = x;

		final int oWidth = bitmapsDisplayedArray.get(itemIndex).getWidth();
		final int newWidth = (int) (oWidth * scaleFactor);
		final int newX = oX - ((newWidth - oWidth) / 2);
		final int newEndX = newX + newWidth;

		return newEndX;
	}

	/**
	 * Vertical counterpart of getScaledEndX, using the bitmap height.
	 */
	public static int getScaledEndY(int itemIndex, int y) {
		int oY = y;

		final int oHeight = bitmapsDisplayedArray.get(itemIndex).getHeight();
		final int newHeight = (int) (oHeight * scaleFactor);
		final int newY = oY - ((newHeight - oHeight) / 2);
		final int newEndY = newY + newHeight;

		return newEndY;
	}

	/**
	 * The cast truncates: a width of 85 at scale 1.5 gives 127, not 128.
	 */
	public static int getScaledWidth(int itemIndex) {
		int oWidth = bitmapsDisplayedArray.get(itemIndex).getWidth();
		final int newWidth = (int) (oWidth * scaleFactor);

		return newWidth;
	}

	public static int getScaledHeight(int itemIndex) {
		int oHeight = bitmapsDisplayedArray.get(itemIndex).getHeight();
		final int newHeight = (int) (oHeight * scaleFactor);

		return newHeight;
	}

	// find the selected item
	public static int findSelectedImg(int uX, int uY) {
		x = uX;
		y = uY;

		int indexSelected = 0;

		try {
			isAnyItemSelected = false;
			if (!placedItemsNew.isEmpty()) {
				for (int i = 0; i < placedItemsNew.size(); i++) {
					placedItemsNew.get(i).setSelected(false);
					if (x > placedItemsNew.get(i).getStartX()
							&& x < placedItemsNew.get(i).getEndX()
							&& y > placedItemsNew.get(i).getStartY()
							&& y < placedItemsNew.get(i).getEndY()) {
						placedItemsNew.get(i).setSelected(true);
						
						selectedItemIndex = i;
						isAnyItemSelected = true;

						indexSelected = i;
						break;
					}

				}

			}
		} catch (Exception e) {

		}

		return indexSelected;
	}

	/**
	 * Builds a new glow image: the bitmap's alpha mask, blurred with radius 15 and painted in an
	 * opaque colour at the offsets extractAlpha reports, then the bitmap itself at 0,0. The output
	 * is 96 px larger than the scaled size in each dimension. The color parameter is not read.
	 */
	public static Bitmap doHighlightImage(int imageIndex, int color) {

		// Create a temporary bitmap to hold the highlighted bitmap
		Bitmap bmOut = Bitmap.createBitmap(getScaledWidth(imageIndex) + 96,
				getScaledHeight(imageIndex) + 96, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmOut);
		canvas.drawColor(Color.TRANSPARENT);

		// Extract alpha
		Paint ptBlur = new Paint();
		ptBlur.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
		int[] offsetXY = new int[2];
		Bitmap bmAlpha = bitmapsDisplayedArray.get(imageIndex).extractAlpha(
				ptBlur, offsetXY);

		// Paint and draw the highlight
		Paint ptAlphaColor = new Paint();
		ptAlphaColor.setColor(0xFFFF4000);

		canvas.drawBitmap(bmAlpha, offsetXY[0], offsetXY[1], ptAlphaColor);

		canvas.drawBitmap(bitmapsDisplayedArray.get(imageIndex), 0.0f, 0.0f,
				null);

		// Only the temporary mask is recycled; the returned bitmap goes to the caller.
		clearBitmap(bmAlpha);
		return bmOut;
	}

	// method for checking for user interactions
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event first hit-tests the finger position, so selection follows wherever the
		// finger is now.
		x = (int) event.getX();
		y = (int) event.getY();

		for (int i = 0; i < placedItemsNew.size(); i++) {
		}

		boolean dragged = false;

		// This checks x, y coordinates to find item selected next to
		// updateImage
		// in onTouch:
		int itemSelected = findSelectedImg(x, y);

		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		// Starts a one-finger gesture. The popup closes when no item is hit or when it is open
		// (the non-short-circuit | evaluates both sides). A second press within 400 ms on an item
		// opens the options menu.
		case MotionEvent.ACTION_DOWN:
			mode = DRAG;

			startX = event.getX() - previousTranslateX;
			startY = event.getY() - previousTranslateY;

			if (!isAnyItemSelected | pwwActive) {
				dismissWindow(pww);
				pwwActive = false;
			}

			// touchTime is 0 only before the first press, so the very first tap cannot count as a
			// double tap.
			if (touchTime != 0
					&& ((System.currentTimeMillis() - touchTime) < 400)) {
				if (isAnyItemSelected) {
					initiateItemSelectedOptions();
				}
			}

			touchTime = System.currentTimeMillis();

			longDown = true;

			xP = x;
			yP = y;

			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			mode = ZOOM;
			break;

		case MotionEvent.ACTION_POINTER_UP:
			mode = DRAG;
			previousTranslateX = translateX;
			previousTranslateY = translateY;

			break;

		// Ends the gesture. The pan is saved for the next one, the trash can hides and the drag
		// sentinel is restored. If the finger never left the slop box and was held more than 150
		// ms, the options menu opens.
		case MotionEvent.ACTION_UP:
			mode = NONE;
			dragged = false;

			previousTranslateX = translateX;
			previousTranslateY = translateY;

			moveCounter = 0;
			dragItemIndex = -100;

			if (longDown == true) {
				time = System.currentTimeMillis() - touchTime;

				longDown = false;

				if (time > 150) {
					if (isAnyItemSelected) {
						initiateItemSelectedOptions();
					}
				}

			}

			break;

		case MotionEvent.ACTION_MOVE:
			if (detector.isInProgress()) {

				mLastGestureX = detector.getFocusX();
				mLastGestureY = detector.getFocusY();

			}

			translateX = event.getX() - startX;
			translateY = event.getY() - startY;

			// Because startX = downX - previousTranslateX, this is the straight-line distance from
			// the down point. Any nonzero value counts as dragged.
			double distance = Math.sqrt(Math.pow(event.getX()
					- (startX + previousTranslateX), 2)
					+ Math.pow(event.getY() - (startY + previousTranslateY), 2));

			if (distance > 0) {
				dragged = true;
				final double d = distance * scaleFactor;
			}

			// finger slop (jitter) stuff when creating time function after
			// users let go of movement/drag
			if (x > (xP + 30) || x < (xP - 30) || y > (yP + 20)
					|| y < (yP - 20)) {
				longDown = false;
				moveCounter++;
				
				// Checks for item selected when user moves finger. This allows
				// user to move item while retaining grabbed position (touched
				// action to the mouse).
				if (isAnyItemSelected) {
					updateImage(itemSelected);
				}

			} else if (longDown == true) {
				time = System.currentTimeMillis() - touchTime;

				longDown = false;

				if (time > 150) {
					if (isAnyItemSelected) {
						initiateItemSelectedOptions();
					}
				}
			}

		}
		

		// The pinch detector sees the event after the switch, so a new scaleFactor takes effect
		// from the next event or frame.
		detector.onTouchEvent(event);

		// Redraws only for a pan at non-default zoom or during a pinch.
		if ((mode == DRAG && scaleFactor != 1f && dragged) || mode == ZOOM) {

			invalidate();

		}
		return true;
	}

	// Handles the option chosen from the popup menu of a selected item
	// (lock, remove, layer order, rotate, flip, change).
	void handleLongPressNew(String option) {

		if (isAnyItemSelected) {

			int itemIndex = selectedItemIndex;

			if (option == "lock") {
				if (placedItemsNew.get(itemIndex).getLocked() == true) {
					placedItemsNew.get(itemIndex).setLocked(false);
					Toast.makeText(getContext(), "Item UnLocked",
							Toast.LENGTH_SHORT).show();
				} else {
					placedItemsNew.get(itemIndex).setLocked(true);
					Toast.makeText(getContext(), "Item Locked",
							Toast.LENGTH_SHORT).show();
					
					Log.i("onTouchEvent", "=====================================================================================");
					Log.i("onTouchEvent", "=====================================================================================");
					Log.i("onTouchEvent", "Item:"+ placedItemsNew.get(itemIndex).getItemName() +" getX: "+placedItemsNew.get(itemIndex).getX());					
					Log.i("onTouchEvent", "Item:"+ placedItemsNew.get(itemIndex).getItemName() +" getY: "+placedItemsNew.get(itemIndex).getY());					
					Log.i("onTouchEvent", "Item:"+ placedItemsNew.get(itemIndex).getItemName() +" getStartX: "+placedItemsNew.get(itemIndex).getStartX());					
					Log.i("onTouchEvent", "Item:"+ placedItemsNew.get(itemIndex).getItemName() +" getEndX: "+placedItemsNew.get(itemIndex).getEndX());					
					Log.i("onTouchEvent", "Item:"+ placedItemsNew.get(itemIndex).getItemName() +" getStartY: "+placedItemsNew.get(itemIndex).getStartY());					
					Log.i("onTouchEvent", "Item:"+ placedItemsNew.get(itemIndex).getItemName() +" getEndY: "+placedItemsNew.get(itemIndex).getEndY());										
					Log.i("onTouchEvent", "=====================================================================================");
					Log.i("onTouchEvent", "=====================================================================================");
				}
			}

			if (option == "remove") {
				// Removed from both lists at the same index.
				placedItemsNew.remove(itemIndex);
				bitmapsDisplayedArray.remove(itemIndex);
				updateImage(0, 0);

				Toast.makeText(getContext(), "Item Removed", Toast.LENGTH_SHORT)
						.show();
			}

			if (option == "sendUp") {
				sendItemUp(itemIndex);
				updateImage(0, 0);

				Toast.makeText(getContext(), "Item Sent Up 1",
						Toast.LENGTH_SHORT).show();
			}

			if (option == "sendToFront") {
				bringItemToTop(itemIndex);
				updateImage(0, 0);

				Toast.makeText(getContext(), "Item Sent To Front",
						Toast.LENGTH_SHORT).show();
			}

			if (option == "sendBack") {
				sendItemBack(itemIndex);
				updateImage(0, 0);

				Toast.makeText(getContext(), "Item Sent Back 1",
						Toast.LENGTH_SHORT).show();
			}

			if (option == "sendToBack") {
				bringItemToBack(itemIndex);
				updateImage(0, 0);

				Toast.makeText(getContext(), "Item Sent To Bottom",
						Toast.LENGTH_SHORT).show();
			}

			if (option == "rotate") {
				handleRotate(itemIndex, 90);

				Toast.makeText(getContext(), "Item Rotated 90 Degrees",
						Toast.LENGTH_SHORT).show();
			}

			if (option == "flip") {
				handleFlip(itemIndex);

				Toast.makeText(getContext(), "Item Flipped", Toast.LENGTH_SHORT)
						.show();
			}

			if (option == "flipHoriz") {

				flipItemHorizontal(itemIndex);

				updateImage(0, 0);
			}	

			if (option == "changeItem") {

				changeItem(itemIndex);

			}

		}

	}

	/**
	 * Replaces any open action menu with a new one at the top left, w wide and
	 * testMove.getMaxTopY() + 10 high. Each action is wired to both its row and its image button,
	 * so tapping either works. Any exception is printed and the menu may be left partly wired.
	 */
	private void initiateItemSelectedOptions() {

		try {
			dismissWindow(pww);
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.longpress_land,
					(ViewGroup) findViewById(R.id.popup_element));
			pww = new PopupWindow(layout, w, (testMove.getMaxTopY() + 10));

			// display the popup at the top left
			pww.showAtLocation(layout, Gravity.TOP | Gravity.LEFT, 0, 0);
			pwwActive = true;

			RelativeLayout lockBtnLayout = (RelativeLayout) layout
					.findViewById(R.id.relativeLayout1);
			RelativeLayout sendUpBtnLayout = (RelativeLayout) layout
					.findViewById(R.id.relativeLayout2);
			RelativeLayout sendToFrontBtnLayout = (RelativeLayout) layout
					.findViewById(R.id.relativeLayout3);
			RelativeLayout sendBackBtnLayout = (RelativeLayout) layout
					.findViewById(R.id.relativeLayout4);
			RelativeLayout sendToBackBtnLayout = (RelativeLayout) layout
					.findViewById(R.id.relativeLayout5);
			RelativeLayout changeBtnLayout = (RelativeLayout) layout
					.findViewById(R.id.relativeLayout6);
			RelativeLayout removeBtnLayout = (RelativeLayout) layout
					.findViewById(R.id.relativeLayout7);
			RelativeLayout cancelBtnLayout = (RelativeLayout) layout
					.findViewById(R.id.relativeLayout8);
			RelativeLayout rotateBtnLayout = (RelativeLayout) layout
					.findViewById(R.id.relativeLayout9);
			RelativeLayout flipBtnLayout = (RelativeLayout) layout
					.findViewById(R.id.relativeLayout10);

			// For layout clicked:
			lockBtnLayout.setOnClickListener(lockBtnListener);
			sendUpBtnLayout.setOnClickListener(sendUpBtnListener);
			sendToFrontBtnLayout.setOnClickListener(sendToFrontBtnListener);
			sendBackBtnLayout.setOnClickListener(sendBackBtnListener);
			sendToBackBtnLayout.setOnClickListener(sendToBackBtnListener);
			rotateBtnLayout.setOnClickListener(rotateItemListener);
			flipBtnLayout.setOnClickListener(flipBtnListener);
			changeBtnLayout.setOnClickListener(changeItemListener);
			removeBtnLayout.setOnClickListener(removeBtnListener);
			cancelBtnLayout.setOnClickListener(pww_cancel_item_button_click_listener);

			ImageButton lockImageBtn = (ImageButton) layout
					.findViewById(R.id.imageLockButton);
			ImageButton sendUpImageBtn = (ImageButton) layout
					.findViewById(R.id.imageSendUpButton);
			ImageButton sendToFrontImageBtn = (ImageButton) layout
					.findViewById(R.id.imageSendToFrontButton);
			ImageButton sendBackImageBtn = (ImageButton) layout
					.findViewById(R.id.imageSendBackButton);
			ImageButton sendToBackImageBtn = (ImageButton) layout
					.findViewById(R.id.imageSendToBackButton);
			ImageButton changeImageBtn = (ImageButton) layout
					.findViewById(R.id.imageChangeButton);
			ImageButton removeImageBtn = (ImageButton) layout
					.findViewById(R.id.imageRemoveButton);
			ImageButton cancelImageBtn = (ImageButton) layout
					.findViewById(R.id.imageCancelButton);
			ImageButton rotateImageBtn = (ImageButton) layout
					.findViewById(R.id.imageRotate);
			ImageButton flipImageBtn = (ImageButton) layout
					.findViewById(R.id.imageFlip);

			// For image clicked:
			lockImageBtn.setOnClickListener(lockBtnListener);
			sendUpImageBtn.setOnClickListener(sendUpBtnListener);
			sendToFrontImageBtn.setOnClickListener(sendToFrontBtnListener);
			flipImageBtn.setOnClickListener(flipBtnListener);
			sendBackImageBtn.setOnClickListener(sendBackBtnListener);
			sendToBackImageBtn.setOnClickListener(sendToBackBtnListener);
			rotateImageBtn.setOnClickListener(rotateItemListener);
			changeImageBtn.setOnClickListener(changeItemListener);
			removeImageBtn.setOnClickListener(removeBtnListener);
			cancelImageBtn
					.setOnClickListener(pww_cancel_item_button_click_listener);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens the part grid at the bottom centre, four fifths of w wide (w = 1000 gives 800) and h -
	 * testMove.getMaxTopY() high. Options 1 to 5 choose a category, and any other value shows the
	 * first one.
	 */
	void initiateGridItems(int option) {

		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		popupview = (GridView) inflater.inflate(R.layout.gridview, null, false);

		mwindow = new PopupWindow(popupview, ((w / 5) * 4),
				(h - testMove.getMaxTopY()));
		mwindow.setBackgroundDrawable(new ColorDrawable(Color.LTGRAY));
		mwindow.setAnimationStyle(R.anim.grow_from_bottom);
		mwindow.setOutsideTouchable(true);
		mwindow.showAtLocation(popupview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		switch (option) {

		case 1:

			popupview.setAdapter(new GridViewAdapter(this.activity, getContext(),
					"receivers"));
			break;

		case 2:

			popupview.setAdapter(new GridViewAdapter(this.activity, getContext(),
					"optics"));
			break;

		case 3:

			popupview.setAdapter(new GridViewAdapter(this.activity, getContext(),
					"accessories"));
			break;

		case 4:

			popupview.setAdapter(new GridViewAdapter(this.activity, getContext(),
					"barrels"));
			break;

		case 5:

			popupview.setAdapter(new GridViewAdapter(this.activity, getContext(),
					"stocks"));
			break;

		default:

			popupview
					.setAdapter(new GridViewAdapter(this.activity, getContext(), "receivers"));
			break;

		}

	}

	// shows the item grid for replacing the item at the given index
	void initiateGridItems(int option, int ReplaceItemIndex) {
		
		int replaceItemIndex = ReplaceItemIndex;

		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		popupview = (GridView) inflater.inflate(R.layout.gridview, null, false);

		mwindow = new PopupWindow(popupview, ((w / 5) * 4),
				(h - testMove.getMaxTopY()));
		mwindow.setBackgroundDrawable(new ColorDrawable(Color.LTGRAY));
		mwindow.setAnimationStyle(R.anim.grow_from_bottom);
		mwindow.setOutsideTouchable(true);
		mwindow.showAtLocation(popupview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		popupview.setAdapter(new GridViewAdapter(activity, getContext(), option, replaceItemIndex));

	}

	// toggles the lock of the first selected item
	void newToggleLock() {
		if (!placedItemsNew.isEmpty()) {
			for (int i = 0; i < placedItemsNew.size(); i++) {
				if (placedItemsNew.get(i).getSelected() == true) {

					if (placedItemsNew.get(i).getLocked() == true) {
						placedItemsNew.get(i).setLocked(false);
						Toast.makeText(getContext(), "Item UnLocked",
								Toast.LENGTH_SHORT).show();
					} else {
						placedItemsNew.get(i).setLocked(true);
						Toast.makeText(getContext(), "Item Locked",
								Toast.LENGTH_SHORT).show();
					}

					break;
				}

			}

		}
	}

	/**
	 * Swaps the first selected item one step toward index 0, which is painted earlier. The moved
	 * item, now at i-1, is flagged so arrangeItemsList leaves it out of sorting. An item at index
	 * 0 is skipped.
	 */
	void newSendItemBack() {
		if (!placedItemsNew.isEmpty()) {
			for (int i = 0; i < placedItemsNew.size(); i++) {
				if (placedItemsNew.get(i).getSelected() == true && i > 0) {

					placedItemsNew.get(i).setItemLayerOrder(
							placedItemsNew.get(i).getItemLayerOrder() - 1);

					Collections.swap(placedItemsNew, i, i - 1);
					Collections.swap(bitmapsDisplayedArray, i, i - 1);

					placedItemsNew.get(i - 1).setItemPositionChanged(true);

					break;
				}

			}

		}
	}

	/**
	 * Mirror of newSendItemBack: swaps toward the end of the lists, skips the last item and flags
	 * the moved item at i+1.
	 */
	void newSendItemUp() {
		if (!placedItemsNew.isEmpty()) {
			for (int i = 0; i < placedItemsNew.size(); i++) {
				if (placedItemsNew.get(i).getSelected() == true
						&& i < (placedItemsNew.size() - 1)) {

					placedItemsNew.get(i).setItemLayerOrder(
							placedItemsNew.get(i).getItemLayerOrder() + 1);

					Collections.swap(placedItemsNew, i, i + 1);
					Collections.swap(bitmapsDisplayedArray, i, i + 1);

					placedItemsNew.get(i + 1).setItemPositionChanged(true);

					break;
				}

			}

		}
	}

	/**
	 * The flag is set on the Item object before the swap, so it moves with the item to index - 1.
	 */
	void sendItemBack(int itemIndex) {

		if (itemIndex > 0) {
			placedItemsNew.get(itemIndex).setItemLayerOrder(
					placedItemsNew.get(itemIndex).getItemLayerOrder() - 1);


			placedItemsNew.get(itemIndex).setItemPositionChanged(true);

			Collections.swap(placedItemsNew, itemIndex, itemIndex - 1);
			Collections.swap(bitmapsDisplayedArray, itemIndex, itemIndex - 1);

		}

	}

	/**
	 * Does nothing for the last item. Otherwise it swaps both lists one step toward the end, so
	 * the item is painted later.
	 */
	void sendItemUp(int itemIndex) {

		if (itemIndex < (placedItemsNew.size() - 1)) {
			placedItemsNew.get(itemIndex).setItemLayerOrder(
					placedItemsNew.get(itemIndex).getItemLayerOrder() + 1);


			placedItemsNew.get(itemIndex).setItemPositionChanged(true);

			Collections.swap(placedItemsNew, itemIndex, itemIndex + 1);
			Collections.swap(bitmapsDisplayedArray, itemIndex, itemIndex + 1);

		}

	}

	/**
	 * Bubbles the item to the last index by adjacent swaps. From index 1 of 4 it swaps (1,2) then
	 * (2,3), ending at 3, painted last. Its stored layer order rises by only 1.
	 */
	private void bringItemToTop(int itemIndex) {
		if (itemIndex < (placedItemsNew.size() - 1)) {
			placedItemsNew.get(itemIndex).setItemLayerOrder(
					placedItemsNew.get(itemIndex).getItemLayerOrder() + 1);


			placedItemsNew.get(itemIndex).setItemPositionChanged(true);

			for (int i = itemIndex; i < (placedItemsNew.size() - 1); i++) {

				Collections.swap(placedItemsNew, i, i + 1);
				Collections.swap(bitmapsDisplayedArray, i, i + 1);

			}

		}
	}

	/**
	 * Bubbles the item to index 0, painted first, while its layer order drops by 1.
	 */
	private void bringItemToBack(int itemIndex) {
		if (itemIndex > 0) {
			placedItemsNew.get(itemIndex).setItemLayerOrder(
					placedItemsNew.get(itemIndex).getItemLayerOrder() - 1);


			placedItemsNew.get(itemIndex).setItemPositionChanged(true);

			for (int i = itemIndex; i > 0; i--) {

				Collections.swap(placedItemsNew, i, i - 1);
				Collections.swap(bitmapsDisplayedArray, i, i - 1);

			}

		}
	}

	/**
	 * Records horizontal-flip, rotation and rotater flags on the Item only; the drawn bitmap is
	 * not changed here.
	 */
	void flipItemHorizontal(int itemIndex) {

		placedItemsNew.get(itemIndex).setHorizontalFlip(true);
		placedItemsNew.get(itemIndex).setRotateValue(45f);
		placedItemsNew.get(itemIndex).setRotaterFlag(true);

		updateImage(0, 0);
		
	}

	// method for rotating image bitmap
	public static Bitmap RotateBitmap(Bitmap source, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, true);
	}

	// method for flipping image bitmap
	public static Bitmap flipItem(Bitmap source) {
		final Matrix m = new Matrix();
		m.preScale(-1f, 1f);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), m, false);
	}

	/**
	 * Swaps in the mirrored bitmap and resets bounds from the stored position and the unscaled
	 * bitmap size. An index at or past the list size is ignored.
	 */
	public static void handleFlip(int itemIndex) {

		if (!placedItemsNew.isEmpty()) {
			if (placedItemsNew.size() > itemIndex) {

				bitmapsDisplayedArray.set(itemIndex,
						flipItem(bitmapsDisplayedArray.get(itemIndex)));

				int x = placedItemsNew.get(itemIndex).getX();
				int y = placedItemsNew.get(itemIndex).getY();

				int ex = x + bitmapsDisplayedArray.get(itemIndex).getWidth();
				int ey = y + bitmapsDisplayedArray.get(itemIndex).getHeight();

				placedItemsNew.get(itemIndex).setItemCoord(x, y, x, ex, y, ey);
				Log.e("onDraw", "==============1576 flip==============");
				Log.d("onDraw", "COORDS CHANGED! Line 1576!!: x: " + x);
				Log.e("onDraw", "===========END 1576 Movin==============");

			}
		}

	}

	/**
	 * Rotates the stored bitmap and rebuilds bounds from the new size. For an 80x40 part at 10,20
	 * turned 90 degrees, the bounds become 10..50 by 20..100.
	 */
	public static void handleRotate(int itemIndex, float rotatedeg) {

		if (!placedItemsNew.isEmpty()) {
			if (placedItemsNew.size() > itemIndex) {

				placedItemsNew.get(itemIndex).setRotaterFlagNew(true);
				placedItemsNew.get(itemIndex).setRotateValue(rotatedeg);
				bitmapsDisplayedArray.set(itemIndex,
						RotateBitmap(bitmapsDisplayedArray.get(itemIndex),
								rotatedeg));

				int x = placedItemsNew.get(itemIndex).getX();
				int y = placedItemsNew.get(itemIndex).getY();

				int ex = x + bitmapsDisplayedArray.get(itemIndex).getWidth();
				int ey = y + bitmapsDisplayedArray.get(itemIndex).getHeight();

				placedItemsNew.get(itemIndex).setItemCoord(x, y, x, ex, y, ey);
				Log.e("onDraw", "==============1600 rotate==============");
				Log.d("onDraw", "COORDS CHANGED! Line 1600!!: x: " + x);
				Log.e("onDraw", "===========END 1600 rotate==============");

			}
		}

	}

	/**
	 * Records the flag only; no bitmap or bound changes.
	 */
	void flipItemVertical(int itemIndex) {

		placedItemsNew.get(itemIndex).setVerticalFlip(true);

	}

	/**
	 * Paints the build for the screenshot: a white background and every bitmap at its stored
	 * position, with no zoom, pan, grid, trash can or highlight.
	 */
	public void doDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		for (int i = 0; i < placedItemsNew.size(); i++) {

			canvas.drawBitmap(bitmapsDisplayedArray.get(i), placedItemsNew
					.get(i).getX(), placedItemsNew.get(i).getY(), null);
		}
	}

	/**
	 * Any string other than "In" counts as zoom out.
	 */
	private void zoomInAndOut(String type) {
		if (type == "In") {
			zoomFactor = 1;
		} else {
			zoomFactor = 0;
		}
	}

	/**
	 * Saves the shared item list under a fixed build name and returns the screenshot path, which
	 * is empty if the image could not be written.
	 */
	public String callSaveGame() {

		String imagePath = saveGame(placedItemsNew, "testBuild");

		return imagePath;
	}

	// set array from loaded from save game
	private void setPlacedItemsNew(ArrayList<Item> items) {
		placedItemsNew = items;
	}

	// set bitmap array loaded from save game
	private void setBitmapsDisplayedArray(ArrayList<Item> items) {
		if (!items.isEmpty()) {
			for (int i = 0; i < items.size(); i++) {
				setImageinArray(items.get(i).getItemIndex());
			}

		}

	}

	/**
	 * Items are installed before bitmaps, so both lists have the same length before the refresh.
	 * Setting loadedSaveBuild afterwards makes onDraw keep the saved coordinates of items not yet
	 * placed.
	 */
	public void loadSaveGame(int GameId) {

		int gameId = GameId;

		ArrayList<Item> newList = loadSave(gameId);
		setPlacedItemsNew(newList); // set lists here
		setBitmapsDisplayedArray(newList);

		updateImage(0, 0); // call up update to refresh screen

		loadedSaveBuild = true;

	}

	// remove all drawings from canvas
	public void resetCanvas() {
		placedItemsNew.removeAll(placedItemsNew);
		bitmapsDisplayedArray.removeAll(bitmapsDisplayedArray);

		scaleFactor = 1.0f;

	}

	/**
	 * Writes the screenshot first, so its path is stored on the game row. Each item is then stored
	 * with its list index as its position, which preserves layer order. The toast shows once per
	 * item and not at all for an empty build.
	 */
	public String saveGame(ArrayList<Item> PlacedItems, String BuildName) {
		String buildName = BuildName;
		String imagePath = saveScreenshot(); // save image and pass to saveGame
		ArrayList<Item> placedItemsInt = PlacedItems;
		db.open();

		long savedGameId = db.insertSavedGame(buildName, imagePath);

		for (int i = 0; i < placedItemsInt.size(); i++) {

			db.insertSavedItem(savedGameId, placedItemsInt.get(i), i);

			Toast.makeText(getContext(), "Build Saved", Toast.LENGTH_SHORT)
					.show();
		}
		db.close();

		return imagePath;
	}

	/**
	 * Shrinks the action popup to width 5, then opens the grid using the item's type as the
	 * category number, with this index as the slot to replace.
	 */
	public void changeItem(int itemIndex) {
		int oldItemIndex = itemIndex;
		int intItemType = placedItemsNew.get(itemIndex).getIntItemType();

		pww.setWidth(5);
		initiateGridItems(intItemType, oldItemIndex);

	}

	/**
	 * True when the directory already exists or mkdirs creates it.
	 */
	private boolean ensureSDCardAccess() {
		File file = new File(mScreenshotPath);
		return file.exists() || file.mkdirs();
	}

	/**
	 * Uses wid and hei, which must be set to positive values first, or createBitmap throws. The
	 * path is empty when the directory cannot be created or the image cannot be written.
	 */
	public String saveScreenshot() {
		String pathImage = "";
		if (ensureSDCardAccess()) {
			Bitmap bitmap;
			bitmap = Bitmap.createBitmap(wid, hei,
					Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmap);
			doDraw(canvas);

			// Named by current time in milliseconds, so each save gets its own file.
			pathImage = mScreenshotPath + "/"
					+ System.currentTimeMillis() + ".jpg";
			File file = new File(pathImage);

			try (FileOutputStream fos = new FileOutputStream(file)) {
				// Written as JPEG at quality 100, and the bitmap is recycled after a successful
				// write.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

				Toast.makeText(getContext(), "Image Saved", Toast.LENGTH_SHORT)
						.show();

				clearBitmap(bitmap);

			} catch (FileNotFoundException e) {
				pathImage = "";
			} catch (IOException e) {
				pathImage = "";
			}
		}

		return pathImage;
	}

	/**
	 * Replaces every pixel whose red, green and blue each fall in their inclusive ranges with
	 * colorNew, alpha included. The input is recycled and a new ARGB_8888 bitmap is returned. A
	 * null input returns null.
	 */
	public static Bitmap repleceIntervalColor(Bitmap bitmap, int redStart, int redEnd,
			int greenStart, int greenEnd, int blueStart, int blueEnd, int colorNew) {
		if (null == bitmap) {
			return null;
		}

		int picw = bitmap.getWidth();
		int pich = bitmap.getHeight();
		int[] pix = new int[picw * pich];
		bitmap.getPixels(pix, 0, picw, 0, 0, picw, pich);

		for (int y = 0; y < pich; y++) {
			for (int x = 0; x < picw; x++) {
				int index = y * picw + x;

				if (Color.red(pix[index]) >= redStart
						&& Color.red(pix[index]) <= redEnd
						&& Color.green(pix[index]) >= greenStart
						&& Color.green(pix[index]) <= greenEnd
						&& Color.blue(pix[index]) >= blueStart
						&& Color.blue(pix[index]) <= blueEnd) {
					pix[index] = colorNew;
				}
			}
		}
		Bitmap bitmap1 = Bitmap.createBitmap(pix, picw, pich,
				Bitmap.Config.ARGB_8888);
		clearBitmap(bitmap);
		return bitmap1;
	}

	/**
	 * Column positions are fixed: 1 item index, 3 to 6 bounds, 7 and 8 position, 9 and 10 size, 11
	 * type, 12 rotation, 13 rotater flag. Values are parsed from strings, so a non-numeric cell
	 * throws NumberFormatException. A null cursor yields an empty list.
	 */
	private ArrayList<Item> loadSave(int savedId) {

		int gameId = savedId;
		Item item;

		// A local list that shadows the static field. Rows are added in cursor order, which
		// becomes the layer order.
		ArrayList<Item> placedItemsNew = new ArrayList<Item>();
		db.open();
		Cursor cursor = db.getAllItems(gameId);

		try {
			if (cursor != null) {

				while (cursor.moveToNext()) {

					item = new Item(Integer.parseInt(cursor.getString(1)));

					item.setItemCoord(Integer.parseInt(cursor.getString(7)), // x
							Integer.parseInt(cursor.getString(8)), // y
							Integer.parseInt(cursor.getString(3)), // iStartX
							Integer.parseInt(cursor.getString(4)), // iEndX
							Integer.parseInt(cursor.getString(5)), // iStartY
							Integer.parseInt(cursor.getString(6))); // iEndY

					item.setWidth(Integer.parseInt(cursor.getString(9)));
					item.setHeight(Integer.parseInt(cursor.getString(10)));
					item.setIntItemType(Integer.parseInt(cursor.getString(11)));
					item.setRotateValue(Integer.parseInt(cursor.getString(12)));
					// Column 13 is read as an int, and only 1 means true.
					item.setRotaterFlag(cursor.getInt(13) == 1);

					placedItemsNew.add(item);
				}
			}
		} finally {
			// Runs even when parsing throws, so the cursor and database are always closed.
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return placedItemsNew;
	}

	/**
	 * Null-safe: it dismisses only a popup that exists and is showing.
	 */
	public void dismissWindow(PopupWindow pw) {
		if (pw != null) {
			if (pw.isShowing()) {
				pw.dismiss();
			}
		}
	}

	public void dismissAllWindows() {
		dismissWindow(pww);
		dismissWindow(mwindow);
	}

	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Compounds each pinch step, then clamps the result. For example, 1.4 * 1.2 = 1.68
			// becomes 1.5, and 0.9 becomes 1.0.
			scaleFactor *= detector.getScaleFactor();

			// Don't let the object get too small or too large.
			// Multiplier is determined by MAX_ZOOM & MIN_ZOOM constants
			// declared above.
			scaleFactor = Math.max(MIN_ZOOM, Math.min(scaleFactor, MAX_ZOOM));

			return true;
		}
	}

	/**
	 * Inverse of convertPixelsToDp, truncated: 100 dp at 320 dpi gives 200 px. It reads the static
	 * context, so init must have run first.
	 */
	public static int convertDpToPixel(int dp) {
		Resources resources = c.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		int px = (int) (dp * (metrics.densityDpi / 160f));
		return px;
	}

}
