/*
 * Lazily creates one shared manager that builds a VirusInfoStore and opens its writable database,
 * so every later caller gets that same already-opened store.
 */
package com.security.antivrus.total.virus.cleaner.boost.antivirus.database;

import android.content.Context;

public class DatabaseManager {

    private static DatabaseManager instance;
    private VirusInfoStore store;

    private DatabaseManager(Context context) {

        if (store == null) {
            store = new VirusInfoStore(context);
        }
        store.open(context);
    }

    /**
     * Returns the shared {@link DatabaseManager}, creating it on first use.
     */
    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used, and later calls ignore theirs.
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    public VirusInfoStore getStore() {
        return store;
    }

}
