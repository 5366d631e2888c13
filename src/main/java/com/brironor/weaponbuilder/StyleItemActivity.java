/*
 * Lets the user restyle one selected build item by editing its NewBuildView.Img in place while
 * showing a live preview. The edits come from seek bars for brightness, contrast, saturation and
 * hue, from a color picker, and from a popup grid of textures or saved styles. onCreate records
 * the item's starting look so Close can put it back, while Apply keeps the edits and Apply All
 * copies them to every image in the build list. Much of the state lives in static fields so the
 * static refresh and popup methods can reach it. Premium items are bought by starting a purchase
 * activity for result.
 */
package com.brironor.weaponbuilder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.brironor.inappbilling.util.IabHelper;
import com.brironor.inappbilling.util.IabResult;
import com.brironor.inappbilling.util.Inventory;
import com.brironor.inappbilling.util.Purchase;

@SuppressLint("NewApi")
public class StyleItemActivity extends SBwebActivity implements ColorPickerDialogListener {
	
	// TEXTURE IDs
	private static int currentTextureID;
	/**
	 * Starting values, read from the copy in onCreate and put back on the item by the Close
	 * button.
	 */
	private int oldTextureID;

	// ITEM COLOR
	private int oldColor;
	private static int currentColor;
	
	private static final int DIALOG_ID = 0;
	
	/**
	 * Request code that ties the purchase activity started in getItemPurchasedNew to the check in
	 * onActivityResult.
	 */
	private static final int purchaseResultCode = 204452;

	/**
	 * The item being edited, taken from NewBuildView and changed in place, so every adjustment
	 * shows on the build at once; static so the static refresh methods can read it.
	 */
	private static NewBuildView.Img mImage;
	/**
	 * Copy taken before any edit, used only to read the starting look.
	 */
	private NewBuildView.Img mImageCOPY;
	private int mImageIndex;
	
	private static PopupWindow mwindow;
	public static ImageButton applyTextureButton;
	
	public static ImageButton changeColorButton;
	
	private Context context;
	/**
	 * Held statically so getItemPurchasedNew can start the purchase activity and the grid adapters
	 * and color picker get an activity reference.
	 */
	private static Activity activity;
	
	private static SeekBar brightnessBar;
	private static SeekBar contrastBar;
	private static SeekBar saturationBar;
	private static SeekBar hueBar;
	
	public static ImageView wpnPreviewImg;
	
	private static int currentBrightness, currentContrast, currentSaturation, currentHue;
	/**
	 * Starting adjustments for Close, while the current* values above follow the bars' latest
	 * progress for Apply All.
	 */
	private int oldBrightness, oldContrast, oldSaturation, oldHue;
	
	
	private final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener 
	   = new IabHelper.OnIabPurchaseFinishedListener() {
	   // A failure shows a toast, and any exception thrown while doing so is dropped; a success
	   // unlocks the bought SKU.
	   public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
	   {
	      if (result.isFailure()) {
	         // Handle error
	         try
	         {
	        	 dealWithFailedPurchase();
	         }
	         catch(Exception e)
	         {}
	         return;
	      }      
	      else
	      {
	    	  final String sku = purchase.getSku();
	    	  dealWithSuccessfulPurchase(sku);
	      }

	   }
	};
	
	
	// Listener that's called when we finish querying the items and subscriptions we own
		private final IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener
		   = new IabHelper.QueryInventoryFinishedListener() {
		   public void onQueryInventoryFinished(IabResult result,
		      Inventory inventory) {
		   
		      result.isFailure();
		   }
		};
	
	
	
	
	public StyleItemActivity()
	{
		super();
	}

