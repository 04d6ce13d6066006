/*
 * PagerAdapter that shows one zoomable PhotoView page per image path, used by ShowImageActivity's
 * pager. instantiateItem inflates a page on demand, loads its image with Glide, adds it to the
 * container and returns the page view itself as the page key. isViewFromObject therefore compares
 * by identity, and destroyItem removes that same view. getCount follows the path list handed in,
 * so the list must not change while the pager is showing it.
 */
package com.security.antivrus.total.virus.cleaner.boost.photo.lock.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.security.antivrus.total.virus.cleaner.boost.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

public class VPImageAdapter extends PagerAdapter {
    private Activity activity;
    private List<String> paths;
    private LayoutInflater inflater;


    private Map<String, String> cache = new HashMap<>();

    public VPImageAdapter(Activity activity, List<String> paths) {
        this.activity = activity;
        this.paths = paths;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.item_vp_activity_big_pic, container, false);
        PhotoView photoView = (PhotoView) layout.findViewById(R.id.pv_item_vp_activity_big_pic);
        // Full-size images skip Glide's memory cache; RESULT keeps only the decoded, resized
        // result on disk, and lock_white is shown if loading fails.
        Glide.with(activity)
                .load(paths.get(position))
                .error(R.drawable.lock_white)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(photoView);
        container.removeView(layout);
        container.addView(layout);
        return layout;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key returned by instantiateItem is the page view, so it can be removed directly.
        container.removeView((View) object);
    }

}
