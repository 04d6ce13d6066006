/*
 * Fills a grid with one cell per album, showing the album name followed by its count in
 * parentheses and a cover image that Glide loads from the album's cover path. Cells are recycled
 * with the view-holder pattern: a new cell is inflated and its child views are cached in a
 * GroupHolder stored as the view's tag. Later reuses read that tag instead of searching the layout
 * again.
 */
package com.security.antivrus.total.virus.cleaner.boost.photo.lock.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.model.Album;

import java.util.List;

public class AlbumGridAdapter extends BaseAdapter {

    private List<Album> groups;
    private Activity activity;
    private GridView gridView;
    protected LayoutInflater inflater;

    public AlbumGridAdapter(Activity act, List<Album> list, GridView gridView) {
        this.activity = act;
        this.groups = list;
        this.gridView = gridView;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid. getItem and getView index the list directly, so they
        // are only reached when it is non-null.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Album group = groups.get(position);
        String coverPath = group.getCoverPath();

        GroupHolder holder;
        // A null convertView means the grid has no recycled cell to offer, so one is inflated and
        // its holder attached; otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.grid_group_item, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.group_image);
            holder.title = (TextView) convertView.findViewById(R.id.group_title);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // For example, an album named Camera with a count of 12 shows "Camera (12)".
        holder.title.setText(String.format("%s (%s)", group.getName(), group.getCount()));

        // lock_white is shown while the cover loads and again if loading fails.
        Glide.with(activity)
                .load(coverPath)
                .placeholder(R.drawable.lock_white)
                .error(R.drawable.lock_white)
                .into(holder.cover);

        return convertView;
    }

    public static class GroupHolder {
        public ImageView cover;
        public TextView title;
    }
}
