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
 * finds its views, which the cards use under two sets of names, then lets the subclass fill them
 * in initView()/initViews(). During the scan refresh() updates the size and list; when the scan
 * ends showResult() also takes the found files with loadJunk(), which clean() deletes.
 */
public abstract class BaseCleanView {
    public View itemView;
    protected View rootView;
    public ExpandableLayout detailsLayout;
    protected ExpandableLayout expandableLayout;
    public ImageView arrowIcon;
    protected ImageView arrowView;
    protected ImageView iconView;
    protected TextView titleView;
    protected TextView stateView;
    protected TextView selectedTextView;
    protected TextView sizeView;
    protected TextView sizeTextView;
    protected View loadingView;
    protected View progressView;
    protected CheckBox checkBox;
    protected Context context;
    protected CleanCardListener listener;
    protected boolean selected;
    protected long totalSize;

    public BaseCleanView(Context context, CleanCardListener listener) {
        this.context = context;
        this.listener = listener;
        itemView = rootView = View.inflate(context, R.layout.view_clean_card, null);
        detailsLayout = expandableLayout = (ExpandableLayout) rootView.findViewById(R.id.el_card_details);
        arrowIcon = arrowView = (ImageView) rootView.findViewById(R.id.iv_card_arrow);
        iconView = (ImageView) rootView.findViewById(R.id.iv_card_icon);
        titleView = (TextView) rootView.findViewById(R.id.tv_card_title);
        stateView = selectedTextView = (TextView) rootView.findViewById(R.id.tv_card_state);
        sizeView = sizeTextView = (TextView) rootView.findViewById(R.id.tv_card_size);
        loadingView = progressView = rootView.findViewById(R.id.pb_card_loading);
        checkBox = (CheckBox) rootView.findViewById(R.id.cb_card);
        initView();
        initViews();
    }

    protected void initView() {
    }

    protected void initViews() {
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
