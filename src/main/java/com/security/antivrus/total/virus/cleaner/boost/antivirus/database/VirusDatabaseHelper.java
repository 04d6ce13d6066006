/*
 * Defines the SQLite file and its one table, table_appinfo, which caches one response text per md5
 * and is created when the database file is first opened.
 */
package com.security.antivrus.total.virus.cleaner.boost.antivirus.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database Helper Class
 */
public class VirusDatabaseHelper extends SQLiteOpenHelper {

    private static final String DatabaseName = "antivirus_info.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which here leaves the existing schema as
     * it is.
     */
    private static final int DatabaseVersion = 1;
    // Table creation SQL statement
    private static final String CreateTable = "CREATE TABLE IF NOT EXISTS table_appinfo ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "md5 CHAR(50) UNIQUE, "
            + "response_text TEXT)";

    public VirusDatabaseHelper(Context context) {
        super(context, DatabaseName, null,
                DatabaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The UNIQUE md5 column is what lets VirusInfoStore's REPLACE overwrite an existing row
        // instead of adding a duplicate.
        database.execSQL(CreateTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only one schema version exists, so there is nothing to migrate
    }
}
