/*
 * Robolectric tests that drive the builder screen as a user would, through the Builder helper:
 * toolbar grids, background choice, touch gestures, the part menu, sharing, the quit dialog, a
 * failing save, the drawing thread and the prebuilt weapon. Each test gets a new activity on a
 * canvas cleared of the parts earlier tests left in NewBuildView's static fields. Each test then
 * takes the activity down again. Assertions read that static state directly, such as the part
 * list, the open popups and the latest toast.
 */
package com.brironor.weaponbuilder;

import static com.brironor.weaponbuilder.Builder.idle;
import static com.brironor.weaponbuilder.Builder.indexOf;
import static com.brironor.weaponbuilder.Builder.pointerAction;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BuilderTest {
    private Builder builder;

    @Before
    public void openBuilder() {
        // The helper clears the static canvas before building and setting up the activity.
        builder = new Builder();
    }

    @After
    public void closeBuilder() {
        // Pausing stops the drawing thread, as drawThreadRunsWhileShownAndStopsOnPause shows, so
        // it does not outlive this test.
        builder.controller.pause().stop().destroy();
    }

    @Test
    public void eachPartButtonOpensItsGroupAndATapPlacesThePart() {
        // Button and group pairs. Buttons do not follow group order: the third button opens group
        // 5 and the fifth opens group 3.
        int[][] buttonGroups = {{R.id.imageButton1, 1}, {R.id.imageButton2, 2}, {R.id.imageButton3, 5},
                {R.id.imageButton4, 4}, {R.id.imageButton5, 3}, {R.id.imageButton8, 6}};
        for (int[] buttonGroup : buttonGroups) {
            builder.activity.findViewById(buttonGroup[0]).performClick();
            assertTrue(NewBuildView.isAnyPopupOpen());
            android.widget.ListAdapter grid = Builder.grid();
            assertTrue(grid.getCount() > 0);
            for (int i = 0; i < grid.getCount(); i++) {
                // The grid lists only items of the button's group, taken from myWeaponItemList.
                assertEquals(buttonGroup[1], ((WeaponItem) grid.getItem(i)).getIntItemType());
            }
            // cells stand in the order of getItemOrder
            for (int i = 1; i < grid.getCount(); i++) {
                assertTrue(((WeaponItem) grid.getItem(i - 1)).getItemOrder()
                        <= ((WeaponItem) grid.getItem(i)).getItemOrder());
            }
            WeaponItem first = (WeaponItem) grid.getItem(0);
            // Builds the first cell's view and clicks it, as a tap on the cell would.
            grid.getView(0, null, null).performClick();
            assertFalse("the grid closes", NewBuildView.mwindow.isShowing());
            assertFalse(NewBuildView.isAnyPopupOpen());
            boolean placed = false;
            for (NewBuildView.Img part : NewBuildView.getMImageList()) {
                placed |= part.getItemName().equals(first.getName()) && part.getIntItemType() == buttonGroup[1];
            }
            assertTrue("placed " + first.getName(), placed);
        }
        // One part per button over six buttons gives six parts.
        assertEquals(6, NewBuildView.getMImageList().size());
    }

    @Test
    public void backgroundGridChangesTheBackground() {
        builder.activity.findViewById(R.id.changeBGimageButton).performClick();
        android.widget.ListAdapter grid = Builder.grid();
        for (int i = 0; i < grid.getCount(); i++) {
            assertEquals(8, ((WeaponItem) grid.getItem(i)).getIntItemType());
        }
        // The item-list index is also what a saved build stores as its background.
        int blueprint = indexOf("Blueprint", 8);
        Builder.tapItem(grid, blueprint);
        assertFalse(NewBuildView.mwindow.isShowing());

        // a saved build records the background chosen
        builder.add(R.id.imageButton1, "AK47", 1);
        assertEquals(blueprint, builder.saveAndReadBackground("with bg"));
    }

    @Test
    public void dragMovesPinchScalesAndLockedPartStays() {
        NewBuildView.Img part = builder.add(R.id.imageButton1, "AK47", 1);
        float x = part.getCenterX(), y = part.getCenterY();

        // A single finger on the part's centre picks it and, through selectObject, opens its part
        // menu.
        builder.touch(MotionEvent.ACTION_DOWN, x, y);
        assertTrue("a touch on a part opens its menu", NewBuildView.pww.isShowing());
        builder.touch(MotionEvent.ACTION_MOVE, x + 40, y + 20);
        builder.touch(MotionEvent.ACTION_UP, x + 40, y + 20);
        // A one-finger move shifts the centre by the finger's offset from where it went down: 40
        // and 20 pixels here.
        assertEquals(x + 40, part.getCenterX(), 0.01);
        assertEquals(y + 20, part.getCenterY(), 0.01);

        // a two-finger spread from 60 to 120 pixels doubles the scale; the centre follows the midpoint
        x = part.getCenterX();
        y = part.getCenterY();
        // The gesture restarts when the second finger lands, so the start is span 60 with the
        // midpoint at x.
        builder.touch(MotionEvent.ACTION_DOWN, x - 30, y);
        builder.touch(pointerAction(MotionEvent.ACTION_POINTER_DOWN, 1), x - 30, y, x + 30, y);
        // With the second finger at x+90 the span is 120, so the scale is 120/60 = 2, and the
        // midpoint moves from x to x+30.
        builder.touch(MotionEvent.ACTION_MOVE, x - 30, y, x + 90, y);
        // turning the fingers does nothing while the part's rotate is off
        builder.touch(MotionEvent.ACTION_MOVE, x - 30, y, x - 30, y + 120);
        // Back on the straight line, the last move before lifting leaves scale 2 and angle 0.
        builder.touch(MotionEvent.ACTION_MOVE, x - 30, y, x + 90, y);
        // Lifting the second finger restarts from the part's current state, so the final
        // one-finger up moves nothing more.
        builder.touch(pointerAction(MotionEvent.ACTION_POINTER_UP, 1), x - 30, y, x + 90, y);
        builder.touch(MotionEvent.ACTION_UP, x - 30, y);
        assertEquals(2f, part.getScaleX(), 0.01);
        assertEquals(2f, part.getScaleY(), 0.01);
        assertEquals(x + 30, part.getCenterX(), 0.01);
        assertEquals(0f, part.getAngle(), 0.0001);

        // locked through the part menu, a drag leaves it where it is
        builder.select(part);
        builder.menu(R.id.imageLockButton);
        assertTrue(part.getIsItemLocked());
        assertEquals("Item Locked", ShadowToast.getTextOfLatestToast());
        float lockedX = part.getCenterX();
        // The touch still lands on the locked part, but the move leaves its centre unchanged.
        builder.touch(MotionEvent.ACTION_DOWN, lockedX, y);
        builder.touch(MotionEvent.ACTION_MOVE, lockedX + 50, y + 50);
        builder.touch(MotionEvent.ACTION_UP, lockedX + 50, y + 50);
        assertEquals(lockedX, part.getCenterX(), 0.01);
        assertEquals(y, part.getCenterY(), 0.01);
        builder.select(part);
        // The lock button toggles, so a second press unlocks the part.
        builder.menu(R.id.imageLockButton);
        assertFalse(part.getIsItemLocked());
    }

    @Test
    public void pinchTurnsAPartOnlyWithRotateOnAndTrackballCyclesModes() {
        NewBuildView.Img part = builder.add(R.id.imageButton1, "AK47", 1);
        builder.select(part);
        // Rotate is off by default; this press turns it on, and the toast reports the new state.
        builder.menu(R.id.imageRotate);
        assertEquals("Pinch Rotate On", ShadowToast.getTextOfLatestToast());
        float x = part.getCenterX(), y = part.getCenterY();

        // the second finger swings a quarter turn about the first, keeping the span
        builder.touch(MotionEvent.ACTION_DOWN, x, y);
        // The start line runs along x with span 60.
        builder.touch(pointerAction(MotionEvent.ACTION_POINTER_DOWN, 1), x, y, x + 60, y);
        // The second finger now stands 60 below the first, so the line turns from angle 0 to pi/2
        // while the span, and so the scale, stays.
        builder.touch(MotionEvent.ACTION_MOVE, x, y, x, y + 60);
        builder.touch(MotionEvent.ACTION_UP, x, y);
        assertEquals(Math.PI / 2, part.getAngle(), 0.001);
        assertEquals(1f, part.getScaleX(), 0.001);

        // D-pad centre: per-axis scale, without rotation
        builder.pressDpadCentre();
        builder.touch(MotionEvent.ACTION_DOWN, x, y);
        // Spans start at 60 on both axes.
        builder.touch(pointerAction(MotionEvent.ACTION_POINTER_DOWN, 1), x - 30, y - 30, x + 30, y + 30);
        // The x span becomes 120 and the y span stays 60, so only the x scale doubles. The line's
        // angle also changes but this mode ignores it.
        builder.touch(MotionEvent.ACTION_MOVE, x - 60, y - 30, x + 60, y + 30);
        builder.touch(MotionEvent.ACTION_UP, x, y);
        assertEquals(2f, part.getScaleX(), 0.01);
        assertEquals(1f, part.getScaleY(), 0.01);
        assertEquals(Math.PI / 2, part.getAngle(), 0.001);

        // next: one scale, no rotation; then back to rotation
        builder.pressDpadCentre();
        builder.touch(MotionEvent.ACTION_DOWN, x, y);
        builder.touch(pointerAction(MotionEvent.ACTION_POINTER_DOWN, 1), x, y, x + 60, y);
        // The span goes from 60 to 120 while the line turns a quarter; only the scale follows.
        builder.touch(MotionEvent.ACTION_MOVE, x, y, x, y + 120);
        builder.touch(MotionEvent.ACTION_UP, x, y);
        assertEquals(Math.PI / 2, part.getAngle(), 0.001);
        assertEquals(3f, part.getScaleX(), 0.01);
        assertEquals(3f, part.getScaleY(), 0.01);
        // A third press ends the cycle of modes back at rotation.
        builder.pressDpadCentre();

        builder.select(part);
        builder.menu(R.id.imageRotate);
        assertEquals("Pinch Rotate Off", ShadowToast.getTextOfLatestToast());
        // The same button toggles rotate off again.
        assertFalse(part.getIsRotateable());
    }

    @Test
    public void partMenuChangesTheDrawingOrder() {
        NewBuildView.Img a = builder.add(R.id.imageButton1, "AK47", 1);
        NewBuildView.Img b = builder.add(R.id.imageButton1, "M4", 1);
        NewBuildView.Img c = builder.add(R.id.imageButton1, "MP5", 1);
        ArrayList<NewBuildView.Img> parts = NewBuildView.getMImageList();
        // Parts are listed in the order they were added.
        assertEquals(java.util.Arrays.asList(a, b, c), parts);

        builder.select(a);
        // Send up swaps a with the part after it.
        builder.menu(R.id.imageSendUpButton);
        assertEquals(java.util.Arrays.asList(b, a, c), parts);
        builder.select(b);
        // Send to front moves b to the end of the list.
        builder.menu(R.id.imageSendToFrontButton);
        assertEquals(java.util.Arrays.asList(a, c, b), parts);
        builder.select(b);
        // Send back swaps b with the part before it, restoring a, b, c.
        builder.menu(R.id.imageSendBackButton);
        assertEquals(java.util.Arrays.asList(a, b, c), parts);
        builder.select(c);
        // Send to back moves c to the start.
        builder.menu(R.id.imageSendToBackButton);
        assertEquals(java.util.Arrays.asList(c, a, b), parts);
        for (int i = 0; i < parts.size(); i++) {
            // Each part's own index must match its place after the moves.
            assertEquals(i, parts.get(i).getMImagesIndex());
        }
        // cancel closes the menu and changes nothing
        builder.select(a);
        builder.menu(R.id.imageCancelButton);
        assertFalse(NewBuildView.pww.isShowing());
        assertEquals(java.util.Arrays.asList(c, a, b), parts);

        // a part of a higher layer, added after one of a lower layer, is drawn above it
        builder.view.resetCanvas();
        NewBuildView.Img receiver = builder.add(R.id.imageButton1, "AK47", 1);
        NewBuildView.Img magazine = builder.add(R.id.imageButton8, "M4/16 Mag 2", 6);
        assertEquals(java.util.Arrays.asList(receiver, magazine), parts);
    }

    @Test
    public void partMenuRemovesFlipsChangesAndOpensStyles() {
        NewBuildView.Img part = builder.add(R.id.imageButton1, "AK47", 1);
        // Gives the part a place and scale of its own so the swap can be seen to keep them.
        part.setPos(200, 220, 1.5f, 1.5f, 0);

        builder.select(part);
        builder.menu(R.id.imageFlip);
        assertTrue(part.getIsFlipped());
        assertEquals("Item Flipped", ShadowToast.getTextOfLatestToast());

        // change keeps the place, scale and lock of the part it swaps
        builder.select(part);
        builder.menu(R.id.imageChangeButton);
        android.widget.ListAdapter grid = Builder.grid();
        // The change grid lists the part's own group, 1.
        assertEquals(1, ((WeaponItem) grid.getItem(0)).getIntItemType());
        Builder.tapItem(grid, indexOf("M4", 1));
        // The swap replaces the part in place rather than adding a second one.
        NewBuildView.Img swapped = NewBuildView.getMImageList().get(0);
        assertEquals(1, NewBuildView.getMImageList().size());
        assertEquals("M4", swapped.getItemName());
        assertEquals(200, swapped.getCenterX(), 0.01);
        assertEquals(1.5f, swapped.getScaleX(), 0.01);
        assertFalse(NewBuildView.mwindow.isShowing());

        builder.select(swapped);
        builder.menu(R.id.imagestylesButton);
        // The styles button starts StyleItemActivity, caught as the next started activity.
        Intent styles = shadowOf(builder.activity).getNextStartedActivity();
        assertEquals(StyleItemActivity.class.getName(), styles.getComponent().getClassName());

        builder.select(swapped);
        builder.menu(R.id.imageRemoveButton);
        assertTrue(NewBuildView.getMImageList().isEmpty());
        assertEquals("Item Removed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWritesAPngAndSendsIt() throws Exception {
        builder.add(R.id.imageButton1, "AK47", 1);
        // The share button writes the canvas to a file and sends it.
        builder.activity.findViewById(R.id.imageButton7).performClick();
        Intent send = shadowOf(builder.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is found through the path of the stream URI the intent carries.
        File png = new File(stream.getPath());
        assertTrue(png.length() > 0);
        byte[] head = new byte[4];
        try (java.io.FileInputStream in = new java.io.FileInputStream(png)) {
            assertEquals(4, in.read(head));
        }
        // A PNG file begins with byte 0x89 followed by the letters PNG; the first two bytes are
        // checked.
        assertEquals((byte) 0x89, head[0]);
        assertEquals('P', head[1]);
    }

    @Test
    public void quitDialogSavesTheBuildAndReturnsToTheMenu() {
        builder.add(R.id.imageButton1, "AK47", 1);
        builder.add(R.id.imageButton2, "ACOG", 2);
        builder.activity.findViewById(R.id.imageButton6).performClick();
        android.app.AlertDialog quit = Builder.latestDialog();
        assertTrue(quit.isShowing());
        // Save in the quit dialog opens a second dialog that asks for the build's name.
        quit.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper, so the name dialog exists before it is read.
        idle();
        android.app.AlertDialog name = Builder.latestDialog();
        android.widget.EditText input = findEditText(name);
        input.setText("My build");
        name.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // A completed save clears the canvas.
        assertTrue(NewBuildView.getMImageList().isEmpty());
        NewDBhelper db = new NewDBhelper(builder.activity).open();
        android.database.Cursor games = db.getAllGames();
        assertEquals(1, games.getCount());
        games.moveToFirst();
        assertEquals("My build", games.getString(1));
        // Column 4 holds the screenshot path, which must point at a written file.
        assertTrue(new File(games.getString(4)).exists());
        // The two placed parts become two item rows under the game's id.
        assertEquals(2, db.getAllItems(games.getInt(0)).getCount());
        db.close();

        Intent back = shadowOf(builder.activity).getNextStartedActivity();
        assertEquals(mainUI.class.getName(), back.getComponent().getClassName());
        // After saving, the builder starts the main menu and finishes itself.
        assertTrue(builder.activity.isFinishing());
    }

    @Test
    public void quitDialogExitCancelAndBackWithAPopup() {
        builder.add(R.id.imageButton1, "AK47", 1);

        // Back with the grid open only closes it
        builder.activity.findViewById(R.id.imageButton2).performClick();
        builder.activity.onBackPressed();
        assertFalse(NewBuildView.mwindow.isShowing());
        // No quit dialog has appeared yet.
        assertNull(Builder.latestDialog());

        // Back with nothing open asks; Cancel stays
        builder.activity.onBackPressed();
        android.app.AlertDialog quit = Builder.latestDialog();
        assertEquals(1, NewBuildView.getMImageList().size());
        // The neutral button is Cancel; it closes the dialog and keeps the build.
        quit.getButton(android.app.AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(quit.isShowing());
        assertFalse(builder.activity.isFinishing());
        assertEquals(1, NewBuildView.getMImageList().size());

        // Exit clears the canvas without saving and goes back to the menu
        builder.activity.findViewById(R.id.imageButton6).performClick();
        // The negative button is Exit.
        Builder.latestDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(NewBuildView.getMImageList().isEmpty());
        assertEquals(mainUI.class.getName(),
                shadowOf(builder.activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(builder.activity.isFinishing());
        NewDBhelper db = new NewDBhelper(builder.activity).open();
        // Exit saved nothing.
        assertEquals(0, db.getAllGames().getCount());
        db.close();
    }

    @Test
    public void aSaveThatFailsSaysSo() {
        builder.add(R.id.imageButton1, "AK47", 1);
        // Opening and closing the helper once creates the database file, so it can then be opened
        // raw.
        new NewDBhelper(builder.activity).open().close();
        android.database.sqlite.SQLiteDatabase raw = android.database.sqlite.SQLiteDatabase.openDatabase(
                builder.activity.getDatabasePath("builderDB").getPath(), null,
                android.database.sqlite.SQLiteDatabase.OPEN_READWRITE);
        // Without the item table, writing the build's parts fails, and the save must report it in
        // a toast.
        raw.execSQL("DROP TABLE saveItemsTable");
        raw.close();
        builder.view.callSaveGame("Lost");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ERROR saving Build"));
    }

    @Test
    public void drawThreadRunsWhileShownAndStopsOnPause() {
        // setup resumed the activity, which started the thread.
        assertTrue(drawThreadAlive());
        builder.controller.pause();
        assertFalse(drawThreadAlive());
        builder.controller.resume();
        assertTrue(drawThreadAlive());

        // the view hears of its surface: the thread stops when the surface goes and starts again with it
        android.view.SurfaceHolder holder = builder.view.getHolder();
        java.util.Set<android.view.SurfaceHolder.Callback> callbacks =
                shadowOf(builder.view).getFakeSurfaceHolder().getCallbacks();
        // The view itself is registered as the surface callback, so calling it directly stands for
        // the surface coming and going.
        assertTrue(callbacks.contains(builder.view));
        builder.view.surfaceDestroyed(holder);
        assertFalse(drawThreadAlive());
        builder.view.surfaceCreated(holder);
        assertTrue(drawThreadAlive());
    }

    @Test
    public void preBuiltWeaponPutsItsSevenPartsOnTheCanvas() {
        builder.view.loadPreBuiltWeapons();
        ArrayList<NewBuildView.Img> parts = NewBuildView.getMImageList();
        assertEquals(7, parts.size());
        // The first part is the item at index 234 of the item list; the third part's centre and
        // group come from the prebuilt data.
        assertEquals(NewBuildView.myWeaponItemList.get(234).getName(), parts.get(0).getItemName());
        assertEquals(1016.65f, parts.get(2).getCenterX(), 0.01);
        assertEquals(1, parts.get(2).getIntItemType());
        // Loading the prebuilt weapon marks the canvas as a loaded build.
        assertTrue(builder.view.getLoadedSaveBuild());
    }

    /**
     * Scans every live thread, since the test holds no reference to the view's drawing thread.
     */
    private static boolean drawThreadAlive() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof GameThread && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }

    static android.widget.EditText findEditText(android.app.AlertDialog dialog) {
        return findEditText(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first search of the view tree; returns the first EditText found, or null when there is
     * none.
     */
    private static android.widget.EditText findEditText(android.view.View view) {
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
