/*
 * Builds the album list from the media store on the main thread in onCreate, then lets the user
 * open one album, pick its images and hide them. showAlbum swaps the album grid for the image grid
 * and its action row. It also stores the album's path list in images, so hideSelected can turn
 * selected adapter positions back into paths. Hiding runs on the thread pool through
 * HiddenPhotoFiles.hidePhotos; the screen then finishes, with RESULT_OK only when at least one
 * path came back.
 */
package com.security.antivrus.total.virus.cleaner.boost.photo.lock.activity;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.common.BaseActivity;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.adapter.AlbumGridAdapter;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.adapter.ImageGridAdapter;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.model.Album;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.storage.HiddenPhotoFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks photos to hide: the media store's images by folder first, then the chosen folder's images,
 * where a tap selects one. Hiding moves the selected ones into the vault and returns RESULT_OK
 * without data, which makes the vault reload.
 */
public class ImageGalleryActivity extends BaseActivity {
    private GridView albumGrid;
    private GridView imageGrid;
    private View imageActions;
    private ImageGridAdapter imageAdapter;
    /**
     * The open album's paths, in the same order as the image adapter's positions.
     */
    private List<String> images;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        albumGrid = (GridView) findViewById(R.id.album_grid);
        imageGrid = (GridView) findViewById(R.id.image_grid);
        imageActions = findViewById(R.id.image_actions);
        final List<Album> albums = loadAlbums();
        albumGrid.setAdapter(new AlbumGridAdapter(this, albums, albumGrid));
        albumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showAlbum(albums.get(position));
            }
        });
        findViewById(R.id.select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles: with every image selected the tap clears them, otherwise it selects
                // all, so 3 of 5 selected becomes 5 of 5, and 5 of 5 becomes none.
                if (imageAdapter.getSelectedPositions().size() == imageAdapter.getCount()) {
                    imageAdapter.clearSelection();
                } else {
                    imageAdapter.selectAll();
                }
                imageAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.lock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSelected();
            }
        });
    }

    /** The images of the media store, newest first, grouped by the folder that holds them. */
    private List<Album> loadAlbums() {
        // Keyed by folder path, not name, so two folders with the same name stay two albums;
        // insertion order keeps the albums ordered by their newest image.
        Map<String, Album> albums = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                File folder = new File(path).getParentFile();
                // Rows come newest first, so each album's paths are newest first and its first
                // path is the newest; rows /a/x.jpg, /b/y.jpg, /a/z.jpg give album a with [x, z],
                // then b with [y].
                Album album = albums.get(folder.getPath());
                if (album == null) {
                    album = new Album(folder.getName());
                    albums.put(folder.getPath(), album);
                }
                album.getPaths().add(path);
            }
            cursor.close();
        }
        return new ArrayList<>(albums.values());
    }

    private void showAlbum(Album album) {
        images = album.getPaths();
        // A new adapter each time, so selections made in another album are dropped.
        imageAdapter = new ImageGridAdapter(this, images, imageGrid);
        imageGrid.setAdapter(imageAdapter);
        albumGrid.setVisibility(View.GONE);
        imageGrid.setVisibility(View.VISIBLE);
        imageActions.setVisibility(View.VISIBLE);
    }

    private void hideSelected() {
        // Paths are copied out on the main thread before the task, so the background work doesn't
        // read the adapter or images.
        final List<String> paths = new ArrayList<>();
        for (int position : imageAdapter.getSelectedPositions()) {
            paths.add(images.get(position));
        }
        // With nothing selected, the screen stays open and no task starts.
        if (paths.isEmpty()) {
            return;
        }
        new AsyncTask<Void, Void, List<String>>() {
            @Override
            protected void onPreExecute() {
                progressDialog = ProgressDialog.show(ImageGalleryActivity.this,
                        getString(R.string.applock_progress_dlg_title),
                        getString(R.string.imagelock_progress_dlg_locking));
            }

            @Override
            protected List<String> doInBackground(Void... params) {
                return HiddenPhotoFiles.hidePhotos(ImageGalleryActivity.this, paths);
            }

            @Override
            protected void onPostExecute(List<String> hidden) {
                progressDialog.dismiss();
                if (!hidden.isEmpty()) {
                    // Without this, the result stays RESULT_CANCELED, the activity default.
                    setResult(RESULT_OK);
                }
                finish();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is true only while this screen is between resume and pause.
        AntiVirusApplication.suppressGalleryDialog = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AntiVirusApplication.suppressGalleryDialog = false;
    }

    @Override
    public void onBackPressed() {
        // Back from an album's images goes back to the albums.
        if (imageGrid.getVisibility() == View.VISIBLE) {
            // Only the visibility changes; the image adapter stays until another album replaces
            // it.
            imageGrid.setVisibility(View.GONE);
            imageActions.setVisibility(View.GONE);
            albumGrid.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }
}
