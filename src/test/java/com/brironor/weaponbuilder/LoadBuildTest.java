/*
 * Robolectric tests that save builds through the Builder helper and open them again, either from
 * the main menu's load screen or by row id, to check that they come back. They check the listed
 * rows, the screenshot in each row, and that the position, scale, angle, flip, colour,
 * adjustments, lock, texture and background of each placed part survive a load. Each test destroys
 * one builder activity before it opens the next. The loaded parts are then read from the static
 * list that NewBuildView.getMImageList returns.
 */
package com.brironor.weaponbuilder;

import static com.brironor.weaponbuilder.Builder.idle;
import static com.brironor.weaponbuilder.Builder.indexOf;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LoadBuildTest {

    /**
     * Builds an intent that opens the last row of getAllGames, passing its first column as the
     * string extra "loadSaveGameId". This relies on the newest save being the last row, and it
     * needs at least one visible game, because on an empty cursor getString fails. The helper is
     * closed once the id has been read.
     */
    private static Intent latestSave() {
        NewDBhelper db = new NewDBhelper(org.robolectric.RuntimeEnvironment.getApplication()).open();
        android.database.Cursor games = db.getAllGames();
        games.moveToLast();
        Intent load = new Intent().putExtra("loadSaveGameId", games.getString(0));
        db.close();
        return load;
    }

    @Test
    public void savedBuildsAreListedAndATapOpensOneInTheBuilder() throws InterruptedException {
        // First gets only the AK47; resetCanvas empties the canvas so that Second holds just its
        // own two parts.
        Builder builder = new Builder();
        builder.add(R.id.imageButton1, "AK47", 1);
        builder.view.callSaveGame("First");
        builder.view.resetCanvas();
        builder.add(R.id.imageButton1, "M4", 1);
        builder.add(R.id.imageButton8, "M4/16 Mag 2", 6);
        builder.view.callSaveGame("Second");
        // The builder activity is torn down before the menu starts, so the load screen runs on its
        // own.
        builder.controller.pause().stop().destroy();

        mainUI menu = Robolectric.buildActivity(mainUI.class).setup().get();
        menu.findViewById(R.id.button2).performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(NewLoadBuild.class.getName(), open.getComponent().getClassName());
        ActivityController<NewLoadBuild> load = Robolectric.buildActivity(NewLoadBuild.class, open).setup();
        ListView list = load.get().findViewById(R.id.buildList);
        // Two rows, listed in save order, so row 0 is First and row 1 is Second.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("First", ((TextView) first.findViewById(R.id.buildName)).getText().toString());
        assertEquals("Second", ((TextView) second.findViewById(R.id.buildName)).getText().toString());
        // The date text must start with four digits, a dash, two digits, a dash, two digits and a
        // space.
        assertTrue(((TextView) second.findViewById(R.id.buildDate)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d .*"));

        ImageView shot = second.findViewById(R.id.buildImage);
        // the loader decodes on its own threads; the first decode can take some seconds
        long deadline = System.currentTimeMillis() + 20000;
        // Polls until the image shows, calling idle and sleeping 20 ms each round. After 20
        // seconds the loop ends and assertNotNull fails instead of hanging.
        while (shot.getDrawable() == null && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(20);
        }
        assertNotNull("the screenshot shows", shot.getDrawable());

        // Tapping row 1 must start NewMoveActivity with an intent that Builder then opens as the
        // loaded build.
        list.performItemClick(second, 1, 1);
        Intent build = shadowOf(load.get()).getNextStartedActivity();
        assertEquals(NewMoveActivity.class.getName(), build.getComponent().getClassName());
        Builder loaded = new Builder(build);
        ArrayList<NewBuildView.Img> parts = NewBuildView.getMImageList();
        // Only Second's parts come back, in the order they were placed.
        assertEquals(2, parts.size());
        assertEquals("M4", parts.get(0).getItemName());
        assertEquals("M4/16 Mag 2", parts.get(1).getItemName());
        loaded.controller.pause().stop().destroy();
    }

    @Test
    public void aLoadedBuildComesBackAsSaved() {
        Builder builder = new Builder();
        // Picks the background grid entry found by indexOf, then taps it, so the saved build
        // carries a non-default background.
        builder.activity.findViewById(R.id.changeBGimageButton).performClick();
        int pasture = indexOf("Pasture", 8);
        Builder.tapItem(Builder.grid(), pasture);

        // One part carries every transform and colour setting, and the other carries a camo
        // texture, so both kinds of styling are saved.
        NewBuildView.Img styled = builder.add(R.id.imageButton1, "AK47", 1);
        styled.setRotateable(true);
        styled.setPos(210, 180, 1.5f, 1.25f, 0.5f);
        styled.setDrawableFlipped();
        styled.setItemColor(Color.RED);
        styled.adjustColor(20, 10, 0, 5);
        styled.setIsItemLocked(true);
        NewBuildView.Img textured = builder.add(R.id.imageButton2, "ACOG", 2);
        textured.setCamo(indexOf("Desert Camo", 7));
        textured.adjustColor(-15, 0, 0, 0);
        builder.view.callSaveGame("Styled");
        builder.view.resetCanvas();
        builder.controller.pause().stop().destroy();

        Builder loaded = new Builder(latestSave());
        ArrayList<NewBuildView.Img> parts = NewBuildView.getMImageList();
        assertEquals(2, parts.size());
        // The load order of the parts is not relied on here, so the AK47 is found by its name.
        NewBuildView.Img part = parts.get(0).getItemName().equals("AK47") ? parts.get(0) : parts.get(1);
        NewBuildView.Img other = parts.get(0) == part ? parts.get(1) : parts.get(0);
        assertEquals(210, part.getCenterX(), 0.01);
        assertEquals(180, part.getCenterY(), 0.01);
        assertEquals(1.5f, part.getScaleX(), 0.001);
        assertEquals(1.25f, part.getScaleY(), 0.001);
        assertEquals(0.5f, part.getAngle(), 0.001);
        assertEquals(1, part.getIntItemType());
        assertTrue(part.getIsFlipped());
        assertEquals(Color.RED, part.getIntColor());
        assertEquals(20, part.getBrightness());
        assertEquals(10, part.getContrast());
        assertEquals(5, part.getHue());
        assertTrue(part.getIsItemLocked());
        assertEquals("ACOG", other.getItemName());
        assertTrue(other.getIsTextured());
        assertEquals(indexOf("Desert Camo", 7), other.getTextureIndexID());
        assertEquals(-15, other.getBrightness());
        assertEquals(2, other.getIntItemType());

        // the background comes back too: saved again, the build keeps it
        assertEquals(pasture, loaded.saveAndReadBackground("Again"));
        loaded.controller.pause().stop().destroy();
    }
}
