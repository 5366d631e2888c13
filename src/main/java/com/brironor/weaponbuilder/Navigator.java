package com.brironor.weaponbuilder;

import android.app.Activity;

/**
 * The screen that SBwebActivity hands out through navigate(); one is made for each screen.
 */
public class Navigator {
	private final Activity activity;

	public Navigator(Activity activity) {
		this.activity = activity;
	}
}