	@Override
	public void onColorSelected(int dialogId, int color) {
		// Only the picker opened with DIALOG_ID is handled.
		if (dialogId == DIALOG_ID) {
			logEvent("selected_color", "Selected Weapon Color", "Selected Color"+ color);
			
			Toast.makeText(this, "Selected Color: #" + Integer.toHexString(color), Toast.LENGTH_SHORT).show();
			mImage.setItemColor(color);
			changeColorButton.setBackgroundColor(color);
			wpnPreviewImg.setImageDrawable(mImage.getDrawable());
	
			// A solid color replaces any texture: 24855 is above the 2999 limit, so Apply All and
			// later texture checks treat the item as untextured.
			mImage.setTextureIndexID(24855);
			applyTextureButton.setImageResource(android.R.color.darker_gray);
			currentTextureID = mImage.getTextureIndexID();
			
			mImage.setTextured(false);
			wpnPreviewImg.invalidate();
			applyTextureButton.invalidate();
			changeColorButton.invalidate();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		// remove title
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.styleview);
		activity = this;

		try {

			// An index above 2999 means nothing is selected (closeActivity and Apply store 44444
			// for that), so the screen closes straight away.
			mImageIndex = NewBuildView.getSelectedItemIndex();
			if(mImageIndex>2999)
			{
				popToast("Select an item first");
				closeActivity();
				return;
			}
			mImage = NewBuildView.getMImagesAtIndex(mImageIndex);
			mImageCOPY = new NewBuildView.Img(mImage);
			
			
			// Snapshot of the starting look for Close; the current* values begin equal to it.
			oldTextureID = mImageCOPY.getTextureIndexID();
			oldBrightness = mImageCOPY.getBrightness();
			oldSaturation = mImageCOPY.getSaturation();
			oldContrast = mImageCOPY.getContrast();
			oldHue = mImageCOPY.getHue();
			oldColor = mImageCOPY.getIntColor();
			
			
			currentTextureID = mImage.getTextureIndexID();
			currentColor = mImage.getIntColor();
			currentBrightness = oldBrightness;
			currentContrast = oldContrast;
			currentSaturation = oldSaturation;
			currentHue = oldHue;
			
			wpnPreviewImg = (ImageView) findViewById(R.id.wpnPreviewImg);
			TextView textColorDrag = (TextView) findViewById(R.id.adjustLevelsTxt);
			applyTextureButton = (ImageButton) findViewById(R.id.texButton);
			changeColorButton = (ImageButton) findViewById(R.id.colorPickBtn);
			
			Button saveStyleButton = (Button) findViewById(R.id.saveStyleButton);
			Button loadStyleButton = (Button) findViewById(R.id.loadStyleButton);
			Button resetButton = (Button) findViewById(R.id.resetButton);
			Button applyColorsButton = (Button) findViewById(R.id.applyButton);
			Button applyAllButton = (Button) findViewById(R.id.applyAllButton);
			Button closeButton = (Button) findViewById(R.id.closeButton);
			
			brightnessBar = (SeekBar) findViewById(R.id.brightness_bar);
			contrastBar = (SeekBar) findViewById(R.id.contrast_bar);
			saturationBar = (SeekBar) findViewById(R.id.saturation_bar);
			hueBar = (SeekBar) findViewById(R.id.hue_bar);
			
			// The bars are set before their listeners are attached, so these calls do not re-run
			// the adjustments on the image.
			brightnessBar.setProgress(mImage.getBrightness());
			contrastBar.setProgress(mImage.getContrast());
			saturationBar.setProgress(mImage.getSaturation());
			hueBar.setProgress(mImage.getHue());

			textColorDrag.setText(String.format(getResources().getString(R.string.adj_color), mImage.getItemName()));
			wpnPreviewImg.setImageDrawable(mImage.getDrawable());
			
			logEvent("wpnPreviewImg.setImageDrawable", "wpnPreviewImg.setImageDrawable", "wpnPreviewImg.setImageDrawable called");
			// A color int with full alpha is negative, so an opaque color such as 0xFF000000
			// passes this test and tints the button.
			if(currentColor<2999)
			{
				changeColorButton.setBackgroundColor(currentColor);
			}
			
			// A texture index below 2999 is looked up in myWeaponItemList to show that texture's
			// image on the button; otherwise the button is plain grey.
			if(mImage.getTextureIndexID()<2999)
			{
				applyTextureButton.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), 
						NewBuildView.myWeaponItemList.get(mImage.getTextureIndexID()).getResID()));
			}
			else
			{
				applyTextureButton.setImageResource(android.R.color.darker_gray);
				applyTextureButton.setBackgroundResource(0);
				applyTextureButton.invalidate();
			}

			// Reset clears the drawable and zeroes each bar; a bar whose progress actually changes
			// fires its listener, which re-applies 0 and updates its current* value.
			resetButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mImage.resetDrawable();
					wpnPreviewImg.setImageDrawable(mImage.getDrawable());
					brightnessBar.setProgress(0);
					contrastBar.setProgress(0);
					saturationBar.setProgress(0);
					hueBar.setProgress(0);
					mImage.setTextured(false);
					v.invalidate();

				}
			});

			// Restores the look recorded in onCreate in this order: clear, re-apply the old
			// adjustments and color, then the old texture if it had one below 2999, and then
			// leave.
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mImage.resetDrawable();
					mImage.adjustColor(oldBrightness, oldContrast, oldSaturation, oldHue);
					mImage.setItemColor(oldColor);
					if(oldTextureID<2999)
					{
						mImage.setCamo(oldTextureID);
					}
					else
					{
						mImage.setTextured(false);
					}

					closeActivity();
				}
			});
			
			// Nothing is restored here, so the in-place edits stay on the item; the selection is
			// set to 44444 so a reopened screen asks for a new item.
			applyColorsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NewBuildView.setSelectedItemIndex(44444);
					NewBuildView.setIsAnyItemSelected(false);
					closeActivity();
				}
			});
			// applyStylesAll returns true in every case, so this always closes after copying the
			// style.
			applyAllButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(applyStylesAll())
					{
						NewBuildView.setSelectedItemIndex(44444);
						NewBuildView.setIsAnyItemSelected(false);
						closeActivity();
					}
				}
			});

			// Each bar's listener records its value for Apply All, re-applies that one adjustment
			// to the item and refreshes the preview; the other three bars follow the same pattern.
			brightnessBar
					.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
						int progressChanged = 0;

						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {

							progressChanged = progress;
							currentBrightness = progressChanged;
							
							mImage.adjustColorBrightness(progressChanged);
							wpnPreviewImg.setImageDrawable(mImage.getDrawable());
									wpnPreviewImg.invalidate();

						}

						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						public void onStopTrackingTouch(SeekBar seekBar) {
						}
					});

			contrastBar
					.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
						int progressChanged = 0;

						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {

							progressChanged = progress;
							currentContrast = progressChanged;
							
							mImage.adjustColorContrast(progressChanged);
							wpnPreviewImg.setImageDrawable(mImage.getDrawable());
									wpnPreviewImg.invalidate();
						
						}

						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						public void onStopTrackingTouch(SeekBar seekBar) {
						}
					});

			saturationBar
					.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
						int progressChanged = 0;

						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {

							progressChanged = progress;
							currentSaturation = progressChanged;
							
							mImage.adjustColorSaturation(progressChanged);
							wpnPreviewImg.setImageDrawable(mImage.getDrawable());
									wpnPreviewImg.invalidate();
						
						}

						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						public void onStopTrackingTouch(SeekBar seekBar) {
						}
					});

			hueBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				int progressChanged = 0;

				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {

					progressChanged = progress;
					currentHue = progressChanged;
					
					mImage.adjustColorHue(progressChanged);
					wpnPreviewImg.setImageDrawable(mImage.getDrawable());
						wpnPreviewImg.invalidate();
					
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			
			// Grid type 7 is passed for the texture list, type 9 for the saved styles.
			applyTextureButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initiateGridItems(7);
				}
			});
			loadStyleButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initiateGridItems(9);
				}
				});
			saveStyleButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NewMoveActivity.showSaveStyleTextInput(mImage, context);

				}
				});
			
			changeColorButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showColorPickerDialog();
				}
				});
		} catch (Exception e) {
			popToast("ERROR occured, please try again. Error: "+e.toString());
		}

	}
	
	@Override
	public void onDialogDismissed(int dialogId) {

	}
	
	/**
	 * Shows a popup grid four fifths of the screen wide and full height; the division runs first,
	 * so a 1080 px width gives 1080/5*4 = 864. NewBuildView is marked as having a popup open until
	 * dismissWindow clears it.
	 */
	private void initiateGridItems(int gridType) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		GridView gridView = (GridView) inflater.inflate(
				R.layout.gridview, null, false);
		mwindow = new PopupWindow(gridView, NewBuildView.getScreenWidth()/5*4,
				NewBuildView.getScreenHeight());
		NewBuildView.setAnyPopupOpen(true);
		mwindow.setBackgroundDrawable(new ColorDrawable(Color.LTGRAY));
		mwindow.setAnimationStyle(R.anim.grow_from_bottom);
		mwindow.setOutsideTouchable(true);
		mwindow.showAtLocation(gridView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		
		// Saved styles use their own adapter constructor; any other type is passed on for the
		// adapter to pick its items.
		if (gridType == 9) {
			Log.i("initiateGridItems", "selectedItemIndex = "+mImageIndex);
			gridView.setAdapter(new NewGridViewAdapter(activity, context, 
					NewBuildView.getSavedStyles(), mImageIndex));
		} else {
			gridView.setAdapter(new NewGridViewAdapter(activity, context, gridType, null, mImageIndex));
		}
		
	}

	/**
	 * Returns true only when it actually closed a visible popup, which lets Back close the popup
	 * before the screen.
	 */
	public static boolean dismissWindow() {
		if (mwindow != null) {
			if (mwindow.isShowing()) {
				mwindow.dismiss();
				NewBuildView.setAnyPopupOpen(false);
				NewBuildView.setIsAnyItemSelected(false);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Moves the bars to the item's values after a texture is applied; bars whose value changes
	 * fire their listeners, which also update current* and re-apply that adjustment.
	 */
	public static void onTextureChange() {
		brightnessBar.setProgress(mImage.getBrightness());
		contrastBar.setProgress(mImage.getContrast());
		saturationBar.setProgress(mImage.getSaturation());
		hueBar.setProgress(mImage.getHue());
		
		brightnessBar.invalidate();
		contrastBar.invalidate();
		saturationBar.invalidate();
		hueBar.invalidate();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open popup; only when none is showing does it undo the edits and
		// leave.
		if (!dismissWindow()) {
			// Close puts the part's look from before this screen back on the part itself.
			findViewById(R.id.closeButton).performClick();
			closeActivity();
		}
	}

	/**
	 * Unlike onTextureChange it also sets the current* values and the color directly, since a bar
	 * whose progress is unchanged fires no listener.
	 */
	public static void onStyleChange() {

		brightnessBar.setProgress(mImage.getBrightness());
		contrastBar.setProgress(mImage.getContrast());
		saturationBar.setProgress(mImage.getSaturation());
		hueBar.setProgress(mImage.getHue());
		
		currentBrightness = mImage.getBrightness();
		currentSaturation = mImage.getSaturation();
		currentContrast = mImage.getContrast();
		currentHue = mImage.getHue();
		
		currentColor = mImage.getIntColor();
	}
	
	/**
	 * For every image in the build list, applies the edited item's texture if its index is below
	 * 2999, else its color if that is below 2999, else a reset, then the four current adjustments.
	 * Example: a textured item with brightness 40 gives each image that texture and then
	 * brightness 40.
	 */
	private boolean applyStylesAll() {
		
		currentTextureID = mImage.getTextureIndexID();
		for (int i=0; i<NewBuildView.getMImageList().size(); i++) {
			Log.e("applyStyleall", "APPLY STYLE ALL: mImage.getTextureIndexID(): "+mImage.getTextureIndexID());
			Log.e("applyStyleall", "APPLY STYLE ALL: currentTextureID: "+currentTextureID);
			if (mImage.getTextureIndexID() < 2999) {
				NewBuildView.getMImageList().get(i).setCamo(mImage.getTextureIndexID());
			} else if (mImage.getIntColor() < 2999) {
				NewBuildView.getMImageList().get(i).setItemColor(mImage.getIntColor());
			} else {
				NewBuildView.getMImageList().get(i).resetDrawable();
			}
			
			NewBuildView.getMImageList().get(i).adjustColorBrightness(currentBrightness);
			NewBuildView.getMImageList().get(i).adjustColorContrast(currentContrast);
			NewBuildView.getMImageList().get(i).adjustColorSaturation(currentSaturation);
			NewBuildView.getMImageList().get(i).adjustColorHue(currentHue);
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only results for the request started in getItemPurchasedNew are handled; RESULT_OK shows
	    // success and any other code shows failure.
	    if(requestCode == purchaseResultCode) {
	        if(Activity.RESULT_OK == resultCode){
	        	dealWithSuccessfulPurchase();
	        } else {
	        	dealWithFailedPurchaseNew();
	        }

	    }
	}
	/**
	 * Stores the SKU as owned both in preferences and in NewBuildView; only the two known pack
	 * SKUs get a named toast.
	 */
	private void dealWithSuccessfulPurchase(String skuItem)
	 {
			NewMoveActivity.savePreferences(skuItem, true, context);
			NewBuildView.addOwnedSku(skuItem);
			if(skuItem.equals("camo_pack1"))
			{
				Toast.makeText(context, "Camo Pack 1 is now unlocked, ENJOY!", Toast.LENGTH_SHORT).show();
			}
			else if(skuItem.equals("flag_pack"))
			{
				Toast.makeText(context, "Flag Pack is now unlocked, ENJOY!", Toast.LENGTH_SHORT).show();
			}
	 }
	 private void dealWithFailedPurchase()
	 {
      Log.d("Topics purchase failed", "");
	Toast.makeText(context, "Purchase Failed. Try again later", Toast.LENGTH_SHORT).show();
	 }
	 
	 /**
	  * Opens the picker starting on black; the chosen color arrives through onColorSelected.
	  */
	 private void showColorPickerDialog() {
		 ColorPickerDialog.newBuilder()
			.setColor(Color.BLACK)
			.show(activity);
			
			}
	 
	 /**
	  * Clears the style-screen and selection flags in NewBuildView before finishing, so the build
	  * view no longer sees an item as selected.
	  */
	 private void closeActivity() {
			NewBuildView.setIsStyleActInit(false);
			NewBuildView.setSelectedItemIndex(44444);
			NewBuildView.setIsAnyItemSelected(false);
			this.finish();
		}
	 
	 /**
	  * Starts the purchase screen for the given SKU, with the result coming back to
	  * onActivityResult under purchaseResultCode, then closes the grid popup.
	  */
	 public static void getItemPurchasedNew(String skuName)
		{

					Log.e("styleitemactivity", "getItemPurchasedNew skuName: "+skuName);
					
					Log.e("Navigator", "toPurchasePassportActivityForResult calling intent skuName: "+skuName);
					Intent intent = new Intent(activity, PurchaseItemActivity.class);
					intent.putExtra("sku", skuName);
					Log.e("Navigator", "toPurchasePassportActivityForResult extras placed calling intent");
					activity.startActivityForResult(intent, purchaseResultCode);
				Log.e("Navigator", "toPurchasePassportActivityForResult intent called and done");
				
				StyleItemActivity.dismissWindow();
			
		}
	 
	 private void dealWithSuccessfulPurchase()
	 {
		Log.d("dealWithSuccessfulPur", "Passport purchased");
		popToast("Item Purchased");
	 }
	 private void dealWithFailedPurchaseNew()
	 {
      Log.d("dealWithSuccessfulPur", "Passport purchase failed");
	popToast("Failed to purchase item, try later");
	 }
	 private void logEvent(String name, String id, String content) {
		}
}
