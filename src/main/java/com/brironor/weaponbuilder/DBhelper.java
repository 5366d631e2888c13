/*
 * Stores saved weapon builds in a local SQLite database with two tables linked by the game_id
 * column: saveBuild has one row per build and saveItemsTable one row per placed item. A caller
 * constructs the class, calls open() before any data call because db stays null until then, and
 * calls close() when done. Builds are listed only while their deleted flag is 0. They are hidden
 * by passing deleted=1 to updateGame, or removed by deleteGame. Changing DATABASE_VERSION makes
 * the helper drop and recreate both tables.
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
import java.util.Date;

/**
 * The lint suppression covers the SimpleDateFormat instances built from a pattern with no explicit
 * Locale in insertSavedGame and updateGame.
 */
@SuppressLint("SimpleDateFormat")
public class DBhelper {
	public static final String KEY_SAVENAME = "saveName";
    public static final String KEY_SAVEDDATE = "saveDate";
    public static final String KEY_LASTUPDATEDDATE = "lastUpdatedDate";
    public static final String KEY_TIMESACCESSED = "timesAccessed";
    public static final String KEY_DELETED = "deleted";
    /**
     * game_id is the autoincrement key of saveBuild and also the link column of saveItemsTable;
     * insertSavedItem writes it and getAllItems filters on it.
     */
    public static final String KEY_ROWID="game_id";
    private static final String KEY_ROWID1=null;
    public static final String KEY_ROWID2="saved_item_id";
    public static final String KEY_ITEMINDEX = "itemIndex";
    public static final String KEY_PLACEDITEMSINDEX = "placedItemsIndex";
    public static final String KEY_STARTX = "startX";
    public static final String KEY_ENDX = "endX";
    public static final String KEY_STARTY = "startY";
    public static final String KEY_ENDY = "endY";
    public static final String KEY_X = "x";
    public static final String KEY_Y = "y";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_ROTATERFLAG = "rotater_flag";
    public static final String KEY_ROTATEDEGREES = "rotated_degrees";
    public static final String KEY_ITEMTYPE="type";
    public static final String KEY_IMAGEPATH = "image_path";

