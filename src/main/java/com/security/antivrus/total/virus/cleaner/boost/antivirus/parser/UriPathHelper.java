/*
 * Tries each Uri form in turn: a file Uri's own path, an external-storage document, a downloads
 * "raw:" document id, and finally a content Uri's _data column; anything else gives null.
 */
package com.security.antivrus.total.virus.cleaner.boost.antivirus.parser;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

/**
 * Turns a picked file's Uri into a file path.
 */
public class UriPathHelper {

    /** The path of a file, external-storage document or content Uri, or null if none is known. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A limit of 2 keeps any later colons in the path: "primary:Download/a.apk" splits
            // into "primary" and "Download/a.apk".
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Only the primary volume maps to a path; other volumes, or an id with no colon,
                // return null.
                return "primary".equalsIgnoreCase(split[0]) && split.length > 1
                        ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
            }
            // The downloads provider names a file "raw:<path>".
            if ("raw".equals(split[0]) && split.length > 1) {
                return split[1];
            }
        }
        // Document Uris from other providers fall through to here and are queried like any content
        // Uri.
        return "content".equalsIgnoreCase(uri.getScheme()) ? dataColumn(context, uri) : null;
    }

    private static String dataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            // An empty cursor, or a null _data value, gives null.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            // A provider that lacks the _data column or refuses the query ends in null as well.
            return null;
        } finally {
            // Closed in finally, so the cursor is released on every return path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
