/*
 * Lists apps in a RecyclerView with each app's icon, name and a lock toggle, and saves the set of
 * locked packages to LockSettings. bindItem fills each row from the SortableItem list given to
 * setItems. Icons come from an LRU cache or from a background task kept in the icon view's tag, so
 * that a recycled row can cancel it. onClick flips an item's isChecked, animates its lock icon and
 * rewrites the locked list. On Lollipop and later, if usage access is missing and its settings
 * screen resolves, a tap shows a dialog instead, and that dialog leads to the settings screen and
 * sometimes a guide overlay. getItemCount reports zero until setItems is called.
 */
package com.security.antivrus.total.virus.cleaner.boost.adapter;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.util.LockSettings;
import com.security.antivrus.total.virus.cleaner.boost.bean.SortableItem;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;
import com.security.antivrus.total.virus.cleaner.boost.util.PrefStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Constructor context, used for the package manager, the dialog, the settings intent and the
     * system services that showOverlay needs.
     */
    private Context context;
    /**
     * Rows in display order. setItems stores the caller's list reference, and onClick changes
     * isChecked on these same entries, which saveLockedApps then reads.
     */
    private List<SortableItem> items;
    /**
     * Icon cache keyed by package name. sizeOf is not overridden, so each entry
     * counts as 1 and the constructor's limit caps the number of icons.
     */
    private LruCache<String, Drawable> iconCache;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns AppItemViewHolder, so this cast holds.
        bindItem((AppItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Looks up the row's views once when the holder is built, so binding does no findViewById
     * calls.
     */
    public static class AppItemViewHolder extends RecyclerView.ViewHolder {
        public Context context;
        public ImageView icon;
        public TextView label;
        public ImageView lockState;
        public LinearLayout layout;

        public AppItemViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            layout = (LinearLayout) itemView.findViewById(R.id.app_layout);
            icon = (ImageView) itemView.findViewById(R.id.app_icon);
            label = (TextView) itemView.findViewById(R.id.app_label);
            lockState = (ImageView) itemView.findViewById(R.id.app_lock_state);
        }
    }

    public AppItemViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_item_layout, parent, false);
        return new AppItemViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Uses a cached icon at once. On a miss it shows the placeholder and starts a load whose
     * result fills both the view and the cache. Label, lock icon, tag and click listener are reset
     * on every bind because holders are reused.
     */
    public void bindItem(final AppItemViewHolder holder, int position) {
        final SortableItem item = items.get(position);
        Drawable icon = iconCache.get(item.packageName);
        final Resources resources = holder.icon.getResources();
        // cancel the icon load still running for this recycled view, also when the new item's
        // icon is cached
        AsyncTask<String, Void, Drawable> task = (AsyncTask) holder.icon.getTag();
        // A cancelled AsyncTask skips onPostExecute, so a slow load for the previous package
        // cannot overwrite this row's new icon.
        if (task != null) {
            task.cancel(true);
        }
        if (icon != null) {
            holder.icon.setImageDrawable(icon);
        } else {
            try {
                // Placeholder shown while the real icon loads. An OutOfMemoryError is swallowed,
                // leaving whatever image the reused view had.
                holder.icon.setImageResource(R.drawable.lock_white);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            task = new AsyncTask<String, Void, Drawable>() {
                @Override
                protected Drawable doInBackground(String... param) {
                    return loadIcon(param);
                }

                @Override
                protected void onPostExecute(Drawable drawable) {
                    showIcon(drawable);
                }


                // Runs on a pool thread. A bitmap icon wider or taller than 168 px is rescaled to
                // exactly 168x168, so a 192x192 icon becomes 168x168 and so does a 200x100 one,
                // because aspect is not kept. Other drawable types are returned unchanged. A
                // missing package, OutOfMemoryError or IllegalArgumentException yields null.
                private Drawable loadIcon(String... param){
                    if (param.length > 0) {
                        String pkg = param[0];
                        PackageManager pm = context.getPackageManager();
                        try {
                            Drawable icon = pm.getApplicationIcon(pkg);
                            if (icon instanceof BitmapDrawable) {
                                Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
                                if (bitmap.getWidth() > 168 || bitmap.getHeight() > 168) {
                                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 168, 168, true);
                                    icon = new BitmapDrawable(resources, scaled);
                                }
                            }
                            return icon;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }

                // Runs on the main thread. A null result keeps the placeholder and caches nothing,
                // so the next bind of this package tries the load again.
                private void showIcon(Drawable drawable){
                    if (drawable != null) {
                        if (item.packageName.equals("cn.csdn.activity")) {
                            Log.d("", "");
                        }
                        holder.icon.setImageDrawable(drawable);
                        iconCache.put(item.packageName, drawable);
                    }
                }

            };
            // The tag is set before the task starts so that any later bind of this holder finds
            // the task and can cancel it.
            holder.icon.setTag(task);

            // THREAD_POOL_EXECUTOR lets loads for several visible rows run in parallel instead of
            // one after another.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item.packageName);
        }
        holder.label.setText(item.name);

        holder.lockState.setImageResource(item.isChecked ? R.drawable.ic_lock : R.drawable.ic_lock_open);
        // Before Lollipop the lock icon's colour comes from a colour filter: the accent colour
        // when locked, grey when not.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Context context = holder.lockState.getContext();
            if (item.isChecked) {
                holder.lockState.setColorFilter(context.getResources().getColor(R.color.applock_colorAccent), PorterDuff.Mode.SRC_ATOP);
            } else {
                holder.lockState.setColorFilter(context.getResources().getColor(R.color.applock_startupWizardUnselectGray), PorterDuff.Mode.SRC_ATOP);
            }
        }
        // onClick reads the SortableItem back from this tag, and the adapter is the single click
        // listener for every row.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(this);
        // Forced visible on every bind, so a reused row never keeps a hidden layout.
        holder.layout.setVisibility(View.VISIBLE);
    }

    /**
     * Only stores the reference and does not notify, so the caller must refresh the RecyclerView
     * itself.
     */
    public void setItems(List<SortableItem> sortableItems) {
        items = sortableItems;
    }

    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public AppListAdapter(Context context) {
        this.context = context;
        // maxMemory is converted to KiB, so a 256 MiB heap gives 262144, and the cache limit
        // becomes 65536 entries.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        iconCache = new LruCache<>(maxMemory / 4);
    }

    @Override
    public void onClick(View v) {
        EventTracker.getInstance(v.getContext()).logEvent("lockapp列表页面", "点击item");
        // The lock icon is looked up inside the clicked row, which is the item view tagged in
        // bindItem.
        final ImageView lockIcon = ImageView.class.cast(v.findViewById(R.id.app_lock_state));
        SortableItem data = (SortableItem) v.getTag();

        // Before Lollipop this is always true, so taps there always toggle.
        boolean isUsageAccessGranted = isUsageAccessGranted();
        if (data != null) {
            // When this branch runs, the tap shows the permission dialog and leaves the item
            // unchanged. If the usage access settings screen cannot be resolved, the tap toggles
            // even without access.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isUsageAccessGranted && canResolve(context, Settings.ACTION_USAGE_ACCESS_SETTINGS)) {
                if (canResolve(context, Settings.ACTION_USAGE_ACCESS_SETTINGS)) {
                    createDialog().show();
                }
            } else {
                // The flip happens before saving so that saveLockedApps sees the new state in
                // items.
                data.isChecked = !data.isChecked;
                setLockIcon(lockIcon, data.isChecked);
                saveLockedApps();
            }
        }
    }

    /**
     * Saves the locked set on every toggle: the stored set with the shown items' states applied,
     * so apps hidden by a search keep theirs. When nothing is checked an empty array is saved.
     */
    private void saveLockedApps() {
        // Example: the stored set is {a, b}, and the shown items are b (unchecked) and c
        // (checked). Removing every shown package leaves {a}, and adding the checked ones gives
        // {a, c}.
        LockSettings lockSettings = LockSettings.getInstance(AntiVirusApplication.app);
        List<String> lockedList = new ArrayList<>(Arrays.asList(lockSettings.getLockedPackages()));
        for (SortableItem item : items) {
            lockedList.remove(item.packageName);
        }
        for (SortableItem item : items) {
            if (item.isChecked) {
                lockedList.add(item.packageName);
            }
        }
        lockSettings.setLockedApps(lockedList.toArray(new String[0]));
    }

    /**
     * Unlocking also sets the islockAppUnlock preference to true. The view spins 360 degrees over
     * 200 ms around a pivot taken from its current size in pixels, and the lock image is swapped
     * only when the spin ends.
     */
    public void setLockIcon(final View target, final boolean isLocked) {
        if(isLocked==false){
            PrefStore.putBoolean("islockAppUnlock",true);
        }
        final RotateAnimation flipAnimation = new RotateAnimation(0.0f, 360.0f, (float) (target.getWidth() / 2), (float) (target.getHeight() / 2));
        flipAnimation.setDuration(200);
        flipAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (target instanceof ImageView) {
                    ((ImageView) target).setImageResource(isLocked ? R.drawable.ic_lock : R.drawable.ic_lock_open);
                    // Pre-Lollipop tinting, as in bindItem, because the drawable is not tinted
                    // there.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        if (isLocked) {
                            ((ImageView) target).setColorFilter(target.getContext().getResources().getColor(R.color.applock_gestureColor2), PorterDuff.Mode.SRC_ATOP);
                        } else {
                            ((ImageView) target).setColorFilter(target.getContext().getResources().getColor(R.color.applock_startupWizardUnselectGray), PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        target.startAnimation(flipAnimation);
    }

    /**
     * Usage access only exists from Lollipop on, so older versions report it as granted.
     */
    public boolean isUsageAccessGranted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        return hasUsageAccess(context);
    }

    /**
     * The dialog has no title and cannot be cancelled, so it closes only through its two buttons.
     * From Marshmallow on, OK opens the settings with the guide overlay only when overlay drawing
     * is allowed; otherwise it opens the settings screen alone. Before Marshmallow it always adds
     * the overlay.
     */
    private Dialog createDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_last_step);
        dialog.findViewById(R.id.dlg_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dlg_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    openUsageSettings(v);
                } else if (Settings.canDrawOverlays(v.getContext())) {
                    openUsageSettings(v);
                } else {
                    startUsageSettings();
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Starts the usage access settings screen, then adds the guide overlay 500 ms later from the
     * clicked view's message queue.
     */
    private void openUsageSettings(final View v) {
        startUsageSettings();
        v.postDelayed(new Runnable() {
            public void run() {
                showOverlay();
            }
        }, 500);
    }

    /**
     * A SecurityException from startActivity is caught so the tap does not crash the app.
     */
    private void startUsageSettings() {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        try {
            context.startActivity(intent);
        }catch (SecurityException e){
            e.printStackTrace();
        }
    }

    /**
     * Adds a full-screen, translucent, portrait, centred view straight into the window manager.
     * The view is removed only by a click or an ACTION_CANCEL touch, and detaching it does
     * nothing.
     */
    private void showOverlay() {
        // TYPE_SYSTEM_ALERT needs the overlay permission checked above from API 23.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        params.gravity = Gravity.CENTER;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       final View overlayView = inflater.inflate(R.layout.dialog_enable_usage_access, null);
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayView, params);
        // the overlay becomes dismissable only shortly after it is attached
        overlayView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        overlayView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                windowManager.removeView(overlayView);
                            }
                        });
                        overlayView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Only ACTION_CANCEL is consumed here. Returning false for other
                                // events lets ordinary taps reach the click listener, which also
                                // removes the view.
                                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                    windowManager.removeView(overlayView);
                                    return true;
                                }
                                return false;
                            }
                        });
                    }
                }, 500);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
    }

    /**
     * onClick uses this check so the dialog is shown only where the usage access settings screen
     * exists.
     */
    public boolean canResolve(Context context, String action) {
        // Only activities that would answer this implicit intent through startActivity count.
        return context.getPackageManager().queryIntentActivities(new Intent(action), PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * checkOpNoThrow returns the app-op mode instead of throwing, and the op string is the usage
     * stats op for this app's own uid and package.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Any mode but MODE_ALLOWED, including the default mode, counts as not granted.
        return appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