    private static final String TAG = "DBhelper";
    private static final String DATABASE_NAME = "builderDB";
    private static final String DATABASE_TABLE1 = "saveBuild";
    private static final String DATABASE_TABLE2 = "saveItemsTable";
    /**
     * Any change here makes SQLiteOpenHelper call onUpgrade on an existing database, which deletes
     * every saved build and item.
     */
    private static final int DATABASE_VERSION = 6;
    /**
     * Both date columns receive "yyyy-MM-dd HH:mm:ss" text, which sorts in time order as plain
     * strings. deleted is NOT NULL, so every insert must supply it; insertSavedGame writes 0.
     * Neither insertSavedGame nor updateGame sets timesAccessed.
     */
    private static final String DATABASE_CREATE1 =
        "create table saveBuild (game_id integer primary key autoincrement, " +
        "saveName text not null, saveDate date, lastUpdatedDate date," +
        " timesAccessed int, deleted int not null, image_path text);";
    /**
     * Every column except the two rotation ones is NOT NULL, so an insert missing any of them is
     * rejected and SQLiteDatabase.insert returns -1. insertSavedItem puts all of them.
     */
    private static final String DATABASE_CREATE2 =
        "create table saveItemsTable (saved_item_id integer primary key autoincrement, " +
            "game_id integer not null, " +
            "itemIndex integer not null, " +
            "placedItemsIndex integer not null, " +
            "startX int not null, " +
            "endX int not null, " +
            "startY int not null, " +
            "endY int not null, " +
            "x int not null, " +
            "y int not null, " +
            "width int not null, " +
            "height int not null, " +
            "type int not null, " +
            "rotated_degrees int, " +
            "rotater_flag int);";
    private final Context context;
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;
    public DBhelper(Context ctx)
    {
            this.context = ctx;
            DBHelper = new DatabaseHelper(context);
    }
    /**
     * SQLiteOpenHelper calls onCreate the first time the database file is opened, and onUpgrade
     * when the stored version is lower than DATABASE_VERSION.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context)
        {
                super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase db)
        {
        	db.execSQL(DATABASE_CREATE1);
        	db.execSQL(DATABASE_CREATE2);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
                // The version numbers are only logged; any upgrade drops both tables and rebuilds
                // them through onCreate, so no rows carry over.
                Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                                + newVersion + ", which will destroy all old data");
                db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE1);
                db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE2);
                onCreate(db);
        }
    }
    //---opens the database---
    public DBhelper open() throws SQLException
    {
        // getWritableDatabase may create or upgrade the file at this point. Returning this allows
        // new DBhelper(ctx).open() in one expression.
        db = DBHelper.getWritableDatabase();
        return this;
    }
    //---closes the database--- 
    public void close()
    {
        // Closes the helper's connection, but db still refers to it, so open() must run again
        // before any further data call.
        DBHelper.close();
    }
    //---inserts a saved build into the database---
    public long insertSavedGame(String savename, String ImagePath)
    {	String imagePath = ImagePath;
    	// One Date is formatted for both columns, so a new build starts with saveDate equal to
    	// lastUpdatedDate.
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	Date date = new Date();
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_SAVENAME, savename);  
        initialValues.put(KEY_DELETED, 0);
        initialValues.put(KEY_SAVEDDATE, dateFormat.format(date));
        initialValues.put(KEY_LASTUPDATEDDATE, dateFormat.format(date));
        initialValues.put(KEY_IMAGEPATH, imagePath);
        // Returns the new game_id, or -1 on failure; this is the value insertSavedItem takes as
        // gameID.
        return db.insert(DATABASE_TABLE1, null, initialValues);
    }
    //---deletes a particular saved build---
    public boolean deleteGame(long rowId)
    {
        // Removes only the saveBuild row; items with the same game_id are not touched by this
        // statement. Returns true when at least one row matched.
        return db.delete(DATABASE_TABLE1, KEY_ROWID + 
                        "=" + rowId, null) > 0;
    }
    //---retrieves all the saved builds not marked as deleted---
    public Cursor getAllGames()
    {
        // Builds with deleted set to 1 are excluded. Columns come back in the order listed, with
        // game_id at index 0 and image_path at index 4. No ORDER BY is given.
        return db.query(DATABASE_TABLE1, new String[] {
                        KEY_ROWID, 
                        KEY_SAVENAME,
                        KEY_SAVEDDATE,
                        KEY_LASTUPDATEDDATE,
                        KEY_IMAGEPATH}, 
                        KEY_DELETED+"=0", 
                        null,
                        null, 
                        null, 
                        null);
    }
    //---retrieves a particular saved build---
    public Cursor getGame(long rowId) throws SQLException
    {
        // game_id is the primary key, so at most one row matches, and image_path is not selected.
        // moveToFirst returns false on an empty result, so the caller must check the count for an
        // unknown id.
        Cursor mCursor =
                db.query(true, DATABASE_TABLE1, new String[] {
                				KEY_ROWID,
                				KEY_SAVENAME, 
                                KEY_SAVEDDATE,
                                KEY_LASTUPDATEDDATE}, 
                                KEY_ROWID + "=" + rowId, 
                                null,
                                null, 
                                null, 
                                null, 
                                null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    //---updates a saved build---
    public boolean updateGame(int rowId, String saveName,
    		int deleted) {
        // saveDate is left unchanged; only the name, lastUpdatedDate and deleted flag are written.
        // Passing deleted=1 hides the build from getAllGames without removing it.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	Date date = new Date();
        ContentValues args = new ContentValues();
        args.put(KEY_SAVENAME, saveName);
        args.put(KEY_LASTUPDATEDDATE,dateFormat.format(date));
        args.put(KEY_DELETED, deleted);
        return db.update(DATABASE_TABLE1, args, 
                         KEY_ROWID + "=" + rowId, null) > 0;
    }
    /**
     * Writes one item of build gameID. Index is stored as placedItemsIndex, which getAllItems
     * sorts on, so these indices decide the order items are read back.
     */
    public long insertSavedItem(
    		long gameID,
    		Item item,
    		int Index){
    	    int index = Index;
    	    ContentValues initialValues = new ContentValues();  
    	    initialValues.put(KEY_ROWID, gameID);
    	    initialValues.put(KEY_ITEMINDEX, item.getItemIndex());
    	    initialValues.put(KEY_PLACEDITEMSINDEX, index);
    	    initialValues.put(KEY_STARTX, item.getStartX());
    	    initialValues.put(KEY_ENDX, item.getEndX());
    	    initialValues.put(KEY_STARTY, item.getStartY());
    	    initialValues.put(KEY_ENDY, item.getEndY());
    	    initialValues.put(KEY_X, item.getX());
    	    initialValues.put(KEY_Y, item.getY());
    	    initialValues.put(KEY_WIDTH, item.getWidth());
    	    initialValues.put(KEY_HEIGHT, item.getHeight());
    	    initialValues.put(KEY_ITEMTYPE, item.getIntItemType());
    	    initialValues.put(KEY_ROTATEDEGREES, item.getRotateValue());
    	    // The column is an int, so the boolean is stored as 1 for true and 0 for false.
    	    if(item.getRotaterFlag())
    	    	initialValues.put(KEY_ROTATERFLAG, 1);
    	    else
    	    	initialValues.put(KEY_ROTATERFLAG, 0);
    	    return db.insert(DATABASE_TABLE2, null, initialValues);
    }
    //---retrieves all the items of a saved build---
    public Cursor getAllItems(int gameId)
    {
        // Binds gameId as a query argument and sorts ascending by placedItemsIndex. game_id itself
        // is not returned; saved_item_id is column 0 and rotater_flag the last.
        return db.query(DATABASE_TABLE2, new String[] {
        		        KEY_ROWID2,
                        KEY_ITEMINDEX,
                        KEY_PLACEDITEMSINDEX,
                        KEY_STARTX,
                        KEY_ENDX,
                        KEY_STARTY,
                        KEY_ENDY,
                        KEY_X,
                        KEY_Y,
                        KEY_WIDTH,
                        KEY_HEIGHT,
                        KEY_ITEMTYPE,
                        KEY_ROTATEDEGREES,
                        KEY_ROTATERFLAG}, 
                        KEY_ROWID + "=?",
                        new String[]{String.valueOf(gameId)}, 
                        null, 
                        null, 
                        KEY_PLACEDITEMSINDEX);
    }
}
