package com.brironor.weaponbuilder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class NewMoveActivity extends SBwebActivity
{
	public static final String PREFS_NAME = "MyPrefsFile";

	private boolean mainActivityIsOpen;
	private Context context;
	/**
	 * Static so the static dialog and purchase helpers can reach it. Each onCreate replaces it, so
	 * they always act on the most recently created view.
	 */
	private static NewBuildView buildView;
	public LinearLayout surface;

	private int gameId; // id of the saved build to load

	// needed to access In App Billing service
	private IInAppBillingService mService;

	private boolean isMServiceBound = false;
	private boolean loadSavedGame = false;
	private final ArrayList <String> skuList = new ArrayList<String> ();

	//google add stuff
	private static boolean hasAdBeenDisplayed;
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private static final String AD_UNIT_ID2 = "ca-app-pub-0000000000000000/1111111111";
	private static InterstitialAd interstitialAdSave;


	// max bottom y of anything in game 
	// used to set position values within tablets view limits
	// set in onCreate()
	static private int maxBottomY;
	// max top y of anything in game 
	// used to set position values within tablets view limits
	// set in onCreate()
	static private int maxTopY;
	// max left x of anything in game 
	// used to set position values within tablets view limits
	// set in onCreate()
	static private int maxLeftX;
	// max right x of anything in game 
	// used to set position values within tablets view limits
	// set in onCreate()
	static private int maxRightX;

	//for screensizes
	private static String screensize;

	// request code for the purchase item activity
	private static final int purchaseResultCode = 204452;

	private final OnClickListener addRecieverHandler = new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			// The int picks the part category, going by the handler names: 1 here, 2 sights, 3
			// accessories, 4 barrels, 5 stocks, 6 magazines, 8 backgrounds. Each button needs its
			// own value.
			buildView.initiateGridItems(1);
		}
	};

	private final OnClickListener addSightsHandler = new OnClickListener()
	{

		@Override
		public void onClick(View v) {
			buildView.initiateGridItems(2);
		}

	};

	private final OnClickListener addStocksHandler = new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			buildView.initiateGridItems(5);
		}

	};

	private final OnClickListener addBarrelsHandler = new OnClickListener()
	{

		@Override
		public void onClick(View v) 
		{
			buildView.initiateGridItems(4);
		}

	};

	private final OnClickListener addAccesoriesHandler = new OnClickListener()
	{

		@Override
		public void onClick(View v) 
		{
			buildView.initiateGridItems(3);
		}

	};

	private final OnClickListener menuHandler = new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			logEvent("menu_btn", "Menu Button", "Save or quit build");
			AskOption().show();
		}

	};

	private final OnClickListener saveHandler = new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			logEvent("save_btn", "Share Content", "Share Build");
			String filePath = buildView.saveScreenshot();

			Intent share = new Intent(Intent.ACTION_SEND);  
			share.setType("image/jpeg");  
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));  
			startActivity(share);
		}
	};

	private final OnClickListener changeBGHandler = new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			logEvent("chng_bkg", "Change Background Btn", "Change Background");
			buildView.initiateGridItems(8);
		}
	};

	private final OnClickListener addMagHandler = new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			buildView.initiateGridItems(6);
		}
	};

	/**
	 * Every bind that succeeds, from onCreate, onStart or onResume, ends in a fresh
	 * queryPurchases, so owned skus are reloaded each time the activity comes back.
	 */
	private final ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name,
				IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
			queryPurchases();
		}
	};

	/***eof class variables***/

	//Android OS called this method automatically
	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Log.e("new move act", "onCreate called");

		// reset the VM policy to the defaults
		StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder()
		.build();
		StrictMode.setVmPolicy(policy);


		mainActivityIsOpen = true;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must come before setContentView further down, because requesting a window feature after
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// default result: nothing was purchased
		setResult(RESULT_CANCELED);

		// bind in app billing service
		Intent serviceIntent =
				new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// The service is bound through the application context, so every unbindService must go
		// through it too. isMServiceBound turns true as soon as the bind is requested, before
		// onServiceConnected runs.
		getApplicationContext().bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
		isMServiceBound = true;
		context = this;

		buildView = new NewBuildView(context,this);
		NewBuildView.setBackground(0); // set background to first item in list
		setContentView(R.layout.sviewlayout);

		//load the list of sku titles
		loadSkus();
		m_Text = "test build";
		determineScreenSize();
		mainActivityIsOpen = true;

		/*****google adds section*****/
		// Create an interstitial ad
		interstitialAdSave = new InterstitialAd(this);
		interstitialAdSave.setAdUnitId(AD_UNIT_ID2);

		// Set adlistener
		interstitialAdSave.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				displayInterstitialSave();
			}

			@Override
			public void onAdClosed()
			{
				finish();			
			}		

			@Override
			public void onAdLeftApplication() 
			{
				finish();			
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Intent intent = new Intent(context, mainUI.class);
				// CLEAR_TOP removes any activities above an existing mainUI in the task instead of
				// stacking a new one on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent); 
				finish();
			}
		});

		/*****eof google ad section****/

		surface = (LinearLayout)findViewById(R.id.surface);
		surface.setDrawingCacheEnabled(true);
		surface.addView(buildView);   // add the builview to the layout

		//add button listener
		ImageButton receiversButton = (ImageButton)findViewById(R.id.imageButton1);
		ImageButton sightsButton = (ImageButton)findViewById(R.id.imageButton2);
		ImageButton stocksButton = (ImageButton)findViewById(R.id.imageButton3);
		ImageButton barrelsButton = (ImageButton)findViewById(R.id.imageButton4);
		ImageButton accessoriesButton = (ImageButton)findViewById(R.id.imageButton5);
		ImageButton menuButton = (ImageButton)findViewById(R.id.imageButton6);
		ImageButton shareButton = (ImageButton)findViewById(R.id.imageButton7);
		ImageButton magazinesButton = (ImageButton)findViewById(R.id.imageButton8);
		ImageButton changeBGButton = (ImageButton)findViewById(R.id.changeBGimageButton);

		//add listeners for change view buttons
		receiversButton.setOnClickListener(addRecieverHandler);
		sightsButton.setOnClickListener(addSightsHandler);
		stocksButton.setOnClickListener(addStocksHandler);
		barrelsButton.setOnClickListener(addBarrelsHandler);
		accessoriesButton.setOnClickListener(addAccesoriesHandler);
		menuButton.setOnClickListener(menuHandler);
		shareButton.setOnClickListener(saveHandler);
		magazinesButton.setOnClickListener(addMagHandler);
		changeBGButton.setOnClickListener(changeBGHandler);


		// get real screen size 
		Display display = getWindowManager().getDefaultDisplay();
		android.graphics.Point size = new android.graphics.Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;

		//check the extras to see if something was intended to be passed to this activity
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			// Any extras bundle at all is taken as a load request. "loadSaveGameId" must then be
			// present and hold a decimal int, or parseInt throws and onCreate fails.
			gameId = Integer.parseInt(extras.getString("loadSaveGameId"));
			loadSavedGame = true;
			Toast.makeText(this,"Loading Build: " + gameId, Toast.LENGTH_SHORT).show();
		}

		buildView.setScreenHeight(height);
		buildView.setScreenWidth(width);


		// Need the screen pixel height of image button left top corner
		// for bounds calculation
		float topOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
		Bitmap bmImage = BitmapFactory.decodeResource(getResources(), R.drawable.menuicon); 
		int imageHeight = bmImage.getHeight(); // in pixels



		// set max X and Y limits for Move adjustments
		maxTopY = Math.round(topOffset) + imageHeight; // top y + button height
		// Example for a 1080 x 1920 usable area: maxBottomY 1918, maxLeftX 2, maxRightX 1080.
		// getSize reports the app area, which can exclude system bars.
		maxBottomY = size.y - 2; // bottom y of the screen
		maxLeftX = 2;
		maxRightX = size.x; // total screen pixel width

		// pass limits to view
		buildView.setWid(width);
		buildView.setHei(height);
		buildView.setWidthHeight(width, height);

		// Runs last so the view already has its screen sizes when the saved build is placed.
		if(loadSavedGame)
		{
			buildView.loadSaveGame(gameId);
		}

	}

	// loads the sku list for this app
	private void loadSkus()
	{
		skuList.add("camo_pack1");
		skuList.add("flag_pack");
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Log.e("new move act", "onstart called");
		if(!isMServiceBound)
		{
			// reconnect in app billing service
			Intent serviceIntent =
					new Intent("com.android.vending.billing.InAppBillingService.BIND");
			serviceIntent.setPackage("com.android.vending");
			getApplicationContext().bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
			isMServiceBound = true;
		}
	}

	@Override
	public void onStop() 
	{
		super.onStop();
		Log.e("new move act", "onstop called");
		// Unbinds only once a connection has arrived. If the bind is still pending it stays bound
		// and isMServiceBound stays true, so onStart and onResume will not request another bind.
		if (mService != null && isMServiceBound) 
		{
			Log.e("new move act onStop","unbinding service");
			isMServiceBound = false;
			getApplicationContext().unbindService(mServiceConn);
		}
		else
		{
			Log.e("new move act onStop","service not unbinding");
		}
	}


	//save game name text field
	private static String m_Text;
	private static String s_Text;

	// Event logging hook; currently does nothing
	private void logEvent(String id, String name, String contentType)
	{
	}

	/**
	 * OK passes the typed text unchanged, empty text included, to callSaveGame. It then clears the
	 * canvas and requests the save ad, whose callbacks close the activity. Cancel only closes the
	 * dialog.
	 */
	private void showSaveTextInput()
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Title");

		// Set up the input
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		builder.setView(input);

		// Set up the buttons
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
		{

			@Override
			public void onClick(DialogInterface dialog, int which) 
			{	m_Text = input.getText().toString();
			buildView.callSaveGame(m_Text);
			Log.e("newmoveactivity", "callsavegame");
			buildView.resetCanvas();
			dialog.dismiss();
			loadAdSave();	
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.cancel();
			}
		});

		builder.show();

	}

	/**
	 * Static, so it works on the static buildView rather than on an instance. The context has to
	 * be an Activity for the dialog to show.
	 */
	public static void showSaveStyleTextInput(final NewBuildView.Img tempImg, Context context)
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Style Name");

		// Set up the input
		final EditText input = new EditText(context);
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		builder.setView(input);

		// Set up the buttons
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
		{

			@Override
			public void onClick(DialogInterface dialog, int which) 
			{	s_Text = input.getText().toString();
			buildView.saveStyle(s_Text, tempImg);
			dialog.dismiss();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.cancel();
			}
		});

		builder.show();

	}

	// Alert to save
	private AlertDialog AskOption()
	{
		logEvent("alert_dialog", "Alert_to_save_opened", "Alert To Save Opened");

		AlertDialog myQuittingDialogBox = new AlertDialog.Builder(this)
		//set message, title, and icon
		.setTitle("Quit") 
		.setMessage("Do you want to save first?") 
		.setIcon(R.drawable.save)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				logEvent("alert_save_dialog", "Pressed Yes", "Alert Save Button");
				showSaveTextInput();
			}

		})//set positive button

		.setNegativeButton("Exit", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

				logEvent("alert_save_dialog", "Pressed Exit", "Alert Save Exit Button");
				loadAdSave();
				buildView.resetCanvas();
				dialog.dismiss();  
			}
		})//set negative button



		.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				logEvent("alert_save_dialog", "Pressed cancel", "Alert Save Cancel Button");
				dialog.dismiss();
			}
		}).create();

		return myQuittingDialogBox;

	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		Log.e("new move act", "onResume called");
		if(!isMServiceBound)
		{
			// reconnect in app billing service
			Intent serviceIntent =
					new Intent("com.android.vending.billing.InAppBillingService.BIND");
			serviceIntent.setPackage("com.android.vending");
			getApplicationContext().bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
			isMServiceBound = true;
		}
		mainActivityIsOpen = true;
		buildView.resume();
		// Images are loaded here and released in onPause, so every resume reloads them.
		buildView.loadImages(this);
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		Log.e("new move act", "onPause called");
		mainActivityIsOpen = false;
		buildView.pause();  // stop thread running for gameview
		buildView.unloadImages();
		if (mService != null && isMServiceBound) 
		{
			getApplicationContext().unbindService(mServiceConn);
			isMServiceBound = false;
		}
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		Log.e("new move act", "onDestroy called");
		mainActivityIsOpen = false;
		//dismiss all popup
		buildView.dismissAllWindows();
		if (mService != null && isMServiceBound) 
		{
			Log.e("new move act onStop","unbinding service");
			getApplicationContext().unbindService(mServiceConn);
			isMServiceBound = false;
		}
		else
		{
			Log.e("new move act onStop","service not unbinding");
		}
	}

	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event)  
	{
		// A D-pad centre or trackball press goes to the build view and is consumed; other keys
		// keep their default handling.
		if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER) 
		{      
			// trackball was clicked
			buildView.trackballClicked();
			return true;
		}      
		return super.onKeyDown(keyCode, event);  
	}  

	/**
	 * @return the maxTopY
	 */
	public static int getMaxTopY() 
	{
		return maxTopY;
	}

	/**
	 * @return the maxBottomY
	 */
	public static int getMaxBottomY() 
	{
		return maxBottomY;
	}

	/**
	 * @return the maxLeftX
	 */
	public static int getMaxLeftX() 
	{
		return maxLeftX;
	}

	/**
	 * @return the maxRightX
	 */
	public static int getMaxRightX() 
	{
		return maxRightX;
	}

	@Override
	public void onBackPressed()
	{
		// With a popup open, Back only closes popups and clears the selection, keeping the
		// activity. Otherwise it asks about saving instead of leaving directly.
		if(buildView.getIsAnyPopupOpen())
		{
			// this will close any popups open and prevent
			// the activity from being destroyed
			buildView.dismissAllWindows();
			buildView.setSelectedItemIndex(777888);
			buildView.setIsAnyItemSelected(false);
		}
		else
		{
			AskOption().show();
		}
	}

	private void loadAdSave()
	{
		logEvent("load_save_ad", "Load Save Add Called", "Load Save Add Called");
		// Each call starts a new request. Nothing is shown here; display waits for onAdLoaded.
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAdSave.loadAd(adRequest);
	}

	private static void displayInterstitialSave() 
	{
		if (interstitialAdSave.isLoaded()) 
		{
			interstitialAdSave.show();  
		}
	}

	private void determineScreenSize() 
	{
		// Sizes other than large, normal and small, such as xlarge, leave it as "unknown".
		screensize = "unknown";
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) 
				== Configuration.SCREENLAYOUT_SIZE_LARGE) 
		{
			screensize = "large";
		}
		else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) 
				== Configuration.SCREENLAYOUT_SIZE_NORMAL)
		{
			screensize = "normal";
		}
		else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) 
				== Configuration.SCREENLAYOUT_SIZE_SMALL) 
		{
			screensize = "small";
		}
	}

	public static String getScreenSize() 
	{
		return screensize;
	}

	public static void buyItem(String skuName)
	{
		Log.i("buyItem", "Buying Item: " + skuName);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only results from the purchase screen count. Any result other than RESULT_OK, a back-out
		// included, is reported as a failure.
		if(requestCode == purchaseResultCode)
		{
			if (RESULT_OK == resultCode)
			{
				dealWithSuccessfulPurchase();
			}
			else
			{
				dealWithFailedPurchaseNew();
			}
		}
	}

	private void loadSavedPreferences() 
	{
		// Only skus listed in skuList are checked. Keys are the sku strings, and a missing key
		// reads as false.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

		// register every sku saved as purchased as owned
		for (int i = 0; i < skuList.size(); i++) 
		{
			Boolean itemIsPurchased = settings.getBoolean(skuList.get(i), false);
			if(itemIsPurchased) 
			{
				NewBuildView.addOwnedSku(skuList.get(i));
			}
		}
	}

	public static void savePreferences(String key, boolean value, Context context) 
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		// apply writes to disk asynchronously, but later reads see the new value right away.
		editor.apply();
	}

	/**
	 * Every known sku is first stored as false, then each returned sku as true, so a sku no longer
	 * returned ends up false. On a RemoteException or a non-zero response the stored flags stay as
	 * they were, and loadSavedPreferences still runs on the old values.
	 */
	private void queryPurchases()
	{
		int response;

		// Iterate through all the purchases made by the user for their game
		// When done save preferences
		try
		{
			// API version 3, type "inapp" and a null continuation token, so only the first page of
			// purchases is read.
			Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
			response = ownedItems.getInt("RESPONSE_CODE");
			if (response == 0)
			{
				ArrayList<String> returnedSkuList = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");

				// Inaap details is the entire data line sent from google
				ArrayList <String> inappDetailsList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				
				// reset every known sku to not purchased before
				// marking the owned ones
				for (int i = 0; i < skuList.size(); i++) 
				{
					savePreferences(skuList.get(i), false, this);
				}

				// The sku list and the data list are read as parallel lists. The loop bound comes
				// from the data list, so both must have the same length.
				for(int i = 0; i < inappDetailsList.size(); i++)
				{
					// holds the single sku being handled by the loop
					String sku = returnedSkuList.get(i);

					// Adds the purchased item to this users purchases array
					NewBuildView.addOwnedSku(sku);

					// saves user prefs
					savePreferences(sku, true, this);
				}

			}
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}

		loadSavedPreferences();
	}

	/*******this is the purchase stuff******/
	//lauch the purchase item screen which implements a google play transaction activity
	public static void getItemPurchasedNew(String skuName, Activity act)
	{
		Log.e("styleitemactivity", "getItemPurchasedNew skuName: " + skuName);
		Log.e("Navigator", "toPurchasePassportActivityForResult calling intent skuName: " + skuName);
		Intent intent = new Intent(act, PurchaseItemActivity.class);

		// put the sku inside intent
		intent.putExtra("sku", skuName);
		Log.e("Navigator", "toPurchasePassportActivityForResult extras placed calling intent");
		// The result arrives in act's onActivityResult, so only an activity that checks
		// purchaseResultCode reacts to it.
		act.startActivityForResult(intent, purchaseResultCode);
		Log.e("Navigator", "toPurchasePassportActivityForResult intent called and done");
		NewBuildView.dismissAllWindows(); // so that when we come back the item purchasefailed isn't still there
	}





	/*******eof this is the purchase stuff******/

	// presents toast stating the item is purchased
	private void dealWithSuccessfulPurchase()
	{
		logEvent("successful_purchase", "Purchased Item", "Purchased Item");
		Log.d("dealWithSuccessfulPur", "Pass purchased");
		popToast("Item Purchased"); 
	}

	// presents toast stating the purchase failed
	private void dealWithFailedPurchaseNew()
	{
		logEvent("failed_purchase", "Purchased Failed", "Purchased Item Failed");
		Log.d("dealWithSuccessfulPur", "Passport purchase failed");
		popToast("Failed to purchase item, try later");
	}

	public static void popLockedToast() 
	{
		popToast("Item is locked");
	}

	// returns the layout passed in
	public static LinearLayout getSurfaceLayout(LinearLayout surface)
	{
		return surface;
	}
}
