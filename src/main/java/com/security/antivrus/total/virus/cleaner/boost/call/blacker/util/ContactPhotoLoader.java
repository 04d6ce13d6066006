package com.security.antivrus.total.virus.cleaner.boost.call.blacker.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;

/**
 * Looks up a phone number's contact and its photo in the contacts provider (needs READ_CONTACTS),
 * and runs the adapters' photo tasks.
 */
public class ContactPhotoLoader {

    /** Runs the task on the shared pool, so the rows' photos load side by side. */
    public static void execute(AsyncTask task, Void[] params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) params);
    }

    /** The id of the contact that has this number, or null when none has it. */
    public static String getContactId(Context context, String number) {
        return lookup(context, number, ContactsContract.PhoneLookup._ID);
    }

    /** The data id of the contact's photo, or null when the number has no contact or no photo. */
    public static String getPhotoId(Context context, String number) {
        return lookup(context, number, ContactsContract.PhoneLookup.PHOTO_ID);
    }

    public static boolean hasPhoto(Context context, String number) {
        return getPhotoId(context, number) != null;
    }

    /** Decodes the photo stored under that data id; null when there is none. */
    public static Bitmap loadPhoto(Context context, long photoId) {
        Uri uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoId);
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst() || cursor.isNull(0)) {
                return null;
            }
            byte[] photo = cursor.getBlob(0);
            return BitmapFactory.decodeByteArray(photo, 0, photo.length);
        } finally {
            cursor.close();
        }
    }

    private static String lookup(Context context, String number, String column) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
