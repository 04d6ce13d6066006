package com.security.antivrus.total.virus.cleaner.boost.photo.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.activity.PhoneAndImageLockActivity;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.activity.ImageGalleryActivity;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.activity.PhotoVaultActivity;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.activity.ShowImageActivity;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.storage.HiddenPhotoFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoVaultTest {
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private Context context;

    /** The media store's image table, kept in memory. */
    public static class FakeMediaStore extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table images (_id integer primary key, _data text, mime_type text,"
                    + " date_added integer, datetaken integer, title text, _display_name text, description text)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert("images", null, values);
            getContext().getContentResolver().notifyChange(IMAGES, null);
            return ContentUris.withAppendedId(IMAGES, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int count = db.delete("images", selection, args);
            getContext().getContentResolver().notifyChange(IMAGES, null);
            return count;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        // The screens' AsyncTasks run at once on this thread; their results come with the looper.
        // On a pool, the grid's list changes before a task's onPostExecute, and a test that went
        // on then found stale cells and a pending selection reset.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Writes a photo into storage and registers it in the media store, taken that long ago. */
    private File addPhoto(String relPath, long ageMillis) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), relPath);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(relPath.getBytes());
        out.close();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_ADDED, (System.currentTimeMillis() - ageMillis) / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis() - ageMillis);
        context.getContentResolver().insert(IMAGES, values);
        return file;
    }

    private boolean inMediaStore(File file) {
        Cursor cursor = context.getContentResolver().query(IMAGES, null, "_data=?",
                new String[]{file.getAbsolutePath()}, null);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    private File hiddenFile(File photo) {
        return new File(HiddenPhotoFiles.getHiddenDir(context), HiddenPhotoFiles.encodePath(photo.getAbsolutePath()));
    }

    /** Lets the screens' tasks show their results, then checks the grid's count. */
    private static void assertGridHolds(RecyclerView grid, int count) {
        ShadowLooper.idleMainLooper();
        assertEquals(count, grid.getAdapter().getItemCount());
    }

    /** The grid of the hidden photos' tab, or of the recent photos' tab (the one with a lock button). */
    private static RecyclerView grid(Activity vault, boolean recent) {
        ViewPager pager = (ViewPager) vault.findViewById(R.id.view_pager);
        for (int i = 0; ; i++) {
            View page = pager.getChildAt(i);
            if ((page.findViewById(R.id.lock) != null) == recent) {
                return (RecyclerView) page.findViewById(R.id.child_grid);
            }
        }
    }

    private static void tap(RecyclerView grid, int position) {
        grid.measure(480, 800);
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.child_image).performClick();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void hidingTwoPhotosFromAnAlbumMovesThemIntoTheVault() throws Exception {
        File kept = addPhoto("DCIM/Camera/a.jpg", 10000);
        File first = addPhoto("DCIM/Camera/b.jpg", 5000);
        File second = addPhoto("DCIM/Camera/c.jpg", 0);
        PhotoVaultActivity vault = Robolectric.buildActivity(PhotoVaultActivity.class).setup().get();
        RecyclerView hidden = grid(vault, false);
        assertGridHolds(hidden, 0);

        vault.findViewById(R.id.add).performClick();
        Intent pick = shadowOf(vault).getNextStartedActivityForResult().intent;
        assertEquals(ImageGalleryActivity.class.getName(), pick.getComponent().getClassName());
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, pick).setup().get();
        GridView albums = (GridView) gallery.findViewById(R.id.album_grid);
        View album = albums.getAdapter().getView(0, null, albums);
        assertEquals("Camera (3)", ((TextView) album.findViewById(R.id.group_title)).getText().toString());
        albums.performItemClick(album, 0, 0);
        GridView images = (GridView) gallery.findViewById(R.id.image_grid);
        ListAdapter adapter = images.getAdapter();
        assertEquals(second.getAbsolutePath(), adapter.getItem(0));
        adapter.getView(0, null, images).findViewById(R.id.child_image).performClick();
        adapter.getView(1, null, images).findViewById(R.id.child_image).performClick();
        gallery.findViewById(R.id.lock).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(gallery.isFinishing());

        for (File photo : Arrays.asList(first, second)) {
            assertFalse(photo.exists());
            assertFalse(inMediaStore(photo));
            assertTrue(hiddenFile(photo).getName().startsWith("."));
            assertTrue(hiddenFile(photo).isFile());
        }
        assertTrue(kept.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        shadowOf(vault).receiveResult(pick, Activity.RESULT_OK, null);
        assertGridHolds(hidden, 2);
    }

    @Test
    public void theRecentTabListsLastWeeksPhotosAndHidesThem() throws Exception {
        addPhoto("DCIM/Camera/old.jpg", 30L * 24 * 60 * 60 * 1000);
        File recent = addPhoto("DCIM/Camera/new.jpg", 60 * 1000);
        Intent fromBubble = new Intent(context, PhotoVaultActivity.class).putExtra("from", "from_new_photo");
        PhotoVaultActivity vault = Robolectric.buildActivity(PhotoVaultActivity.class, fromBubble).setup().get();
        assertEquals(1, ((ViewPager) vault.findViewById(R.id.view_pager)).getCurrentItem());
        RecyclerView recentGrid = grid(vault, true);
        assertGridHolds(recentGrid, 1);

        tap(recentGrid, 0);
        vault.findViewById(R.id.lock).performClick();
        assertGridHolds(recentGrid, 0);
        assertTrue(hiddenFile(recent).isFile());
        assertGridHolds(grid(vault, false), 1);
    }

    @Test
    public void theViewerRestoresOnePhotoAndDeletesAnother() throws Exception {
        File restored = addPhoto("Pictures/r.jpg", 0);
        File deleted = addPhoto("Pictures/d.jpg", 0);
        HiddenPhotoFiles.hidePhotos(context, Arrays.asList(restored.getAbsolutePath(), deleted.getAbsolutePath()));
        PhotoVaultActivity vault = Robolectric.buildActivity(PhotoVaultActivity.class).setup().get();
        RecyclerView hidden = grid(vault, false);
        assertGridHolds(hidden, 2);

        for (String action : Arrays.asList("unlock", "delete")) {
            tap(hidden, 0);
            Intent show = shadowOf(vault).getNextStartedActivityForResult().intent;
            assertEquals(ShowImageActivity.class.getName(), show.getComponent().getClassName());
            ShowImageActivity viewer = Robolectric.buildActivity(ShowImageActivity.class, show).setup().get();
            viewer.findViewById(action.equals("unlock") ? R.id.unlock : R.id.delete).performClick();
            confirm();
            Intent result = shadowOf(viewer).getResultIntent();
            assertEquals(action, result.getStringExtra("action"));
            shadowOf(vault).receiveResult(show, Activity.RESULT_OK, result);
            assertGridHolds(hidden, action.equals("unlock") ? 1 : 0);
        }
        assertTrue(restored.isFile() != deleted.isFile());
        File back = restored.isFile() ? restored : deleted;
        assertTrue(inMediaStore(back));
        assertEquals(0, HiddenPhotoFiles.listHiddenPhotos(context).size());
    }

    @Test
    public void thePrivacyScreensImagesTabListsTheHiddenPhotos() throws Exception {
        File photo = addPhoto("Pictures/p.jpg", 0);
        HiddenPhotoFiles.hidePhotos(context, Arrays.asList(photo.getAbsolutePath()));
        PhoneAndImageLockActivity privacy = Robolectric.buildActivity(PhoneAndImageLockActivity.class).setup().get();
        ((ViewPager) privacy.findViewById(R.id.vp_apail)).setCurrentItem(1);
        assertGridHolds((RecyclerView) privacy.findViewById(R.id.child_grid), 1);
    }
}
