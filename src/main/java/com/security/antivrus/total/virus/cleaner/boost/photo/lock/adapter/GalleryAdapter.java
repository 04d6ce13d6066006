/*
 * RecyclerView adapter for a gallery of image file paths, with an optional selection mode. Binding
 * a cell loads its path with Glide and attaches a click listener. In selection mode a click
 * toggles the cell's selected state and checkbox and records the result in selectedMap by
 * position. Otherwise it opens ShowImageActivity on the whole list through the fragment with
 * request code 111, so that activity's result returns to the fragment. Binding redraws each
 * checkbox from selectedMap, and callers read the choices back through getSelectedPositions or
 * getSelectionMap, keyed by list index.
 */
package com.security.antivrus.total.virus.cleaner.boost.photo.lock.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.activity.ShowImageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryAdapter extends RecyclerView.Adapter {
    private List<String> items;
    private Fragment fragment;
    private LayoutInflater inflater;

    /**
     * Maps a list position to its selected state. A missing key means unselected, and deselecting
     * keeps the key with the value false.
     */
    private HashMap<Integer, Boolean> selectedMap = new HashMap<>();
    private boolean selectionMode;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GalleryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class GalleryViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView checkBox;

        public GalleryViewHolder(View itemView, int viewType) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.child_image);
            checkBox = (ImageView) itemView.findViewById(R.id.child_checkbox);
        }
    }

    public GalleryAdapter(Fragment fragment, List<String> items) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(this.fragment.getActivity());
        this.items = items;
    }

    public GalleryViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_gallery_normal, parent, false);
        return new GalleryViewHolder(itemView, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        String path = items.get(position);
        // "ad" gives type 1, "admob" gives type 2 and any other path gives 0. createHolder
        // inflates the same layout for every type.
        return path.equals("ad") ? 1 : path.equals("admob") ? 2 : 0;
    }

    /**
     * Replaces the list reference but does not clear selectedMap or notify the RecyclerView, so
     * any refresh is up to the caller.
     */
    public void setItems(List<String> pathList) {
        this.items = pathList;
    }

    /**
     * Removes only the first entry equal to path from the list shared with the caller and returns
     * its former index, or -1 if none matched. For example, removing a from [a, b, a] returns 0
     * and leaves [b, a].
     */
    public int removeItem(String path) {
        int pos = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(path)) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            items.remove(pos);
        }
        return pos;
    }

    /**
     * Removes one occurrence per entry in pathList, with no change notification.
     */
    public void removeItems(List<String> pathList) {
        for (String path : pathList) {
            removeItem(path);
        }
    }

    public void bindHolder(final GalleryViewHolder holder, final int position) {
        String path = items.get(position);
        // The path is stored on the view so the click handler sends the path of the cell that was
        // tapped.
        holder.image.setTag(R.id.imagelock_childe_adapter_image_view_id, path);
        Glide.with(fragment)
                .load(path)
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
                    selectedMap.put(position, newState);
                } else {
                    Context context = view.getContext();
                    Intent intent = new Intent(context, ShowImageActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast requires the list to be an ArrayList. The list still contains the
                    // placeholder entries, which ShowImageActivity removes.
                    bundle.putStringArrayList("entities", (ArrayList<String>) items);
                    bundle.putString("entity", (String) view.getTag(R.id.imagelock_childe_adapter_image_view_id));
                    intent.putExtras(bundle);
                    fragment.startActivityForResult(intent, 111);
                }
            }
        });


        // The state is read back from the map on every bind, because a recycled holder still
        // carries the previous cell's selected state. A position with no entry counts as
        // unselected.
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
        return items.size();
    }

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
     * Marks the index of the first matching path. A path not in items gives indexOf -1, which
     * becomes key -1 and matches no cell.
     */
    public void selectItem(String filePath) {
        int position = items.indexOf(filePath);
        selectedMap.put(position, true);
    }


    public HashMap<Integer, Boolean> getSelectionMap() {
        return selectedMap;
    }

    /**
     * For example, items [a, ad, b, admob] give {0: true, 2: true}. Cells already on screen keep
     * their old checkbox until they are rebound.
     */
    public void selectAll() {
        for (int i = 0; i < items.size(); i++) {
            String path = items.get(i);
            // The placeholders "ad" and "admob" are left unselected.
            if (!"ad".equals(path) && !"admob".equals(path)) {
                selectedMap.put(i, true);
            }
        }
    }

    public void clearSelection() {
        selectedMap.clear();
    }

    /**
     * The flag is read at click time, so it affects only later clicks and leaves the checkboxes
     * already shown unchanged.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public List<String> getItems() {
        return items;
    }

}
