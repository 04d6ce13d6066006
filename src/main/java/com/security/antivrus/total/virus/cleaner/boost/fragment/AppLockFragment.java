/*
 * Lists the device's launcher activities except this app's own, locked apps first, with a search
 * box that filters the list by label. Building the view sets up the list and registers a local
 * broadcast receiver that only marks the list stale. onResume then starts a background load when
 * app locking is enabled, the list is stale and no load is marked running. The load task fills
 * both the adapter and the apps field, and the search listener filters from that field, so search
 * does nothing until the first load ends. A progress dialog shown on resume is closed by the task
 * or by onStop.
 */
package com.security.antivrus.total.virus.cleaner.boost.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.adapter.AppListAdapter;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.activity.AppListActivity;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.activity.UserPreferenceActivity;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.util.LockSettings;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.view.DividerItemDecoration;
import com.security.antivrus.total.virus.cleaner.boost.bean.SortableItem;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.common.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppLockFragment extends BaseFragment {
    /**
     * Set on each view setup and on a need_refresh broadcast; cleared as soon as onResume starts a
     * load.
     */
    private boolean needRefresh;
    /**
     * True from the start of the task's background work until onPostExecute, so onResume does not
     * start a second load meanwhile.
     */
    private boolean loading;
    /**
     * Kept so it can be unregistered when the view is rebuilt and in onDestroy.
     */
    private BroadcastReceiver refreshReceiver;
    /**
     * Full result of the last load; the search filter always works from this list, not from what
     * the adapter currently shows. Null until the first load ends.
     */
    private List<SortableItem> apps;

    @Bind(R.id.app_list)
    RecyclerView appListView;

    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_lock, null);
        // Must run before onViewCreated, because setupAppList uses the bound appListView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupAppList();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for the fragment and neither the search
        // box nor the settings item appears.
        setHasOptionsMenu(true);
    }

    private void setupAppList() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        // Marks the new view stale so the first onResume after it loads the apps.
        needRefresh = true;
        appListView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        appListView.setLayoutManager(layoutManager);
        final AppListAdapter appListAdapter = new AppListAdapter(getActivity());
        appListView.setAdapter(appListAdapter);
        appListView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.dividerline));

        // The action is the simple class name plus a suffix, for example
        // AppListActivity.need_refresh; a sender must use that exact string.
        final String prefix = AppListActivity.class.getSimpleName();
        // A view built again replaces the receiver of the earlier view.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        }
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver only sets the flag; the reload waits for the next onResume, so
                // several broadcasts while the screen is away lead to one load.
                if (intent.getAction().equals(prefix + ".need_refresh")) {
                    needRefresh = true;
                }
            }
        };
        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction(prefix + ".need_refresh");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, refreshFilter);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onStop();
    }


    @Override
    public void onResume() {
        super.onResume();
        // All three must hold; with locking disabled the list is left as it is, even when stale.
        if (LockSettings.getInstance(getActivity()).isLockEnabled() && needRefresh && !loading) {
            progressDialog = ProgressDialog.show(getActivity(), getResources().getString(R.string.applock_progress_dlg_title), getResources().getString(R.string.applock_progress_dlg_content));
            new LoadAppInfoTask(AppLockFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Cleared as soon as the task is queued; loading is set only once doInBackground
            // begins, so this flag is what stops an immediate second start.
            needRefresh = false;
        }
    }

    @Override
    public void onDestroy() {
        if (refreshReceiver != null) {
            // LocalBroadcastManager keeps one instance per process, so the application context
            // reaches the manager the receiver was registered with, even once the activity is
            // gone.
            LocalBroadcastManager.getInstance(AntiVirusApplication.appContext).unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }




    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuInflater menuInflater = getActivity().getMenuInflater();
        menuInflater.inflate(R.menu.app_lock_activtiy_main, menu);

        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's default handling;
                // filtering already happens while typing.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Before the first load apps is null and typing changes nothing, though the event
                // is still reported as handled.
                if (apps != null) {
                    // Trimmed and lower-cased, so " CAM " and "cam" give the same match; labels
                    // are lower-cased too, which makes the match case-insensitive.
                    newText = newText.trim().toLowerCase();
                    AppListAdapter adapter = (AppListAdapter) appListView.getAdapter();
                    // An empty query restores the full list in its loaded order, locked apps
                    // first.
                    if (newText.isEmpty()) {
                        adapter.setItems(apps);
                    } else {
                        List<SortableItem> newList = new ArrayList<>();
                        for (SortableItem item : apps) {
                            // Substring match on the label: "cam" keeps "Camera" and "WebCam". The
                            // filtered list keeps the loaded order.
                            if (item.name.toLowerCase().contains(newText)) {
                                newList.add(item);
                            }
                        }
                        adapter.setItems(newList);
                    }
                    adapter.notifyDataSetChanged();
                }

                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays false for any id other than the two handled below, so other items can be handled
        // elsewhere.
        boolean ret = false;
        int id = item.getItemId();

        if (id == R.id.action_setting) {
            Intent prefIntent = new Intent(getActivity(), UserPreferenceActivity.class);
            startActivity(prefIntent);
            ret = true;
        } else if (id == android.R.id.home) {
            ret = true;
            // The home button closes the hosting activity instead of navigating up.
            getActivity().finish();
        }

        return ret;
    }

    /**
     * Lists launcher activities and orders them locked first, then unlocked, each group sorted. As
     * a static class it holds the fragment only through its field, and keeps it reachable until
     * the task ends.
     */
    public static class LoadAppInfoTask extends AsyncTask<Void, Void, List<SortableItem>> {
        private AppLockFragment fragment;

        public LoadAppInfoTask(AppLockFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<SortableItem> doInBackground(Void... params) {
            System.out.println("LoadAppInfoTask.doInBackground");
            // Set on the background thread; onPostExecute clears it on the main thread.
            fragment.loading = true;
            final Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Matches every activity with a MAIN action and LAUNCHER category; an app with two
            // launcher activities gives two entries.
            List<ResolveInfo> appList = AntiVirusApplication.appContext.getPackageManager().queryIntentActivities(intent, 0);

            String[] lockedApps = LockSettings.getInstance(AntiVirusApplication.appContext).getLockedPackages();
            // A set makes each lock check a hash lookup instead of a scan of the array.
            Set<String> set = new HashSet<>(lockedApps.length);
            Collections.addAll(set, lockedApps);

            final String selfName = AntiVirusApplication.appContext.getPackageName();

            List<SortableItem> checkedItems = new ArrayList<>(set.size());
            // The capacity guess is launcher entries minus locked packages. It is negative when
            // more packages are locked than there are entries (5 locked, 3 entries gives -2), and
            // ArrayList rejects a negative capacity, so a default list is used then.
            List<SortableItem> unCheckedItems = appList.size() - set.size() < 0 ? new ArrayList<SortableItem>() : new ArrayList<SortableItem>(appList.size() - set.size());

            for (ResolveInfo ri : appList) {
                // This app's own launcher entries are left out.
                if (selfName.equals(ri.activityInfo.packageName)) {
                    continue;
                }
                SortableItem item = new SortableItem();
                // Lock state is matched on the package name, not the activity.
                item.packageName = ri.activityInfo.packageName;
                item.activityName = ri.activityInfo.name;
                // The shown name is the activity's label from the package manager; the search
                // filter matches on it.
                item.name = ri.activityInfo.loadLabel(AntiVirusApplication.appContext.getPackageManager()).toString();
                item.isChecked = set.contains(item.packageName);
                if (item.isChecked) {
                    checkedItems.add(item);
                } else {
                    unCheckedItems.add(item);
                }
            }

            // Each group is sorted by SortableItem's own ordering, so sorting never mixes locked
            // and unlocked entries.
            Collections.sort(checkedItems);
            Collections.sort(unCheckedItems);

            List<SortableItem> items = new ArrayList<>(appList.size());
            items.addAll(checkedItems);
            items.addAll(unCheckedItems);

            return items;
        }

        @Override
        protected void onPostExecute(List<SortableItem> appsInfo) {
            System.out.println("LoadAppInfoTask.onPostExecute");
            // Cleared first so a later onResume can start a new load.
            fragment.loading = false;
            super.onPostExecute(appsInfo);

            // Stored so the search filter can restore or filter the complete list.
            fragment.apps = appsInfo;
            AppListAdapter appListAdapter = (AppListAdapter) fragment.appListView.getAdapter();
            appListAdapter.setItems(appsInfo);
            appListAdapter.notifyDataSetChanged();

            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                // dismiss can throw IllegalArgumentException when the dialog's window is no longer
                // attached; that is caught and logged, and the field then keeps the old dialog.
                try {
                    fragment.progressDialog.dismiss();
                    fragment.progressDialog = null;
                    System.out.println("is End.....");
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
