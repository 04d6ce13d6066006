/*
 * Lists recent images in a two-column grid and moves the selected ones into hidden storage.
 * Loading runs as RecentFragmentLoadTask on the fragment's two-thread pool. Locking runs as an
 * anonymous AsyncTask on AsyncTask.THREAD_POOL_EXECUTOR that reads the selection, hides those
 * paths and removes the hidden ones from the list. Both kinds of task share the progressDialog
 * field: they show it before working and dismiss it when the result arrives. After locking, the
 * hosting PhotoVaultActivity's handler receives message 1.
 */
package com.security.antivrus.total.virus.cleaner.boost.photo.lock.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.activity.PhotoVaultActivity;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.adapter.RecentAdapter;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.storage.HiddenPhotoFiles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RecentFragment extends Fragment {
	private GridLayoutManager gridLayoutManager;
	private RecentAdapter adapter;
	private List<String> items;
	private RecyclerView recyclerView;
	private View rootView;
	/**
	 * Set in onActivityCreated; the lock task passes it to hidePhotos, and the load task uses it
	 * for its dialog.
	 */
	private Activity activity;

	private ProgressDialog progressDialog;

	private ExecutorService executor = Executors.newFixedThreadPool(2);

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView =
				inflater.inflate(R.layout.fragment_recent, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		initRecyclerView();
		loadRecent();
		setupClickListeners();
	}

	private void setupClickListeners() {
		rootView.findViewById(R.id.select_all).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						HashMap<Integer, Boolean> selectionMap =
								adapter.getSelectionMap();
						boolean selected = true;
						// Clears the selection only when every item has an entry and all entries
						// are true; otherwise it selects all.
						if (adapter.getItemCount() == selectionMap.size()) {
							for (Map.Entry<Integer, Boolean> entry :
									selectionMap.entrySet()) {
								if (!entry.getValue()) {
									selected = false;
									break;
								}
							}
							if (selected) {
								adapter.clearSelection();
							} else {
								adapter.selectAll();
							}

						} else {
							adapter.selectAll();
						}

						adapter.notifyDataSetChanged();
					}
				});
		rootView.findViewById(R.id.lock).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						List<Integer> selectedPositions =
								adapter.getSelectedPositions();
						// With nothing selected, the tap does nothing.
						if (selectedPositions.isEmpty()) {
						} else {
							new AsyncTask<Void, Void, List<String>>() {
								@Override
								protected void onPreExecute() {
									Resources resources = getResources();

									// Stored in the shared field, so onStop and a load task's
									// result step can also dismiss it.
									progressDialog = (ProgressDialog.show(
											RecentFragment.this.getActivity(),
											resources.getString(
													R.string.applock_progress_dlg_title),
											resources.getString(
													R.string.imagelock_progress_dlg_locking)));
								}

								@Override
								protected List<String> doInBackground(
										Void... params) {
									List<String> result;
									List<Integer> selectedPositions =
											adapter.getSelectedPositions();
									// Reads the selection again on the worker thread; if it is
									// empty, the current list is returned unchanged.
									if (selectedPositions.isEmpty()) {
										result = adapter.getItems();
									} else {
										List<String> selectedPaths =
												new ArrayList<>();
										for (Integer position :
												selectedPositions) {
											// Positions past the end of the current list are
											// skipped.
											if (position <
													adapter.getItems().size()) {
												selectedPaths
														.add(adapter.getItems()
																.get(position));
											}
										}
										List<String> hidden =
												HiddenPhotoFiles.hidePhotos(
														activity, selectedPaths);
										// Only paths reported as hidden leave the list. They leave
										// a copy, which onPostExecute hands to the adapter.
										result = new ArrayList<>(adapter.getItems());
										result.removeAll(hidden);
									}
									return result;
								}

								@Override
								protected void onPostExecute(
										List<String> result) {
									if (progressDialog != null &&
											progressDialog.isShowing()) {
										progressDialog.dismiss();
										progressDialog = null;
									}
									// Replaces the list, then drops the selection, since the old
									// positions no longer match the new list.
									adapter.setItems(result);
									adapter.clearSelection();
									adapter.notifyDataSetChanged();

									// The cast and call are guarded, because getActivity can be
									// null or another type once the fragment is detached; any
									// error is only logged.
									try {
										if (((PhotoVaultActivity)
												getActivity()).fragmentHandler !=
												null) {
											((PhotoVaultActivity) getActivity())
													.fragmentHandler
													.sendEmptyMessage(1);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
				});
	}

	/**
	 * Nothing tracks or cancels earlier loads, so two loads can overlap and each result replaces
	 * the list.
	 */
	private void loadRecent() {
		new RecentFragmentLoadTask(this)
				.executeOnExecutor(executor);
	}

	private void initRecyclerView() {
		items = Collections.emptyList();

		recyclerView = (RecyclerView) rootView.findViewById(
				R.id.child_grid);

		gridLayoutManager = new GridLayoutManager(activity, 2);

		recyclerView.setLayoutManager(gridLayoutManager);

		adapter = new RecentAdapter(this, items);

		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Dismisses the dialog whether or not it is showing, then drops the reference.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		executor.shutdown();
	}

	/**
	 * Starts a fresh load with no cancelling, just like loadRecent.
	 */
	public void reload() {
		new RecentFragmentLoadTask(this)
				.executeOnExecutor(executor);
	}

	public static class RecentFragmentLoadTask
			extends RecentFragmentBaseTask {

		public RecentFragmentLoadTask(
				RecentFragment fragment) {
			super(fragment);
		}

		@Override
		protected List<String> runInBackground(Void... params) {
			// Gives null while the fragment has no context; onTaskResult then keeps the current
			// list.
			List<String> list =
					(fragment.getContext() == null ||
							fragment.getContext().getApplicationContext() ==
									null) ?
							null :
							HiddenPhotoFiles.listRecentImages(
									fragment.getContext().getApplicationContext());
			return list;
		}

		@Override
		protected void onTaskResult(List<String> result) {
			// Guards against a null fragment before reading its dialog.
			final ProgressDialog progressDialog =
					fragment != null ? fragment.progressDialog : null;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				fragment.progressDialog = null;
			}
			// A null result keeps the existing list and skips the redraw.
			if (result != null) {
				fragment.adapter.setItems(result);
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}

	public abstract static class RecentFragmentBaseTask
			extends AsyncTask<Void, Void, List<String>> {
		protected RecentFragment fragment;

		@Override
		protected void onPreExecute() {
			try {
				Resources resources = fragment.getResources();
				final ProgressDialog progressDialog =
						fragment.progressDialog;
				if (progressDialog != null) {
					progressDialog.dismiss();
					fragment.progressDialog = null;
				}
				fragment.progressDialog = (ProgressDialog.show(
						fragment.activity,
						resources
								.getString(R.string.applock_progress_dlg_title),
						resources.getString(
								R.string.imagelock_progress_dlg_loading)));
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

		}

		@Override
		protected List<String> doInBackground(Void... params) {
			return runInBackground(params);
		}

		protected abstract List<String> runInBackground(
				Void... params);

		@Override
		protected void onPostExecute(
				List<String> result) {
			// Unlike the lock task, this path does not check whether the fragment is still
			// attached before handing over the result.
			onTaskResult(result);
		}

		/**
		 * Only dismisses the dialog; the load task overrides this without calling it and repeats
		 * the dismissal itself.
		 */
		protected void onTaskResult(List<String> result) {
			final ProgressDialog progressDialog = fragment.progressDialog;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				fragment.progressDialog = null;
			}
		}

		public RecentFragmentBaseTask(
				RecentFragment fragment) {
			this.fragment = fragment;
		}
	}

}
