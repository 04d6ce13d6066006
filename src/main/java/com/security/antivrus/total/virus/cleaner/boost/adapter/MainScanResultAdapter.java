/*
 * Shows scan results as rows that each hold an MD5Entity's app icon, app label and a virus marker
 * that is always visible. The list given to the constructor is used as it is, and its size is the
 * row count. The click listener must be set before rows are bound, because bindHolder attaches it
 * only when it is already present. A click reports the holder's position at the moment of the tap.
 */
package com.security.antivrus.total.virus.cleaner.boost.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.entity.MD5Entity;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;

import java.util.List;

public class MainScanResultAdapter extends RecyclerView.Adapter {

    List<MD5Entity> items;
    LayoutInflater inflater;
    Context context;
    private ItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ScanResultHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MainScanResultAdapter(List<MD5Entity> items, Context context) {
        this.items = items;
        this.context = context;
        // One inflater, built from the constructor context, serves every row.
        inflater = LayoutInflater.from(context);
    }

    public ScanResultHolder createHolder(ViewGroup parent, int viewType) {
        return new ScanResultHolder(inflater.inflate(R.layout.item_main_scan_result, parent, false));
    }

    /**
     * The icon and label are left as they were when there is no ApplicationInfo. Running out of
     * memory while loading falls back to the default launcher icon.
     */
    public void bindHolder(final ScanResultHolder holder, int position) {
        PackageManager pm = context.getPackageManager();
        Drawable icon = null;
        // Each step is null-checked, so a missing list entry or missing ApplicationInfo skips the
        // icon load.
        if (items != null && items.get(position) != null && items.get(position).getApplicationInfo() != null) {
            try {
                icon = items.get(position).getApplicationInfo().loadIcon(pm);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // The fallback icon is taken from the application's resources, not from the
                // constructor context.
                icon = AntiVirusApplication.app.getResources().getDrawable(R.mipmap.ic_launcher_default);
            }
        }
        if (icon != null) {
            holder.icon.setImageDrawable(icon);
        }
        if (items.get(position).getApplicationInfo() != null) {
            // PackageManager resolves the label from the ApplicationInfo.
            holder.name.setText(pm.getApplicationLabel(items.get(position).getApplicationInfo()));
        }
        // Every result row shows the virus marker, whatever the entry holds.
        holder.virusIcon.setVisibility(View.VISIBLE);

        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the tap happens, so it follows any moves made
                    // after binding.
                    int position = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Requires a non-null list.
        return items.size();
    }

    /**
     * Caches the icon, marker and name views of one result row.
     */
    class ScanResultHolder extends RecyclerView.ViewHolder {
        public ImageView icon, virusIcon;
        public TextView name;

        public ScanResultHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.mainresult_app_icon);
            virusIcon = (ImageView) itemView.findViewById(R.id.mainresult_iv_virus);
            name = (TextView) itemView.findViewById(R.id.mainresult_app_name);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the row's item view and its layout position at tap time.
     */
    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }
}
