/*
 * Checks that locked premium items ask for a purchase, and that the billing answer decides what is
 * owned. Each test creates a Builder and clicks through to a locked background or texture.
 * purchase() runs PurchaseItemActivity until it finishes and hands its result code back to the
 * activity that asked. Success depends on IabHelper's static purchasesPaid flag: setPaid flips it
 * by reflection and the @After method clears it, so every test starts unpaid unless it sets the
 * flag itself.
 */
package com.brironor.weaponbuilder;

import static com.brironor.weaponbuilder.Builder.cellOf;
import static com.brironor.weaponbuilder.Builder.idle;
import static com.brironor.weaponbuilder.Builder.indexOf;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brironor.inappbilling.util.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PremiumPartsTest {
    /**
     * Every test assigns this, and unpaid() tears it down, so each test must create it.
     */
    private Builder builder;

    /** Only a test may make the billing stand-in answer paid. */
    private static void setPaid(boolean paid) throws Exception {
        // The flag is package-private and static in another package, so it is reached by
        // reflection and set with a null target.
        Field field = IabHelper.class.getDeclaredField("purchasesPaid");
        field.setAccessible(true);
        field.setBoolean(null, paid);
    }

    @After
    public void unpaid() throws Exception {
        // A static flag would otherwise carry a paid state into the next test.
        setPaid(false);
        builder.controller.pause().stop().destroy();
    }

    /** Runs the purchase screen the builder asked for and hands its result back. */
    private Intent purchase(Activity from) {
        // Takes the recorded start off the shadow's queue, so a later call sees only starts made
        // after this one.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(PurchaseItemActivity.class.getName(), request.getComponent().getClassName());
        ActivityController<PurchaseItemActivity> purchase =
                Robolectric.buildActivity(PurchaseItemActivity.class, request).setup();
        // IabHelper posts its purchase answer to the main looper; idling runs it so the purchase
        // screen can finish.
        idle();
        assertTrue(purchase.get().isFinishing());
        int result = shadowOf(purchase.get()).getResultCode();
        purchase.pause().stop().destroy();
        // Delivers the result to the caller's onActivityResult with the original request and no
        // data, as Android would once the purchase screen closes.
        shadowOf(from).receiveResult(request, result, null);
        return request;
    }

    @Test
    public void lockedBackgroundAsksForItsPurchaseWhichFailsUnpaid() {
        // Written and committed before the Builder starts the app, so startup first sees the pack
        // as owned.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("camo_pack1", true).commit();
        builder = new Builder();
        // at the start the store's answer (nothing bought) replaces what the preferences said
        assertTrue(NewBuildView.getOwnedSkus().isEmpty());
        // With a default of true, this passes only if startup wrote false, not if the key were
        // simply absent.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(builder.activity).getBoolean("camo_pack1", true));

        builder.activity.findViewById(R.id.changeBGimageButton).performClick();
        ListAdapter grid = Builder.grid();
        int zombie = indexOf("Zombie", 8);
        // A null convertView makes the adapter build a fresh cell; child 1 is the label whose text
        // is checked below.
        LinearLayout cell = (LinearLayout) grid.getView(cellOf(grid, zombie), null, null);
        assertTrue(NewBuildView.myWeaponItemList.get(zombie).getIsLocked());
        assertEquals("Zombie (locked)", ((TextView) cell.getChildAt(1)).getText().toString());

        cell.performClick();
        assertEquals("Item is locked", ShadowToast.getTextOfLatestToast());
        // A locked item starts a purchase instead of showing the window.
        assertFalse(NewBuildView.mwindow.isShowing());
        Intent request = purchase(builder.activity);
        assertEquals("camo_pack1", request.getStringExtra("sku"));
        // Unpaid, IabHelper answers with response 3, so the purchase fails and nothing becomes
        // owned.
        assertEquals("Failed to purchase item, try later", ShadowToast.getTextOfLatestToast());
        assertTrue(NewBuildView.getOwnedSkus().isEmpty());
    }

    @Test
    public void paidPurchaseOwnsTheSkuAndUnlocksItsItems() throws Exception {
        builder = new Builder();
        // Setting it after startup still counts: IabHelper reads the flag only when its posted
        // purchase answer runs.
        setPaid(true);
        builder.activity.findViewById(R.id.changeBGimageButton).performClick();
        int zombie = indexOf("Zombie", 8);
        Builder.tapItem(Builder.grid(), zombie);
        purchase(builder.activity);
        assertEquals("Item Purchased", ShadowToast.getTextOfLatestToast());
        assertTrue(NewBuildView.getOwnedSkus().contains("camo_pack1"));
        // The default is false here, so the key must have been written true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(builder.activity).getBoolean("camo_pack1", false));

        builder.activity.findViewById(R.id.changeBGimageButton).performClick();
        Builder.tapItem(Builder.grid(), zombie);
        assertFalse(NewBuildView.myWeaponItemList.get(zombie).getIsLocked());
        // With the pack owned, tapping the item starts no purchase.
        assertNull(shadowOf(builder.activity).getNextStartedActivityForResult());
        assertFalse(NewBuildView.mwindow.isShowing());

        // a flag texture stays locked: its pack is not bought
        int flag = indexOf("Canada", 7);
        // A type-7 adapter is built directly, and the lock is read after getView has built the
        // cell.
        ListAdapter textures = new NewGridViewAdapter(builder.activity, builder.activity, 7, null, 0);
        textures.getView(cellOf(textures, flag), null, null);
        assertTrue(NewBuildView.myWeaponItemList.get(flag).getIsLocked());
    }

    @Test
    public void lockedTextureInTheStyleEditorAsksForItsPurchase() {
        builder = new Builder();
        NewBuildView.Img part = builder.add(R.id.imageButton1, "AK47", 1);
        builder.select(part);
        builder.menu(R.id.imagestylesButton);
        ActivityController<StyleItemActivity> editor = Robolectric.buildActivity(StyleItemActivity.class,
                shadowOf(builder.activity).getNextStartedActivity()).setup();
        editor.get().findViewById(R.id.texButton).performClick();
        // The texture choices appear in a popup whose content view is the grid.
        GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Builder.tapItem(grid.getAdapter(), indexOf("Digital Camo", 7));
        assertEquals("Item is locked", ShadowToast.getTextOfLatestToast());
        // The editor, not the builder, started this purchase, so its result goes back to the
        // editor.
        purchase(editor.get());
        assertEquals("Failed to purchase item, try later", ShadowToast.getTextOfLatestToast());
        // A failed purchase leaves the part without a texture.
        assertFalse(part.getIsTextured());
        editor.pause().stop().destroy();
    }
}
