/*
 * Robolectric tests of the photo vault. They cover hiding photos through the album picker and the
 * recent tab, restoring and deleting from the viewer, the pattern lock pad over the vault's
 * window, the privacy screen's images tab, and leaving a screen while a restore is still running.
 * FakeMediaStore stands in for the media provider with an in-memory SQLite image table, and
 * GalleryServiceTest registers it too. setUp makes AsyncTasks run inline, while their results
 * reach the screens only when the main looper idles. So tests often check the old grid count first
 * and then assertGridHolds, which idles before counting. Static state that outlives a test is
 * reset where a test depends on it.
 */
package com.security.antivrus.total.virus.cleaner.boost.photo.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.security.antivrus.total.virus.cleaner.boost.MainActivity;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.activity.PhoneAndImageLockActivity;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.view.LockScreenView;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.fragmentfactory.FragmentFactory;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.PhoneLockTest;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.util.PasswordStore;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.view.LockPatternView;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.activity.ImageGalleryActivity;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.activity.PhotoVaultActivity;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.activity.ShowImageActivity;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.floatwindoiw.FloatWindowManager;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.storage.AppPrefs;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.storage.HiddenPhotoFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoVaultTest {
    /**
     * Every insert and delete notifies this URI, whichever URI the caller passed.
     */
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private Context context;

    /** The media store's image table, kept in memory. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Each provider instance has its own database, which holds the rows of one test only.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path makes an in-memory database that goes away with the provider.
            db = SQLiteDatabase.create(null);
            // _id is an integer primary key, so each insert gets a new row id.
            db.execSQL("create table images (_id integer primary key, _data text, mime_type text,"
                    + " date_added integer, datetaken integer, title text, _display_name text, description text)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI is ignored, so every query reads the images table, with no grouping.
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // SQLite returns the new row id, or -1 when the insert fails, and the returned URI
            // appends it.
            long id = db.insert("images", null, values);
            // The change notice is what the gallery service's observer reacts to.
            getContext().getContentResolver().notifyChange(IMAGES, null);
            return ContentUris.withAppendedId(IMAGES, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Observers are notified even when no row matched.
            int count = db.delete("images", selection, args);
            getContext().getContentResolver().notifyChange(IMAGES, null);
            return count;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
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
        // The photo lives under external storage at the given relative path, and its folders are
        // created as needed.
        File file = new File(Environment.getExternalStorageDirectory(), relPath);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // The file holds the bytes of its own path, so each photo's content is distinct; it is not
        // an image.
        out.write(relPath.getBytes());
        out.close();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds. For example, ageMillis 5000
        // makes both 5 s earlier than now.
        values.put(MediaStore.Images.Media.DATE_ADDED, (System.currentTimeMillis() - ageMillis) / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis() - ageMillis);
        context.getContentResolver().insert(IMAGES, values);
        return file;
    }

    private boolean inMediaStore(File file) {
        // The row is matched by exact absolute path.
        Cursor cursor = context.getContentResolver().query(IMAGES, null, "_data=?",
                new String[]{file.getAbsolutePath()}, null);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    private File hiddenFile(File photo) {
        // The hidden copy sits in the hidden directory under the encoded form of the photo's
        // absolute path.
        return new File(HiddenPhotoFiles.getHiddenDir(context), HiddenPhotoFiles.encodePath(photo.getAbsolutePath()));
    }

    /** Lets the screens' tasks show their results, then checks the grid's count. */
    private static void assertGridHolds(RecyclerView grid, int count) {
        // Idling first lets task results posted to the looper reach the adapter.
        ShadowLooper.idleMainLooper();
        assertEquals(count, grid.getAdapter().getItemCount());
    }

    /** The grid of the hidden photos' tab, or of the recent photos' tab (the one with a lock button). */
    private static RecyclerView grid(Activity vault, boolean recent) {
        ViewPager pager = (ViewPager) vault.findViewById(R.id.view_pager);
        // The loop stops only at a matching page, so the pager must already hold both pages as
        // children.
        for (int i = 0; ; i++) {
            View page = pager.getChildAt(i);
            // The recent tab is the page that has a lock button.
            if ((page.findViewById(R.id.lock) != null) == recent) {
                return (RecyclerView) page.findViewById(R.id.child_grid);
            }
        }
    }

    private static void tap(RecyclerView grid, int position) {
        // The grid is measured and laid out first, so that a view holder exists for the position.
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
        // The ages are 10 s, 5 s and 0, so the album lists c.jpg first, then b.jpg, then a.jpg.
        File kept = addPhoto("DCIM/Camera/a.jpg", 10000);
        File first = addPhoto("DCIM/Camera/b.jpg", 5000);
        File second = addPhoto("DCIM/Camera/c.jpg", 0);
        PhotoVaultActivity vault = Robolectric.buildActivity(PhotoVaultActivity.class).setup().get();
        RecyclerView hidden = grid(vault, false);
        // The vault starts with nothing hidden.
        assertGridHolds(hidden, 0);

        vault.findViewById(R.id.add).performClick();
        // The add button opens the album picker for a result.
        Intent pick = shadowOf(vault).getNextStartedActivityForResult().intent;
        assertEquals(ImageGalleryActivity.class.getName(), pick.getComponent().getClassName());
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, pick).setup().get();
        GridView albums = (GridView) gallery.findViewById(R.id.album_grid);
        View album = albums.getAdapter().getView(0, null, albums);
        // The album title shows the folder name and its three photos.
        assertEquals("Camera (3)", ((TextView) album.findViewById(R.id.group_title)).getText().toString());
        albums.performItemClick(album, 0, 0);
        GridView images = (GridView) gallery.findViewById(R.id.image_grid);
        ListAdapter adapter = images.getAdapter();
        assertEquals(second.getAbsolutePath(), adapter.getItem(0));
        // The first two cells are selected, which are c.jpg and b.jpg; a.jpg stays.
        adapter.getView(0, null, images).findViewById(R.id.child_image).performClick();
        adapter.getView(1, null, images).findViewById(R.id.child_image).performClick();
        gallery.findViewById(R.id.lock).performClick();
        // Locking hides the selection, and the idle lets the picker finish.
        ShadowLooper.idleMainLooper();
        assertTrue(gallery.isFinishing());

        for (File photo : Arrays.asList(first, second)) {
            assertFalse(photo.exists());
            assertFalse(inMediaStore(photo));
            // Each hidden copy's name starts with a dot.
            assertTrue(hiddenFile(photo).getName().startsWith("."));
            assertTrue(hiddenFile(photo).isFile());
        }
        assertTrue(kept.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // Delivering the picker's result makes the vault load its hidden grid again.
        shadowOf(vault).receiveResult(pick, Activity.RESULT_OK, null);
        // The grid's list changes only with the task's result, on the main thread.
        assertEquals(0, hidden.getAdapter().getItemCount());
        assertGridHolds(hidden, 2);
    }

    @Test
    public void theRecentTabListsLastWeeksPhotosAndHidesThem() throws Exception {
        // Only the photo from a minute ago is within the last week; the 30-day-old one is not.
        addPhoto("DCIM/Camera/old.jpg", 30L * 24 * 60 * 60 * 1000);
        File recent = addPhoto("DCIM/Camera/new.jpg", 60 * 1000);
        Intent fromBubble = new Intent(context, PhotoVaultActivity.class).putExtra("from", "from_new_photo");
        PhotoVaultActivity vault = Robolectric.buildActivity(PhotoVaultActivity.class, fromBubble).setup().get();
        // Opening from the bubble's "from_new_photo" extra selects page 1.
        assertEquals(1, ((ViewPager) vault.findViewById(R.id.view_pager)).getCurrentItem());
        RecyclerView recentGrid = grid(vault, true);
        assertGridHolds(recentGrid, 1);

        // Tapping selects the photo, and lock hides it. The grid keeps its count until the looper
        // runs.
        tap(recentGrid, 0);
        vault.findViewById(R.id.lock).performClick();
        assertEquals(1, recentGrid.getAdapter().getItemCount());
        assertGridHolds(recentGrid, 0);
        assertTrue(hiddenFile(recent).isFile());
        // The hidden tab now shows the photo.
        assertGridHolds(grid(vault, false), 1);
    }

    @Test
    public void theViewerRestoresOnePhotoAndDeletesAnother() throws Exception {
        File restored = addPhoto("Pictures/r.jpg", 0);
        File deleted = addPhoto("Pictures/d.jpg", 0);
        // Both photos are hidden directly, without any screen.
        HiddenPhotoFiles.hidePhotos(context, Arrays.asList(restored.getAbsolutePath(), deleted.getAbsolutePath()));
        PhotoVaultActivity vault = Robolectric.buildActivity(PhotoVaultActivity.class).setup().get();
        RecyclerView hidden = grid(vault, false);
        assertGridHolds(hidden, 2);

        // Position 0 is tapped each round, first to restore and then to delete.
        for (String action : Arrays.asList("unlock", "delete")) {
            tap(hidden, 0);
            Intent show = shadowOf(vault).getNextStartedActivityForResult().intent;
            assertEquals(ShowImageActivity.class.getName(), show.getComponent().getClassName());
            ShowImageActivity viewer = Robolectric.buildActivity(ShowImageActivity.class, show).setup().get();
            viewer.findViewById(action.equals("unlock") ? R.id.unlock : R.id.delete).performClick();
            confirm();
            // The viewer's result names the action that was taken.
            Intent result = shadowOf(viewer).getResultIntent();
            assertEquals(action, result.getStringExtra("action"));
            shadowOf(vault).receiveResult(show, Activity.RESULT_OK, result);
            // The count changes only after the idle: from 2 to 1, then from 1 to 0.
            assertEquals(action.equals("unlock") ? 2 : 1, hidden.getAdapter().getItemCount());
            assertGridHolds(hidden, action.equals("unlock") ? 1 : 0);
        }
        // Exactly one of the two files is back. Which one was at position 0 is not fixed, so the
        // test takes whichever exists.
        assertTrue(restored.isFile() != deleted.isFile());
        File back = restored.isFile() ? restored : deleted;
        Cursor row = context.getContentResolver().query(IMAGES, new String[]{MediaStore.Images.Media.DATE_ADDED},
                "_data=?", new String[]{back.getAbsolutePath()}, null);
        assertTrue(row.moveToFirst());
        // In seconds, as the new-photo float reads it.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - row.getLong(0)) < 60);
        row.close();
        // Nothing is left hidden after one restore and one delete.
        assertEquals(0, HiddenPhotoFiles.listHiddenPhotos(context).size());
    }

    /** The lock pad over the screen's whole window, or null when none shows. */
    private static LockScreenView lockPad(Activity screen) {
        ViewGroup window = (ViewGroup) screen.getWindow().getDecorView();
        // The decor view's last child is drawn on top. It counts as the pad only if it is a
        // LockScreenView and is shown.
        View top = window.getChildAt(window.getChildCount() - 1);
        return top instanceof LockScreenView && top.isShown() ? (LockScreenView) top : null;
    }

    /**
     * Draws the pattern, then two frames of the pad as the screen would (Robolectric draws none):
     * the pad's unlock animation starts in the first and is over by the second.
     */
    private static void drawOnPad(LockScreenView pad, String cells) {
        // The pattern view is the first child of the pad's container.
        PhoneLockTest.draw((LockPatternView) ((ViewGroup) pad.findViewById(R.id.container)).getChildAt(0), cells);
        // A 1 by 1 bitmap is enough, because only the drawing time matters here.
        Canvas screen = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Setting mDrawingTime in the attach info gives the draws frame times of 0 and 60000 ms.
        Object attachInfo = ReflectionHelpers.getField(pad, "mAttachInfo");
        for (long frameTime : new long[]{0, 60000}) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", frameTime);
            pad.draw(screen);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Taps the middle of a view through its window, as a finger would. */
    private static void tapThroughWindow(Activity screen, View target) {
        int[] at = new int[2];
        // The tap point is the target's centre, in window coordinates.
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = screen.getWindow().getDecorView();
        // The events go through the decor view, so a pad on top receives them before the cell
        // does.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void withAStoredPatternTheVaultAsksForItAndTheViewerFromThereNoMore() throws Exception {
        File photo = addPhoto("Pictures/s.jpg", 0);
        HiddenPhotoFiles.hidePhotos(context, Arrays.asList(photo.getAbsolutePath()));
        // The stored pattern is what the pad must be given.
        PasswordStore.getInstance(context).savePatternPassword("1235");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The vault is built from the intent that the home screen's vault button started.
        home.findViewById(R.id.home_vault).performClick();
        PhotoVaultActivity vault = Robolectric.buildActivity(PhotoVaultActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView hidden = grid(vault, false);
        assertGridHolds(hidden, 1);
        View cell = hidden.getChildAt(0);

        // The pad is already over the vault when it opens.
        LockScreenView pad = lockPad(vault);
        // A tap on the cell under the pad opens nothing.
        tapThroughWindow(vault, cell);
        assertNull(shadowOf(vault).getNextStartedActivity());
        // A wrong pattern leaves the same pad in place.
        drawOnPad(pad, "1236");
        assertEquals(pad, lockPad(vault));
        tapThroughWindow(vault, cell);
        assertNull(shadowOf(vault).getNextStartedActivity());

        // The right pattern removes the pad, and a tap now opens the viewer.
        drawOnPad(pad, "1235");
        assertNull(lockPad(vault));
        tapThroughWindow(vault, cell);
        Intent show = shadowOf(vault).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), show.getComponent().getClassName());
        // A viewer opened from the unlocked vault shows no pad.
        assertNull(lockPad(Robolectric.buildActivity(ShowImageActivity.class, show).setup().get()));
    }

    @Test
    public void afterLeavingTheAppTheLockAsksAgainAndBackOnItClosesTheGuardedScreens() {
        PasswordStore.getInstance(context).savePatternPassword("1235");
        ActivityController<PhoneAndImageLockActivity> privacy = Robolectric.buildActivity(PhoneAndImageLockActivity.class).setup();
        // Unlocking on the privacy screen also covers a vault that is built afterwards.
        drawOnPad(lockPad(privacy.get()), "1235");
        ActivityController<PhotoVaultActivity> vault = Robolectric.buildActivity(PhotoVaultActivity.class).setup();
        assertNull(lockPad(vault.get()));
        // Turned, the vault is made anew and still asks no more.
        privacy.pause().stop();
        Configuration turned = new Configuration(context.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The configuration change rebuilds the vault, and the new vault shows no pad.
        vault.configurationChange(turned).visible();
        assertNull(lockPad(vault.get()));

        // Home: no screen of the app stays started.
        vault.pause().stop();
        vault.restart().resume();
        ShadowLooper.idleMainLooper();
        assertNotNull(lockPad(vault.get()));
        // Back, pressed and released on the pad, finishes both screens and starts the home screen.
        vault.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        vault.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(vault.get().isFinishing());
        assertTrue(privacy.get().isFinishing());
        assertTrue(shadowOf(vault.get()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // The privacy screen's pages are kept for the process: they leave with their screen.
        vault.pause().stop().destroy();
        privacy.destroy();
    }

    @Test
    public void aPhotoRestoredFromThePrivacyScreensViewerBringsUpNoNewPhotoFloat() throws Exception {
        File photo = addPhoto("Pictures/p.jpg", 0);
        HiddenPhotoFiles.hidePhotos(context, Arrays.asList(photo.getAbsolutePath()));
        // The float setting is on. Its reader, the floats and the privacy screen's pages are static:
        // none of an earlier test stays.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("show_gallery_dialog", true).commit();
        // The preferences reader is cleared after the write, so the next reader is built anew for
        // this test.
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
        ReflectionHelpers.setStaticField(AppPrefs.class, "prefs", null);
        ReflectionHelpers.setStaticField(FloatWindowManager.class, "bannerView", null);
        // A new empty map replaces the static fragment cache, so the privacy screen builds its own
        // pages.
        ReflectionHelpers.setStaticField(FragmentFactory.class, "fragmentCache", new HashMap<>());
        AntiVirusApplication.suppressGalleryDialog = false;
        // The service is created so that it watches the media store while the photo is restored.
        Robolectric.buildService(GalleryService.class).create();
        ActivityController<PhoneAndImageLockActivity> screen = Robolectric.buildActivity(PhoneAndImageLockActivity.class).setup();
        PhoneAndImageLockActivity privacy = screen.get();
        ((ViewPager) privacy.findViewById(R.id.vp_apail)).setCurrentItem(1);
        // The first child_grid found in the privacy screen is the hidden photos' grid.
        RecyclerView hidden = (RecyclerView) privacy.findViewById(R.id.child_grid);
        assertGridHolds(hidden, 1);

        tap(hidden, 0);
        Intent show = shadowOf(privacy).getNextStartedActivityForResult().intent;
        ShowImageActivity viewer = Robolectric.buildActivity(ShowImageActivity.class, show).setup().get();
        viewer.findViewById(R.id.unlock).performClick();
        confirm();
        // The viewer's own result is passed back to the privacy screen.
        shadowOf(privacy).receiveResult(show, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        // The test polls up to 250 rounds of 20 ms, 5 s in all, idling the looper each round,
        // until the photo file is back.
        for (int i = 0; i < 250 && !photo.isFile(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(photo.isFile());
        // The restored photo enters the media store again, yet no banner shows.
        assertFalse(FloatWindowManager.isBannerShowing());
        // Destroying the screen lets its pages leave with it.
        screen.pause().stop().destroy();
    }

    @Test
    public void thePrivacyScreensImagesTabListsTheHiddenPhotos() throws Exception {
        File photo = addPhoto("Pictures/p.jpg", 0);
        HiddenPhotoFiles.hidePhotos(context, Arrays.asList(photo.getAbsolutePath()));
        PhoneAndImageLockActivity privacy = Robolectric.buildActivity(PhoneAndImageLockActivity.class).setup().get();
        ((ViewPager) privacy.findViewById(R.id.vp_apail)).setCurrentItem(1);
        RecyclerView hidden = (RecyclerView) privacy.findViewById(R.id.child_grid);
        assertGridHolds(hidden, 1);

        // Back from the album picker the tab loads again; the grid's list changes with the result.
        privacy.findViewById(R.id.add).performClick();
        Intent pick = shadowOf(privacy).getNextStartedActivityForResult().intent;
        // A second photo is hidden while the picker is open, so the next load finds two.
        HiddenPhotoFiles.hidePhotos(context, Arrays.asList(addPhoto("Pictures/q.jpg", 0).getAbsolutePath()));
        shadowOf(privacy).receiveResult(pick, Activity.RESULT_OK, null);
        // The count stays at 1 until the task's result arrives on the looper.
        assertEquals(1, hidden.getAdapter().getItemCount());
        assertGridHolds(hidden, 2);
    }

    /**
     * Restores a photo from the screen's hidden grid, and leaves the screen before the task's
     * result comes. The photo is restored and nothing fails.
     */
    private void leaveWhileRestoring(ActivityController<? extends FragmentActivity> screen, RecyclerView hidden,
            File photo) {
        assertGridHolds(hidden, 1);
        tap(hidden, 0);
        Intent show = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        // Tasks are queued instead of run, so they can run only after the screen is gone.
        List<Runnable> work = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(work::add);
        // The result copies the viewer's: action "unlock" and the hidden file's path.
        shadowOf(screen.get()).receiveResult(show, Activity.RESULT_OK,
                new Intent().putExtra("action", "unlock").putExtra("data", hiddenFile(photo).getAbsolutePath()));
        ShadowLooper.idleMainLooper();
        // The screen is destroyed before any queued task runs.
        screen.pause().stop().destroy();
        // The tasks run here and their results are delivered by the idle, all after the destroy.
        for (Runnable task : work) {
            task.run();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(photo.isFile());
        // The inline executor is restored for the rest of the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void leavingTheVaultOrThePrivacyScreenWhileAPhotoIsRestored() throws Exception {
        File photo = addPhoto("Pictures/v.jpg", 0);
        HiddenPhotoFiles.hidePhotos(context, Arrays.asList(photo.getAbsolutePath()));
        ActivityController<PhotoVaultActivity> vault = Robolectric.buildActivity(PhotoVaultActivity.class).setup();
        // The vault's hidden grid is the one used first.
        leaveWhileRestoring(vault, grid(vault.get(), false), photo);

        photo = addPhoto("Pictures/w.jpg", 0);
        HiddenPhotoFiles.hidePhotos(context, Arrays.asList(photo.getAbsolutePath()));
        // A new fragment cache makes the privacy screen build fresh pages instead of reusing
        // earlier ones.
        ReflectionHelpers.setStaticField(FragmentFactory.class, "fragmentCache", new HashMap<>());
        ActivityController<PhoneAndImageLockActivity> privacy = Robolectric.buildActivity(PhoneAndImageLockActivity.class).setup();
        ((ViewPager) privacy.get().findViewById(R.id.vp_apail)).setCurrentItem(1);
        // The privacy screen's images tab is checked the same way.
        leaveWhileRestoring(privacy, (RecyclerView) privacy.get().findViewById(R.id.child_grid), photo);
    }
}
