package com.security.antivrus.total.virus.cleaner.boost.view.cleanview;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.junk.CleanCardListener;
import com.security.antivrus.total.virus.cleaner.boost.junk.FileSizeFormatter;
import com.security.antivrus.total.virus.cleaner.boost.view.cleanview.expandview.ExpandableLayout;

import java.io.File;
import java.util.List;

/**
 * One card of the junk screen (not a View itself: itemView is its view). It inflates the card,
 * finds its views, then lets the subclass fill them in initView(). During the scan refresh()
 * updates the size and list; when the scan ends showResult() also takes the found files with
 * loadJunk(), which clean() deletes.
 */
public abstract class BaseCleanView {
    public View itemView;
    public ExpandableLayout detailsLayout;
    public ImageView arrowIcon;
    protected ImageView iconView;
    protected TextView titleView;
    protected TextView stateView;
    protected TextView sizeView;
    protected View loadingView;
    protected CheckBox checkBox;
    protected Context context;
    protected CleanCardListener listener;
    protected boolean selected;
    protected long totalSize;

    public BaseCleanView(Context context, CleanCardListener listener) {
        this.context = context;
        this.listener = listener;
        itemView = View.inflate(context, R.layout.view_clean_card, null);
        detailsLayout = (ExpandableLayout) itemView.findViewById(R.id.el_card_details);
        arrowIcon = (ImageView) itemView.findViewById(R.id.iv_card_arrow);
        iconView = (ImageView) itemView.findViewById(R.id.iv_card_icon);
        titleView = (TextView) itemView.findViewById(R.id.tv_card_title);
        stateView = (TextView) itemView.findViewById(R.id.tv_card_state);
        sizeView = (TextView) itemView.findViewById(R.id.tv_card_size);
        loadingView = itemView.findViewById(R.id.pb_card_loading);
        checkBox = (CheckBox) itemView.findViewById(R.id.cb_card);
        initView();
    }

    protected void initView() {
    }

    public abstract void updateSize();

    /** Takes the files found by the scan, for clean() to delete. */
    public void loadJunk() {
    }

    public void refreshList() {
    }

    public abstract void clean();

    public abstract long getSelectedSize();

    public void refresh() {
        updateSize();
        refreshList();
    }

    public void showResult() {
        updateSize();
        loadJunk();
        refreshList();
    }

    protected void deleteFiles(List<File> files) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            FileSizeFormatter.deleteFile(file);
        }
    }
}
