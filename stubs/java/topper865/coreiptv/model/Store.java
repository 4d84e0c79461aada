/*
 * Part of the stand-in for the coreiptv library: the SQLite tables of favourite and played
 * channels. Each table keeps a channel once, keyed by its stream URL; a channel stored again moves
 * to the end, so rows in _id order run from oldest to newest.
 */
package topper865.coreiptv.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class Store {
    private static SQLiteOpenHelper sHelper;

    public static void open(Context context) {
        sHelper = new SQLiteOpenHelper(context, "coreiptv.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : new String[]{"favorite", "history"}) {
                    db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " url TEXT NOT NULL UNIQUE, name TEXT, icon TEXT)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    static List<Channel> getAll(String table, String order) {
        List<Channel> channels = new ArrayList<>();
        try (Cursor cursor = sHelper.getReadableDatabase().query(table,
                new String[]{"name", "icon", "url"}, null, null, null, null, order)) {
            while (cursor.moveToNext()) {
                channels.add(new Channel(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return channels;
    }

    static boolean contains(String table, Channel channel) {
        return DatabaseUtils.queryNumEntries(sHelper.getReadableDatabase(), table, "url = ?",
                new String[]{channel.getStreamUrl()}) > 0;
    }

    static void put(String table, Channel channel) {
        ContentValues values = new ContentValues();
        values.put("url", channel.getStreamUrl());
        values.put("name", channel.getChannelName());
        values.put("icon", channel.getChannelIcon());
        sHelper.getWritableDatabase().insertWithOnConflict(table, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    static void remove(String table, Channel channel) {
        sHelper.getWritableDatabase().delete(table, "url = ?", new String[]{channel.getStreamUrl()});
    }
}
