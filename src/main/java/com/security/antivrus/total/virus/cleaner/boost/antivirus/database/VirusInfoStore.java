/*
 * Caches scan responses keyed by md5 in table_appinfo. open obtains the writable database once,
 * and findByMd5 looks up a row and parses its response_text through ResponseParser. saveResponse
 * inserts or overwrites a row inside a transaction. findByMd5 relies on open having succeeded,
 * while saveResponse obtains the database itself if it is still null.
 */
package com.security.antivrus.total.virus.cleaner.boost.antivirus.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.security.antivrus.total.virus.cleaner.boost.antivirus.entity.VirusResponse;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.parser.ResponseParser;

/**
 * Virus Info store
 */

public class VirusInfoStore {

    private VirusDatabaseHelper helper;
    private SQLiteDatabase database = null;
    private String[] columns = {
            "_id",
            "md5",
            "response_text"
    };

    public VirusInfoStore(Context context) {
        if (helper == null) {
            helper = new VirusDatabaseHelper(context);
        } else {
            helper.close();
            helper = new VirusDatabaseHelper(context);
        }
    }

    public synchronized void open(Context context) {
        // Only the first successful call opens the database; if getWritableDatabase throws,
        // database stays null and findByMd5 returns null until a later open or saveResponse
        // succeeds.
        if (database == null) {
            try {
                database = helper.getWritableDatabase();
            } catch (SQLException e) {
                e.printStackTrace();
                if (database != null) {
                    database.close();
                    helper.close();
                    database = null;
                }
            }
        }
    }

    /**
     * Commits the transaction begun in saveResponse only if setTransactionSuccessful ran, and
     * otherwise rolls it back; any exception from ending it is swallowed.
     */
    private synchronized void endTransaction(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.endTransaction();
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }
    }

    public VirusResponse findByMd5(String md5) {
        VirusResponse virusResponse = null;
        Cursor cursor = null;
        try {
            String whereClause = "md5 = ?";
            String[] whereArgs = new String[]{md5};
            // Any failure, including a null database, is swallowed by the empty catch and reported
            // as null, the same as an unknown md5.
            cursor = database.query("table_appinfo", columns, whereClause,
                    whereArgs, null, null, null);
            cursor.moveToFirst();
            // On an empty result, moveToFirst leaves the cursor past the end, which is how a
            // missing md5 is detected.
            if (cursor.isAfterLast()) {
                virusResponse = null;
            } else {
                virusResponse = fromCursor(cursor);
            }
        } catch (Exception E) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return virusResponse;
    }

    private static VirusResponse fromCursor(Cursor cursor) {
        // Only response_text is read; _id and md5 take no part in the parsed result.
        return ResponseParser.parseVirusResponse(
                cursor.getString(cursor.getColumnIndex("response_text")));
    }

    public void saveResponse(String md5, String json) {
        try {
            if (database == null) {
                database = helper.getWritableDatabase();
            }
            database.beginTransaction();

            // Because md5 is UNIQUE, REPLACE deletes any row with the same md5 and inserts a new
            // one, so saving a repeated md5 replaces its text and gets a fresh _id.
            String sql = "REPLACE INTO table_appinfo ("
                    + "md5, "
                    + "response_text"
                    + ")" + "VALUES (?, ?);";

            SQLiteStatement statement = database.compileStatement(sql);
            statement.bindString(1, md5);
            statement.bindString(2, json);
            statement.execute();
            statement.clearBindings();
            statement.close();

            // Reached only if binding and execution succeeded, so an exception earlier makes
            // endTransaction roll the write back.
            database.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransaction(database);
        }
    }

}
