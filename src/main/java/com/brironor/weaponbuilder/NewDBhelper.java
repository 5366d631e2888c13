/*
 * Keeps saved builds, the items placed in each build, and saved styles in a local SQLite database
 * of three tables. The outer class wraps an SQLiteOpenHelper subclass and holds one shared
 * SQLiteDatabase handle. open() sets that handle, and every insert, query, update and delete
 * method uses it, so open() must come first; close() releases it. Items point to their build
 * through game_id and are read back in placement order. Builds and styles are hidden by setting
 * deleted to nonzero, which the list queries filter out. A version bump rebuilds all tables and
 * copies across the columns that the old and new schemas share.
 */
package com.brironor.weaponbuilder;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class NewDBhelper {
	
    
    /**
     * Column names for the saveBuild table; game_id is also the column in saveItemsTable that
     * links each item to its build.
     */
    public static final String KEY_ROWID = "game_id";
    public static final String KEY_SAVENAME = "saveName";
    public static final String KEY_SAVEDDATE = "saveDate";
    public static final String KEY_LASTUPDATEDDATE = "lastUpdatedDate";
    public static final String KEY_TIMESACCESSED = "timesAccessed";
    public static final String KEY_DELETED = "deleted";
    public static final String KEY_IMAGEPATH = "image_path";
    public static final String KEY_INTBACKGROUNDINDEX = "intbackgroundindex";
    
    /**
     * Column names for saveItemsTable; the colour and texture keys below are shared with
     * saveStyles.
     */
    public static final String KEY_ROWID2 = "saved_item_id";
    public static final String KEY_ITEMINDEX = "itemIndex";
    public static final String KEY_PLACEDITEMSINDEX = "placedItemsIndex";
    public static final String KEY_STARTX = "startX";
    public static final String KEY_ENDX = "endX";
    public static final String KEY_CENTERX = "centerX";
    public static final String KEY_CENTERY = "centerY";
    public static final String KEY_SCALEX = "scaleX";
    public static final String KEY_SCALEY = "scaleY";
    public static final String KEY_ANGLE = "angle";
    public static final String KEY_INTITEMTYPE = "intItemType";
    public static final String KEY_MIMAGESITEMINDEX = "mImagesItemIndex";
    public static final String KEY_STARTY = "startY";
    public static final String KEY_ENDY = "endY";
    public static final String KEY_X = "x";
    public static final String KEY_Y = "y";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_ITEMTYPE = "type";
    public static final String KEY_ROTATEDEGREES = "rotated_degrees";
    public static final String KEY_ROTATERFLAG = "rotater_flag";
    public static final String KEY_TEXTUREFLAG = "texture_flag";
    public static final String KEY_INTBRIGHTNESS = "intbrightness";
	public static final String KEY_INTCONTRAST = "intcontrast";
	public static final String KEY_INTSATURATION = "intsaturation";
	public static final String KEY_INTHUE = "inthue";
	public static final String KEY_INTCOLOR = "intcolor";
	public static final String KEY_INTTEXTUREINDEX = "inttextureindex";	
	
	/**
	 * Primary key and name columns for saveStyles, which also reuses the saveDate, deleted and
	 * colour adjustment keys.
	 */
	public static final String KEY_ROWID3 = "style_id";
	public static final String KEY_STYLENAME = "stylename";
                        
    
    private static final String TAG = "NewDBhelper";
    private static final String KEY_ROWID1 = null;
    private static final String DATABASE_NAME = "builderDB";
    private static final String DATABASE_TABLE1 = "saveBuild";
    private static final String DATABASE_TABLE2 = "saveItemsTable";
    private static final String DATABASE_TABLE3 = "saveStyles";
    /**
     * Raising this number makes getWritableDatabase run onUpgrade on devices that already hold an
     * older database.
     */
    private static final int DATABASE_VERSION = 16;
    
    /**
     * Because of "if not exists", onCreate can run again over existing tables without error, and
     * onUpgrade depends on that.
     */
    private static final String DATABASE_CREATE1 =
        "create table if not exists saveBuild (game_id integer primary key autoincrement, saveName text not null, saveDate date, lastUpdatedDate date, timesAccessed int, deleted int not null, intbackgroundindex int, image_path text" +
        ");";
    
    /**
     * Only not null ties each item to a build; no foreign key constraint is declared, so the link
     * is kept by the calling code alone.
     */
    private static final String DATABASE_CREATE2 = "create table if not exists saveItemsTable (saved_item_id integer primary key autoincrement, game_id integer not null, itemIndex integer not null, placedItemsIndex integer not null, startX int not null, endX int not null, centerX int not null, centerY int not null, scaleX int not null, scaleY int not null, angle int not null, intItemType int not null, mImagesItemIndex int not null, startY int not null, endY int not null, x int not null, y int not null, width int not null, height int not null, type int not null, rotated_degrees int, rotater_flag int, texture_flag int, intbrightness int, intcontrast int, intsaturation int, inthue int, intcolor int, inttextureindex int);";
    
    private static final String DATABASE_CREATE3 = "create table if not exists saveStyles (style_id integer primary key autoincrement, stylename text not null, saveDate date, deleted int not null, intbrightness int, intcontrast int, intsaturation int, inthue int, intcolor int, inttextureindex int);";

    
    private final Context context; 
    
    /**
     * The open helper, created in the constructor; db stays null until open() is called.
     */
    private DatabaseHelper NewDBHelper;
    private SQLiteDatabase db;

    
    
    public NewDBhelper(Context ctx)
    {
        this.context = ctx;
        NewDBHelper = new DatabaseHelper(context);
    }
    
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs all three create statements, both on first install and during onUpgrade.
         */
        @Override
		public void onCreate(SQLiteDatabase db) {
    		db.execSQL(DATABASE_CREATE1);
            db.execSQL(DATABASE_CREATE2);   
            db.execSQL(DATABASE_CREATE3);
		}

        @Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Despite the wording of this log line, the steps below copy the shared columns into
            // the rebuilt tables before the old copies are dropped.
            Log.w(TAG, "Upgrading database from version " + oldVersion 
                    + " to "
                    + newVersion + ", which will destroy all old data");

            // Make sure all tables exist before reading their columns
            onCreate(db);

            //To get column names of the existing tables, to copy the shared columns after recreation
            List<String> columns_savedBuild = GetColumns(db, DATABASE_TABLE1);
			List<String> columns_saveItemsTable = GetColumns(db, DATABASE_TABLE2);
			List<String> columns_saveStyles = GetColumns(db, DATABASE_TABLE3);
			
//Rename and create tables,
            db.execSQL("ALTER table " + DATABASE_TABLE1 + " RENAME TO " + "temp_" + DATABASE_TABLE1);
            db.execSQL("ALTER table " + DATABASE_TABLE2 + " RENAME TO " + "temp_" + DATABASE_TABLE2);
            db.execSQL("ALTER table " + DATABASE_TABLE3 + " RENAME TO " + "temp_" + DATABASE_TABLE3);
            
            // The original names are now free, so this call actually creates new tables with the
            // current schema.
            onCreate(db);            
            
//Insert contents from tables,
            columns_savedBuild.retainAll(GetColumns(db, DATABASE_TABLE1));
			columns_saveItemsTable.retainAll(GetColumns(db, DATABASE_TABLE2));
			columns_saveStyles.retainAll(GetColumns(db, DATABASE_TABLE3));
			
			// Turns each column list into a comma-separated string, such as
			// "game_id,saveName,saveDate", used on both sides of the copy.
			String cols_savedBuild = join(columns_savedBuild, ",");
			String cols_saveItemsTable = join(columns_saveItemsTable, ",");
			String cols_saveStyles = join(columns_saveStyles, ",");
			
            // Copying game_id and the other primary keys keeps the original row ids, so items in
            // saveItemsTable still match their builds after the upgrade.
            db.execSQL(String.format("INSERT INTO %s (%s) SELECT %s from temp_%s", DATABASE_TABLE1, cols_savedBuild, cols_savedBuild, DATABASE_TABLE1));
            db.execSQL(String.format("INSERT INTO %s (%s) SELECT %s from temp_%s", DATABASE_TABLE2, cols_saveItemsTable, cols_saveItemsTable, DATABASE_TABLE2));
            db.execSQL(String.format("INSERT INTO %s (%s) SELECT %s from temp_%s", DATABASE_TABLE3, cols_saveStyles, cols_saveStyles, DATABASE_TABLE3));
            
//Drop tables,
            db.execSQL("DROP TABLE IF EXISTS temp_" + DATABASE_TABLE1);
            db.execSQL("DROP TABLE IF EXISTS temp_" + DATABASE_TABLE2);
            db.execSQL("DROP TABLE IF EXISTS temp_" + DATABASE_TABLE3);
            
            Log.w(TAG, "Upgrade complete to version " + newVersion );
        }
    }       
    
    
    
    /**
     * Asks for at most one row only so the cursor reports the table's column names; SQLite
     * supplies the names even when the table is empty. On any exception the error is logged and
     * null is returned. The table name is concatenated straight into the SQL.
     */
    public static List<String> GetColumns(SQLiteDatabase db, String tableName) {
	    List<String> ar = null;
	    Cursor c = null;
	    try {
	        c = db.rawQuery("select * from " + tableName + " limit 1", null);
	        if (c != null) {
	            ar = new ArrayList<String>(Arrays.asList(c.getColumnNames()));
	        }
	    } catch (Exception e) {
	        Log.v(tableName, e.getMessage(), e);
	        e.printStackTrace();
	    } finally {
	        if (c != null)
	            c.close();
	    }
	    return ar;
	}
    /**
     * Puts the delimiter only between elements, so ["a","b"] with "," gives "a,b" and an empty
     * list gives "".
     */
    public static String join(List<String> list, String delim) {
        StringBuilder buf = new StringBuilder();
        int num = list.size();
        for (int i = 0; i < num; i++) {
                if (i != 0)
                        buf.append(delim);
                buf.append(list.get(i));
        }
        return buf.toString();
 }    
    
    //---opens the database---
    public NewDBhelper open() throws SQLException 
    {
        // getWritableDatabase creates the file or upgrades it, which runs onCreate or onUpgrade,
        // and returns the same handle on later calls.
        db = NewDBHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---    
    public void close() {
    	// Closes the helper's database, but the db field keeps its reference, so open() must be
    	// called again before any other method.
    	NewDBHelper.close();
    }
    
    //---insert a game into the database---
    public long insertSavedGame(String gameName, String imagePath, int bgIndex) {        
        // Dates are stored as text in the default time zone, in a form that sorts by time when
        // compared as strings. Both date columns get the same instant.
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        
    	ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_SAVENAME, gameName);
        initialValues.put(KEY_DELETED, 0);
        initialValues.put(KEY_SAVEDDATE, dateTimeFormat.format(date));
        initialValues.put(KEY_LASTUPDATEDDATE, dateTimeFormat.format(date));
        initialValues.put(KEY_IMAGEPATH, imagePath);
        initialValues.put(KEY_INTBACKGROUNDINDEX, bgIndex);
        
        // insertOrThrow returns the new game_id and throws SQLException on failure. timesAccessed
        // is left null.
        return db.insertOrThrow(DATABASE_TABLE1, null, initialValues);
    }
    
  //---insert a style into the database---
    public long insertSavedStyle(String gameName, NewBuildView.Img myImg) {        
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        
    	ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_STYLENAME, gameName);
        initialValues.put(KEY_DELETED, 0);
        initialValues.put(KEY_SAVEDDATE, dateTimeFormat.format(date));
        
        initialValues.put(KEY_INTBRIGHTNESS, myImg.getBrightness());
    	initialValues.put(KEY_INTCONTRAST, myImg.getContrast());
    	initialValues.put(KEY_INTSATURATION, myImg.getSaturation());
    	initialValues.put(KEY_INTHUE, myImg.getHue());
    	initialValues.put(KEY_INTCOLOR, myImg.getIntColor());
    	initialValues.put(KEY_INTTEXTUREINDEX, myImg.getTextureIndexID());

        return db.insertOrThrow(DATABASE_TABLE3, null, initialValues);
    }    
    
    public boolean deleteGame(long rowId) {
        // Removes the row outright rather than marking it deleted, and returns true if at least
        // one row matched. Rows in saveItemsTable with this game_id are left untouched.
        return db.delete(DATABASE_TABLE1, KEY_ROWID + "=" + rowId, null) > 0;
    }
    
    public boolean deleteStyle(long rowId) {
        return db.delete(DATABASE_TABLE3, KEY_ROWID3 + "=" + rowId, null) > 0;
    }
    
    //---retrieves all the styles not deleted---(if value=1 there is deleted=true)
    public Cursor getAllStyles()
    {
        // Returns only rows with deleted=0. No sort order is given, so rows come back in whatever
        // order SQLite picks.
        return db.query(DATABASE_TABLE3, new String[] {KEY_ROWID3, KEY_STYLENAME, KEY_SAVEDDATE, KEY_INTBRIGHTNESS, KEY_INTCONTRAST, KEY_INTSATURATION, KEY_INTHUE, KEY_INTCOLOR, KEY_INTTEXTUREINDEX}, KEY_DELETED+"=0", null, null, null, null);
    }
    
    //---retrieves a particular style---
    public Cursor getStyle(long rowId) throws SQLException 
    {
        // The distinct query moves to the first row. If no style has this id, the cursor is empty
        // and moveToFirst fails, so callers must check the count before reading.
        Cursor mCursor = db.query(true, DATABASE_TABLE3, new String[] {KEY_ROWID3, KEY_STYLENAME, KEY_SAVEDDATE, KEY_INTBRIGHTNESS, KEY_INTCONTRAST, KEY_INTSATURATION, KEY_INTHUE, KEY_INTCOLOR, KEY_INTTEXTUREINDEX}, KEY_ROWID3 + "=" + rowId, null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    public Cursor getAllGames()
    {
        // Lists visible builds with the same deleted=0 filter as getAllStyles, and also without a
        // sort order.
        return db.query(DATABASE_TABLE1, new String[] {KEY_ROWID, KEY_SAVENAME, KEY_SAVEDDATE, KEY_LASTUPDATEDDATE, KEY_IMAGEPATH, KEY_INTBACKGROUNDINDEX}, KEY_DELETED+"=0", null, null, null, null);
    }
    
    public Cursor getGame(long rowId) throws SQLException 
    {
        // Same lookup pattern as getStyle: the cursor is placed on its first row, or is empty when
        // the id is unknown.
        Cursor mCursor =
                db.query(true, DATABASE_TABLE1, new String[] {KEY_ROWID, KEY_SAVENAME, KEY_SAVEDDATE, KEY_LASTUPDATEDDATE, KEY_IMAGEPATH, KEY_INTBACKGROUNDINDEX}, KEY_ROWID + "=" + rowId, null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * gameAccessed is written into the deleted column, so passing 1 hides the build from
     * getAllGames and 0 keeps it listed; lastUpdatedDate is set to now on every call.
     */
    public boolean updateGame(int rowId, String gameName, int gameAccessed) 
    {
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        
    	ContentValues args = new ContentValues();
        args.put(KEY_SAVENAME, gameName);
        args.put(KEY_LASTUPDATEDDATE, dateTimeFormat.format(date));
        args.put(KEY_DELETED, gameAccessed);
        
        return db.update(DATABASE_TABLE1, args, KEY_ROWID + "=" + rowId, null) > 0;
    }
    
	/**
	 * Hides a style from getAllStyles by setting deleted to 1, while keeping the row so getStyle
	 * can still load it.
	 */
	public boolean updateStyleDeleted(int rowId) {
		ContentValues args = new ContentValues();
        args.put(KEY_DELETED, 1);
        
        return db.update(DATABASE_TABLE3, args, KEY_ROWID3 + "=" + rowId, null) > 0;
	}    
    
	//****************** SavedItems Table ***********************************	
    //---insert an item into the database---
    public long insertSavedItem(long gameId, NewBuildView.Img myImg, int placedItemIndex) {   
    	
    	// The image's boolean states become 0/1 integers for the int columns.
    	int intRotaterFlag = 0;
    	int intTextureFlag = 0;
    	int intLockFlag = 0;
    	
    	if(myImg.getIsFlipped()) {
    		intRotaterFlag = 1;
    	}
    	if(myImg.getIsTextured()) {
    		intTextureFlag = 1;
    	}
    	if(myImg.getIsItemLocked()) {
    		intLockFlag = 1;
    	}    	
    	
        
    	ContentValues initialValues = new ContentValues();
        // This is the game_id link column, holding the id returned by insertSavedGame.
        initialValues.put(KEY_ROWID, gameId);
        initialValues.put(KEY_ITEMINDEX, myImg.getMyNewImageListIndex());
        initialValues.put(KEY_PLACEDITEMSINDEX, placedItemIndex);
        // startX, endX, startY, endY, x, y and type are always written as 0, only because their
        // columns are declared not null.
        initialValues.put(KEY_STARTX, 0);
        initialValues.put(KEY_ENDX, 0);
        initialValues.put(KEY_CENTERX, myImg.getCenterX());
        initialValues.put(KEY_CENTERY, myImg.getCenterY());
        initialValues.put(KEY_SCALEX, myImg.getScaleX());
        initialValues.put(KEY_SCALEY, myImg.getScaleY());
        initialValues.put(KEY_ANGLE, myImg.getAngle());
        initialValues.put(KEY_INTITEMTYPE, myImg.getIntItemType());
        initialValues.put(KEY_MIMAGESITEMINDEX, myImg.getMImagesIndex());        
        initialValues.put(KEY_STARTY, 0);
        initialValues.put(KEY_ENDY, 0);
        initialValues.put(KEY_X, 0);
        initialValues.put(KEY_Y, 0);
        initialValues.put(KEY_WIDTH, myImg.getWidth());
        initialValues.put(KEY_HEIGHT, myImg.getHeight());
        initialValues.put(KEY_ITEMTYPE, 0);
        // The rotated_degrees column holds the item's lock flag, 0 or 1, not an angle; the angle
        // goes in KEY_ANGLE.
        initialValues.put(KEY_ROTATEDEGREES, intLockFlag);
        initialValues.put(KEY_ROTATERFLAG, intRotaterFlag);
        initialValues.put(KEY_TEXTUREFLAG, intTextureFlag);
        initialValues.put(KEY_INTCOLOR, myImg.getIntColor());
        initialValues.put(KEY_INTBRIGHTNESS, myImg.getBrightness());
    	initialValues.put(KEY_INTCONTRAST, myImg.getContrast());
    	initialValues.put(KEY_INTSATURATION, myImg.getSaturation());
    	initialValues.put(KEY_INTHUE, myImg.getHue());
    	initialValues.put(KEY_INTTEXTUREINDEX, myImg.getTextureIndexID());

        return db.insertOrThrow(DATABASE_TABLE2, null, initialValues);
    }
    
	public Cursor getAllItems(int intGameId)
    {
        // The game id is bound through the ? placeholder. Rows are sorted by placedItemsIndex, so
        // items return in the order they were placed. Width, height and the zero-filled columns
        // are not read back.
        return db.query(DATABASE_TABLE2, new String[] {KEY_ROWID2,KEY_ITEMINDEX, KEY_PLACEDITEMSINDEX, KEY_CENTERX, KEY_CENTERY, KEY_SCALEX, KEY_SCALEY, KEY_ANGLE, KEY_INTITEMTYPE, KEY_MIMAGESITEMINDEX, KEY_INTCOLOR, KEY_ROTATERFLAG, KEY_TEXTUREFLAG, KEY_INTBRIGHTNESS, KEY_INTCONTRAST, KEY_INTSATURATION, KEY_INTHUE, KEY_INTTEXTUREINDEX, KEY_ROTATEDEGREES}, KEY_ROWID+"=?", new String[] {String.valueOf(intGameId)}, null, null, KEY_PLACEDITEMSINDEX);
    }    

	
}
