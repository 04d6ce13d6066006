/*
 * RecyclerView adapter for the image paths of a RecentFragment. It is built in selection mode, and
 * nothing in the class turns selection mode off. Binding a cell loads the path with Glide, sets a
 * click listener that toggles that position in selectedMap and its checkbox, then redraws the
 * checkbox from the map. removeItem and removeItems edit the shared list in place without
 * notifying the RecyclerView. Selection is keyed by list index, so it refers to the list as it was
 * when the user made the choice.
 */
package com.security.antivrus.total.virus.cleaner.boost.photo.lock.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.fragment.RecentFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentAdapter extends RecyclerView.Adapter {

    private List<String> items;
    private RecentFragment fragment;
    protected LayoutInflater inflater;
    /**
     * Maps a position to its selected state. Deselecting keeps the key with the value false, which
     * getSelectedPositions filters out.
     */
    private HashMap<Integer, Boolean> selectedMap = new HashMap<>();
    private boolean selectionMode;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RecentViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    class RecentViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView checkBox;

        public RecentViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.child_image);
            checkBox = (ImageView) itemView.findViewById(R.id.child_checkbox);
        }
    }

    /**
     * The inflater comes from the fragment's activity, so the fragment must be attached when the
     * adapter is built.
     */
    public RecentAdapter(RecentFragment fragment, List<String> items) {
        this.fragment = fragment;
        this.items = items;
        this.inflater = LayoutInflater.from(this.fragment.getActivity());
        this.selectionMode = true;
    }


    /**
     * Swaps the list reference only; selectedMap keeps its old positions and no refresh is
     * triggered.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    public HashMap<Integer, Boolean> getSelectionMap() {
        return selectedMap;
    }

    public void selectAll() {
        for (int i = 0; i < items.size(); i++) {
            String path = items.get(i);
            // For example, [a, ad, b] gives {0: true, 2: true}. "admob" entries are not skipped
            // here.
            if (!"ad".equals(path)) {
                selectedMap.put(i, true);
            }
        }
    }

    public void clearSelection() {
        selectedMap.clear();
    }

    /**
     * The result follows HashMap iteration order, not necessarily ascending position.
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> selectedPositions = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
            if (entry.getValue() == true) {
                selectedPositions.add(entry.getKey());
            }
        }
        return selectedPositions;
    }


    /**
     * Removes the first equal path only and returns its former index, or -1 if none matched. For
     * example, removing b from [a, b, b] returns 1 and leaves [a, b].
     */
    public int removeItem(String path) {
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(path)) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            items.remove(position);
        }
        return position;
    }

    public void removeItems(List<String> pathList) {
        for (String path : pathList) {
            removeItem(path);
        }
    }

    public RecentViewHolder createHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the item the grid's layout params and
        // leaves it to the RecyclerView to add the view.
        View itemView = inflater.inflate(R.layout.grid_child_item, parent, false);
        return new RecentViewHolder(itemView);
    }

    public void bindHolder(final RecentViewHolder holder, final int position) {
        final String path = items.get(position);
        holder.image.setTag(R.id.imagelock_childe_adapter_image_view_id, path);
        // Glide.with(fragment) ties the load to the fragment's lifecycle. Memory caching is
        // skipped, so images reload from the disk cache.
        Glide.with(fragment)
                .load(path)
                .placeholder(R.drawable.lock_white)
                .error(R.drawable.lock_white)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.image);


        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionMode) {
                    boolean newState = !view.isSelected();
                    view.setSelected(newState);
                    if (newState) {
                        holder.checkBox.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkBox.setVisibility(View.INVISIBLE);
                    }
                    // position is the value captured at bind time, so a later insert or removal
                    // without rebinding leaves the listener writing to the old index.
                    selectedMap.put(position, newState);
                }
            }
        });
        // Recycled holders keep the last cell's selected state, so it is reset from the map, with
        // a missing key counting as unselected.
        boolean selected = selectedMap.containsKey(position)
                ? selectedMap.get(position)
                : false;
        holder.image.setSelected(selected);
        if (holder.image.isSelected()) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Reports an empty list when items is null; bindHolder indexes items directly.
        return items != null ? items.size() : 0;
    }

    public List<String> getItems() {
        return items;
    }
}
