/*
 * Tests the call blacker adapters' rows, above all the contact photo that each row loads off the
 * main thread. A fake contacts provider registered under the contacts authority knows one number,
 * 555-0100, and serves its photo as PNG bytes. The AsyncTask executor is replaced, either to run
 * tasks at once or to queue them, so each test controls when the loads happen.
 */
package com.security.antivrus.total.virus.cleaner.boost.call.blacker.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.antivrus.total.virus.cleaner.boost.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlackerSimpleAdapterTest {

    /** The contacts provider with one contact, 555-0100, whose photo is a 20x30 image. */
    public static class Contacts extends ContentProvider {
        static byte[] photo;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns come from the caller's projection, and each row holds a single value.
            MatrixCursor cursor = new MatrixCursor(projection);
            String id = uri.getLastPathSegment();
            // A phone lookup of 555-0100 answers photo id "7" when PHOTO_ID is the first column
            // asked for, and "3" for any other column. A data query for id 7 returns the PNG
            // bytes. Any other query, such as one for 555-0199, gets an empty cursor.
            if (uri.getPath().startsWith("/phone_lookup/") && id.equals("555-0100")) {
                cursor.addRow(new Object[]{projection[0].equals(ContactsContract.PhoneLookup.PHOTO_ID) ? "7" : "3"});
            } else if (uri.getPath().startsWith("/data/") && id.equals("7")) {
                cursor.addRow(new Object[]{photo});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void addContacts() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The bitmap is blank, so decoding it back only shows its 20x30 size.
        Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Contacts.photo = png.toByteArray();
        // Registered after the bytes are set, since query reads the static field.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    private static int photoWidth(View row) {
        // The cast assumes both the loaded photo and the placeholder end up as a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.head_img)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void showsTheContactsNameNumberAndPhoto() {
        // Background work runs inline on the calling thread. The main-thread part of each load
        // still waits for idleMainLooper below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();

        BlackerSimpleAdapter adapter = new BlackerSimpleAdapter(app,
                new ArrayList<>(Arrays.asList("anna", "bob")), new ArrayList<>(Arrays.asList("555-0100", "555-0199")),
                new ArrayList<>(Arrays.asList(R.color.colorPrimary, R.color.colorAccent)), new ArrayList<String>());
        View anna = adapter.getView(0, null, new FrameLayout(app));
        View bob = adapter.getView(1, null, new FrameLayout(app));
        ShadowLooper.idleMainLooper();

        assertEquals("anna", ((TextView) anna.findViewById(R.id.txtName)).getText().toString());
        assertEquals("555-0100", ((TextView) anna.findViewById(R.id.txtNumber)).getText().toString());
        // The initial is the first letter of the name in upper case: "anna" becomes "A".
        assertEquals("A", ((TextView) anna.findViewById(R.id.txt_img)).getText().toString());
        Bitmap photo = ((BitmapDrawable) ((ImageView) anna.findViewById(R.id.head_img)).getDrawable()).getBitmap();
        assertEquals(20, photo.getWidth());
        assertEquals(30, photo.getHeight());
        // A number that no contact has shows the face placeholder, cut to the 60 dp limit.
        assertEquals(60, photoWidth(bob));
    }

    @Test
    public void aRecycledRowKeepsItsOwnContactsPhoto() {
        List<Runnable> tasks = new ArrayList<>();
        // Queued tasks never run by themselves; the test runs them in the order it chooses.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> names = new ArrayList<>(Arrays.asList("anna", "bob"));
        ArrayList<String> numbers = new ArrayList<>(Arrays.asList("555-0100", "555-0199"));
        ArrayList<Integer> colors = new ArrayList<>(Arrays.asList(R.color.colorPrimary, R.color.colorAccent));
        // The same recycling case runs against all three adapters. The numbers list also fills
        // their other string list arguments.
        for (BaseAdapter adapter : new BaseAdapter[]{new BlackerSimpleAdapter(activity, names, numbers, colors, null),
                new BlackerListAdapter(activity, names, numbers, numbers, numbers, colors, null),
                new BlackerArrayAdapter(activity, names, numbers, numbers, colors, null)}) {
            // Each adapter queues its own two loads, at indexes 0 and 1.
            tasks.clear();
            // anna's row is scrolled away and comes back as bob's before anna's photo is read.
            View row = adapter.getView(0, null, new FrameLayout(activity));
            // Passing anna's row as convertView rebinds that same view to bob.
            adapter.getView(1, row, new FrameLayout(activity));
            // Bob's load finishes first and anna's stale load finishes last. The row must keep
            // bob's 60-wide placeholder rather than anna's 20-wide photo.
            tasks.get(1).run();
            tasks.get(0).run();
            ShadowLooper.idleMainLooper();

            assertEquals(60, photoWidth(row));
        }
    }
}
