/*
 * Hides photos by moving them into a .nomedia folder on external storage under names that encode
 * their original paths, and restores them by decoding those names. hidePhotos pairs with
 * encodePath and deletes the MediaStore row; restorePhotos pairs with decodePath and adds a new
 * row through insertMediaRecord. listHiddenPhotos returns the hidden files newest first.
 * listRecentImages collects image paths taken in the last seven days and deletes rows whose files
 * are gone. All methods are static, and all state lives on disk and in the media store.
 */
package com.security.antivrus.total.virus.cleaner.boost.photo.lock.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.security.antivrus.total.virus.cleaner.boost.photo.lock.model.ImageItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class HiddenPhotoFiles {

    /**
     * Creates, if needed, the folder named .nomedia under the external storage root and package
     * name, plus an empty .nomedia file inside it, then returns the folder; a failure to create
     * the file is only logged. Each call also sets the legacy merge sort system property.
     */
    public static File getHiddenDir(Context context) {
        final File path;
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + context.getPackageName() + "/.nomedia");
        path.mkdirs();
        File f = new File(path, ".nomedia");
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Builds the hidden file name: the path without the external storage root is gzip-compressed
     * and Base64-encoded without line breaks. Each '/' becomes '%' so the result is a valid file
     * name, and a leading dot hides it. For example, the storage root plus /DCIM/a.jpg encodes
     * only /DCIM/a.jpg. Returns null if compression throws.
     */
    public static String encodePath(String fullPath) {
        String path = fullPath.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "");
        String name = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(out);
            gzipOutputStream.write(path.getBytes());
            gzipOutputStream.close();
            byte[] bytes = out.toByteArray();
            name = Base64.encodeToString(bytes, Base64.NO_WRAP);
            name = name.replaceAll("/", "%");
            name = "." + name;
            gzipOutputStream.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Reverses encodePath: drops the leading dot, turns '%' back into '/', Base64-decodes,
     * gunzips, and resolves the text against the current external storage root; if gunzipping
     * throws IOException the result is null.
     */
    public static String decodePath(String name) {
        String path = null;
        try {
            byte[] bytes = Base64.decode(name.substring(1).replaceAll("%", "/"), Base64.NO_WRAP);
            ByteArrayInputStream in = new ByteArrayInputStream(bytes);
            GZIPInputStream gzipInputStream = new GZIPInputStream(in);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            int n ;
            while ((n = gzipInputStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            gzipInputStream.close();
            byte[] b = out.toByteArray();
            path = new String(b);
            File file = new File(Environment.getExternalStorageDirectory(), path);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Returns the absolute paths of the files in the hidden folder, sorted by last-modified time
     * newest first; if the folder is missing it returns an empty list that cannot be modified.
     */
    public static List<String> listHiddenPhotos(Context context) {
        File path = getHiddenDir(context);
        List<String> files;
        if (path.exists() && path.isDirectory()) {
            File[] filelist = path.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file, String s) {
                    // The filter matches by suffix, so any name ending in .nomedia is skipped, not
                    // only the marker file.
                    return !s.endsWith(".nomedia");
                }
            });
            List<ImageItem> imageItemList = new ArrayList<>();
            for (int i = 0; i < filelist.length; i ++) {
                File file = filelist[i];
                ImageItem item = new ImageItem();
                item.name = file.getName();
                item.path = file.getAbsolutePath();
                item.dateModified = file.lastModified();
                imageItemList.add(item);
            }
            // ModifiedTimeComparator puts larger dateModified values first, so the newest hidden
            // file comes first.
            Collections.sort(imageItemList, new ModifiedTimeComparator());
            if (filelist != null) {
                files = new ArrayList<String>(filelist.length);
                for (ImageItem item : imageItemList) {
                    files.add(item.path);
                }
            } else {
                files = Collections.emptyList();
            }
        } else {
            files = Collections.emptyList();
        }

        return files;
    }

    /**
     * Deletes each path that is a regular file and returns the same list it was given, whether or
     * not each delete succeeded.
     */
    public static List<String> deleteFiles(List<String> hiddenPhotos) {
        for (String path : hiddenPhotos) {
            File file = new File(path);
            if (file.isFile()) {
                file.delete();
            }
        }
        return hiddenPhotos;
    }

    /**
     * Moves each path that exists into the hidden folder under its encoded name and deletes its
     * MediaStore row by DATA; paths that are missing or fail to rename are skipped silently. The
     * returned list holds the original paths, not the hidden ones.
     */
    public static List<String> hidePhotos(Context context, List<String> selectedPhotos) {
        ArrayList<String> hiddenPhotos = new ArrayList<>();
        for (String photoItem : selectedPhotos) {
            String hiddenName = encodePath(photoItem);
            File path = getHiddenDir(context);
            File tofile = new File(path, hiddenName);
            File fromfile = new File(photoItem);
            if (fromfile.exists() && fromfile.renameTo(tofile)) {
                String name = photoItem;
                hiddenPhotos.add(name);
                String where = MediaStore.Images.Media.DATA + "=?";
                String[] selectionArgs = {name};
                ContentResolver contentResolver = context.getContentResolver();
                Uri image = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // The row is deleted only after the rename succeeds, so a photo that stays in
                // place keeps its gallery entry.
                contentResolver.delete(image, where, selectionArgs);
            }
        }
        return hiddenPhotos;
    }

    /**
     * Moves each hidden file back to the path decoded from its name and registers it again in the
     * media store. A file whose rename fails stays hidden and is not reported as restored.
     */
    public static List<String> restorePhotos(Context context, List<String> selectedPhotos) {
        ArrayList<String> restoredPhotos = new ArrayList<>();
        for (String photoItem : selectedPhotos) {
            File file = new File(photoItem);
            if (file.exists() && file.isFile()) {
                String name = file.getName();
                String originalPath = decodePath(name);
                File targetFile = new File(originalPath);
                if (!file.renameTo(targetFile)) {
                    continue;
                }

                ContentResolver cr = context.getContentResolver();
                insertMediaRecord(cr, targetFile);

                // The hidden path, not the restored one, is reported, so callers can match it
                // against the list they passed in.
                restoredPhotos.add(photoItem);
            }
        }
        return restoredPhotos;
    }

    /**
     * Adds an images row for a file, using the extension as the MIME subtype and the name without
     * extension as title, display name and description; Beach.JPG gives the title Beach and the
     * type image/jpeg. Names without a dot are not inserted, and null is returned then or when
     * insert throws.
     */
    public static Uri insertMediaRecord(ContentResolver cr, File sdcardFile) {
        Uri insertedUri = null;
        String name = sdcardFile.getName();
        int dotIndex = name.lastIndexOf(".");
        if (dotIndex > -1) {
            String type = name.substring(dotIndex + 1).toLowerCase();
            // fix file type jpg to jpeg
            if (type.equals("jpg")) {
                type = "jpeg";
            }

            String title = name.substring(0, dotIndex);
            ContentValues values = new ContentValues();
            long current = System.currentTimeMillis();
            values.put(MediaStore.Images.ImageColumns.TITLE, title);
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, title);
            values.put(MediaStore.Images.ImageColumns.DESCRIPTION, title);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/" + type);
            // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, the units the media
            // store uses for each column.
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, current / 1000);
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, current);
            values.put("_data", sdcardFile.toString());
            try {
                insertedUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return insertedUri;
    }


    /**
     * Returns paths of rows with one of four image MIME types whose DATE_TAKEN lies in the last
     * seven days. Rows whose file no longer exists are deleted from the media store instead of
     * returned.
     */
    public static List<String> listRecentImages(Context context) {
        List<String> files = new ArrayList<>();
        long nowTime = System.currentTimeMillis();
        // Seven days in milliseconds: 1000 * 60 * 60 * 24 * 7 = 604,800,000, which fits in an int
        // before it is widened to long.
        long sevenBefore = nowTime - 1000 * 60 * 60 * 24 * 7;
        System.out.println("nowTime--->" + nowTime);
        System.out.println("sevenBefore------->" + sevenBefore);
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(imageUri,
                null,
                "(" + MediaStore.Images.Media.MIME_TYPE + "=?" +
                        " or " + MediaStore.Images.Media.MIME_TYPE + "=?" +
                        " or " + MediaStore.Images.Media.MIME_TYPE + "=?" +
                        " or " + MediaStore.Images.Media.MIME_TYPE + "=?)" +
                        " and " + MediaStore.Images.Media.DATE_TAKEN + " between ? and ?",
                new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif", sevenBefore + " ", nowTime + " "},
                null);
        if (cursor != null && cursor.getColumnCount()!=0 &&cursor.getCount()>0) {

            // Walks from the last row back to the first; the loop ends early at the first row
            // whose DATA column is null.
            cursor.moveToLast();
            try {
                while (!cursor.isNull(cursor.getColumnIndex(MediaStore.Images.Media.DATA))) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (path != null) {
                        File file = new File(path);
                        System.out.println(file.getAbsolutePath());
                        if (file != null && file.exists() && file.getParentFile() != null) {
                            files.add(path);
                        } else {
                            String where = MediaStore.Images.Media.DATA + "=?";
                            String[] selectionArgs = {path};
                            ContentResolver contentResolver = context.getContentResolver();
                            Uri image = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            contentResolver.delete(image, where, selectionArgs);
                        }
                    }
                    if (cursor == null) {
                        break;
                    }
                    if (!cursor.moveToPrevious()) {
                        break;
                    }
                }
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return files;
    }


    /**
     * Raw Comparator that casts both arguments to ImageItem, so it only accepts lists of
     * ImageItem.
     */
    public static class ModifiedTimeComparator implements Comparator
    {
        @Override
        public int compare(Object o, Object o2) {
            return compareByDate((ImageItem) o, (ImageItem) o2);
        }

        /**
         * Sorts in descending order: dateModified 2000 comes before 1000, and equal times compare
         * as 0.
         */
        public int compareByDate(ImageItem o1, ImageItem o2) {
            if (o1.dateModified < o2.dateModified) {
                return 1;
            } else if (o1.dateModified == o2.dateModified) {
                return 0;
            }
            return -1;
        }
    }
}
