/*
 * Wraps Toast around a stored Context: popBurntToast shows a message for the long duration and
 * popToast for the short one, both through makeToast.
 */
package com.brironor.weaponbuilder;

import android.content.Context;
import android.widget.Toast;

public class Toaster {
	private final Context context;
	
	public Toaster(Context context) {
		this.context = context;
	}

	public void popBurntToast(String msg) {
		makeToast(msg, Toast.LENGTH_LONG).show();
	}

	public void popToast(String msg) {
		makeToast(msg, Toast.LENGTH_SHORT).show();
	}

	// private toast maker
	private Toast makeToast(String msg, int lengthFlag) {
		return Toast.makeText(context, msg, lengthFlag);
	}

}
