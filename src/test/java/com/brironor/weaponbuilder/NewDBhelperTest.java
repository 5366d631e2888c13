/*
 * Robolectric tests of NewDBhelper on the app's builderDB database. The first test stores builds,
 * their placed items and styles, then reads, renames, hides and deletes them. The second leaves
 * the file at version 15 in an older layout and then opens it through NewDBhelper. It checks that
 * the old rows survive, that the columns added later read null, and which columns saveBuild ends
 * up with. Cursors are read by column position, so the assertions follow the current column order
 * of each table.
 */
package com.brironor.weaponbuilder;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewDBhelperTest {
    /**
     * The Robolectric application, set up again before each test.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Makes an AK47 part at centre (x, 50) with scales 1.5 and 2, angle 0, list index 30 and item
     * type 1. Only x changes between calls, so it tells the stored rows apart.
     */
    private NewBuildView.Img part(int x) {
        NewBuildView.Img img = new NewBuildView.Img(R.drawable.ak47rec, context.getResources(), "AK47", context);
        img.setPos(x, 50, 1.5f, 2f, 0);
        img.setMyNewImageListIndex(30);
        img.setIntItemType(1);
        return img;
    }

    @Test
    public void buildsAndStylesAreStoredListedUpdatedAndDeleted() {
        NewDBhelper db = new NewDBhelper(context).open();
        // The paths are only stored as text; no file is written. The last argument is read back
        // from column 5.
        long first = db.insertSavedGame("One", "/tmp/one.png", 3);
        long second = db.insertSavedGame("Two", "/tmp/two.png", 0);
        // items come back in the order they were placed, whatever the order written
        db.insertSavedItem(first, part(30), 2);
        db.insertSavedItem(first, part(10), 0);
        db.insertSavedItem(first, part(20), 1);
        db.insertSavedItem(second, part(99), 0);

        Cursor games = db.getAllGames();
        assertEquals(2, games.getCount());
        // getGame's cursor is read with no move, so it comes back already on its row.
        Cursor game = db.getGame(first);
        assertEquals("One", game.getString(1));
        assertEquals("/tmp/one.png", game.getString(4));
        assertEquals(3, game.getInt(5));

        // getAllItems takes an int, so the row id is narrowed.
        Cursor items = db.getAllItems((int) first);
        assertEquals(3, items.getCount());
        float[] xs = new float[3];
        for (int i = 0; items.moveToNext(); i++) {
            // Column 2 is the placement index, 0, 1 and 2 in turn, and column 3 is the centre x.
            // Written in the order 30, 10, 20, the rows return as 10, 20, 30.
            assertEquals(i, items.getInt(2));
            xs[i] = items.getFloat(3);
        }
        assertArrayEquals(new float[] {10, 20, 30}, xs, 0.001f);
        items.moveToFirst();
        // Columns 5 and 6 hold the x and y scales from part.
        assertEquals(1.5f, items.getFloat(5), 0.001f);
        assertEquals(2f, items.getFloat(6), 0.001f);

        // updating renames; a non-zero access value hides the build from the list
        assertTrue(db.updateGame((int) first, "Renamed", 0));
        assertEquals("Renamed", db.getGame(first).getString(1));
        assertTrue(db.updateGame((int) second, "Two", 1));
        assertEquals(1, db.getAllGames().getCount());
        assertTrue(db.deleteGame(first));
        // The second delete finds no row and returns false; getGame then yields an empty cursor
        // rather than failing.
        assertFalse(db.deleteGame(first));
        assertEquals(0, db.getGame(first).getCount());

        NewBuildView.Img styled = part(0);
        // The texture index is read back from column 8 of the style row.
        styled.setTextureIndexID(140);
        long style = db.insertSavedStyle("Desert", styled);
        Cursor styles = db.getAllStyles();
        assertEquals(1, styles.getCount());
        styles.moveToFirst();
        assertEquals("Desert", styles.getString(1));
        assertEquals(140, styles.getInt(8));
        // a style soft-deleted leaves the list but can still be fetched
        assertTrue(db.updateStyleDeleted((int) style));
        assertEquals(0, db.getAllStyles().getCount());
        assertEquals("Desert", db.getStyle(style).getString(1));
        assertTrue(db.deleteStyle(style));
        assertEquals(0, db.getStyle(style).getCount());
        db.close();
    }

    @Test
    public void upgradeFromAnOlderVersionKeepsTheSavedRows() {
        // version 15 of the database, in an older layout: saveBuild has no background or image
        // column but one the current layout dropped, saveStyles has no colour or texture column
        SQLiteOpenHelper older = new SQLiteOpenHelper(context, "builderDB", null, 15) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table saveBuild (game_id integer primary key autoincrement, saveName text not null, saveDate date, lastUpdatedDate date, timesAccessed int, deleted int not null, thumbnail blob)");
                db.execSQL("create table saveItemsTable (saved_item_id integer primary key autoincrement, game_id integer not null, itemIndex integer not null, placedItemsIndex integer not null, startX int not null, endX int not null, centerX int not null, centerY int not null, scaleX int not null, scaleY int not null, angle int not null, intItemType int not null, mImagesItemIndex int not null, startY int not null, endY int not null, x int not null, y int not null, width int not null, height int not null, type int not null, rotated_degrees int, rotater_flag int, texture_flag int, intbrightness int, intcontrast int, intsaturation int, inthue int, intcolor int, inttextureindex int)");
                db.execSQL("create table saveStyles (style_id integer primary key autoincrement, stylename text not null, saveDate date, deleted int not null, intbrightness int, intcontrast int, intsaturation int, inthue int)");
                db.execSQL("insert into saveBuild (game_id, saveName, lastUpdatedDate, deleted, thumbnail) values (7, 'Old build', '2012-05-01', 0, x'00')");
                db.execSQL("insert into saveItemsTable (game_id, itemIndex, placedItemsIndex, startX, endX, centerX, centerY, scaleX, scaleY, angle, intItemType, mImagesItemIndex, startY, endY, x, y, width, height, type) values (7, 30, 0, 0, 0, 120, 80, 1, 1, 0, 1, 0, 0, 0, 0, 0, 240, 96, 0)");
                db.execSQL("insert into saveStyles (stylename, deleted, intbrightness, inthue) values ('Old style', 0, 12, 40)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opening creates the file through onCreate. Closing it then leaves NewDBhelper to open
        // that same file.
        older.getWritableDatabase();
        older.close();

        NewDBhelper db = new NewDBhelper(context).open();
        Cursor game = db.getGame(7);
        assertEquals("Old build", game.getString(1));
        // Column 3 is lastUpdatedDate, carried over from the old row.
        assertEquals("2012-05-01", game.getString(3));
        assertTrue("no image path yet", game.isNull(4));
        assertTrue("no background yet", game.isNull(5));
        Cursor items = db.getAllItems(7);
        assertEquals(1, items.getCount());
        items.moveToFirst();
        // The old centerX value of 120 now sits in column 3, where the current layout keeps the
        // centre x.
        assertEquals(120, items.getInt(3));
        Cursor styles = db.getAllStyles();
        styles.moveToFirst();
        assertEquals("Old style", styles.getString(1));
        // Brightness 12 and hue 40 reach columns 3 and 6, while colour and texture, absent before,
        // read null.
        assertEquals(12, styles.getInt(3));
        assertEquals(40, styles.getInt(6));
        assertTrue("no colour yet", styles.isNull(7));
        assertTrue("no texture yet", styles.isNull(8));
        // new rows continue after the kept ones
        assertTrue(db.insertSavedGame("New", "", 0) > 7);
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(context.getDatabasePath("builderDB").getPath(), null, 0);
        // The old thumbnail column is gone, and the background and image path columns come last,
        // in this exact order.
        assertEquals(Arrays.asList("game_id", "saveName", "saveDate", "lastUpdatedDate", "timesAccessed",
                "deleted", "intbackgroundindex", "image_path"), NewDBhelper.GetColumns(raw, "saveBuild"));
        Cursor temp = raw.rawQuery("select name from sqlite_master where name like 'temp_%'", null);
        assertEquals("the temporary tables are gone", 0, temp.getCount());
        // The raw connection is closed before the helper's own one.
        raw.close();
        db.close();
    }
}
