package com.brironor.weaponbuilder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The view is both the object canvas for the multitouch controller, answering its hit-test,
 * selection and position callbacks, and the surface callback that starts and stops the drawing
 * thread.
 */
@SuppressLint("ViewConstructor")
public class NewBuildView extends SurfaceView
        implements MultiTouchController.MultiTouchObjectCanvas<NewBuildView.Img>, SurfaceHolder.Callback
{

	public Context context;
	/**
	 * Instance flag that makes init run once per view, since every constructor in the chain calls
	 * init.
	 */
	private boolean isInitLoaded = false;

	/**
	 * The controller is given this view so that it can call the four object-canvas callbacks
	 * below.
	 */
	private MultiTouchController<Img> multiTouchController = new MultiTouchController<Img>(this);
	/**
	 * Latest touch point, copied in selectObject and setPositionAndScale and read by
	 * drawMultitouchDebugMarks to draw the finger circles.
	 */
	private MultiTouchController.PointInfo currTouchPoint = new MultiTouchController.PointInfo();

	private Context appContext;

	/**
	 * Static so that the static getSavedStyles and getDBhelper can reach it; it is null until init
	 * runs.
	 */
	private static NewDBhelper db;
	private SoundHelper soundHelper;
	private static boolean isAnyItemSelected;

	private GameThread gameThread = null;
	/**
	 * True while the item menu popup pww is shown by initiateItemSelectedOptions; dismissPwwWindow
	 * dismisses pww only when this is set.
	 */
	private static boolean pwwActive;

	/**
	 * Set in init and read by static methods such as setBackground and assignItemNew, which
	 * therefore need a view to have been initialised first.
	 */
	private static Resources mResources;
	private static int hei;
	private static int wid;

	private static ArrayList<Img> mImages = new ArrayList<Img>();		    // Holds Img objects (our on screen objects)
	/**
	 * Guards surfaceCreated and resume so the drawing thread is started once until pause or
	 * surfaceDestroyed clears the flag.
	 */
	private boolean mSurfaceExists;
	private static int screenHeight;									  // Global screen HEIGHT variable
	private static int screenWidth;									 // Global screen WIDTH variable
	private static BitmapDrawable myBG;								// Holds the background drawable
	private static int currentBGIndex = 0;							   // the current background being used index

	public static ArrayList<Integer> displayImageList;

	private Activity activity;

	/**
	 * mUIMode is a bit mask: bit value 1 lets pinch gestures rotate, bit value 2 gives separate x
	 * and y scale instead of one uniform scale.
	 */
	private static final int UI_MODE_ROTATE = 1;
	private static final int UI_MODE_ANISOTROPIC_SCALE = 2;

	private static boolean isAnyPopupOpen = false;
	/**
	 * Starts with rotation and uniform scale; trackballClicked cycles the value 1, 2, 0, 1, so the
	 * value 3 with both bits is never reached that way.
	 */
	private static int mUIMode = UI_MODE_ROTATE;
	/**
	 * Shared by onDraw and drawMultitouchDebugMarks; its colour is reset on every debug draw.
	 */
	private static Paint mLinePaintTouchPointCircle = new Paint();

	/**
	 * Popups shown by this view and by other classes; dismissAllWindows closes all five.
	 */
	public static PopupWindow sliderpw;
	public static PopupWindow pww;
	public static PopupWindow mwindow;
	public static PopupWindow menuBar;
	public static PopupWindow stylepw;

	private GridView popupview;
	private LayoutInflater inflater;

	private static int backgroundIMGindex;
	private static ArrayList<String> ownedSkus = new ArrayList<String>();
	/**
	 * When true, applyStyle and Img.setCamo also refresh the static preview views of
	 * StyleItemActivity.
	 */
	private static boolean isStyleActInit = false;

	private int itemRemoving;
	private int zoomFactor;

	private boolean loadedSaveBuild = false;
	public boolean isScaled;
	/**
	 * Reset to 1 by resetCanvas and surfaceDestroyed.
	 */
	public static float scaleFactor = 1.0f;

	/**
	 * Directory for screenshots, built in init under the app's external pictures directory.
	 */
	private String mScreenshotPath;
	/**
	 * Set only through setWidthHeight; the grid and menu popups take their sizes from these, so
	 * they are 0 until it is called.
	 */
	private int viewWidth;
	private int viewHeight;
	private LinearLayout itemsLy;

	private long mLastTime = 0L;
	private int fps = 0;
	private int ifps = 0;
	volatile boolean running = false;

	/**
	 * Index into mImages of the selected item. After each menu action it is set to a large value
	 * (9995, 9888, 8885 and others) that matches no index, so that selectObject sees a changed
	 * index and reopens the menu even when the same item is touched again.
	 */
	private static int selectedItemIndex = 9995;

	/**
	 * Catalog of all items; backgrounds, parts and textures are all looked up in it by index, and
	 * saved builds store those indexes.
	 */
	public static ArrayList<WeaponItem> myWeaponItemList = new ItemList().getWeaponItemList();

	public static int tempTypeOrder;
	/**
	 * Pixel height of the menu icon drawable, set in init.
	 */
	public static int iconHeight;
	public static ArrayList<String> displayList;

	/**
	 * Every constructor ends in init; the isInitLoaded guard turns the repeated calls from the
	 * shorter constructors into no-ops.
	 */
	public NewBuildView(Context context, AttributeSet attrs, int defStyle, Activity activity)
	{
		super(context, attrs, defStyle);
		init(context, activity);
	}

	public NewBuildView(Context context, AttributeSet attrs, Activity activity)
	{
		this(context, attrs, 0, activity);
		init(context, activity);
	}

	public NewBuildView(Context context, Activity activity)
	{
		this(context, null, activity);
		init(context, activity);
	}

	private void setContext(Context context){
		this.context = context;
	}

	private void setLinLayout(LinearLayout linLayout){
	}

	private void setActivity(Activity activity){
		this.activity = activity;
	}

	private void setMScreenshotPath(String mScreenshotPath){
		this.mScreenshotPath = mScreenshotPath;
	}

	private void setB2(Bitmap b2){
	}

	public static void setselectedBGIndex(int selectedBGIndex){
	}

	public static void setImageSelected(Img img) {
	}

	public void loadImages(Context context) {
	}

	public void unloadImages() {
	}

	public void showMenuBar() {
	}

	/**
	 * Sets up resources, helpers, paint and the default background once per view. The activity
	 * must not be null, because its findViewById is called after setActivity stores it.
	 */
	private void init(Context context, Activity activity)
	{

		if (!isInitLoaded) 
		{
			// The thread is made before the holder callback is added, so surfaceCreated always
			// finds a non-null gameThread to test.
			gameThread = new GameThread(getHolder(), this);
			getHolder().addCallback(this);
			// mResources is stored before setBackground(0) below, which decodes drawables through
			// it.
			mResources = context.getResources();
			appContext = context;
			setContext(context);
			setActivity(activity);
			soundHelper = new SoundHelper(appContext);
			db = new NewDBhelper(appContext);
			setLinLayout((LinearLayout) this.activity.findViewById(R.id.surface));
			setMScreenshotPath(appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/"
				+ "weaponbuilder");

			mLinePaintTouchPointCircle.setColor(Color.YELLOW);
			mLinePaintTouchPointCircle.setStrokeWidth(5);
			mLinePaintTouchPointCircle.setStyle(Paint.Style.STROKE);
			mLinePaintTouchPointCircle.setAntiAlias(true);
			this.setBackgroundColor(Color.WHITE);

			// Index 0 always takes the tiled grid branch of setBackground; the bounds use
			// screenWidth and screenHeight as they are now, and resume sets the background again
			// later.
			setBackground(0);

			// This first decoded bitmap is recycled straight away by clearBitmap; iconHeight comes
			// from a second decode.
			Bitmap b = BitmapFactory.decodeResource(mResources, R.drawable.menuicon);
			iconHeight = BitmapFactory.decodeResource(getResources(), R.drawable.menuicon).getHeight();
			clearBitmap(b);
			isInitLoaded = true;

		}
	}

	/**
	 * setBackground reads screenHeight and screenWidth when it sizes the background, so a
	 * background set before they are known keeps zero width until setBackground runs again.
	 */
	public void setScreenHeight(int height) {
		screenHeight = height;
	}

	public void setScreenWidth(int width) {
		screenWidth = width;
	}
	public static int getScreenWidth() {
		return screenWidth;
	}
	public static int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * Follows ArrayList rules: an index outside 0 to size-1 throws IndexOutOfBoundsException.
	 */
	public static Img getMImagesAtIndex(int imageIndex)
	{
		return mImages.get(imageIndex);
	}

	public static ArrayList<Img> getMImageList(){
		// This is not a copy, it returns the list itself.
		return mImages;

	}

	public static boolean isAnyPopupOpen() {
		return isAnyPopupOpen;
	}

	public static void setAnyPopupOpen(boolean anyPopupOpen) {
		NewBuildView.isAnyPopupOpen = anyPopupOpen;
	}

	// Our drawing is done in here, if we don't do our own onDraw, we'll see a white screen.
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Draws the background, then each item in list order, so later items cover earlier ones.
		// The touch marks are drawn after every item, so the last set ends above all items, and
		// with an empty list no marks appear. The mark colour starts yellow and turns red once the
		// selected item is locked; it is not reset, so every later item in the loop also draws red
		// marks. For example, with four items and locked item 1 selected, items 1, 2 and 3 draw
		// red marks.
		super.onDraw(canvas);

		canvas.save();
		// myBG is set by setBackground, which init calls, so it is non-null here once init has
		// run.
		myBG.draw(canvas);

		if (mImages != null && !mImages.isEmpty()) {
			int l = mImages.size();
			int c = Color.YELLOW;
			for (int i = 0; i < l; ++i) {
				// if item locked, make target lock color

				if (i == selectedItemIndex) {
					if (mImages.get(i).isItemLocked) {
						c = Color.RED;
						mLinePaintTouchPointCircle.setColor(c);
					}
				}
				mImages.get(i).draw(canvas);
				drawMultitouchDebugMarks(canvas, c);
			}
		}


		canvas.restore();
	}

	public void trackballClicked()
	{
		// Cycles the mode through 1, 2 and 0, as read by getPositionAndScale and Img.setPos.
		mUIMode = (mUIMode + 1) % 3;
	}

	// draw multitouch points.
	private void drawMultitouchDebugMarks(Canvas canvas, int color)
	{
		// Marks are drawn only while a finger is down. Each circle's radius grows with pressure,
		// for example 50 + 0.5 × 80 = 90 pixels, and with two fingers a line joins them.
		if (currTouchPoint.isDown()) 
		{
			float[] xs = currTouchPoint.getXs();
			float[] ys = currTouchPoint.getYs();
			float[] pressures = currTouchPoint.getPressures();
			int numPoints = Math.min(currTouchPoint.getNumTouchPoints(), 2); // only draw for at most 2 points.

			mLinePaintTouchPointCircle.setColor(color);

			for (int i = 0; i < numPoints; i++) 
			{
				canvas.drawCircle(xs[i], ys[i], 50 + pressures[i] * 80, mLinePaintTouchPointCircle);
			}

			if (numPoints == 2)
			{
				canvas.drawLine(xs[0], ys[0], xs[1], ys[1], mLinePaintTouchPointCircle);
			}
		}
	}

	/** Pass touch events to the MT controller */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The controller decides whether the event is used and calls back into this view; its
		// result is returned as is.
		return multiTouchController.onTouchEvent(event);
	}

	@Override
	public Img getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {

		// Searches from the end of the list, the topmost drawn item first, so with items 0 and 2
		// both under the finger item 2 is returned. containsPoint tests the unrotated bounding
		// box, so a rotated item is hit by its box and not by its drawn shape. Null means no item
		// is under the point.
		float x = touchPoint.getX(), y = touchPoint.getY();

		if (mImages != null && !mImages.isEmpty()) {

			int n = mImages.size();
			for (int i = n - 1; i >= 0; i--) {
				Img im = mImages.get(i);
				if (im.containsPoint(x, y)) {
					return im;  //found the image!
				}
			}
		}
		return null;
	}

	@Override
	public void selectObject(Img img, MultiTouchController.PointInfo touchPoint)
	{

		// The touch point is copied even for a null img, which leaves the selection as it was.
		// Otherwise every item is deselected, and the menu opens only when the touched item's
		// index differs from selectedItemIndex. Img has no equals of its own, so indexOf finds the
		// item by identity.
		currTouchPoint.set(touchPoint);
		if (img != null) {
			isAnyItemSelected = true;

			if(mImages != null && !mImages.isEmpty())
			{
				for (int i = 0; i < mImages.size(); i++) {

					mImages.get(i).setIsItemSelected(false);
				}

				if (selectedItemIndex != mImages.indexOf(img)) {
					selectedItemIndex = mImages.indexOf(img);
					initiateItemSelectedOptions(selectedItemIndex);
				}

				mImages.get(selectedItemIndex).setIsItemSelected(true);
			}
		}
	}


	@Override
	public void getPositionAndScale(Img img, MultiTouchController.PositionAndScale objPosAndScaleOut)
	{
		// In mode 2 the controller gets separate x and y scales; otherwise it gets one scale, the
		// mean of the two, so scaleX 1.2 and scaleY 0.8 give 1.0. Rotation is offered only when
		// bit value 1 is set in the mode.
		objPosAndScaleOut.set(img.getCenterX(), img.getCenterY(),
				(mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0, (img.getScaleX() + img.getScaleY()) / 2, (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0, img.getScaleX(),
				img.getScaleY(), (mUIMode & UI_MODE_ROTATE) != 0, img.getAngle());
	}

	@Override
	public boolean setPositionAndScale(Img img, MultiTouchController.PositionAndScale newImgPosAndScale, MultiTouchController.PointInfo touchPoint)
	{
		// Img.setPos always returns true, so the controller always treats the move as accepted,
		// even for a locked item whose position stays put.
		currTouchPoint.set(touchPoint);
		return img.setPos(newImgPosAndScale);

	}

	public static boolean getIsAnyItemSelected() {
		return isAnyItemSelected;
	}

	public static int getSelectedItemIndex() {
		return selectedItemIndex;
	}

	public static void setIsAnyItemSelected(boolean isItemSelected) {
		isAnyItemSelected = isItemSelected;
	}

	public static void setSelectedItemIndex(int index) {
		selectedItemIndex = index;
	}

	/**
	 * The item must be in mImages: indexOf gives -1 otherwise and get(-1) throws.
	 */
	public static <T> boolean getSpecificImgIsRotateable(T item) {
		return mImages.get(mImages.indexOf(item)).getIsRotateable();
	}

	/**
	 * Returns a new bitmap 96 pixels wider and taller than the original, with a glow behind the
	 * original. extractAlpha blurs the original's alpha with a radius of 15 and reports in
	 * offsetXY where that mask sits relative to the original. The mask is painted there in the
	 * fixed colour 0xFFFF4000, and the original is then drawn over it at 0,0. The mask bitmap is
	 * recycled; the original is left to the caller.
	 */
	public static Bitmap doHighlightImage(Bitmap originalBitmap, int color) {
		int w = originalBitmap.getWidth()+96 ;
		int h = originalBitmap.getHeight()+96 ;

		Bitmap tmpBitmap = Bitmap.createBitmap(w , h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(tmpBitmap);
		canvas.drawColor(Color.TRANSPARENT);

		// blurred alpha mask used as the glow
		Paint shadowPaint = new Paint();
		shadowPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
		int[] offsetXY = new int[2];
		Bitmap shadowBitmap = originalBitmap.extractAlpha(shadowPaint, offsetXY);

		Paint colorPaint = new Paint();
		colorPaint.setColor(0xFFFF4000);

		canvas.drawBitmap(shadowBitmap, offsetXY[0], offsetXY[1], colorPaint);
		canvas.drawBitmap(originalBitmap, 0, 0, null);

		clearBitmap(shadowBitmap);
		return tmpBitmap;
	}

	/**
	 * backgroundIMGindex keeps the index exactly as passed, and saveGame stores it; currentBGIndex
	 * keeps the index this method settles on, which resume passes back in. The index must be
	 * inside the catalog, since it is read before either branch.
	 */
	public static void setBackground(int backgroundIndex)
	{

		backgroundIMGindex = backgroundIndex;
		// Index 0 always takes the grid branch; any other index that passes the name test is
		// decoded from its catalog resource and drawn at alpha 180 of 255.
		if (myWeaponItemList.get(backgroundIndex).getName() != "Grid"
				&& (backgroundIndex != 0) )
		{
			myBG = new BitmapDrawable(mResources, BitmapFactory.decodeResource(
					mResources, myWeaponItemList.get(backgroundIndex).getResID()));
			myBG.setAlpha(180);
		} else
		{
			// default background is the tiled grid
			backgroundIndex = myWeaponItemList.indexOf(R.drawable.tinygrid);
			myBG = (BitmapDrawable) mResources.getDrawable(R.drawable.tinygrid);
			myBG.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}

		// The bounds run 200 pixels past the stored screen height.
		myBG.setBounds(0, 0, screenWidth, screenHeight + 200);
		currentBGIndex = backgroundIndex;
	}

	/**
	 * After recycle the bitmap cannot be drawn or read, so callers pass only bitmaps nothing else
	 * still draws. System.gc only asks for a collection.
	 */
	public static void clearBitmap(Bitmap bmp) {
		bmp.recycle();
		System.gc();
	}

	/**
	 * The list read from PreBuiltWeapons.placedItemsNew right after a PreBuiltWeapons is
	 * constructed becomes mImages itself, not a copy.
	 */
	public void loadPreBuiltWeapons() {

		new PreBuiltWeapons(appContext);
		setPlacedMImagesNew(PreBuiltWeapons.placedItemsNew);

		loadedSaveBuild = true;
	}

	/**
	 * Reads the saved background index from column 5 of the game row, closes the database, then
	 * rebuilds the items through loadSave, which opens it again. Any exception closes the database
	 * and shows a toast; mImages is replaced only after loadSave returns, so a failing load leaves
	 * the current items on screen.
	 */
	public void loadSaveGame(int game_id) {
		try {

			db.open();
			Log.i("loadSaveGame", "Getting DB Cursom of gameId :" + game_id);
			Cursor cursor = db.getGame(game_id);

			Log.i("loadSaveGame", "Cursor returned for gameId :" + game_id);

			if (cursor != null) {

				if ((!cursor.isNull(5))) {
					// A value that fails this digit check is ignored, and a parse failure inside
					// is swallowed, so the build still loads on the current background.
					if (TextUtils.isDigitsOnly(cursor.getString(5))) {
						try {
							Log.i("loadSaveGame", "Cursor is not null cursor.getString(5): " + cursor.getString(5));
							int bgIndex = Integer.parseInt(cursor.getString(5));
							Log.i("loadSaveGame", "bgIndex " + bgIndex);
							setBackground(bgIndex);
						} catch (Exception e) {
						}
					}

				}
				cursor.close();
			}

			db.close();

			setPlacedMImagesNew(loadSave(game_id));
			loadedSaveBuild = true;

		} catch (Exception e) {
			db.close();
			Toast.makeText(this.getContext(),
					"ERROR loading Save Build. Delete and resave " + e.toString(), Toast.LENGTH_SHORT)
					.show();
		}
	}


	/**
	 * Builds one Img per item row of the game, reading column 1 as the catalog index, columns 3
	 * and 4 as the centre, 5 and 6 as the scales, 7 as the angle, 8 as the type, 10 as the colour,
	 * 11 as the flip flag, 12 to 17 as texture and adjustments and 18 as the lock flag. A
	 * non-numeric value in the required columns throws out of the method to the catch in
	 * loadSaveGame.
	 */
	private ArrayList<Img> loadSave(int game_id) {

		ArrayList<Img> savedGameImages = new ArrayList<Img>();

		float cx;
		float cy;
		float sx;
		float sy;
		float angle;
		int flippedFlag;
		int intItemType;
		int itemIndex;
		int intcolor;

		db.open();
		Cursor cursor = db.getAllItems(game_id);
		if (cursor != null) {
			while (cursor.moveToNext()) {

				cx = Float.parseFloat(cursor.getString(3));
				cy = Float.parseFloat(cursor.getString(4));
				angle = Float.parseFloat(cursor.getString(7));
				sx = Float.parseFloat(cursor.getString(5));
				sy = Float.parseFloat(cursor.getString(6));

				flippedFlag = Integer.parseInt((cursor.getString(11)));
				intItemType = Integer.parseInt(cursor.getString(8));
				intcolor = Integer.parseInt(cursor.getString(10));
				itemIndex = Integer.parseInt(cursor.getString(1));

				boolean isLockedFlag;

				Log.e("PRINT ITEM VALUES", "********************************");
				Log.e("PRINT ITEM", "gameID: " + game_id);
				Log.e("PRINT ITEM", "centerX: " + cx);
				Log.e("PRINT ITEM", "centerY: " + cy);
				Log.e("PRINT ITEM", "scaleX: " + sx);
				Log.e("PRINT ITEM", "scaleY: " + sy);
				Log.e("PRINT ITEM", "angle: " + angle);
				Log.e("PRINT ITEM", "flippedFlag: " + flippedFlag);
				Log.e("PRINT ITEM", "intItemType: " + intItemType);
				Log.e("PRINT ITEM", "intcolor: " + intcolor);
				Log.e("PRINT ITEM", "itemIndex: " + itemIndex);

				Log.e("END PRINT DB ITEM", "********************************");

				Log.e("END PRINT DB ITEM", "********************************");

				Log.i("loadSaveGame", "Cursor is not null cursor.getString(18): " + cursor.getString(18));

				// Only a non-null column 18 holding 1 locks the item; null or any other number
				// leaves it unlocked.
				if ((!cursor.isNull(18)) && Integer.parseInt(cursor.getString(18)) == 1) {
					Log.i("loadSaveGame", "isLocked is true");
					isLockedFlag = true;
				} else {
					isLockedFlag = false;
				}

				// texture and colour adjustment columns; all default to 0 when missing or unreadable
				int intisTextured = 0;
				int brightness = 0;
				int contrast = 0;
				int saturation = 0;
				int hue = 0;
				int textureID = 0;

				// Only the texture flag in column 12 is checked before columns 12 to 17 are read.
				// getInt reads negative values as they are and a null column as 0, so a negative
				// or missing brightness keeps the texture and the other values.
				if ((!cursor.isNull(12)) && TextUtils.isDigitsOnly(cursor.getString(12)))
				{
					try {

						Log.i("loadSaveGame", "Cursor is not null cursor.getString(13): " + cursor.getString(13));
						intisTextured = Integer.parseInt(cursor.getString(12));
						brightness = cursor.getInt(13);
						contrast = cursor.getInt(14);
						saturation = cursor.getInt(15);
						hue = cursor.getInt(16);
						textureID = Integer.parseInt(cursor.getString(17));
					} catch (Exception e) {

						Log.i("loadSaveGame", "EXCEPTION e:" + e.toString());
						intisTextured = 0;
						brightness = 0;
						contrast = 0;
						saturation = 0;
						hue = 0;
						textureID = 0;

					}
				}

				// load places the new item at its default spot with scale 1; setPos below then
				// moves it to the saved pose.
				Img item = new Img(myWeaponItemList.get(itemIndex).getResID(), mResources,
						myWeaponItemList.get(itemIndex).getName(), appContext);
				item.load(mResources, appContext);

				item.setIntItemType(intItemType);
				// The angle is assigned directly because setPos changes the angle only for
				// rotatable items, and a fresh item is not rotatable.
				item.angle = angle;
				item.setPos(cx, cy, sx, sy, angle);
				item.setMyNewImageListIndex(itemIndex);

				// The flip is applied before the colour and texture, because setItemColor and
				// setCamo reload an unflipped drawable and flip it again when isFlipped is set.
				if (flippedFlag == 1) {
					item.setDrawableFlipped();
				}

				// 9999 is the value meaning no colour; setItemColor also returns early on it.
				if(intcolor != 9999) {
					item.setItemColor(intcolor);
				}

				// Flag 1 re-creates the texture; setCamo also resets intcolor to 9999, so a
				// texture wins over a colour read above.
				if (intisTextured == 1) {
					item.setCamo(textureID);
				}

				// Adjustments are applied when any of them is set, negative ones included.
				if (brightness != 0 || contrast != 0 || saturation != 0 || hue != 0) {
					item.adjustColor(brightness, contrast, saturation, hue);
				}

				// The lock is set last because setPos does nothing on a locked item, and
				// setItemColor and setCamo call setPos internally to restore the pose.
				item.setIsItemLocked(isLockedFlag);

				savedGameImages.add(item);
			}
			cursor.close();
		}
		db.close();
		return savedGameImages;
	}

	/**
	 * Saves a screenshot first, then, only when there are items, a game row with the title,
	 * screenshot path and background index, plus one item row per item with its list position as
	 * order. The screenshot path is returned even when there are no items, and is empty when the
	 * screenshot directory could not be made. A "Build Saved" toast is made for each item row.
	 */
	public String saveGame(String buildTitle) {

		String SDUri = saveScreenshot();
		if (mImages != null && !mImages.isEmpty()) {
			try {
				db.open();
				long theGameID = db.insertSavedGame(buildTitle, SDUri, backgroundIMGindex);
				if (mImages != null && !mImages.isEmpty()) {
					for (int i = 0; i < mImages.size(); i++) {
						db.insertSavedItem(theGameID, mImages.get(i), i);
						Toast.makeText(this.getContext(),
								"Build Saved", Toast.LENGTH_SHORT).show();
					}
				}
				db.close();
			} catch (Exception e) {
				db.close();
				Toast.makeText(this.getContext(),
						"ERROR saving Build " + e.toString(), Toast.LENGTH_SHORT).show();
			}
		}
		return SDUri;
	}

	public void displaySavedStyles() {
		// Type 9 makes initiateGridItems show the saved styles instead of catalog items.
		initiateGridItems(9);
	}

	/**
	 * Reads every saved style row: column 0 is the style id, 1 the title, 2 the snapshot path, 3
	 * to 6 brightness, contrast, saturation and hue, 7 the colour and 8 the texture id. It uses
	 * the static db, so a view must have been initialised first.
	 */
	public static ArrayList<StyleItem> getSavedStyles()
	{
		ArrayList<StyleItem> savedStyles = new ArrayList<StyleItem>();

		int brightness;
		int contrast;
		int saturation;
		int hue;
		int colour;
		int textureID;
		String title;
		String snap_URI;
		int userStyleID;

		db.open();

		Cursor cursor = db.getAllStyles();
		if (cursor != null) {

			while (cursor.moveToNext()) {

				userStyleID = Integer.parseInt(cursor.getString(0));
				title = cursor.getString(1);
				snap_URI = cursor.getString(2);

				brightness = Integer.parseInt(cursor.getString(3));
				contrast = Integer.parseInt(cursor.getString(4));
				saturation = Integer.parseInt(cursor.getString(5));
				hue = Integer.parseInt(cursor.getString(6));

				colour = Integer.parseInt(cursor.getString(7));
				textureID = Integer.parseInt(cursor.getString(8));

				savedStyles.add(new StyleItem(brightness, contrast, saturation, hue, colour, textureID, title, snap_URI, userStyleID));

			}
			cursor.close();
		}

		db.close();
		return savedStyles;
	}


	/**
	 * Any exception while storing closes the database and shows the error in a toast.
	 */
	public void saveStyle(String savetitle, Img item) {

		try {
			db.open();
			db.insertSavedStyle(savetitle, item);
			Toast.makeText(this.getContext(),
					"Style Saved", Toast.LENGTH_SHORT).show();
			db.close();
		} catch (Exception e) {
			db.close();
			Toast.makeText(this.getContext(),
					"ERROR saving Style " + e.toString(), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Applies a saved style to the item at itemIndex: first its texture or colour, then the four
	 * adjustments. The texture or colour comes first because setCamo and setItemColor replace the
	 * drawable, which would drop a colour filter set before them. An empty list or an index at or
	 * past the end shows "SELECT AN ITEM FIRST".
	 */
	public static void applyStyle(StyleItem style, int itemIndex, Context context)
	{
		Log.e("applyStyle", "applyStyle Called");
		if (mImages != null && !mImages.isEmpty()) {
			if (itemIndex < mImages.size()) {
				int brightness = style.getbrightness();
				int contrast = style.getcontrast();
				int saturation = style.getsaturation();
				int hue = style.gethue();
				int colour = style.getcolor();
				int textureID = style.gettextureID();

				// a texture takes priority over a plain colour; IDs above 2999 mean no texture
				if (textureID < 2999) {
					mImages.get(itemIndex).setCamo(textureID);
				} else if (colour != 9999) {
					mImages.get(itemIndex).setItemColor(colour);
				}

				// Each adjuster rebuilds the whole filter from all four stored values, so after
				// the fourth call the filter reflects every value of the style.
				mImages.get(itemIndex).adjustColorBrightness(brightness);
				mImages.get(itemIndex).adjustColorContrast(contrast);
				mImages.get(itemIndex).adjustColorSaturation(saturation);
				mImages.get(itemIndex).adjustColorHue(hue);

				if (isStyleActInit) {
					StyleItemActivity.dismissWindow();
					StyleItemActivity.wpnPreviewImg.invalidate();
					StyleItemActivity.onStyleChange();
				}
				Toast.makeText(context, "Style Applied", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "SELECT AN ITEM FIRST", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, "SELECT AN ITEM FIRST", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Adds a catalog item on top of the list with the given type and layer order, then lets
	 * arrangeItemsList move it below items with a higher layer order. Its mImagesIndex is the list
	 * size before the add, 0 for an empty list. Any exception is swallowed, so a failed item is
	 * just not shown.
	 */
	public static void assignItemNew(int item_index, int _in, int item_type, Context context)
	{
		try
		{
			Img newItem = new Img(myWeaponItemList.get(item_index).getResID(), mResources,
					myWeaponItemList.get(item_index).getName(), context);
			newItem.load(mResources, context);
			newItem.setIntItemType(item_type);
			newItem.setItemLayerOrder(_in);

			if (mImages != null && !mImages.isEmpty())
			{
				newItem.setMImagesIndex(mImages.size());
			}
			else
			{
				newItem.setMImagesIndex(0);
			}

			newItem.setMyNewImageListIndex(item_index);
			mImages.add(newItem);

			arrangeItemsList();
		} catch(Exception ex){

		}

	}

	/**
	 * Swaps the item at _in for a fresh catalog item that keeps its centre, scales, angle, lock,
	 * type and rotate flag; colour, texture, flip and layer order are not carried over. _in must
	 * be a valid index; any exception is swallowed and the list stays as it was.
	 */
	public static void assignItemReplaced(int _in, int item_index, Context context)
	{
		try
		{
			float cx = mImages.get(_in).getCenterX();
			float cy = mImages.get(_in).getCenterY();
			float angle = mImages.get(_in).getAngle();
			float sx = mImages.get(_in).getScaleX();
			float sy = mImages.get(_in).getScaleY();
			boolean isLocked = mImages.get(_in).getIsItemLocked();
			int itemType = mImages.get(_in).getIntItemType();
			boolean isRotateable = mImages.get(_in).getIsRotateable();

			Img replacement = new Img(myWeaponItemList.get(item_index).getResID(), mResources,
					myWeaponItemList.get(item_index).getName(), context);
			replacement.load(mResources, context);
			replacement.setIntItemType(itemType);
			// Set directly, because the rotate flag is copied only after setPos, which changes the
			// angle only for rotatable items; the lock likewise comes after setPos so the position
			// is applied.
			replacement.angle = angle;
			replacement.setPos(cx, cy, sx, sy, angle);
			replacement.setIsItemLocked(isLocked);
			replacement.setMyNewImageListIndex(item_index);
			replacement.setRotateable(isRotateable);
			mImages.set(_in, replacement);
		} catch(Exception ex){

		}
	}

	// Reorders items by layer order, skipping items the user has moved by hand.
	private static void arrangeItemsList(){

		// Items moved by hand keep their place. For each other item at i, any earlier unmoved item
		// at in with a higher layer order is taken out and put at position i, shifting the items
		// between down by one. For example [A with layer 3, B with layer 1] becomes [B, A], so A
		// is drawn above B. Equal layer orders never move. The layer order compared is read once
		// per i, before the inner loop moves items.
		if (mImages != null && !mImages.isEmpty()) {
			for (int i = 0; i < mImages.size(); i++) {
				if (mImages.get(i).getItemPositionChanged() != true) {

					int currentLayerOrderIndex = mImages.get(i).getItemLayerOrder();
					for (int in = 0; in < mImages.size(); in++) {
						int checkLayerOrderIndex = mImages.get(in).getItemLayerOrder();
						if (mImages.get(in).getItemPositionChanged() != true) {
							if ((currentLayerOrderIndex < checkLayerOrderIndex) && (i > in)) {
								// move the current item back until it sits in its layer position
								Collections.rotate(mImages.subList(in, i + 1), -1);
							}
						}
					}
				}

				mImages.get(i).setMImagesIndex(i);
			}
		}
	}

	/**
	 * Shows the grid of items of the given type; type 9 shows the saved styles.
	 **/
	public void initiateGridItems(int itemTypeOrder_)
	{
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		popupview = (GridView) inflater.inflate(R.layout.gridview, null, false);
		mwindow = new PopupWindow(popupview, viewWidth/5 * 4, (viewHeight - NewMoveActivity.getMaxTopY()));

		setAnyPopupOpen(true);

		mwindow.setBackgroundDrawable(new ColorDrawable(Color.LTGRAY));
		mwindow.setAnimationStyle(R.anim.grow_from_bottom);
		mwindow.setOutsideTouchable(true);

		mwindow.showAtLocation(popupview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		if (itemTypeOrder_ == 9) {
			popupview.setAdapter(new NewGridViewAdapter(this.activity, this.context,
					getSavedStyles(), selectedItemIndex));
		} else {
			popupview.setAdapter(new NewGridViewAdapter(this.activity, this.context,
					itemTypeOrder_, null, selectedItemIndex));
		}
	}

	/**
	 * Shows the grid for the item's own type and passes its list index to the grid adapter; pww is
	 * shrunk to 5 pixels wide first.
	 */
	public void changeItem(int _in){

		int typeOrder_ = mImages.get(_in).getIntItemType();

		pww.setWidth(5);

		initiateGridItems(typeOrder_,_in);
	}


	/**
	 * Same popup as the one-argument version, but the adapter always receives the type and the
	 * list index of the item being changed.
	 */
	public void initiateGridItems(int itemTypeOrder_, int _in)
	{
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		popupview = (GridView) inflater.inflate(R.layout.gridview, null, false);
		mwindow = new PopupWindow(popupview, viewWidth/5 * 4, (viewHeight - NewMoveActivity.getMaxTopY()));

		setAnyPopupOpen(true);

		mwindow.setBackgroundDrawable(new ColorDrawable(Color.LTGRAY));
		mwindow.setAnimationStyle(R.anim.grow_from_bottom);
		mwindow.setOutsideTouchable(true);

		mwindow.showAtLocation(popupview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		popupview.setAdapter(new NewGridViewAdapter(this.activity, this.context,
				itemTypeOrder_, _in));
	}

	public static boolean getPwwActive(){
		return pwwActive;
	}

	public static void setPwwActive(boolean isActive){
		pwwActive = isActive;
	}

	/**
	 * Clears the selection flag even when there is no menu to dismiss.
	 */
	public static void dismissPwwWindow(){
		isAnyItemSelected = false;
			if(pww != null) {
				if(pwwActive) {
					pww.dismiss();
					pwwActive = false;
				}
			}
	}


	public static NewDBhelper getDBhelper(){
		return db;
	}

	public boolean getLoadedSaveBuild(){
		return loadedSaveBuild;
	}

	// Shows the edit menu for the selected item.
	private void initiateItemSelectedOptions(int _inIndex)
	{
		try {

			dismissWindow(pww);

			isAnyItemSelected = true;
			pwwActive = true;

			setAnyPopupOpen(true);

			LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View pwwPopupView = inflater.inflate(R.layout.longpress_land,
					(ViewGroup) this.findViewById(R.id.popup_element));

			pww = new PopupWindow(pwwPopupView, this.viewWidth, NewMoveActivity.getMaxTopY() + 10);
			if(NewMoveActivity.getScreenSize().trim() == "small" ||
					NewMoveActivity.getScreenSize().trim() == "normal"){
			pww.showAtLocation(pwwPopupView, Gravity.TOP | Gravity.LEFT, 0, 0);
			} else {
				pww.showAtLocation(pwwPopupView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
			}

			RelativeLayout lockLayout = (RelativeLayout)pwwPopupView.findViewById(R.id.relativeLayout1);
			RelativeLayout sendUpLayout = (RelativeLayout)pwwPopupView.findViewById(R.id.relativeLayout2);
			RelativeLayout sendToFrontLayout = (RelativeLayout)pwwPopupView.findViewById(R.id.relativeLayout3);
			RelativeLayout sendBackLayout = (RelativeLayout)pwwPopupView.findViewById(R.id.relativeLayout4);
			RelativeLayout sendToBackLayout = (RelativeLayout)pwwPopupView.findViewById(R.id.relativeLayout5);
			RelativeLayout changeLayout = (RelativeLayout)pwwPopupView.findViewById(R.id.relativeLayout6);
			RelativeLayout removeLayout = (RelativeLayout)pwwPopupView.findViewById(R.id.relativeLayout7);
			RelativeLayout cancelLayout = (RelativeLayout)pwwPopupView.findViewById(R.id.relativeLayout8);
			RelativeLayout rotateLayout = (RelativeLayout)pwwPopupView.findViewById(R.id.relativeLayout9);
			RelativeLayout flipLayout = (RelativeLayout)pwwPopupView.findViewById(R.id.relativeLayout10);
			RelativeLayout stylesLayout = (RelativeLayout)pwwPopupView.findViewById(R.id.relativeLayout11);

			ImageButton sendUpButton = (ImageButton)pwwPopupView.findViewById(R.id.imageSendUpButton);
			ImageButton sendToFrontButton = (ImageButton)pwwPopupView.findViewById(R.id.imageSendToFrontButton);
			ImageButton sendBackButton = (ImageButton)pwwPopupView.findViewById(R.id.imageSendBackButton);
			ImageButton sendToBackButton = (ImageButton)pwwPopupView.findViewById(R.id.imageSendToBackButton);
			ImageButton changeButton = (ImageButton)pwwPopupView.findViewById(R.id.imageChangeButton);
			ImageButton removeButton = (ImageButton)pwwPopupView.findViewById(R.id.imageRemoveButton);
			ImageButton cancelButton = (ImageButton)pwwPopupView.findViewById(R.id.imageCancelButton);
			ImageButton rotateButton = (ImageButton)pwwPopupView.findViewById(R.id.imageRotate);
			ImageButton flipButton = (ImageButton)pwwPopupView.findViewById(R.id.imageFlip);
			ImageButton stylesButton = (ImageButton)pwwPopupView.findViewById(R.id.imagestylesButton);
			ImageButton lockButton = (ImageButton)pwwPopupView.findViewById(R.id.imageLockButton);

			lockLayout.setOnClickListener(lockBtnListener);
			sendUpLayout.setOnClickListener(sendUpBtnListener);
			sendToFrontLayout.setOnClickListener(sendToFrontBtnListener);
			sendBackLayout.setOnClickListener(sendBackBtnListener);
			sendToBackLayout.setOnClickListener(sendToBackBtnListener);
			rotateLayout.setOnClickListener(rotateItemListener);
			flipLayout.setOnClickListener(flipBtnListener);
			changeLayout.setOnClickListener(changeItemListener);
			removeLayout.setOnClickListener(removeBtnListener);
			cancelLayout.setOnClickListener(pww_cancel_item_button_click_listener);
			stylesLayout.setOnClickListener(stylesChangelistener);

			lockButton.setOnClickListener(lockBtnListener);
			sendUpButton.setOnClickListener(sendUpBtnListener);
			sendToFrontButton.setOnClickListener(sendToFrontBtnListener);
			sendBackButton.setOnClickListener(sendBackBtnListener);
			sendToBackButton.setOnClickListener(sendToBackBtnListener);
			rotateButton.setOnClickListener(rotateItemListener);
			flipButton.setOnClickListener(flipBtnListener);
			changeButton.setOnClickListener(changeItemListener);
			removeButton.setOnClickListener(removeBtnListener);
			cancelButton.setOnClickListener(pww_cancel_item_button_click_listener);
			stylesButton.setOnClickListener(stylesChangelistener);

			if (mImages != null && (!mImages.isEmpty()) && _inIndex > mImages.size()) {
				mImages.get(_inIndex).getIsItemLocked();
			}
		}
	catch(Exception e) { e.printStackTrace(); }
}

	/**
	 * Each menu listener acts on selectedItemIndex, sets it to a value no list index can have, so
	 * that the next touch reopens the menu, and closes the menu.
	 */
	private View.OnClickListener lockBtnListener = new View.OnClickListener() {
		public void onClick(View v)
		{
			toggleLockItem(selectedItemIndex);
			selectedItemIndex = 9888;
			dismissWindow(pww);
		}
	};

	/**
	 * An index outside the list does nothing and shows no toast.
	 */
	public void toggleLockItem(int _in) {
		if (mImages != null && !mImages.isEmpty() && _in < mImages.size()) {
			if (mImages.get(_in).getIsItemLocked()) {
				mImages.get(_in).setIsItemLocked(false);
				Toast.makeText(this.getContext(), "Item UnLocked", Toast.LENGTH_SHORT).show();
			} else {
				mImages.get(_in).setIsItemLocked(true);
				Toast.makeText(this.getContext(), "Item Locked", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private View.OnClickListener sendToFrontBtnListener = new View.OnClickListener() {
		public void onClick(View v)
		{
			bringItemToTop(selectedItemIndex);
			selectedItemIndex = 8885;
			dismissWindow(pww);
		}
	};

	private View.OnClickListener sendToBackBtnListener = new View.OnClickListener() {

		public void onClick(View v)
		{
			bringItemToBack(selectedItemIndex);
			selectedItemIndex = 8886;
			dismissWindow(pww);
		}
	};

	private View.OnClickListener sendUpBtnListener = new View.OnClickListener() {

		public void onClick(View v)
		{
			sendItemUp(selectedItemIndex);
			selectedItemIndex = 8887;
			dismissWindow(pww);
		}
	};

	private View.OnClickListener sendBackBtnListener = new View.OnClickListener() {

		public void onClick(View v)
		{
			sendItemBack(selectedItemIndex);
			selectedItemIndex = 8888;
			dismissWindow(pww);
		}
	};

	private View.OnClickListener removeBtnListener = new View.OnClickListener() {

		public void onClick(View v)
		{
			// The bounds test guards removeMimageItem, which removes by index without checking.
			if (isAnyItemSelected && mImages != null && (!mImages.isEmpty())
					&& selectedItemIndex < mImages.size()) {
					removeMimageItem(selectedItemIndex);
			}
			selectedItemIndex = 9882;
			dismissWindow(pww);
		}
	};

	private View.OnClickListener changeItemListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (isAnyItemSelected && mImages != null && (!mImages.isEmpty()) && selectedItemIndex < mImages.size()) {
				changeItem(selectedItemIndex);
			}
			selectedItemIndex = 9665;
			dismissWindow(pww);
		}
	};

	private View.OnClickListener flipBtnListener = new View.OnClickListener() {

		public void onClick(View v)
		{
			if (isAnyItemSelected && mImages != null && (!mImages.isEmpty()) && selectedItemIndex < mImages.size()) {
				mImages.get(selectedItemIndex).setDrawableFlipped();
			Toast toast2 = Toast.makeText(getContext(),"Item Flipped", Toast.LENGTH_SHORT);
			toast2.show();
		}
			selectedItemIndex = 9885;

			dismissWindow(pww);
	}
	};

	private View.OnClickListener rotateItemListener = new View.OnClickListener() {

		public void onClick(View v) {
			if (isAnyItemSelected && mImages != null && (!mImages.isEmpty()) && selectedItemIndex < mImages.size()) {
			    toggleRotate(selectedItemIndex);
		    }
			selectedItemIndex = 9887;

			dismissWindow(pww);
		}
	};

	private View.OnClickListener stylesChangelistener = new View.OnClickListener() {

		public void onClick(View v)
		{
			dismissWindow(pww);
			setIsStyleActInit(true);

			Intent myIntent = new Intent(NewBuildView.this.getContext(), StyleItemActivity.class);

			NewBuildView.this.getContext().startActivity(myIntent);
			}
	};


		public static void setIsStyleActInit(boolean isInit){
			isStyleActInit = isInit;
		}

	/**
	 * No bounds check here; the listener checks the index first.
	 */
	private void toggleRotate(int _in) {
		if (mImages.get(_in).getIsRotateable() == true) {
			mImages.get(_in).setRotateable(false);
			Toast.makeText(this.getContext(), "Pinch Rotate Off", Toast.LENGTH_SHORT).show();
		} else {
			mImages.get(_in).setRotateable(true);
			Toast.makeText(this.getContext(), "Pinch Rotate On", Toast.LENGTH_SHORT).show();
		}
		}

	/**
	 * Swaps the item with the one below it and lowers its layer order by one. Marking it as moved
	 * by hand makes arrangeItemsList leave it in place later. For example the item at index 2 of 4
	 * moves to index 1. The toast is shown even when the item was already first and nothing moved.
	 */
	private void sendItemBack(int _inIndex) {
		if ( mImages!= null && !mImages.isEmpty()  && (_inIndex > 0  &&  _inIndex < mImages.size())) { // only move back if it's not the first item
			mImages.get(_inIndex).setItemLayerOrder(mImages.get(_inIndex).getItemLayerOrder() - 1);
			mImages.get(_inIndex).setItemPositionChanged(true);
			Collections.swap(mImages, _inIndex, _inIndex - 1);
			setMimagesIndexs();
		}
		Toast.makeText(this.getContext(), "Item Sent Back 1", Toast.LENGTH_SHORT).show();
	}

	/**
	 * The mirror of sendItemBack: index 1 of 4 swaps with index 2 and its layer order rises by
	 * one; the last item does not move, but the toast still shows.
	 */
	private void sendItemUp(int _inIndex) {
		if ( mImages!= null && !mImages.isEmpty()  && _inIndex < mImages.size()-1) {
			mImages.get(_inIndex).setItemLayerOrder(mImages.get(_inIndex).getItemLayerOrder() +1);
			mImages.get(_inIndex).setItemPositionChanged(true);
			Collections.swap(mImages, _inIndex, _inIndex + 1);
			setMimagesIndexs();
		}
		Toast.makeText(this.getContext(), "Item Sent Up 1", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Bubbles the item to the end of the list with adjacent swaps, so it is drawn last, on top.
	 * For example index 1 of 4 swaps with 2, then with 3, and ends at 3, with the other items
	 * keeping their relative order. The layer order rises by only one, however far the item moves.
	 */
	private void bringItemToTop(int _inIndex)
	{
		if ( mImages!= null && !mImages.isEmpty() && (_inIndex < mImages.size()-1)) {
			mImages.get(_inIndex).setItemLayerOrder(mImages.get(_inIndex).getItemLayerOrder() + 1);
			mImages.get(_inIndex).setItemPositionChanged(true);
			while (_inIndex < mImages.size()-1) {
				Collections.swap(mImages, _inIndex, _inIndex + 1);
				setMimagesIndexs();

				_inIndex++;
			}
		}
		Toast.makeText(this.getContext(), "Item Sent To Top", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Bubbles the item to index 0, so it is drawn first, under all others; the layer order drops
	 * by one.
	 */
	private void bringItemToBack(int _inIndex)
	{
		if (_inIndex > 0) { // only move back if it's not the first item
			mImages.get(_inIndex).setItemLayerOrder(mImages.get(_inIndex).getItemLayerOrder()-1);
			mImages.get(_inIndex).setItemPositionChanged(true);
			while (_inIndex > 0) {
				Collections.swap(mImages, _inIndex, _inIndex - 1);
				setMimagesIndexs();
				_inIndex--;
		}
		}
		Toast.makeText(this.getContext(), "Item Sent To Back", Toast.LENGTH_SHORT).show();
	}


	private View.OnClickListener pww_cancel_item_button_click_listener = new View.OnClickListener() {

		// Closes the item menu without changing anything.
		public void onClick(View v)
		{
			selectedItemIndex = 9680;
			dismissWindow(pww);
		}

	};

	/**
	 * Removing by index shifts every later item down by one, so the stored list indexes are
	 * renumbered afterwards. The index must be valid; callers check it first.
	 */
	public void removeMimageItem(int _inIndex) {

		soundHelper.trashSound();
		mImages.remove(_inIndex);

		Toast toast = Toast.makeText(this.getContext(), "Item Removed", Toast.LENGTH_SHORT);
		toast.show();
		selectedItemIndex = 9998;
		isAnyItemSelected = false;
		setMimagesIndexs();
	}

	public void resetCanvas() {
		// Empties the list in place, so holders of the list from getMImageList also see it empty.
		mImages.removeAll(mImages);

		scaleFactor = 1.0f;
	}

	/**
	 * Keeps each item's mImagesIndex equal to its position after a swap or removal.
	 */
	private void setMimagesIndexs(){
		if (mImages != null && !mImages.isEmpty()) {
			for (int i = 0; i < mImages.size(); i++) {
				mImages.get(i).setMImagesIndex(i);
			}
		}
	}

	public static int getWid() {
		return wid;
	}

	public void setWid(int wid) {
		NewBuildView.wid = wid;
	}

	public static int getHei() {
		return hei;
	}

	public void setHei(int hei) {
		NewBuildView.hei = hei;
	}

	/**
	 * isAnyPopupOpen is cleared only when a showing popup is dismissed.
	 */
	public static void dismissWindow(PopupWindow wind) {
		if (wind != null && wind.isShowing()) {
			wind.dismiss();
			setAnyPopupOpen(false);
		}
	}


	public static void dismissAllWindows(){
		dismissWindow(pww);
		dismissWindow(mwindow); // Grid View
		dismissWindow(sliderpw);
		dismissWindow(stylepw);
		dismissWindow(menuBar);
		// Cleared here as well, even when none of the five popups was showing.
		setAnyPopupOpen(false);
	}


	/**
	 * Multiplies by densityDpi / 160 and truncates, although the result is a float: 10 dp at 480
	 * dpi gives 30.0, and at 213 dpi 13.3125 becomes 13.0.
	 */
	public float convertDpToPixel(int dp){
		DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return (int)px;
	}

	/**
	 * The inverse conversion without truncation: 30 pixels at 480 dpi give 10.0 dp.
	 */
	public static float convertPixelsToDp(float px, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	public float convertPixelsToDps(float px) {
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	public void setWidthHeight(int ws, int hs){
		this.viewHeight = hs;
		this.viewWidth = ws;
	}

	public String callSaveGame(String textToSave){
		return saveGame(textToSave);
	}

	private void setPlacedMImagesNew(ArrayList<Img> savedBuild) {
		// The static list now is the given list object, so later edits through either reference
		// affect both.
		mImages = savedBuild;
	}

	public static void replaceMimageItem(Img originalMimage, Img newMimage)
	{
		// The original must be in the list, matched by identity; otherwise indexOf gives -1 and
		// set throws.
		int indexIs = mImages.indexOf(originalMimage);
		mImages.set(indexIs, newMimage);
	}

	public static void addOwnedSku(String sku)
	{
		ownedSkus.add(sku);
	}

	public static ArrayList<String> getOwnedSkus(){
		return ownedSkus;
	}

	public boolean getIsAnyPopupOpen(){
		return isAnyPopupOpen();
	}

	/**
	 * Returns true when the screenshot directory exists or mkdir creates it; mkdir creates only
	 * the last path part. On failure the diagnostic log calls mkdirs, which may create the
	 * directory, yet this call still returns false and the next call finds the directory.
	 */
	private boolean ensureSDCardAccess() {
		File dir = new File(mScreenshotPath);
		if (!dir.exists() && !dir.mkdir()) {
			Log.d("ensureSDCardAccess", "file storage dir is: " + dir.getPath());
			Log.e("ensureSDCardAccess", "Failed to mkdir: " + dir);
			Log.d("MainActivity", ">> Let's debug why this directory isn't being created: ");
			Log.d("MainActivity", "Is it working?: " + dir.mkdirs());
			Log.d("MainActivity", "Does it exist?: " + dir.exists());
			Log.d("MainActivity", "What is the full URI?: " + dir.toURI());
			Log.d("MainActivity", "--");
			Log.d("MainActivity", "Can we write to this file?: " + dir.canWrite());
			if (!dir.canWrite()) {
				Log.d("MainActivity", ">> We can't write! Do we have WRITE_EXTERNAL_STORAGE permission?");
				if (getContext().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED) {
					Log.d("MainActivity", ">> We don't have permission to write - please add it.");
				} else {
					Log.d("MainActivity", "We do have permission - the problem lies elsewhere.");
				}
			}
			Log.d("MainActivity", "Are we even allowed to read this file?: " + dir.canRead());
			Log.d("MainActivity", "--");
			Log.d("MainActivity", ">> End of debugging.");
			return false;
		}
		return true;
	}

	/**
	 * Renders the activity's surface view into a bitmap and writes it as a PNG named after the
	 * current time in milliseconds. PNG compression ignores the quality value 90. The path is
	 * returned even when writing fails, since IOException is only logged; "" is returned when the
	 * directory is unavailable.
	 */
	public String saveScreenshot() {
		if (ensureSDCardAccess()) {
			String path = mScreenshotPath + "/" + File.separator + System.currentTimeMillis() + ".png";
			File file = new File(path);
			Bitmap screenshot = getBitmapFromView(activity.findViewById(R.id.surface));
			invalidate();
			try {
				file.createNewFile();
				try (FileOutputStream stream = new FileOutputStream(file)) {
					screenshot.compress(Bitmap.CompressFormat.PNG, 90, stream);
					stream.flush();
				}
			} catch (IOException e) {
				e.printStackTrace();
				Log.i("TAG", "There was an issue saving the image.");
			}
			Log.d("saveScreenshot", "finished");
			return path;
		}
		return "";
	}

	/**
	 * The view must have a non-zero width and height, as Bitmap.createBitmap throws otherwise. The
	 * background, or white when there is none, goes under the view's own drawing.
	 */
	private Bitmap getBitmapFromView(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Drawable background = view.getBackground();
		if (background != null) {
			background.draw(canvas);
		} else {
			canvas.drawColor(Color.WHITE);
		}
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * Draws white, then every item in list order, without the background image or touch marks that
	 * onDraw adds.
	 */
	public void doDraw(Canvas canvas) {
		canvas.save();
		canvas.drawColor(Color.WHITE);
		if (mImages != null && !mImages.isEmpty()) {
			int l = mImages.size();
			for (int i = 0; i < l; i++) {
				mImages.get(i).draw(canvas);
			}
		}
		canvas.restore();
	}

	/**
	 * A BitmapDrawable gives back its own bitmap, not a copy; any other drawable is rendered at
	 * its intrinsic size, which must be positive for createBitmap to succeed.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// A Java Thread can be started only once, so a thread that is not alive is replaced by a
		// fresh one with the run flag set. On first creation the thread made in init has never
		// started, so it too is replaced and only the new one runs.
		if (mSurfaceExists == false) 
		{
			mSurfaceExists = true;
			if(!gameThread.isAlive()){
				gameThread = new GameThread(getHolder(), this);
				gameThread.setRunnable(true);
	}
			gameThread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Clears the run flag, then join waits for the thread to finish before the surface goes
		// away; if join is interrupted, mSurfaceExists stays true.
		scaleFactor = 1.0f;
		gameThread.setRunnable(false);
		try
		{
			gameThread.join();
			mSurfaceExists = false;
		}
		catch (InterruptedException e)
		{
		}
	}

	public void pause()
	{	gameThread.setRunnable(false);
		try
		{
			gameThread.join();
			mSurfaceExists = false;
		}
		catch (InterruptedException e)
		{
		}
	}

	public void resume()
	{
		// Uses the same start rule as surfaceCreated, then applies the background again, which
		// also resizes it to the current screen size; a negative index is turned into 0, which
		// always takes the grid branch.
		if(mSurfaceExists == false){
			mSurfaceExists = true;
			if(!gameThread.isAlive()){
				gameThread = new GameThread(getHolder(), this);
				gameThread.setRunnable(true);
			}
			gameThread.start();
		}
		if(currentBGIndex < 0){
			currentBGIndex = 0;
		}
		setBackground(currentBGIndex);
		invalidate();
	}

	// Snaps the item to another item's snap point when it is close enough.
	public static void checkSnap(Img newItem) {
		// Only items whose type is neither 1 nor 7 or higher snap. The item's snap point is
		// compared with every other item's, items with the default 0,0 included, and within ±100
		// pixels in x and ±50 in y its top-left corner moves onto the other's snap point. For
		// example a snap point (410, 300) against (400, 320) differs by 10 and −20, so minX
		// becomes 400 and minY 320, and a width of 200 gives maxX 600 and centerX 500. The
		// unscaled width and height are used, and a later match overrides an earlier one.
		Log.e("checkSnap", "checkSnap called");
		float checkXdist = newItem.snapToX;
		float checkYdist = newItem.snapToY;

		for (int i = 0; i < mImages.size(); i++){

			if (newItem.intItemType != 1) {
				if (newItem.intItemType < 7) {
					if (i != mImages.indexOf(newItem)) {
						Log.i("checkSnap", "Diff index");

						checkXdist = newItem.snapToX - mImages.get(i).snapToX ;
						checkYdist  = newItem.snapToY - mImages.get(i).snapToY;

						Log.i("checkSnap", "checkXdist:" + checkXdist);
						Log.i("checkSnap", "checkYdist:" + checkYdist);

							if (checkXdist >= -100 && checkXdist <= 100){
								if ( checkYdist >= -50 &&  checkYdist <= 50) {

									Log.i("checkSnap", "IN PROX OF ANOTHER SNAP POINT!");

									newItem.minX = mImages.get(i).snapToX;
									newItem.minY = mImages.get(i).snapToY;

									newItem.maxX = newItem.minX + newItem.width;
									newItem.maxY = newItem.minY + newItem.height;
									newItem.centerX = newItem.minX + (newItem.width / 2);
									newItem.centerY = newItem.minY + (newItem.height / 2);
				}
			}
						}
		}
			}

	}

}

/**
 * One placed part: its drawable, its axis-aligned bounds with the centre, scales and angle from
 * which they come, its style state (colour, texture, adjustments) and its lock, rotate, flip and
 * selection flags. setPos keeps the bounds in step with the centre and scales, draw rotates the
 * drawable about the middle of the bounds, and the style methods reload the drawable from its
 * resource before recolouring it.
 */
public static class Img
{

    /**
     * Screen height in the current orientation, used for the default vertical position on first
     * load.
     */
    private int displayHeight;
    private int resId;
    private Drawable drawable;
    private int mImagesIndex;
	private int intItemType;
	/**
	 * Point where other items snap to this one, set by setSnapPoints; it stays 0,0 for types other
	 * than 1 and 5.
	 */
	private float snapToX = 0;
	private float snapToY = 0;

        private boolean firstLoad;
        private float centerX;
        private float centerY;
        private float scaleX;
        private float scaleY;
        /**
         * Unscaled drawable size in pixels, set by load; setPos multiplies it by the scales.
         */
        private int width;
        private int height;

        private Context context;

        private int itemLayerOrder;
        private boolean isItemLocked = false;
        private float angle; //radians
        private float minX;
        private float maxX;
        private float minY;
        private float maxY;

        private boolean isRotateable = false;
    private boolean isItemSelected = false;
    private boolean isFlipped = false;
    private boolean itemPositionChanged;

    private int myNewImageListIndex;

        private int brightness = 0;
        private int contrast = 0;
        private int saturation = 0;
        private int hue = 0;
        /**
         * 9999 means no colour and no texture; textures are applied only for ids up to 2999.
         */
        private int intcolor = 9999;
        private int textureIndexID = 9999;

        private boolean isTextured = false;
        private Resources res;
        private String itemName;

    public void setIntcolor(int intcolor) {
        this.intcolor = intcolor;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    /**
     * Type 1 snaps at its top-right corner and type 5 at its top-left; for bounds 100 to 300 in x
     * and 50 to 150 in y, type 1 gives (300, 50). Other types keep their previous snap point.
     */
    public void setSnapPoints(){

        switch(intItemType){
            case 1:
                snapToX = maxX;
                snapToY = minY;
                break;
            case 5: snapToX = minX;
                snapToY = minY;
                break;
            default:break;
        }

    }

    /**
     * The copy shares the same Drawable object, so a colour filter set on one shows on both;
     * context and snap points are not copied.
     */
    public Img(Img oldImg) {

        resId = oldImg.resId;
        firstLoad = oldImg.firstLoad;
        res = oldImg.res;
        itemName = oldImg.itemName;
        drawable = oldImg.drawable;
        centerX = oldImg.centerX;
        centerY = oldImg.centerY;
        angle = oldImg.angle;
        brightness = oldImg.brightness;
        contrast = oldImg.contrast;
        displayHeight = oldImg.displayHeight;
        height = oldImg.height;
        width = oldImg.width;
        hue = oldImg.hue;
        intcolor = oldImg.intcolor;
        intItemType = oldImg.intItemType;
        isFlipped = oldImg.isFlipped;
        isItemLocked= oldImg.isItemLocked;
        isItemSelected= oldImg.isItemSelected;
        isRotateable = oldImg.isRotateable;
        setTextured(oldImg.getIsTextured());
        itemLayerOrder= oldImg.itemLayerOrder;
        itemName = oldImg.itemName;
        itemPositionChanged= oldImg.itemPositionChanged;
        maxX = oldImg.maxX;
        maxY = oldImg.maxY;
        mImagesIndex= oldImg.mImagesIndex;
        minX = oldImg.minX;
        minY = oldImg.minY;
        myNewImageListIndex= oldImg.myNewImageListIndex;
        saturation = oldImg.saturation;
        scaleX = oldImg.scaleX;
        scaleY = oldImg.scaleY;
        textureIndexID = oldImg.textureIndexID;

    }

        /**
         * Leaves context null; the drawable and size are set only when load runs.
         */
        public Img(int resid_, Resources r_, String itemName_) {

                resId = resid_;
                firstLoad = true;
                res = r_;
                itemName = itemName_;
                getMetrics(r_);
        }

        public Img(int resid_, Resources r_, String itemName_, Context context) {

            resId = resid_;
            firstLoad = true;
            res = r_;
            itemName = itemName_;
            this.context = context;
            getMetrics(r_);
    }

        /**
         * For a 1080 × 1920 display, portrait gives 1920 and landscape gives 1080.
         */
        private void getMetrics(Resources r)
        {
                DisplayMetrics metrics = r.getDisplayMetrics();
                boolean isLandscape = r.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                int maxMetric = Math.max(metrics.widthPixels, metrics.heightPixels);
                int minMetric = Math.min(metrics.widthPixels, metrics.heightPixels);
                displayHeight = isLandscape ? minMetric : maxMetric; // flip for
                                                                     // landscape
        }

    	/**
    	 * Reloads the drawable from its resource, dropping any colour, texture, flip or filter
    	 * applied to the old one. When the screen-size test does not match, the bitmap is shrunk
    	 * by setScaledBitmapToDP. The Context argument is not read.
    	 */
    	public void load(Resources r, Context appContext)
    	{
    		getMetrics(r);
    		drawable = r.getDrawable(resId);

            if(NewMoveActivity.getScreenSize().trim() == "small" ||
                    NewMoveActivity.getScreenSize().trim() == "normal"){
            } else {
                drawable = setScaledBitmapToDP(resId, r);
            }

    		this.width = drawable.getIntrinsicWidth();
    		this.height = drawable.getIntrinsicHeight();
    		// Set some defaults if this is our first load
    		float cx, cy, sx, sy;
    		if (firstLoad)
    		{
    			// Default spot: x = 150 and y = half the display height but no less than 175, so
    			// 1920 gives 960 and 300 gives 175.
    			cx = 150;

                    cy = displayHeight / 2 < SCREEN_MARGIN ? SCREEN_MARGIN : displayHeight / 2;
                firstLoad = false;
                sx = sy = 1.0f;
            }
            else
            {
                cx = this.centerX;
                cy = this.centerY;
                sx = this.scaleX;
                sy = this.scaleY;
            }
            // Angle 0 is passed, so a rotatable item loses its angle here; callers that must keep
            // it call setPos again with the saved angle.
            setPos(cx, cy, sx, sy, 0);

        }

    	/**
    	 * Same as the two-argument load.
    	 */
    	public void load(Resources r)
    	{
    		getMetrics(r);
    		drawable = r.getDrawable(resId);

            if(NewMoveActivity.getScreenSize().trim() == "small" ||
                    NewMoveActivity.getScreenSize().trim() == "normal"){
            } else {
                drawable = setScaledBitmapToDP(resId, r);
            }

    		this.width = drawable.getIntrinsicWidth();
    		this.height = drawable.getIntrinsicHeight();
    		// Set some defaults if this is our first load
    		float cx, cy, sx, sy;
    		if (firstLoad)
    		{
    			cx = 150;

                    cy = displayHeight / 2 < SCREEN_MARGIN ? SCREEN_MARGIN : displayHeight / 2;
                firstLoad = false;
                sx = sy = 1.0f;
            }
            else
            {
                cx = this.centerX;
                cy = this.centerY;
                sx = this.scaleX;
                sy = this.scaleY;
            }
            setPos(cx, cy, sx, sy, 0);

        }

    	/**
    	 * After this, draw skips the item, but methods that cast or filter the drawable would fail
    	 * until load runs again.
    	 */
    	public void unload()
    	{
    		drawable = null;
    	}

    	public boolean setPos(MultiTouchController.PositionAndScale newImgPos)
    	{
    		// In mode 2 the controller's separate x and y scales are used; otherwise its uniform
    		// scale is used for both.
    		return setPos(newImgPos.getXOff(), newImgPos.getYOff(),
    				(NewBuildView.mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0 ? newImgPos.getScaleX() : newImgPos.getScale(),
    				(NewBuildView.mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0 ? newImgPos.getScaleY() : newImgPos.getScale(),
    				newImgPos.getAngle());
    	}

    	private static final float SCREEN_MARGIN = 175f;

    	public boolean setPos(float cx, float cy, float scaleX, float scaleY, float ang)
    	{
    		// The half sizes use integer division before scaling: width 200, height 100, scale 1.5
    		// and centre (400, 300) give ws 150 and hs 75, so the bounds run from 250 to 550 in x
    		// and from 225 to 375 in y; a width of 201 also halves to 100.
    		float ws = width / 2 * scaleX, hs = height / 2 * scaleY;
    		float left = cx - ws;
    		float top = cy - hs;
    		float right = cx + ws;
    		float bottom = cy + hs;

    		Log.e("setPos", "********************************");
    		Log.e("setPos", "centerX = :" + cx);
    		Log.e("setPos", "centerY = :" + cy);
    		Log.e("setPos", "scaleX = :" + scaleX);
    		Log.e("setPos", "scaleY = :" + scaleY);
    		Log.e("setPos", "angle = :" + ang);
    		Log.e("setPos", "ws = :" + ws);
    		Log.e("setPos", "hs = :" + hs);
    		Log.e("setPos", "newMinX = :" + left);
    		Log.e("setPos", "newMinY = :" + top);
    		Log.e("setPos", "newMaxX = :" + right);
    		Log.e("setPos", "newMaxY = :" + bottom);
    		Log.e("setPos", "********************************");

    		// locked items keep their position
    		if (!isItemLocked) {
				centerX = cx;
				centerY = cy;
				this.scaleX = scaleX;
				this.scaleY = scaleY;
				if(isRotateable) {
					angle = ang;
				}

				minX = left;
				minY = top;
				maxX = right;
				maxY = bottom;
			}

			// Runs even for a locked item, recomputing the snap point from the unchanged bounds;
			// the method always returns true.
			setSnapPoints();

			return true;
		}

    	public String getItemName() {
    		return itemName;
    	}

    public void setRotateable(boolean rotateable) {
        isRotateable = rotateable;
    }

    public boolean containsPoint(float x, float y)
		{
			// Edges count as inside, and the box is the unrotated one.
			return  x >= minX &&  x <= maxX &&
					y >= minY &&  y <= maxY;
		}

		public void draw(Canvas canvas)
		{
			canvas.save();
			
			float cx = (maxX + minX) / 2;
			float cy = (maxY + minY) / 2;

			if(drawable != null)
			{
				// The bounds are truncated to ints, and the rotation of angle × 180 / π degrees
				// turns 0.5 radians into about 28.6°; save and restore keep the rotation from
				// reaching later items.
				drawable.setBounds((int) minX, (int) minY, (int) maxX, (int) maxY);

				// rotate around the item's centre
				canvas.translate(cx, cy);
				canvas.rotate(angle * 180.0f / (float) Math.PI);
				canvas.translate(-cx, -cy);

				drawable.draw(canvas);
			}
			
			canvas.restore();
		}

    public boolean getIsRotateable() {
        return isRotateable;
    }

    public void setIntItemType(int intItemType) {
        this.intItemType = intItemType;
    }

	/**
	 * The drawable must be a BitmapDrawable or the cast throws. Each call mirrors the current
	 * bitmap again and toggles isFlipped, so two calls restore the first look.
	 */
	public void setDrawableFlipped() {

		Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
		bitmap = flipItem(bitmap);

		Drawable flippedDrawable = new BitmapDrawable(NewBuildView.mResources, bitmap);

		if (isFlipped) {
			isFlipped = false;
		} else {
			isFlipped = true;
		}
		drawable = flippedDrawable;
	}

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * Shrinks the current drawable's bitmap by density / 160, so 300 pixels at 480 dpi become 100;
     * filtering is off, so pixels are picked without smoothing. The drawable must already be a
     * loaded BitmapDrawable.
     */
    private Drawable setScaledBitmapToDP(int resourceId,Resources resources){

        Bitmap d = ((BitmapDrawable)drawable).getBitmap();
        int iWid = d.getWidth();
        int iHei = d.getHeight();

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(d, (int)convertPixelsToDps(iWid, resources),
                (int)convertPixelsToDps(iHei, resources), false);
        return new BitmapDrawable(NewBuildView.mResources, scaledBitmap);
    }

    public float convertPixelsToDps(float px, Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

	public Bitmap flipItem(Bitmap source) {

		// Creates a new mirrored bitmap of the same size and leaves the source bitmap as it is.
		Matrix matrix = new Matrix();
		matrix.preScale(-1, 1); // mirror horizontally
		
		Bitmap bmResult = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, false);

		return bmResult;

	}

	public void setIsItemSelected(boolean isItemSelectedBool) {

		isItemSelected = isItemSelectedBool;
	}

	public void setItemPositionChanged(boolean itemPositionChangedValue) {
		itemPositionChanged = itemPositionChangedValue;
	}

	public void setItemLayerOrder(int _in) {
		itemLayerOrder = _in;
	}

	public void setIsItemLocked(boolean isLocked) {
		isItemLocked = isLocked;
	}

	public void setMImagesIndex(int _in) {

				mImagesIndex = _in;

		}

	public void setMyNewImageListIndex(int newImageIndex) {
		myNewImageListIndex = newImageIndex;
	}

	/**
	 * Recolours the item from a fresh copy of its resource, so an earlier colour, texture or
	 * filter is replaced. The multiply draws a rect whose shader samples myBitmap itself under
	 * LightingColorFilter(color, color), which scales each channel by the colour's channel / 255
	 * and then adds that channel, clamped: channel 200 with colour channel 128 gives about 100 +
	 * 128 = 228.
	 */
	protected void setItemColor(int color) {
        Log.e("setItemColor", "setItemColor Called");

		if(color == 9999){ // 9999 means no colour set
			return;
		}

		// The pose is saved because load resets a rotatable item's angle to 0 and may shrink the
		// drawable; setPos restores it afterwards.
		float cx = centerX;
		float cy = centerY;
		float angle_ = angle;
		float sx = scaleX;
		float sy = scaleY;

		this.load(res, context);
		setPos(cx, cy, sx, sy, angle_);

        // Stored before the bitmap check, so a non-bitmap drawable keeps the colour value without
        // being tinted.
        this.intcolor = color;

		Drawable originalDrawable = this.drawable;
		if(!(originalDrawable instanceof BitmapDrawable)){ //if not a bitmap, return
			return;
		}

        Bitmap originalBitmap = ((BitmapDrawable)originalDrawable).getBitmap();
		int width = this.drawable.getMinimumWidth();
		int height = this.drawable.getMinimumHeight();

		Bitmap myBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas myCanvas = new Canvas(myBitmap);
		Paint myPaint = new Paint();
		BitmapShader myBitmapShader = new BitmapShader(myBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		myPaint.setShader(myBitmapShader);
        myPaint.setColorFilter(new LightingColorFilter(color, color));
        myPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        myCanvas.drawBitmap(originalBitmap, 0, 0, null);
		myCanvas.drawRect(0f, 0f, width, height, myPaint);

		Drawable newDrawable = new BitmapDrawable(this.res, myBitmap);
        this.drawable = newDrawable;

		// load gave an unflipped drawable, so it is mirrored again; the toggle in
		// setDrawableFlipped would clear the flag, so it is set back to true.
		if (isFlipped) {
			this.setDrawableFlipped();

			this.isFlipped = true;
		}

	}

    /**
     * Stores all four values and replaces any colour filter with one built from them; the
     * single-value adjusters below build from these stored values.
     */
    public void adjustColor(int brightness, int contrast, int saturation, int hue){
        Log.e("adjustColor", "NewBuildView adjustColor Called");

        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
        this.hue = hue;

        drawable.setColorFilter(ColorFilterGenerator.adjustColor(brightness, contrast, saturation, hue));
    }

	/**
	 * Changes one value and rebuilds the filter from all four, so earlier adjustments survive.
	 */
	public void adjustColorBrightness(int _brightness){

		this.brightness = _brightness;

		drawable.setColorFilter(ColorFilterGenerator.adjustColor(this.brightness, contrast, saturation, hue));
	}

	public void adjustColorContrast(int _contrast){
		this.contrast = _contrast;

		drawable.setColorFilter(ColorFilterGenerator.adjustColor(brightness, this.contrast, saturation, hue));
	}

	public void adjustColorSaturation(int _saturation){
		this.saturation =_saturation;

		drawable.setColorFilter(ColorFilterGenerator.adjustColor(brightness, contrast, this.saturation, hue));
	}

	public void adjustColorHue(int _hue){
		this.hue = _hue;

		drawable.setColorFilter(ColorFilterGenerator.adjustColor(brightness, contrast, saturation, this.hue));
	}

	public int getBrightness(){
		return brightness;
	}

	public int getContrast(){
		return contrast;
	}

	public int getSaturation(){
		return saturation;
	}

	public int getHue(){
		return hue;
	}

	// Copy that reloads the original, unstyled drawable.
	public Img createCopyOrigDrawable() {
		// Reloading from the resource drops colour, texture, flip and filter; the angle is
		// assigned directly because the rotate flag is copied only after setPos.
		Img copy = new Img(resId, res, itemName, context);
		copy.load(res, context);
		copy.setIntItemType(intItemType);
		copy.angle = angle;
		copy.setPos(centerX, centerY, scaleX, scaleY, angle);
		copy.setIsItemLocked(getIsItemLocked());
		copy.setMyNewImageListIndex(getMyNewImageListIndex());
		copy.setRotateable(getIsRotateable());
		return copy;
	}

	// Copy that shares the current drawable.
	public Img createCopy() {
		// No load runs here; the copy draws with the same Drawable object as this item.
		Img copy = new Img(resId, res, itemName, context);
		copy.setDrawable(getDrawable());
		copy.setIntItemType(intItemType);
		copy.angle = angle;
		copy.setPos(centerX, centerY, scaleX, scaleY, angle);
		copy.setIsItemLocked(getIsItemLocked());
		copy.setMyNewImageListIndex(getMyNewImageListIndex());
		copy.setRotateable(getIsRotateable());
		return copy;
	}

	/**
	 * Zeroes the four adjustments and reloads the drawable, which drops the colour filter and any
	 * coloured or textured bitmap, then restores the saved pose.
	 */
	public void resetDrawable() {
		float cx = centerX;
		float cy = centerY;
		float angle_ = angle;
		float sx = scaleX;
		float sy = scaleY;
		contrast = 0;
		brightness = 0;
		saturation = 0;
		hue = 0;
		this.load(res, context);
		setPos(cx, cy, sx, sy, angle_);
	}

	/**
	 * Draws the texture at 0,0, unscaled, and multiplies the item's bitmap over it. PorterDuff
	 * MULTIPLY multiplies both alpha and colour, so the texture shows only where the item is
	 * opaque. The id is stored even when it is above 2999, in which case nothing else changes.
	 */
	protected void setCamo(int textureID) {
		this.textureIndexID = textureID;
		if (this.textureIndexID > 2999) {
			return;
		}

		float cx = centerX;
		float cy = centerY;
		float angle_ = angle;
		float sx = scaleX;
		float sy = scaleY;

		this.load(res, context);
		setPos(cx, cy, sx, sy, angle_);

		// multiply the item over the texture
		Bitmap originalBitmap = ((BitmapDrawable) this.drawable).getBitmap();
		Bitmap textureBitmap = BitmapFactory.decodeResource(res,
				NewBuildView.myWeaponItemList.get(this.textureIndexID).getResID());
		Bitmap texturedBitmap = Bitmap.createBitmap(this.drawable.getMinimumWidth(), this.drawable.getMinimumHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas texturedCanvas = new Canvas(texturedBitmap);
		Paint texturePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		texturePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		texturePaint.setDither(true);
		texturedCanvas.drawBitmap(textureBitmap, 0, 0, null);
		texturedCanvas.drawBitmap(originalBitmap, 0, 0, texturePaint);
		texturePaint.setXfermode(null);

		BitmapDrawable texturedDrawable = new BitmapDrawable(res, texturedBitmap);
		// A fixed brightness, contrast, saturation and hue filter is applied to every textured
		// item.
		texturedDrawable.setColorFilter(ColorFilterGenerator.adjustColor(40, 10, 10, 30));
		this.drawable = texturedDrawable;

		if (isFlipped) {
			this.setDrawableFlipped();
			this.isFlipped = true;
		}

		setTextured(true);
		// A texture and a colour exclude each other: setting a texture clears the colour to the
		// value meaning none.
		intcolor = 9999;

		if (NewBuildView.isStyleActInit) {
			StyleItemActivity.dismissWindow();
			StyleItemActivity.wpnPreviewImg.setImageDrawable(getDrawable());
			StyleItemActivity.changeColorButton.setImageResource(android.R.color.darker_gray);
			StyleItemActivity.applyTextureButton.setImageBitmap(textureBitmap);
			StyleItemActivity.wpnPreviewImg.invalidate();
			StyleItemActivity.onTextureChange();
		}
	}

	/**
	 * Returns a new bitmap with value added to each colour channel and clamped, alpha unchanged:
	 * pixel (250, 100, 5) with value 10 gives (255, 110, 15), and with −10 gives (240, 90, 0).
	 */
	public static Bitmap doBrightness(Bitmap src, int value) {
		int bitWidth = src.getWidth();
		int bitHeight = src.getHeight();
		Bitmap bmOut = Bitmap.createBitmap(bitWidth, bitHeight, src.getConfig());
		for (int x = 0; x < bitWidth; x++) {
			for (int y = 0; y < bitHeight; y++) {
				int pixel = src.getPixel(x, y);
				int A = Color.alpha(pixel);
				int R = Color.red(pixel);
				int G = Color.green(pixel);
				int B = Color.blue(pixel);

				// shift each channel and clamp to 0..255
				int newR = R + value;
				if (newR > 255) {
					newR = 255;
				} else if (newR < 0) {
					newR = 0;
				}
				int newG = G + value;
				if (newG > 255) {
					newG = 255;
				} else if (newG < 0) {
					newG = 0;
				}
				int newB = B + value;
				if (newB > 255) {
					newB = 255;
				} else if (newB < 0) {
					newB = 0;
				}
				bmOut.setPixel(x, y, Color.argb(A, newR, newG, newB));
			}
		}
		return bmOut;
	}

	public int getMyNewImageListIndex() {
		return myNewImageListIndex;
	}

	public int getMImagesIndex() {
		return mImagesIndex;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public boolean getIsItemSelected() {
		return isItemSelected;
	}

	/**
	 * Unscaled width from load; multiply by getScaleX for the size on screen.
	 */
	public int getWidth() {
		return width;
	}

	public int getIntItemType() {
		return intItemType;
	}

	public boolean getItemPositionChanged() {
		return itemPositionChanged;
	}

	public int getItemLayerOrder() {
		return itemLayerOrder;
	}

	public boolean getIsItemLocked() {
		return isItemLocked;
	}

	public boolean getIsFlipped() {
		return isFlipped;
	}

	public int getHeight() {
		return height;
	}

	public boolean getIsTextured() {
		return isTextured;
	}

	public int getTextureIndexID() {
		return textureIndexID;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public float getAngle() {
		return angle;
	}

	public float getMinX() {
		return minX;
	}

	public float getMaxX() {
		return maxX;
	}

	public float getMinY() {
		return minY;
	}

	public float getMaxY() {
		return maxY;
	}

	public int getIntColor() {
		return intcolor;
	}

	/**
	 * Only stores the id; the drawable changes only through setCamo.
	 */
	public void setTextureIndexID(int textureIndexID) {
		this.textureIndexID = textureIndexID;
	}

	/**
	 * Only sets the flag; the copy constructor uses it to carry the textured state over.
	 */
	public void setTextured(boolean isTextured) {
		this.isTextured = isTextured;
	}

}
}
