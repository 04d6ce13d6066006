/*
 * GridView adapter for image paths, built in selection mode; nothing in the class turns selection
 * mode off after the constructor sets it. Each getView reuses or inflates a cell, caches its views
 * in a GridItemHolder and loads the path with Glide. It also sets a fresh click listener that
 * toggles that position's entry in selectedMap and its checkbox. The checkbox is redrawn from the
 * map on every call, so reused cells show the right state. Callers read the selection back through
 * getSelectedPositions or getSelectionMap.
 */
package com.security.antivrus.total.virus.cleaner.boost.photo.lock.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.security.antivrus.total.virus.cleaner.boost.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageGridAdapter extends BaseAdapter {

    private List<String> items;
    private Activity activity;
    private GridView gridView;
    protected LayoutInflater inflater;
    /**
     * Maps a position to its selected state. Deselected positions stay in the map with the value
     * false.
     */
    private HashMap<Integer, Boolean> selectedMap = new HashMap<>();
    private boolean selectionMode;

    public ImageGridAdapter(Activity act, List<String> items, GridView gridView) {
        this.items = items;
        this.activity = act;
        this.gridView = gridView;
        this.inflater = LayoutInflater.from(this.activity);
        this.selectionMode = true;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // An "ad" entry gives type 0 and any other path gives 1; getView inflates the same layout
        // for both.
        return "ad".equals(items.get(position)) ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        String path;
        path = items.get(position);

        GridItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_child_item, null);
            holder = new GridItemHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.child_image);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.child_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        // Tags the image view with the path it currently shows.
        holder.image.setTag(R.id.imagelock_childe_adapter_image_view_id, path);
        // skipMemoryCache makes Glide read thumbnails back from its disk cache rather than holding
        // the bitmaps in memory; lock_white covers both loading and failure.
        Glide.with(activity)
                .load(path)
                .placeholder(R.drawable.lock_white)
                .error(R.drawable.lock_white)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.image);

        // A final reference lets the anonymous listener reach this cell's checkbox. The listener
        // is replaced on every getView, so it always captures the position currently bound.
        final GridItemHolder clickHolder = holder;
        clickHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionMode) {
                    boolean newState = !view.isSelected();
                    view.setSelected(newState);
                    if (newState) {
                        clickHolder.checkBox.setVisibility(View.VISIBLE);
                    } else {
                        clickHolder.checkBox.setVisibility(View.INVISIBLE);
                    }
                    selectedMap.put(position, newState);
                }
            }
        });
        // A reused cell still carries the previous position's selected state, so it is reset from
        // the map, with a missing key counting as unselected.
        boolean selected = selectedMap.containsKey(position)
                ? selectedMap.get(position)
                : false;
        holder.image.setSelected(selected);
        if (holder.image.isSelected()) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public List<Integer> getSelectedPositions() {
        List<Integer> selectedPositions = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
            // The Boolean is unboxed to skip deselected entries. Entries come in HashMap iteration
            // order, which is not guaranteed to be ascending.
            if (entry.getValue() == true) {
                selectedPositions.add(entry.getKey());
            }
        }
        return selectedPositions;
    }

    public HashMap<Integer, Boolean> getSelectionMap() {
        return selectedMap;
    }

    public void selectAll() {
        for (int i = 0; i < items.size(); i++) {
            String path = items.get(i);
            // Only "ad" is skipped here; GalleryAdapter's selectAll also skips "admob".
            if (!"ad".equals(path)) {
                selectedMap.put(i, true);
            }
        }
    }

    public void clearSelection() {
        selectedMap.clear();
    }

    public static class GridItemHolder {
        public ImageView image;
        public ImageView checkBox;
    }
}
