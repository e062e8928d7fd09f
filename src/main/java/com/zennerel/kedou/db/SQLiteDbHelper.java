/*
 * Keeps the login and the recently played games in kedou.db behind static methods. Each one opens
 * the database through db(), which runs onCreate on first use to build both tables.
 * Request.execute calls getUser for every request to attach the token.
 */
package com.zennerel.kedou.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zennerel.kedou.tools.MCUtils;

import java.util.ArrayList;

/**
 * The app's database: the logged-in user (one row at most) and the recently played games.
 */
public class SQLiteDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "kedou.db";
    private static final String TABLE_USER = "user";
    private static final String TABLE_GAME = "game";
    private static SQLiteDbHelper helper;
    private final Context context;

    private SQLiteDbHelper(Context context) {
        // Schema version 1: onCreate runs only when the file does not exist yet, so on existing
        // installs the tables change only through a higher version and onUpgrade.
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_USER + " (id TEXT, account TEXT, token TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_GAME + " (id TEXT PRIMARY KEY, name TEXT, icon TEXT, status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static synchronized SQLiteDatabase db() {
        // When MCUtils.con holds a different context than the helper's, as after a new application
        // instance, a fresh helper replaces it; synchronized keeps two threads from building two
        // helpers at once.
        if (helper == null || helper.context != MCUtils.con) {
            helper = new SQLiteDbHelper(MCUtils.con);
        }
        return helper.getWritableDatabase();
    }

    /**
     * Stores the user as the one logged in, replacing any earlier one.
     */
    public static void addUser(DBUser user) {
        SQLiteDatabase db = db();
        // Clearing first keeps the table at one row, since it has no key that an insert could
        // replace on.
        db.delete(TABLE_USER, null, null);
        ContentValues values = new ContentValues();
        values.put("id", user.id);
        values.put("account", user.account);
        values.put("token", user.token);
        db.insert(TABLE_USER, null, values);
    }

    /**
     * @return the logged-in user, or null when logged out
     */
    public static DBUser getUser() {
        // With no column list the cursor returns columns in creation order, which is why the reads
        // below use indexes 0 to 2.
        Cursor cursor = db().query(TABLE_USER, null, null, null, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            DBUser user = new DBUser();
            user.id = cursor.getString(0);
            user.account = cursor.getString(1);
            user.token = cursor.getString(2);
            return user;
        } finally {
            cursor.close();
        }
    }

    public static void deleteLoginUser() {
        db().delete(TABLE_USER, null, null);
    }

    /**
     * Adds the game, or replaces the row with the same id.
     */
    public static void addGame(DBGame game) {
        ContentValues values = new ContentValues();
        values.put("id", game.id);
        values.put("name", game.name);
        values.put("icon", game.icon);
        values.put("status", game.status);
        // replace works because id is the primary key: a second addGame with the same id
        // overwrites name, icon and status instead of adding a row.
        db().replace(TABLE_GAME, null, values);
    }

    public static void deleteGames(ArrayList<DBGame> games) {
        SQLiteDatabase db = db();
        for (DBGame game : games) {
            db.delete(TABLE_GAME, "id = ?", new String[]{game.id});
        }
    }

    public static ArrayList<DBGame> getAllGame() {
        ArrayList<DBGame> games = new ArrayList<>();
        // There is no ORDER BY, so rows come in whatever order SQLite returns; an empty table
        // gives an empty list, never null.
        Cursor cursor = db().query(TABLE_GAME, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                DBGame game = new DBGame();
                game.id = cursor.getString(0);
                game.name = cursor.getString(1);
                game.icon = cursor.getString(2);
                game.status = cursor.getInt(3);
                games.add(game);
            }
        } finally {
            cursor.close();
        }
        return games;
    }
}
