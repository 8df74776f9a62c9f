/*
 * Stores time ranges in a one-table SQLite database through a single shared instance. initDbHelp
 * must run before any other method, because each of them uses the helper it creates; the table is
 * made on first open. Reads go through query, which orders rows by their start value, and writes
 * match rows by time_id.
 */
package com.velmetia.kytimescreen.Bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved time ranges, one row per TimeBean, keyed by timeID.
 */
public class TimeBeanSqlUtil {

    private static final TimeBeanSqlUtil INSTANCE = new TimeBeanSqlUtil();
    private static final String TABLE = "time_bean";
    private SQLiteOpenHelper mHelper;

    public static TimeBeanSqlUtil getInstance() {
        return INSTANCE;
    }

    public void initDbHelp(Context context) {
        // Building the helper on the application context keeps it from holding on to an activity.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "time_bean.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, time_id TEXT UNIQUE,"
                        + " time_start TEXT, time_start_long INTEGER, time_end TEXT, time_end_long INTEGER, color TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public List<TimeBean> searchAll() {
        return query(null, null);
    }

    /**
     * Null when no range has that id.
     */
    public TimeBean searchByID(String timeID) {
        List<TimeBean> list = query("time_id = ?", new String[]{timeID});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Inserts the range, or updates the row of the same timeID.
     */
    public void add(TimeBean bean) {
        ContentValues values = new ContentValues();
        values.put("time_id", bean.getTimeID());
        values.put("time_start", bean.getTimeStart());
        values.put("time_start_long", bean.getTimeStartLong());
        values.put("time_end", bean.getTimeEnd());
        values.put("time_end_long", bean.getTimeEndLong());
        values.put("color", bean.getColor());
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // update returns the number of rows it changed; 0 means no row had this timeID, so the
        // range is inserted instead. The UNIQUE time_id column keeps at most one row per id.
        if (db.update(TABLE, values, "time_id = ?", new String[]{bean.getTimeID()}) == 0) {
            db.insert(TABLE, null, values);
        }
    }

    public void delByID(String timeID) {
        mHelper.getWritableDatabase().delete(TABLE, "time_id = ?", new String[]{timeID});
    }

    private List<TimeBean> query(String selection, String[] args) {
        List<TimeBean> list = new ArrayList<>();
        // A null projection returns every column in table order, and the indexes below rely on it:
        // 0 id, 1 time_id, 2 time_start, 3 time_start_long, 4 time_end, 5 time_end_long, 6 color.
        try (Cursor c = mHelper.getReadableDatabase().query(TABLE, null, selection, args, null, null, "time_start_long")) {
            while (c.moveToNext()) {
                list.add(new TimeBean(c.getLong(0), c.getString(1), c.getString(2), c.getLong(3),
                        c.getString(4), c.getLong(5), c.getString(6)));
            }
        }
        return list;
    }
}
