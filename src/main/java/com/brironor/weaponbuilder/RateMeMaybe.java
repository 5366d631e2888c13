/*
 * Keeps launch and prompt counters in private shared preferences and decides on each run whether
 * to show the rating dialog. The first prompt needs both enough total launches and enough days
 * since the first recorded launch. Later prompts count launches and days from the last prompt
 * instead. The minimums and texts are set before run; minimums left unset stay 0, so the first run
 * would already ask. Pressing the positive button stores the done flag, after which run returns at
 * once without counting.
 */
package com.brironor.weaponbuilder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once it has been launched often enough over enough days, and
 * again after a "Not now" once more launches and days have passed. Rating ends the asking.
 */
public class RateMeMaybe {

	static final String PREFS_NAME = "rate_me_maybe";
	static final String KEY_LAUNCH_COUNT = "totalLaunchCount";
	static final String KEY_FIRST_LAUNCH = "firstLaunchMillis";
	static final String KEY_LAUNCHES_SINCE_PROMPT = "launchesSincePrompt";
	static final String KEY_LAST_PROMPT = "lastPromptMillis";
	static final String KEY_DONE = "done";

	/**
	 * An int day count times this long gives a long product, so large day minimums do not overflow
	 * int.
	 */
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private final Activity activity;
	private int minLaunchesUntilInitialPrompt;
	private int minDaysUntilInitialPrompt;
	private int minLaunchesUntilNextPrompt;
	private int minDaysUntilNextPrompt;
	private String dialogTitle = "Rate this app";
	private String dialogMessage = "";
	private String positiveBtn = "Rate";

	public RateMeMaybe(Activity activity) {
		this.activity = activity;
	}

	public void setPromptMinimums(int minLaunchesUntilInitialPrompt, int minDaysUntilInitialPrompt,
			int minLaunchesUntilNextPrompt, int minDaysUntilNextPrompt) {
		this.minLaunchesUntilInitialPrompt = minLaunchesUntilInitialPrompt;
		this.minDaysUntilInitialPrompt = minDaysUntilInitialPrompt;
		this.minLaunchesUntilNextPrompt = minLaunchesUntilNextPrompt;
		this.minDaysUntilNextPrompt = minDaysUntilNextPrompt;
	}

	/** The message; %totalLaunchCount% in it becomes the number of launches. */
	public void setDialogMessage(String message) {
		dialogMessage = message;
	}

	public void setDialogTitle(String title) {
		dialogTitle = title;
	}

	public void setPositiveBtn(String text) {
		positiveBtn = text;
	}

	/** Counts this launch and asks when the minimums are met. */
	public void run() {
		final SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (prefs.getBoolean(KEY_DONE, false)) {
			return;
		}
		long now = System.currentTimeMillis();
		// Both counters include this launch. With a minimum of 5 launches, the fifth run passes
		// the launch check.
		int launches = prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1;
		int launchesSincePrompt = prefs.getInt(KEY_LAUNCHES_SINCE_PROMPT, 0) + 1;
		// On the first run nothing is stored, so now becomes the first launch time and is saved
		// below; later runs keep the stored value.
		long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, now);
		long lastPrompt = prefs.getLong(KEY_LAST_PROMPT, 0);

		boolean ask;
		// A stored last prompt of 0 means no prompt has been shown yet, so the initial minimums
		// apply. With 3 days required, a run 2 days after the first fails even with enough
		// launches.
		if (lastPrompt == 0) {
			ask = launches >= minLaunchesUntilInitialPrompt
					&& now - firstLaunch >= minDaysUntilInitialPrompt * DAY_MILLIS;
		} else {
			ask = launchesSincePrompt >= minLaunchesUntilNextPrompt
					&& now - lastPrompt >= minDaysUntilNextPrompt * DAY_MILLIS;
		}

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_LAUNCH_COUNT, launches);
		editor.putLong(KEY_FIRST_LAUNCH, firstLaunch);
		// Asking stamps the prompt time and zeroes the launches since the prompt, so the next
		// prompt waits for both minimums again. This is why Not now needs no handler.
		if (ask) {
			editor.putLong(KEY_LAST_PROMPT, now);
			editor.putInt(KEY_LAUNCHES_SINCE_PROMPT, 0);
		} else {
			editor.putInt(KEY_LAUNCHES_SINCE_PROMPT, launchesSincePrompt);
		}
		// apply puts the values in memory at once and writes them to storage in the background.
		editor.apply();

		if (ask) {
			showDialog(prefs, launches);
		}
	}

	private void showDialog(final SharedPreferences prefs, int launches) {
		new AlertDialog.Builder(activity)
				.setTitle(dialogTitle)
				.setMessage(dialogMessage.replace("%totalLaunchCount%", String.valueOf(launches)))
				.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The done flag is stored before the store page is opened, so later runs
						// stop asking.
						prefs.edit().putBoolean(KEY_DONE, true).apply();
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + activity.getPackageName())));
					}
				})
				.setNegativeButton("Not now", null)
				.show();
	}
}
