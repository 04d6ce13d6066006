/*
 * Lists lock-screen background choices. Position 0 is the built-in image, and each later position
 * p shows themes.get(p - 1), loaded by Glide from its URL. The chosen theme id is stored in
 * PrefStore under SELECTED_THEME_ID, and an empty value means the built-in image. Tapping a row's
 * image writes that value and rebinds every row, which moves the checkmark. With a null or empty
 * list only the built-in row exists.
 */
package com.security.antivrus.total.virus.cleaner.boost.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.bean.ScreenThemeEntity;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;
import com.security.antivrus.total.virus.cleaner.boost.util.PrefStore;

import java.util.ArrayList;

public class RvLockAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this with the caller's list, which may be null.
     */
    private ArrayList<ScreenThemeEntity> themes=new ArrayList<>();
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ListHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RvLockAdapter(Context context,ArrayList<ScreenThemeEntity> themes) {
        this.themes=themes;
        this.context=context;
    }

    public ListHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lock_item,parent,false);
        return new ListHolder(view);
    }

    public void bindHolder(ListHolder holder, int position) {

        // A null theme marks the built-in row, and the click handler stores an empty id for it.
        if (position==0) {
            holder.setTheme(null);
            // The built-in image needs no load, so the row shows no loading indicator.
            holder.loadingView.setVisibility(View.GONE);
        } else {
            // Positions are offset by one for the built-in row: position 3 shows themes.get(2).
            holder.setTheme(themes.get(position - 1));
        }
        holder.updateState(position);
    }

    @Override
    public int getItemCount() {
        // Four themes give five rows, and a null or empty list gives one.
        return (themes == null || themes.size() == 0) ? 1 : themes.size() + 1;
    }

    public class ListHolder extends RecyclerView.ViewHolder {
        private final ImageView checkedIcon;
        private final ImageView themeImage;
        private final View loadingView;
        private ScreenThemeEntity theme;

        public ListHolder(View itemView) {
            super(itemView);
            themeImage = (ImageView) itemView.findViewById(R.id.iv_lock_item);
            checkedIcon = (ImageView) itemView.findViewById(R.id.iv_checked);
            loadingView = itemView.findViewById(R.id.pw_loading);
            // Set once per holder. The listener reads the holder's theme field at click time, so
            // it follows whatever row the holder was last bound to.
            themeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (theme == null) {

                        //保存默认锁屏图片的名字
                        PrefStore.putString("SELECTED_THEME_ID", "");
                        EventTracker.logEvent("默认图片被选择","选择");

                    } else {
                        //保存新的锁屏图片的名字
                        PrefStore.putString("SELECTED_THEME_ID", theme.getThemeId());

                        EventTracker.logEvent("图片"+theme.getThemeId()+"被选择", "选择");
                    }
                    // Rebinds every row so that only the newly selected one shows the checkmark.
                    notifyDataSetChanged();
                }
            });
        }

        public void setTheme(ScreenThemeEntity theme) {
            this.theme = theme;
        }

        /**
         * Hides the checkmark first and shows it only for a match, because holders are reused. The
         * image is then set from resources for the built-in row or loaded by Glide for a theme.
         */
        public void updateState(final int position) {

            String selected;

            // With a null list the built-in row keeps the image and checkmark state from its
            // layout.
            if (themes == null) {
                //cannot update state
                return;
            }

            selected = PrefStore.getString("SELECTED_THEME_ID", "");
            checkedIcon.setVisibility(View.GONE);

            if (TextUtils.isEmpty(selected) && position == 0) {
                checkedIcon.setVisibility(View.VISIBLE);
            } else if (position > 0 && themes.get(position - 1).getThemeId().equals(selected)) {
                checkedIcon.setVisibility(View.VISIBLE);
            }

            if (themes.size() == 0) {
                themeImage.setImageResource(R.mipmap.lock_1);
            } else if (themes.size() != 0) {
                if (position == 0) {
                    themeImage.setImageResource(R.mipmap.lock_1);
                } else {
                    // The remote image is cached on disk by Glide. Returning false from both
                    // callbacks lets Glide handle the result itself. The loading view is hidden
                    // only when an image arrives, so it stays visible after a failed load.
                    Glide
                            .with(context)
                            .load(themes.get(position-1).getImgUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .listener(new RequestListener<String, GlideDrawable>() {

                                @Override
                                public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String s, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    loadingView.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(themeImage);
                }
            }
        }
    }

}
