/*
 * Runs one in-app billing purchase screen. onCreate builds the billing helper from the app's
 * public key and starts setup, which reports back through onIabSetupFinished. Subclasses decide
 * what to do on setup success or failure, and then call purchaseItem to start buying. The purchase
 * screen's result must reach the helper through onActivityResult so that it can call
 * onIabPurchaseFinished. A successful purchase is saved as a true flag under its SKU in the
 * default shared preferences and added to NewBuildView's owned SKUs, and the screen then finishes
 * either way.
 */
package com.brironor.weaponbuilder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.brironor.inappbilling.util.IabHelper;
import com.brironor.inappbilling.util.IabResult;
import com.brironor.inappbilling.util.Purchase;

public abstract class PurchaseActivity extends SBwebActivity implements
		IabHelper.OnIabSetupFinishedListener,
		IabHelper.OnIabPurchaseFinishedListener {
	private IabHelper billingHelper;
	private static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("purchaseActivity", "oncreate called");
		setContentView(R.layout.activity_purchase);
		// The result starts as canceled, so backing out or finishing before a purchase succeeds
		// reports cancel to the caller unless a subclass later sets OK.
		setResult(Activity.RESULT_CANCELED);
		// dealWithSuccessfulPurchase reads this static reference to save the purchase.
		context = this;
		String base64EncodedPublicKey = Constants.base64EncodedPublicKey;
		billingHelper = new IabHelper(this, base64EncodedPublicKey);
		billingHelper.startSetup(this);
		Log.e("purchaseActivity", "oncreate finished");
	}

	public void onIabSetupFinished(IabResult result) {
		if (result.isSuccess()) {
			Log.d("onIabSetupFinished",
					"In-app Billing set up" + result);
			dealWithIabSetupSuccess();

		} else {
			Log.d("onIabSetupFinished",
					"Problem setting up In-app Billing: " + result);
			dealWithIabSetupFailure();

		}
	}

	protected void purchaseItem(String sku) {
		// The helper gets 123 as the request code for the purchase screen, and that screen's
		// result comes back through onActivityResult.
		billingHelper.launchPurchaseFlow(this, sku, 123, this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without forwarding to the helper, onIabPurchaseFinished would never run after the
		// purchase screen closes.
		super.onActivityResult(requestCode, resultCode, data);
		// Pass on the activity result to the helper for handling
		billingHelper.handleActivityResult(requestCode, resultCode, data);

	}// end onActivityResult

	protected abstract void dealWithIabSetupFailure();

	protected abstract void dealWithIabSetupSuccess();

	/**
	 * Both branches are followed by finish, so the screen closes after any purchase outcome.
	 */
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		if (result.isFailure()) {

			dealWithPurchaseFailed(result);

		} else {
			// On success the purchase must be non-null, since its SKU is read without a check.
			String sku = purchase.getSku();
			dealWithSuccessfulPurchase(sku, purchase);
		}
		finish();
	}

	protected void dealWithPurchaseFailed(IabResult result) {
		Log.d("dealWithPurchaseFailed","Error purchasing: " + result);
	}

	protected void dealWithSuccessfulPurchase(String sku, Purchase purchase) {
		
		// The SKU itself is the preference key, and commit writes it before the method goes on.
		savePreferences(sku, true, context);
		NewBuildView.addOwnedSku(sku);
		
		if (sku.equals("camo_pack1")) {

		} else if (sku.equals("flag_pack")) {
		}

	}

	@Override
	protected void onDestroy() {
		Log.e("PurchaseActivity", "OnDestroy Called");
		disposeBillingHelper();
		super.onDestroy();
	}

	/**
	 * The null check lets this run even when onCreate never made a helper, and clearing the field
	 * drops the reference afterwards.
	 */
	private void disposeBillingHelper() {
		if (billingHelper != null)
			billingHelper.dispose();

		billingHelper = null;
	}

	public static void savePreferences(String key, boolean value, Context con) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
		
	}

	public void onStop() {
		super.onStop();// always call the superclass method first
		Log.e("PurchaseActivity", "OnStop Called");
		billingHelper.dispose();

	}
}
