/*
 * Buys the single item a caller names. onCreate reads the SKU from the "sku" extra, or uses a
 * fixed test SKU when testOn is set. Once billing setup succeeds, that SKU goes to purchaseItem.
 * Setup failure shows a toast and closes the screen. A purchase returns RESULT_OK after the parent
 * records it, and a failure returns RESULT_CANCELED.
 */
package com.brironor.weaponbuilder;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.brironor.inappbilling.util.IabResult;
import com.brironor.inappbilling.util.Purchase;

public class PurchaseItemActivity extends PurchaseActivity {
	private String testSku;
	private String sku;
	private boolean testOn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate starts billing setup before sku is read below, so the setup callback must
		// arrive after this method returns, or purchaseItem would get no SKU.
		super.onCreate(savedInstanceState);

		Log.e("purchaseItemActivity", "oncreate started");
		setResult(Activity.RESULT_CANCELED);
		Bundle extras = getIntent().getExtras();
		testSku = "android.test.purchased";

		// testOn is false as declared. With no extras, sku stays null.
		if (testOn) {
			sku = testSku;
			Log.e("purchaseItemActivity", "oncreate sku extra: " + sku);
		} else if (extras != null) {
			sku = extras.getString("sku");
			Log.e("purchaseItemActivity", "oncreate sku extra: " + sku);
		}
		Log.e("purchaseItemActivity", "oncreate finished");
	}

	@Override
	protected void dealWithIabSetupFailure() {
		popBurntToast("Sorry buying a passport is not available at this current time");
		finish();
	}

	@Override
	protected void dealWithIabSetupSuccess() {
		Log.e("purchaseItemActivity", "dealWithIabSetupSuccess");
		purchaseItem(sku);
	}

	@Override
	protected void dealWithSuccessfulPurchase(String sku, Purchase purchase) {
		super.dealWithSuccessfulPurchase(sku, purchase);
		Log.e("purchaseItemActivity", "dealWithSuccessfulPurchase");
		// RESULT_OK is set only here, which lets the calling screen tell a completed purchase from
		// every other way of closing.
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	protected void dealWithPurchaseFailed(IabResult result) {
		super.dealWithPurchaseFailed(result);
		Log.e("purchaseItemActivity", "dealWithPurchaseFailed");
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	private void logEvent(String event, String item, String subject) {
	}

}
