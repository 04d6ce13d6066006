/*
 * Shows the hidden photos in a three-column grid with an edit mode for picking several of them,
 * and runs the refresh, delete and unlock work as AsyncTask subclasses on a two-thread pool. Each
 * task shows the shared progress dialog before it starts. It then reads the adapter's items and
 * selection off the main thread to build a new list, and hands that list to the adapter on the
 * main thread. The delete and unlock tasks also end edit mode and clear the selection. Only one
 * refresh is tracked at a time, and a new one cancels the old. Results from the gallery screen
 * either delete or unlock one returned path, or trigger a reload.
 */
package com.security.antivrus.total.virus.cleaner.boost.photo.lock.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import com.bestgo.adsplugin.ads.AdManager;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.helper.AdUtils;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.activity.ImageGalleryActivity;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.activity.PhotoVaultActivity;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.activity.SettingActivity;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.adapter.GalleryAdapter;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.storage.HiddenPhotoFiles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HomeFragment extends Fragment {

	private GridLayoutManager gridLayoutManager = null;
	private GalleryAdapter adapter;
	private List<String> items;
	private MenuItem editMenuItem;
	private RecyclerView recyclerView;
	private View rootView;
	/**
	 * Filled from the "flag" argument in onActivityCreated.
	 */
	private int flag = 0;
	private Context context;

	private ProgressDialog progressDialog;

	/**
	 * With two threads, a refresh and a delete or unlock can run at once. Each hands its list to the
	 * adapter in its result step, on the main thread. Shut down in onDestroy.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(2);

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(
			final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		rootView =
				inflater.inflate(R.layout.fragment_home, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle args = getArguments();
		// Needs an arguments bundle with an Integer under "flag"; a missing bundle or key throws a
		// NullPointerException here.
		flag = (int) args.get("flag");
		AdManager.getInstance(AntiVirusApplication.appContext).loadAd(0);
		// Builds the adapter first, because loadImages and the click listeners both read it.
		initRecyclerView();
		loadImages();
		setupClickListeners();

	}

	private void setupClickListeners() {
		((Button) rootView.findViewById(R.id.add)).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(v.getContext(),
								ImageGalleryActivity.class);
						// Request code 111 is the one onActivityResult matches.
						startActivityForResult(intent, 111);
					}
				});
		rootView.findViewById(R.id.select_all).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						HashMap<Integer, Boolean> selectionMap =
								adapter.getSelectionMap();
						boolean selected = true;
						// Clears the selection only when the map has an entry for every item and
						// all of them are true; otherwise it selects all. E.g. 5 items with 5 true
						// entries clears, while 5 items with 3 entries selects all.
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

		rootView.findViewById(R.id.delete).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final List<Integer> selectedPositions =
								adapter.getSelectedPositions();
						// With nothing selected, the tap does nothing.
						if (selectedPositions.isEmpty()) {
						} else {

							AlertDialog.Builder builder =
									new AlertDialog.Builder(v.getContext(),
											R.style.DialogStyle);
							builder.setTitle(R.string.imagelock_delete)
									.setMessage(R.string.imagelock_delete_alert);

							builder.setNegativeButton(R.string.applock_cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {
										}
									});
							builder.setPositiveButton(R.string.applock_done,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The task reads the selection again when it runs in
											// the background, not when the dialog was opened.
											new HomeFragmentDeleteTask(
													HomeFragment.this)
													.executeOnExecutor(
															executor);
										}
									});
							builder.show();
						}
					}
				});

		rootView.findViewById(R.id.unlock).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						List<Integer> selectedPositions =
								adapter.getSelectedPositions();
						if (selectedPositions.isEmpty()) {
						} else {
							AlertDialog.Builder builder =
									new AlertDialog.Builder(v.getContext(),
											R.style.DialogStyle);
							builder.setTitle(R.string.imagelock_move_out)
									.setMessage(
											R.string.imagelock_move_out_multi);
							builder.setNegativeButton(R.string.applock_cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									});
							builder.setPositiveButton(R.string.applock_done,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											new HomeFragmentUnlockTask(
													HomeFragment.this)
													.executeOnExecutor(
															executor);
										}
									});
							builder.show();
						}
					}
				});

	}

	private HomeFragmentRefreshTask refreshTask;

	private void loadImages() {
		// cancel(true) stops the older task from reaching onPostExecute, so its list never
		// replaces a newer one.
		if (refreshTask != null) {
			refreshTask.cancel(true);
		}
		refreshTask =
				new HomeFragmentRefreshTask(HomeFragment.this);
		refreshTask.executeOnExecutor(executor);
	}

	private void initRecyclerView() {
		// Starts empty; the refresh task supplies the real list.
		items = Collections.emptyList();

		recyclerView = (RecyclerView) rootView.findViewById(
				R.id.child_grid);
		gridLayoutManager = new GridLayoutManager(context, 3);
		recyclerView.setLayoutManager(gridLayoutManager);
		adapter = new GalleryAdapter(this, items);
		adapter.setSelectionMode(false);
		recyclerView.setAdapter(adapter);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		AdUtils.showBannerAdWithTag(
				(FrameLayout) rootView.findViewById(R.id.adView), "", 0);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		getActivity().getMenuInflater().inflate(R.menu.menu_photo_vault, menu);
		editMenuItem = menu.findItem(
				R.id.action_edit);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_edit:
				toggleEditMode();
				break;
			case R.id.action_setting:
				startActivity(new Intent(context, SettingActivity.class));
				break;
		}
		return true;
	}
	/**
	 * Uses the add button's visibility as the mode: visible means normal mode. The menu container
	 * copies that visibility before the flip, so the two always end up opposite, e.g. entering
	 * edit mode turns the container VISIBLE.
	 */
	private void toggleEditMode() {
		View addButton = rootView.findViewById(
				R.id.add);
		View menuContainer = rootView.findViewById(
				R.id.toolbar_menu_container);
		menuContainer.setVisibility(addButton.getVisibility());
		if (addButton.getVisibility() == View.VISIBLE) {
			addButton.setVisibility(View.INVISIBLE);
			editMenuItem.setIcon(R.drawable.ic_check_24dp);
			adapter.setSelectionMode(true);
		} else {

			addButton.setVisibility(View.VISIBLE);
			editMenuItem.setIcon(R.drawable.ic_mode_edit_24dp);
			adapter.setSelectionMode(false);
			// Leaving edit mode drops any selection.
			adapter.clearSelection();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onStop() {
		if (progressDialog != null &&
				progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (refreshTask != null) {
			refreshTask.cancel(true);
		}
		executor.shutdown();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only successful results from the gallery screen started with code 111.
		if (resultCode == Activity.RESULT_OK && requestCode == 111) {
			if (data != null) {
				String action =
						data.getStringExtra("action");
				String path = data.getStringExtra("data");
				if ("delete".equals(action)) {
					// The task then acts on whatever the adapter has selected, and the returned
					// path is now part of that selection.
					adapter.selectItem(path);
					new HomeFragmentDeleteTask(this)
							.executeOnExecutor(executor);
				} else if ("unlock".equals(action)) {
					adapter.selectItem(path);
					new HomeFragmentUnlockTask(this)
							.executeOnExecutor(executor);
					((PhotoVaultActivity) getActivity()).fragmentHandler
							.sendEmptyMessage(2);
				}
			} else {
				// With no data returned, the grid is reloaded, using the same cancel-and-replace
				// step as loadImages.
				if (refreshTask != null) {
					refreshTask.cancel(
							true);
				}
				refreshTask =
						new HomeFragmentRefreshTask(HomeFragment.this);
				refreshTask.executeOnExecutor(
						executor);
				((PhotoVaultActivity) getActivity()).fragmentHandler
						.sendEmptyMessage(2);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Cancels any running refresh and starts a new one, so only the latest result reaches the
	 * adapter.
	 */
	public void reload() {
		if (refreshTask != null) {
			refreshTask.cancel(true);
		}
		refreshTask =
				new HomeFragmentRefreshTask(HomeFragment.this);
		refreshTask.executeOnExecutor(executor);
	}

	public static class HomeFragmentUnlockTask
			extends HomeFragmentBaseTask {
		public HomeFragmentUnlockTask(HomeFragment fragment) {
			super(fragment);
		}

		@Override
		protected List<String> runInBackground(Void... params) {
			List<String> ret;
			List<Integer> selectedPositions =
					fragment.adapter.getSelectedPositions();
			// With no selection or no context, nothing is restored and the adapter's current list
			// comes back unchanged.
			if (!selectedPositions.isEmpty() &&
					fragment.context != null) {
				List<String> selectedPaths =
						new ArrayList<>();
				for (Integer position : selectedPositions) {
					// Positions past the end of the current list are skipped, e.g. position 7 when
					// only 5 items remain.
					if (position < fragment.adapter.getItems().size()) {
						selectedPaths.add(fragment.adapter.getItems().get(
								position));
					}
				}
				List<String> restored = HiddenPhotoFiles
						.restorePhotos(fragment.context, selectedPaths);
				// Only paths reported as restored leave the list, so failed ones stay shown. They
				// leave a copy, which onTaskResult hands to the adapter.
				ret = new ArrayList<>(fragment.adapter.getItems());
				ret.removeAll(restored);
			} else {
				ret = fragment.adapter.getItems();
			}
			return ret;
		}

		@Override
		protected void onTaskResult(List<String> result) {
			fragment.adapter.setItems(result);
			super.onTaskResult(result);
			((PhotoVaultActivity) fragment.getActivity()).fragmentHandler
					.sendEmptyMessage(2);
		}
	}

	public static class HomeFragmentDeleteTask
			extends HomeFragmentBaseTask {
		public HomeFragmentDeleteTask(HomeFragment fragment) {
			super(fragment);
		}

		@Override
		protected List<String> runInBackground(Void... params) {
			List<String> result;
			List<Integer> selectedPositions =
					fragment.adapter.getSelectedPositions();
			// Needs no context, since deleteFiles takes only the paths.
			if (selectedPositions.isEmpty()) {
				result = fragment.adapter.getItems();
			} else {
				List<String> selectedPaths =
						new ArrayList<>();
				for (Integer position : selectedPositions) {
					if (position < fragment.adapter.getItems().size()) {
						selectedPaths.add(fragment.adapter.getItems().get(
								position));
					}
				}
				List<String> deleted = HiddenPhotoFiles
						.deleteFiles(selectedPaths);
				result = new ArrayList<>(fragment.adapter.getItems());
				// removeAll drops every equal entry, so a path listed twice disappears completely.
				result.removeAll(deleted);
			}
			return result;
		}

		@Override
		protected void onTaskResult(List<String> result) {
			fragment.adapter.setItems(result);
			super.onTaskResult(result);
		}
	}

	public static class HomeFragmentRefreshTask
			extends HomeFragmentBaseTask {

		@Override
		protected List<String> runInBackground(Void... params) {
			List<String> items = null;
			// Returns null when no context is held, and onTaskResult then keeps the current list.
			if (fragment.context != null) {
				items = HiddenPhotoFiles
						.listHiddenPhotos(fragment.context);
			}
			return items;
		}

		@Override
		protected void onTaskResult(List<String> result) {
			// Overrides the base step without calling it, so a refresh leaves edit mode and the
			// selection as they are.
			final ProgressDialog progressDialog =
					fragment.progressDialog;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				fragment.progressDialog = null;
			}
			if (fragment.adapter != null) {
				if (result != null) {
					fragment.adapter.setItems(result);
				}
				// Runs even when the result is null, so the grid redraws its current list.
				fragment.adapter.notifyDataSetChanged();
			}
		}

		public HomeFragmentRefreshTask(
				HomeFragment fragment) {
			super(fragment);
		}
	}

	public abstract static class HomeFragmentBaseTask
			extends AsyncTask<Void, Void, List<String>> {
		protected HomeFragment fragment;

		@Override
		protected void onPreExecute() {
			try {
				Resources resources = fragment.getResources();
				final ProgressDialog progressDialog =
						fragment.progressDialog;

				// All tasks share one dialog field, so any earlier dialog is dismissed before a
				// new one is shown.
				if (progressDialog != null) {
					progressDialog.dismiss();
					fragment.progressDialog = null;
				}
				fragment.progressDialog = (ProgressDialog.show(
						fragment.context,
						resources
								.getString(R.string.applock_progress_dlg_title),
						resources.getString(
								R.string.imagelock_progress_dlg_loading)));
			} catch (Exception e) {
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
			// The screen may have been left while the task ran; its view is gone then.
			if (fragment.getView() == null) {
				return;
			}
			onTaskResult(result);
		}

		/**
		 * Dismisses the dialog, then leaves edit mode. If the add button is hidden, toggleEditMode
		 * flips the mode back and clears the selection; otherwise the selection is cleared
		 * directly.
		 */
		protected void onTaskResult(List<String> result) {
			final ProgressDialog progressDialog = fragment.progressDialog;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				fragment.progressDialog = null;
			}
			// getView is non-null here because onPostExecute returns early when it is null.
			if (fragment.getView().findViewById(R.id.add).getVisibility() !=
					View.VISIBLE) {
				fragment.toggleEditMode();
			} else {
				fragment.adapter.setSelectionMode(false);
				fragment.adapter.clearSelection();
				fragment.adapter.notifyDataSetChanged();
			}
		}

		public HomeFragmentBaseTask(
				HomeFragment fragment) {
			this.fragment = fragment;
		}
	}

}
