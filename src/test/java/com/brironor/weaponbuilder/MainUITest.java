/*
 * Robolectric tests that start mainUI from the package's launch intent and check that its buttons
 * open the builder and the load screen. They also walk the rating prompt through each of its
 * rules. That prompt's state lives in the RateMeMaybe shared preferences: a launch count, the
 * first-launch time and the last-prompt time. These preferences persist across the launches within
 * a test, and each launch raises the count by one, so the tests set the values directly to move
 * time forward.
 */
package com.brironor.weaponbuilder;

import static com.brironor.weaponbuilder.Builder.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainUITest {
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static mainUI launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must be mainUI itself.
        assertEquals(mainUI.class.getName(), launch.getComponent().getClassName());
        mainUI activity = Robolectric.buildActivity(mainUI.class, launch).setup().get();
        idle();
        return activity;
    }

    private static SharedPreferences ratePrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(RateMeMaybe.PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Test
    public void startsFromTheManifestAndItsButtonsOpenTheScreens() {
        mainUI activity = launch();
        // The credit line under the buttons must read exactly as asserted.
        TextView link = activity.findViewById(R.id.TextView1);
        assertEquals("Images courtesy of Sample Studio", link.getText().toString());

        // no ad is loaded, so the builder opens at once
        activity.findViewById(R.id.button1).performClick();
        assertEquals(NewMoveActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.button2).performClick();
        assertEquals(NewLoadBuild.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back keeps the screen and moves the task back
        activity.onBackPressed();
        // Back leaves the activity running and shows no dialog.
        assertFalse(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratePromptWaitsForItsMinimumsThenAsksWithTheLaunchCount() {
        launch();
        assertNull("first launch: no prompt", ShadowDialog.getLatestDialog());
        assertEquals(1, ratePrefs().getInt(RateMeMaybe.KEY_LAUNCH_COUNT, 0));

        // enough launches, but not a day since the first
        ratePrefs().edit().putInt(RateMeMaybe.KEY_LAUNCH_COUNT, 10).commit();
        launch();
        assertNull(ShadowDialog.getLatestDialog());

        // With the first launch two days back, the count goes from 3 to 4, still too few. The next
        // launch makes it 5 and the dialog appears.
        ratePrefs().edit().putInt(RateMeMaybe.KEY_LAUNCH_COUNT, 3)
                .putLong(RateMeMaybe.KEY_FIRST_LAUNCH, System.currentTimeMillis() - 2 * DAY).commit();
        launch();
        assertNull("four launches are too few", ShadowDialog.getLatestDialog());
        mainUI activity = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate this app", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("already used it 5 times"));

        // "Not now" waits for five more launches and ten more days
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Clears the recorded dialog so the assertNull below sees only new dialogs.
        ShadowDialog.reset();
        // Five launches take the count from 5 to 10. The last prompt was just now, so none of them
        // asks.
        for (int i = 0; i < 5; i++) {
            launch();
        }
        assertNull(ShadowDialog.getLatestDialog());
        // Moving the last prompt 11 days back lets the next launch, number 11, ask again.
        ratePrefs().edit().putLong(RateMeMaybe.KEY_LAST_PROMPT, System.currentTimeMillis() - 11 * DAY).commit();
        activity = launch();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("already used it 11 times"));

        // rating opens the store page and ends the asking
        assertEquals("Rate App!", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.brironor.weaponbuilder", store.getDataString());
        ShadowDialog.reset();
        // A zero last-prompt time and 50 launches would pass every wait, so no dialog proves that
        // rating ended the asking.
        ratePrefs().edit().putLong(RateMeMaybe.KEY_LAST_PROMPT, 0).putInt(RateMeMaybe.KEY_LAUNCH_COUNT, 50).commit();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
