/*
 * Shows the hidden photos as a three-column grid and lets the user add, delete or restore them.
 * Each reload, delete and restore runs as a GalleryLoadTask on the fragment's executor: the
 * background step reads or changes files and returns the new path list, and the main-thread step
 * closes the progress dialog, hands the list to the adapter and redraws. Delete and restore act on
 * the adapter's selected positions, which edit mode and the select-all button control; after them
 * the grid is out of selection mode with nothing selected. A result from the gallery screen either
 * acts on one file or triggers a reload.
 */
package com.security.antivrus.total.virus.cleaner.boost.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.helper.AdUtils;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.common.BaseFragment;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.activity.ImageGalleryActivity;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.activity.SettingActivity;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.adapter.GalleryAdapter;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.storage.HiddenPhotoFiles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImagePrivateFragment extends BaseFragment {

    /**
     * Kept from onCreateView; the button handlers and the edit-mode toggle look up their views
     * through it.
     */
    private View rootView;
    private RecyclerView gridView;
    private GalleryAdapter adapter;

    private ProgressDialog progressDialog;
    private MenuItem editItem;
    /**
     * Read from the "flag" argument in onActivityCreated; 0 until then.
     */
    private int flag = 0;
    private GridLayoutManager layoutManager = null;

    /**
     * With two threads, a load and a delete or restore can run at the same time. Made in onCreate
     * and shut down in onDestroy, since FragmentFactory hands this instance to the next screen.
     */
    private ExecutorService executor;
    /**
     * Only seeds the adapter with an empty list in initGrid; the tasks read and replace the
     * adapter's own list.
     */
    private List<String> images;




    /**
     * Set in onAttach and not cleared in this class; the load and restore tasks do no file work
     * while it is null.
     */
    private Context context;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        executor = Executors.newFixedThreadPool(2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView=inflater.inflate(R.layout.fragment_home, container, false);
        return rootView;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must hold an Integer under "flag": a missing bundle or key throws
        // NullPointerException on unboxing, and another type throws ClassCastException.
        flag = (int) getArguments().get("flag");
        // initGrid must come first, because the load started next and all the button handlers use
        // the adapter it creates.
        initGrid();
        startLoading();
        setupButtons();
    }
    private void setupButtons() {

        Button button = (Button) rootView.findViewById(R.id.add);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Request code 111 is the one onActivityResult checks.
                startActivityForResult(new Intent(v.getContext(), ImageGalleryActivity.class), 111);
            }
        });

        rootView.findViewById(R.id.select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                HashMap<Integer, Boolean> selectionMap = adapter.getSelectionMap();

                // All selected means the map has an entry for every item and each is true. With 5
                // items, 5 true entries clear the selection, while only 3 entries, even all true,
                // lead to select all.
                if (adapter.getItemCount() == selectionMap.size()) {
                    Iterator<Map.Entry<Integer, Boolean>> it = selectionMap.entrySet().iterator();

                    boolean all_selected = true;
                    while (it.hasNext()) {
                        Map.Entry<Integer, Boolean> pair = it.next();
                        if (!pair.getValue()) {
                            all_selected = false;
                            break;
                        }
                    }

                    if (all_selected) {
                        adapter.clearSelection();
                    }
                    else {
                        adapter.selectAll();
                    }

                }
                else {
                    adapter.selectAll();
                }
                adapter.notifyDataSetChanged();
            }
        });
        rootView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                List<Integer> selectedPositions = adapter.getSelectedPositions();

                // With nothing selected the button does nothing and no dialog opens.
                if (!selectedPositions.isEmpty()) {
                    AlertDialog.Builder delete_confirm = new AlertDialog.Builder(v.getContext(), R.style.DialogStyle);
                    delete_confirm.setTitle(R.string.imagelock_delete)
                            .setMessage(R.string.imagelock_delete_alert);

                    delete_confirm.setNegativeButton(R.string.applock_cancel, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int position) {
                        }
                    });

                    delete_confirm.setPositiveButton(R.string.applock_done, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            // The task reads the selection when its background step runs, not at
                            // the moment of confirmation.
                            new DeleteImagesTask(ImagePrivateFragment.this).executeOnExecutor(executor);
                        }
                    });

                    delete_confirm.show();
                }

            }
        });

        rootView.findViewById(R.id.unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                List<Integer> selectedPositions = adapter.getSelectedPositions();
                if (!selectedPositions.isEmpty()) {
                    AlertDialog.Builder unlock_confirm = new AlertDialog.Builder(v.getContext(), R.style.DialogStyle);
                    unlock_confirm.setTitle(R.string.imagelock_move_out)
                            .setMessage(R.string.imagelock_move_out_multi);

                    unlock_confirm.setNegativeButton(R.string.applock_cancel, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int position) {
                        }
                    });

                    unlock_confirm.setPositiveButton(R.string.applock_done, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            // Same flow as delete, but the selected files are restored instead of
                            // removed.
                            new UnlockImagesTask(ImagePrivateFragment.this).executeOnExecutor(executor);
                        }
                    });

                    unlock_confirm.show();
                }

            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    private LoadImagesTask loadTask;

    private void startLoading() {
        // cancel(true) may interrupt a running load, and a cancelled AsyncTask skips
        // onPostExecute, so only the newest load updates the grid.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadImagesTask(this);
        loadTask.executeOnExecutor(executor);
    }

    private void initGrid() {
        images = Collections.emptyList();
        gridView = (RecyclerView) rootView.findViewById(R.id.child_grid);
        layoutManager = new GridLayoutManager(context, 3);
        gridView.setLayoutManager(layoutManager);

        // The adapter starts empty and out of selection mode until LoadImagesTask fills it.
        adapter = new GalleryAdapter(this, images);
        adapter.setSelectionMode(false);

        gridView.setAdapter(adapter);

        gridView.setItemAnimator(new DefaultItemAnimator());


        com.bestgo.adsplugin.ads.a_2.a(AntiVirusApplication.appContext).e(0);
        AdUtils.attachAdView("隐私照片", (FrameLayout) rootView.findViewById(R.id.adView));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuInflater menuInflater = getActivity().getMenuInflater();
        menuInflater.inflate(R.menu.menu_photo_vault, menu);

        editItem = menu.findItem(R.id.action_edit);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_edit) {
            toggleEditMode();
        } else if (id == R.id.action_setting) {
            Intent intent = new Intent(context, SettingActivity.class);
            startActivity(intent);
        }

        // Returns true for every item, including ids neither branch handles.
        return true;
    }

    private void toggleEditMode() {
        View addbtn = rootView.findViewById(R.id.add);
        // The menu container takes the add button's visibility before it changes, so the two end
        // up swapped: entering edit mode shows the container and hides the button.
        rootView.findViewById(R.id.toolbar_menu_container).setVisibility(addbtn.getVisibility());
        // A visible add button marks normal mode; GalleryLoadTask reads the same button to tell
        // whether edit mode is on.
        if (addbtn.getVisibility() == View.VISIBLE) {
            addbtn.setVisibility(View.INVISIBLE);
            // editItem is set in onCreateOptionsMenu, so the menu must exist before the first
            // toggle.
            editItem.setIcon(R.drawable.ic_check_24dp);
            adapter.setSelectionMode(true);
        }
        else {
            addbtn.setVisibility(View.VISIBLE);
            editItem.setIcon(R.drawable.ic_mode_edit_24dp);
            adapter.setSelectionMode(false);
            adapter.clearSelection();
        }


        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        // A dialog still showing is closed when the screen stops; a task finishing later then
        // finds the field null.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onStop();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled load never reaches onPostExecute, so it cannot touch the grid after
        // destruction.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // shutdown refuses new tasks but lets queued and running ones finish, so a delete or
        // restore already under way completes its file work.
        executor.shutdown();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            if (data != null) {
                String operation = data.getStringExtra("action");
                String file = data.getStringExtra("data");
                // A result with data names one file and an action; the file is selected in the
                // adapter and the same task as the multi-select buttons runs on it.
                if ("delete".equals(operation)) {
                    adapter.selectItem(file);
                    new DeleteImagesTask(this).executeOnExecutor(executor);
                }
                else if ("unlock".equals(operation)) {
                    adapter.selectItem(file);
                    new UnlockImagesTask(this).executeOnExecutor(executor);
                }
            }
            else {
                // A result without data reloads the whole list, cancelling any load still running.
                if (loadTask != null) {
                    loadTask.cancel(true);
                }
                loadTask = new LoadImagesTask(this);
                loadTask.executeOnExecutor(executor);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared base for the grid tasks: onPreExecute shows a loading dialog, onPostExecute passes
     * the result on only while the view exists, and onImagesLoaded closes the dialog and leaves
     * selection mode.
     */
    public static abstract class GalleryLoadTask extends AsyncTask<Void, Void, List<String>> {

        protected ImagePrivateFragment fragment;

        public GalleryLoadTask(ImagePrivateFragment fragment) {
            this.fragment = fragment;
        }
        @Override
        protected void onPreExecute() {
            // getResources throws IllegalStateException when the fragment is not attached; any
            // such failure is logged and the task goes on without a dialog.
            try {
                Resources res = fragment.getResources();
                // An earlier dialog is closed first so no showing dialog is left without a
                // reference.
                if (fragment.progressDialog != null) {
                    fragment.progressDialog.dismiss();
                    fragment.progressDialog = null;
                }
                fragment.progressDialog = ProgressDialog.show(fragment.context, res.getString(R.string.applock_progress_dlg_title),res.getString(R.string.imagelock_progress_dlg_loading));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(List<String> imagesPaths) {
            // The screen may have been left while the task ran; its view is gone then.
            if (fragment.getView() == null) {
                return;
            }
            onImagesLoaded(imagesPaths);
        }

        protected void onImagesLoaded(List<String> imagesPaths) {
            ProgressDialog dlg = fragment.progressDialog;
            if (dlg != null && dlg.isShowing()) {
                dlg.dismiss();
                fragment.progressDialog = null;
            }
            // A hidden add button means edit mode is on, and toggleEditMode leaves it, clearing
            // the selection and redrawing; otherwise the selection is cleared here. Either way the
            // grid ends out of selection mode with nothing selected.
            if (fragment.getView().findViewById(R.id.add).getVisibility() != View.VISIBLE) {
                fragment.toggleEditMode();
            }
            else {
                fragment.adapter.setSelectionMode(false);
                fragment.adapter.clearSelection();
                fragment.adapter.notifyDataSetChanged();
            }
        }

    }


    public static class LoadImagesTask extends GalleryLoadTask {

        public LoadImagesTask(ImagePrivateFragment fragment) {
            super(fragment);
        }

        @Override
        protected List<String> doInBackground(Void... voids) {
            // Stays null while the fragment has no context; onImagesLoaded then keeps the current
            // list but still redraws.
            List<String> images = null;
            if (fragment.context != null) {
                images = HiddenPhotoFiles.listHiddenPhotos(fragment.context);
            }
            return images;
        }

        @Override
        protected void onImagesLoaded(List<String> imagesPaths) {
            ProgressDialog dlg = fragment.progressDialog;
            if (dlg != null && dlg.isShowing()) {
                dlg.dismiss();
                fragment.progressDialog = null;
            }
            if (fragment.adapter != null) {
                // The grid's list changes only here, on the main thread, with the notify.
                if (imagesPaths != null) {
                    fragment.adapter.setItems(imagesPaths);
                }
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    public static class DeleteImagesTask extends GalleryLoadTask {

        public DeleteImagesTask(ImagePrivateFragment fragment) {
            super(fragment);
        }

        @Override
        protected List<String> doInBackground(Void... voids) {
            // Runs on a worker thread and reads the adapter's selection and list as they are at
            // that moment.
            List<Integer> selectedPositions = fragment.adapter.getSelectedPositions();
            List<String> images = fragment.adapter.getItems();

            // With nothing selected, the adapter's own list comes back unchanged.
            if (!selectedPositions.isEmpty()) {
                List<String> toDel = new ArrayList<String>();
                for (Integer i : selectedPositions) {
                    // Positions past the end of the list are skipped. Example: items [a, b, c]
                    // with positions [0, 2, 5] send [a, c] to deleteFiles; if it reports only a,
                    // the result is [b, c].
                    if (i < fragment.adapter.getItems().size()) {
                        toDel.add(fragment.adapter.getItems().get(i));
                    }
                }

                List<String> deleted = HiddenPhotoFiles.deleteFiles(toDel);
                // Only the paths that deleteFiles returns leave the list. They leave a copy, which
                // onImagesLoaded hands to the adapter on the main thread.
                images = new ArrayList<String>(fragment.adapter.getItems());
                images.removeAll(deleted);
            }
            return images;
        }

        @Override
        protected void onImagesLoaded(List<String> imagesPaths) {
            // The new list goes in before the base method, so its clearing and redraw apply to
            // that list.
            fragment.adapter.setItems(imagesPaths);
            super.onImagesLoaded(imagesPaths);
        }
    }

    public static class UnlockImagesTask extends GalleryLoadTask {

        public UnlockImagesTask(ImagePrivateFragment fragment) {
            super(fragment);
        }

        @Override
        protected List<String> doInBackground(Void... voids) {
            List<Integer> selectedPositions = fragment.adapter.getSelectedPositions();
            List<String> images = fragment.adapter.getItems();

            // Without a context nothing is restored and the current list comes back.
            if (!selectedPositions.isEmpty() && fragment.context != null) {
                List<String> toRestore = new ArrayList<String>();
                for (Integer i : selectedPositions) {
                    if (i < fragment.adapter.getItems().size()) {
                        toRestore.add(fragment.adapter.getItems().get(i));
                    }
                }
                // As with deletion, only the paths restorePhotos reports leave the list; any it
                // does not report stay hidden and in the grid.
                List<String> restored = HiddenPhotoFiles.restorePhotos(fragment.context, toRestore);
                images = new ArrayList<String>(fragment.adapter.getItems());
                images.removeAll(restored);
            }

            return images;
        }

        @Override
        protected void onImagesLoaded(List<String> imagesPaths) {
            fragment.adapter.setItems(imagesPaths);
            super.onImagesLoaded(imagesPaths);
        }
    }
}
