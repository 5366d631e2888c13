package com.brironor.weaponbuilder;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Test helper: the builder screen as a user drives it. */
class Builder {
    final ActivityController<NewMoveActivity> controller;
    final NewMoveActivity activity;
    final NewBuildView view;

    /** NewBuildView keeps its canvas in static fields, so each test starts from an empty one. */
    static void resetCanvas() {
        NewBuildView.dismissAllWindows();
        NewBuildView.getMImageList().clear();
        NewBuildView.getOwnedSkus().clear();
        NewBuildView.setSelectedItemIndex(9995);
        NewBuildView.setIsAnyItemSelected(false);
        NewBuildView.setIsStyleActInit(false);
    }

    Builder() {
        this(new Intent());
    }

    Builder(Intent intent) {
        resetCanvas();
        controller = Robolectric.buildActivity(NewMoveActivity.class, intent).setup();
        activity = controller.get();
        idle();
        LinearLayout surface = activity.findViewById(R.id.surface);
        view = (NewBuildView) surface.getChildAt(0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The adapter of the grid popup the builder shows now. */
    static ListAdapter grid() {
        return ((GridView) NewBuildView.mwindow.getContentView()).getAdapter();
    }

    /** The grid position of the item at itemIndex of the item list. */
    static int cellOf(ListAdapter adapter, int itemIndex) {
        WeaponItem wanted = NewBuildView.myWeaponItemList.get(itemIndex);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == wanted) {
                return i;
            }
        }
        throw new AssertionError("no cell for item " + itemIndex);
    }

    /** Taps the grid cell of the item at itemIndex of the item list. */
    static void tapItem(ListAdapter adapter, int itemIndex) {
        adapter.getView(cellOf(adapter, itemIndex), null, null).performClick();
    }

    static int indexOf(String name, int group) {
        for (int i = 0; i < NewBuildView.myWeaponItemList.size(); i++) {
            WeaponItem item = NewBuildView.myWeaponItemList.get(i);
            if (item.getName().equals(name) && item.getIntItemType() == group) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    /** Adds a part through its toolbar button and grid; returns the part placed. */
    NewBuildView.Img add(int buttonId, String name, int group) {
        java.util.List<NewBuildView.Img> before = new java.util.ArrayList<>(NewBuildView.getMImageList());
        activity.findViewById(buttonId).performClick();
        tapItem(grid(), indexOf(name, group));
        for (NewBuildView.Img part : NewBuildView.getMImageList()) {
            if (!before.contains(part)) {
                return part;
            }
        }
        throw new AssertionError("nothing placed");
    }

    /** Selects a part as a touch on it does, which opens the part menu. */
    void select(NewBuildView.Img part) {
        view.selectObject(part, new MultiTouchController.PointInfo());
    }

    void menu(int buttonId) {
        NewBuildView.pww.getContentView().findViewById(buttonId).performClick();
    }

    /** Saves the build as the menu's Yes does and reads back the background saved with it. */
    int saveAndReadBackground(String name) {
        view.callSaveGame(name);
        NewDBhelper db = new NewDBhelper(activity).open();
        android.database.Cursor games = db.getAllGames();
        games.moveToLast();
        int background = games.getInt(5);
        db.close();
        return background;
    }

    /** A D-pad centre press, which turns the builder to its next touch mode. */
    void pressDpadCentre() {
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_CENTER,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_CENTER));
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Sends a touch event with the given fingers: {x0, y0, x1, y1, ...}. */
    void touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1f;
            coords[i].size = 1f;
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1f, 1f,
                0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static int pointerAction(int action, int index) {
        return action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }
}
