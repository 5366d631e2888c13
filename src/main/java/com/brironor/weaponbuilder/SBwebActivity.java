package com.brironor.weaponbuilder;

import android.app.Activity;
import android.os.Bundle;

public abstract class SBwebActivity extends Activity {
	private static Navigator navigator;
	private static Toaster toaster;
	private Navigator screenNavigator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navigator = screenNavigator = new Navigator(this);
		// The application context outlives each screen, so toasts work after any screen closes.
		toaster = new Toaster(getApplicationContext());
	}

	protected static Navigator navigate() {
		return navigator;
	}

	protected static void popBurntToast(String message) {
		toaster.popBurntToast(message);
	}

	protected static void popToast(String message) {
		toaster.popToast(message);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The screen in front takes the shared navigator back when a screen above it closes.
		navigator = screenNavigator;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A closing screen clears only its own navigator, not that of the screen below it.
		if (navigator == screenNavigator) {
			navigator = null;
		}
	}

}
