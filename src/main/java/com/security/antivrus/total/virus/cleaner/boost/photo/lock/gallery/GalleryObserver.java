/*
 * Watches media store changes and, when the newest image was added recently and the gallery dialog
 * preference is on and not suppressed, sends that image's file path to the handler as message
 * 1234. The handler given to the constructor both runs onChange and receives that message. Queries
 * run at most once every two seconds.
 */
package com.security.antivrus.total.virus.cleaner.boost.photo.lock.gallery;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.storage.AppPrefs;

public class GalleryObserver extends ContentObserver {
    private Context context;
    private long lastQueryTime;
    private Handler handler;

    public GalleryObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Changes within 2000 ms of the last query are ignored; lastQueryTime is set at the end of
        // this block, so the early return below leaves it unchanged.
        if(System.currentTimeMillis() - lastQueryTime>2000){
            Uri uri;
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = context.getContentResolver().query(uri, null,
                    null, null, MediaStore.Files.FileColumns.DATE_ADDED + " desc");
            if (cursor != null && cursor.getColumnCount() != 0 && cursor.getCount() > 0) {
                cursor.moveToFirst();
                long dateAdded = cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
                // DATE_ADDED is in seconds, so the current time is divided by 1000 before the
                // difference is taken.
                if (Math.abs(System.currentTimeMillis() / 1000 - dateAdded) < 5000) {
                    if(!AppPrefs.getInstance(context).getBoolean("show_gallery_dialog",false)||AntiVirusApplication.suppressGalleryDialog){
                        cursor.close();
                        return;
                    }
                    if(AppPrefs.getInstance(context).getBoolean("show_gallery_dialog",false)){
                        // The message object is the DATA column of the newest row, its file path.
                        handler.obtainMessage(1234,cursor.getString(cursor
                                .getColumnIndex(MediaStore.Files.FileColumns.DATA))).sendToTarget();
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            lastQueryTime = System.currentTimeMillis();
        }
    }
}
