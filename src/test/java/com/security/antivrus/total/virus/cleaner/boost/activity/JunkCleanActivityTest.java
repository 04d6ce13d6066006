/*
 * Checks the junk-clean screen end to end on Robolectric's mounted external storage. Each test
 * writes zero-filled files of known sizes and builds the activity. It then waits for the scan by
 * running the main looper until a button or panel becomes visible. The assertions read card sizes,
 * the total and ApkScanner's apk list, or press checkboxes and the clean button and check which
 * files are gone. mountStorage sets root before each test, and make, waitVisible, card and text
 * are shared by all the tests.
 */
package com.security.antivrus.total.virus.cleaner.boost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.bean.junk.ApkInfo;
import com.security.antivrus.total.virus.cleaner.boost.junk.ApkScanner;
import com.security.antivrus.total.virus.cleaner.boost.junk.JunkApkView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanActivityTest {
    /**
     * External storage root for the current test; the screen scans the files written under it.
     */
    private File root;

    @Before
    public void mountStorage() {
        // Set before each test, because every test builds its activity after this and expects
        // external storage to be mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
    }

    /**
     * Writes size zero bytes to root/path and returns the file; only the length matters to the
     * checks.
     */
    private File make(String path, int size) throws IOException {
        File file = new File(root, path);
        // mkdirs returns false when the folders already exist, and that result is ignored; a real
        // failure surfaces when FileOutputStream throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Runs the main looper until the view shows, or fails after 10 s. */
    private void waitVisible(JunkCleanActivity activity, int id) throws InterruptedException {
        View view = activity.findViewById(id);
        // A wall-clock deadline: each pass sleeps 20 ms so other threads get real time, then runs
        // main-looper tasks due in the next 50 ms. If the view is still hidden after 10 s, the
        // assertion below fails.
        long end = System.currentTimeMillis() + 10000;
        while (view.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    /**
     * In these tests card 0 holds temp, log and this app's cache files, card 1 thumbnails, card 2
     * leftovers of an app that is not installed, and card 3 the apk rows. A change in card order
     * breaks every index-based lookup.
     */
    private View card(JunkCleanActivity activity, int index) {
        return ((ViewGroup) activity.findViewById(R.id.llyt_clean_item)).getChildAt(index);
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if parent
     * has no view with that id.
     */
    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void scanShowsEachKindOfJunkWithItsSize() throws Exception {
        // Sizes are chosen so each card's sum is unique: tmp 100 + log 50 + own cache 300 = 450 on
        // card 0, thumbnails 400 on card 1, and the other package's data 500 on card 2.
        make("Download/a.tmp", 100);
        make("logs/b.log", 50);
        make("Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/cache/c.bin", 300);
        make("DCIM/.thumbnails/t.jpg", 400);
        make("Android/data/com.gone.app/files/f.dat", 500);
        // The apk is counted through ApkScanner rather than a card size, and the mp3 is not junk,
        // so it must stay out of every total.
        make("Download/x.apk", 600);
        make("Music/song.mp3", 7000);

        JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        waitVisible(activity, R.id.btn_junk_clean);

        assertEquals("450.00B", text(card(activity, 0), R.id.tv_card_size));
        assertEquals("400.00B", text(card(activity, 1), R.id.tv_card_size));
        assertEquals("500.00B", text(card(activity, 2), R.id.tv_card_size));
        assertEquals(1, ApkScanner.getApkList().size());
        assertEquals(600, ApkScanner.getApkList().get(0).size);
        // The total is 450 + 400 + 500 + 600 = 1,950 bytes, shown as 1,950 / 1,024 = 1.90 in KB;
        // the 7,000-byte mp3 is not included.
        assertEquals("1.90", text(activity.getWindow().getDecorView(), R.id.tv_clean_size));
        assertEquals("KB", text(activity.getWindow().getDecorView(), R.id.tv_clean_size_type));
        assertEquals(activity.getString(R.string.junk_scan_comp), text(activity.getWindow().getDecorView(), R.id.tv_scan_dir));
    }

    @Test
    public void cleanDeletesTheSelectedJunkAndKeepsTheRest() throws Exception {
        File tmp = make("Download/a.tmp", 100);
        File thumbs = make("DCIM/.thumbnails/t.jpg", 400);
        File residual = make("Android/data/com.gone.app/files/f.dat", 500);
        File keptApk = make("Download/keep.apk", 600);
        File apk = make("Download/old.apk", 700);

        JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        waitVisible(activity, R.id.btn_junk_clean);
        // Untick the thumbnail card and one apk row.
        card(activity, 1).findViewById(R.id.cb_card).performClick();
        ListView apkRows = (ListView) card(activity, 3).findViewById(R.id.lv_junk_details);
        List<ApkInfo> apks = ApkScanner.getApkList();
        // The test does not fix the scan order of the two apks, so the row to keep is found by
        // path.
        int keep = apks.get(0).apkPath.equals(keptApk.getAbsolutePath()) ? 0 : 1;
        // getView with a null convertView inflates a new row bound to position keep. The click
        // must reach the data behind the row, because the next getView builds yet another view.
        apkRows.getAdapter().getView(keep, null, apkRows).findViewById(R.id.cb_junk_details).performClick();
        // A row drawn again keeps the untick.
        assertFalse(((CheckBox) apkRows.getAdapter().getView(keep, null, apkRows).findViewById(R.id.cb_junk_details)).isChecked());

        activity.findViewById(R.id.btn_junk_clean).performClick();
        waitVisible(activity, R.id.fl_junk_finish);
        // Deletion runs on its own thread, cards in order, the apk card last.
        for (long end = System.currentTimeMillis() + 10000; apk.exists() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }

        assertFalse(tmp.exists());
        // Two levels up is Android/data/com.gone.app, so the whole leftover package folder must be
        // removed, not just the file.
        assertFalse(residual.getParentFile().getParentFile().exists());
        assertFalse(apk.exists());
        // The unticked thumbnail card and the unticked apk row both keep their files.
        assertTrue(thumbs.exists());
        assertTrue(keptApk.exists());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_content).getVisibility());
        assertTrue(text(activity.getWindow().getDecorView(), R.id.tv_clean_finish_size).startsWith(activity.getString(R.string.cleaned)));
    }

    @Test
    public void aLaterScanLeavesAnApkCardsRowsAndTicks() throws Exception {
        File keptApk = make("Download/keep.apk", 600);
        File apk = make("Download/old.apk", 700);
        waitVisible(Robolectric.buildActivity(JunkCleanActivity.class).setup().get(), R.id.btn_junk_clean);
        // This card is built apart from any activity and reads ApkScanner's static list. It is
        // refreshed after the untick so that its rows exist to click.
        JunkApkView card = new JunkApkView(RuntimeEnvironment.getApplication(), null);
        card.refreshList();
        ListView rows = (ListView) card.itemView.findViewById(R.id.lv_junk_details);
        int keep = ApkScanner.getApkList().get(0).apkPath.equals(keptApk.getAbsolutePath()) ? 0 : 1;
        rows.getAdapter().getView(keep, null, rows).findViewById(R.id.cb_junk_details).performClick();

        // Another junk screen scans one apk more; the card then refreshes and draws its rows.
        make("Download/new.apk", 800);
        // A second screen's scan rebuilds the list with new.apk added; the untick made before must
        // still apply to keep.apk afterwards.
        waitVisible(Robolectric.buildActivity(JunkCleanActivity.class).setup().get(), R.id.btn_junk_clean);
        card.refreshList();
        // Each row is drawn once so that every row view exists before clean runs.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            rows.getAdapter().getView(i, null, rows);
        }
        card.clean();

        assertTrue(keptApk.exists());
        assertFalse(apk.exists());
    }

    @Test
    public void emptyStorageGoesStraightToTheFinishPanel() throws Exception {
        // No files are written, so the scan finds nothing. The screen is expected to show the
        // finish panel with its completion button and to hide the clean button and the content.
        JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        waitVisible(activity, R.id.fl_junk_finish);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_junk_clean_comp).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_junk_clean).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_content).getVisibility());
    }
}
