/*
 * Tests the style editor opened on an AK47 part added to the builder: the four colour bars, the
 * texture grid, the colour picker, reset, apply and apply to all, back, no selection and saved
 * styles. openEditor selects a part, clicks the styles menu and builds StyleItemActivity from the
 * intent the builder started. editorController holds the latest editor, and close() destroys it
 * along with the builder. Looks are compared by the centre pixel of the part's drawable, rendered
 * with native graphics so colour filters really draw.
 */
package com.brironor.weaponbuilder;

import static com.brironor.weaponbuilder.Builder.idle;
import static com.brironor.weaponbuilder.Builder.indexOf;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyleEditorTest {
    private Builder builder;
    private NewBuildView.Img part;
    /**
     * Each openEditor call replaces this, and close() destroys only the latest, so a test destroys
     * the old editor before opening another.
     */
    private ActivityController<StyleItemActivity> editorController;
    private StyleItemActivity editor;

    @Before
    public void openEditorOnAPart() {
        builder = new Builder();
        part = builder.add(R.id.imageButton1, "AK47", 1);
        openEditor();
    }

    private void openEditor() {
        openEditor(part);
    }

    private void openEditor(NewBuildView.Img which) {
        builder.select(which);
        builder.menu(R.id.imagestylesButton);
        // Takes the styles intent off the builder's queue of started activities.
        Intent styles = shadowOf(builder.activity).getNextStartedActivity();
        editorController = Robolectric.buildActivity(StyleItemActivity.class, styles).setup();
        editor = editorController.get();
    }

    @After
    public void close() {
        editorController.pause().stop().destroy();
        builder.controller.pause().stop().destroy();
    }

    private static int centrePixel(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // The bounds make the drawable fill the 40 by 40 bitmap; the pixel at 20,20 is its middle.
        drawable.setBounds(0, 0, 40, 40);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(20, 20);
    }

    private static ListAdapter latestGrid() {
        return ((GridView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getAdapter();
    }

    @Test
    public void eachBarChangesThePartsColourOnItsOwn() {
        int plain = centrePixel(part.getDrawable());
        int[] bars = {R.id.brightness_bar, R.id.contrast_bar, R.id.saturation_bar, R.id.hue_bar};
        for (int bar : bars) {
            SeekBar seekBar = editor.findViewById(bar);
            // Each bar moves the pixel at 60 and puts it back exactly at 0, so 0 is the neutral
            // level of every bar.
            seekBar.setProgress(60);
            int adjusted = centrePixel(part.getDrawable());
            assertNotEquals("bar " + editor.getResources().getResourceEntryName(bar), plain, adjusted);
            seekBar.setProgress(0);
            assertEquals(plain, centrePixel(part.getDrawable()));
        }
        ((SeekBar) editor.findViewById(R.id.brightness_bar)).setProgress(30);
        int brighter = centrePixel(part.getDrawable());
        // Brightness adds its level to the red channel, capped at 255: a red of 100 becomes 130,
        // one of 240 becomes 255.
        assertEquals(Math.min(255, Color.red(plain) + 30), Color.red(brighter));
        assertEquals(30, part.getBrightness());
        // The preview shows the part's own drawable.
        assertEquals(part.getDrawable(), ((android.widget.ImageView) editor.findViewById(R.id.wpnPreviewImg)).getDrawable());
    }

    @Test
    public void textureGridTexturesThePart() {
        editor.findViewById(R.id.texButton).performClick();
        ListAdapter grid = latestGrid();
        for (int i = 0; i < grid.getCount(); i++) {
            // Every entry of the texture grid is of item type 7.
            assertEquals(7, ((WeaponItem) grid.getItem(i)).getIntItemType());
        }
        int woodland = indexOf("Woodland Camo", 7);
        Builder.tapItem(grid, woodland);
        assertTrue(part.getIsTextured());
        // The part stores the list index of its texture.
        assertEquals(woodland, part.getTextureIndexID());
        assertEquals(9999, part.getIntColor());
        // Picking a texture closes the popup.
        assertFalse(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(part.getDrawable(), ((android.widget.ImageView) editor.findViewById(R.id.wpnPreviewImg)).getDrawable());
    }

    @Test
    public void pickedColourColoursThePartAndCloseRestoresTheOldLook() {
        int plain = centrePixel(part.getDrawable());
        editor.findViewById(R.id.colorPickBtn).performClick();
        // Lets the dialog fragment be added, so it can be found by its tag.
        idle();
        android.app.DialogFragment picker = (android.app.DialogFragment)
                editor.getFragmentManager().findFragmentByTag("color-picker-dialog");
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) picker.getDialog();
        assertTrue(dialog.isShowing());
        // the picker opens on black; Select hands it to the editor
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The toast spells the colour as ARGB hex, ff000000 for opaque black.
        assertEquals("Selected Color: #ff000000", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.BLACK, part.getIntColor());
        assertFalse(part.getIsTextured());
        int black = centrePixel(part.getDrawable());
        // The centre comes out black whatever the part looked like before.
        assertEquals(Color.BLACK, black);

        editor.findViewById(R.id.closeButton).performClick();
        assertTrue(editor.isFinishing());
        // Close finishes the editor and restores the look the part had when the editor opened.
        assertEquals(plain, centrePixel(part.getDrawable()));
        // The part itself is still first in the builder's image list.
        assertEquals(NewBuildView.getMImageList().get(0), part);
    }

    @Test
    public void resetApplyAndApplyToAll() {
        SeekBar brightness = editor.findViewById(R.id.brightness_bar);
        brightness.setProgress(40);
        editor.findViewById(R.id.resetButton).performClick();
        assertEquals(0, brightness.getProgress());
        assertEquals(0, part.getBrightness());

        // Close the first editor now, since close() only destroys the one left in
        // editorController.
        editorController.pause().stop().destroy();
        NewBuildView.Img second = builder.add(R.id.imageButton2, "ACOG", 2);
        int plain = centrePixel(second.getDrawable());
        // Reopens on the first part, not on second.
        openEditor();
        ((SeekBar) editor.findViewById(R.id.hue_bar)).setProgress(25);
        // The colour goes to the editor directly, without the picker dialog.
        editor.onColorSelected(0, Color.GREEN);
        editor.findViewById(R.id.applyAllButton).performClick();
        assertTrue(editor.isFinishing());
        assertFalse("no part is selected", NewBuildView.getIsAnyItemSelected());
        editorController.pause().stop().destroy();
        for (NewBuildView.Img each : new NewBuildView.Img[] {part, second}) {
            assertEquals(Color.GREEN, each.getIntColor());
            assertEquals(25, each.getHue());
        }
        // The second part was styled too, so its centre pixel moved.
        assertNotEquals(plain, centrePixel(second.getDrawable()));

        openEditor();
        ((SeekBar) editor.findViewById(R.id.contrast_bar)).setProgress(15);
        editor.findViewById(R.id.applyButton).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(15, part.getContrast());
        // Apply reaches only the part being edited.
        assertEquals(0, second.getContrast());

        // apply to all with no bar moved hands on the levels of the part being edited
        editorController.pause().stop().destroy();
        openEditor(second);
        editor.findViewById(R.id.applyAllButton).performClick();
        assertEquals(0, part.getContrast());
        // Opened from second, whose contrast is 0, apply to all takes the first part's contrast
        // from 15 back to 0.
        assertEquals(0, second.getContrast());
    }

    @Test
    public void backPutsThePartsOldLookBack() {
        int plain = centrePixel(part.getDrawable());
        ((SeekBar) editor.findViewById(R.id.brightness_bar)).setProgress(50);
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        // Back undoes the bar move on the part's stored level as well as on its pixels.
        assertEquals(0, part.getBrightness());
        assertEquals(plain, centrePixel(part.getDrawable()));
    }

    @Test
    public void withNoPartSelectedItSaysSoAndCloses() {
        // the builder comes back in front as the editor closes, and keeps its navigator
        builder.controller.pause();
        editorController.pause();
        builder.controller.resume();
        // The builder resumes before the editor stops, the order Android uses when the top
        // activity finishes.
        editorController.stop().destroy();
        assertNotNull(SBwebActivity.navigate());
        // The editor treats this index as no selection, as the toast below shows.
        NewBuildView.setSelectedItemIndex(9995);
        // Built with no intent: the editor reads the selection, says so and finishes during setup.
        editorController = Robolectric.buildActivity(StyleItemActivity.class).setup();
        assertEquals("Select an item first", ShadowToast.getTextOfLatestToast());
        assertTrue(editorController.get().isFinishing());
    }

    @Test
    public void savedStyleIsListedAndAppliesFromTheStyleGrid() {
        ((SeekBar) editor.findViewById(R.id.saturation_bar)).setProgress(35);
        editor.onColorSelected(0, Color.BLUE);
        editor.findViewById(R.id.saveStyleButton).performClick();
        idle();
        android.app.AlertDialog name = Builder.latestDialog();
        // The save button opens a naming dialog; the name typed here becomes the style's name.
        BuilderTest.findEditText(name).setText("Blue steel");
        name.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Style Saved", ShadowToast.getTextOfLatestToast());

        ArrayList<StyleItem> styles = NewBuildView.getSavedStyles();
        assertEquals(1, styles.size());
        assertEquals("Blue steel", styles.get(0).getstyleName());
        assertEquals(35, styles.get(0).getsaturation());
        assertEquals(Color.BLUE, styles.get(0).getcolor());

        editor.findViewById(R.id.resetButton).performClick();
        // Resetting and turning the part red first means the loaded style must set both colour and
        // saturation.
        editor.onColorSelected(0, Color.RED);
        editor.findViewById(R.id.loadStyleButton).performClick();
        ListAdapter grid = latestGrid();
        assertEquals(1, grid.getCount());
        // The grid's cell view takes the click that applies the style.
        grid.getView(0, null, null).performClick();
        assertEquals("Style Applied", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.BLUE, part.getIntColor());
        assertEquals(35, part.getSaturation());
        // Applying a style also moves the editor's bar to the style's level.
        assertEquals(35, ((SeekBar) editor.findViewById(R.id.saturation_bar)).getProgress());
        // Drains the main looper before the editor is torn down.
        idle();
    }
}
