/*
 * A clean card for thumbnail files. updateSize shows the listener's thumbnail size and stores it
 * as totalSize, loadJunk keeps the listener's thumbnail file list, and clean deletes that list
 * only while the card is selected. The card starts selected, and getSelectedSize gives 0 once the
 * user unticks it.
 */
package com.security.antivrus.total.virus.cleaner.boost.bean.junk;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.junk.CleanCardListener;
import com.security.antivrus.total.virus.cleaner.boost.junk.FileSizeFormatter;
import com.security.antivrus.total.virus.cleaner.boost.view.cleanview.BaseCleanView;

import java.io.File;
import java.util.List;

public class ThumbnailJunkCard extends BaseCleanView {
    private List<File> thumbnailFiles;

    public ThumbnailJunkCard(Context context, CleanCardListener cleanCardListener) {
        super(context, cleanCardListener);
    }

    @Override
    protected void initView() {
        titleView.setText(R.string.junk_thumbnail);
        stateView.setText(R.string.junk_selected);
        sizeView.setText("0B");
        iconView.setImageResource(R.mipmap.junk_thumbnail);
        loadingView.setVisibility(View.INVISIBLE);
        selected = true;
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked(selected);
        // Attached after setChecked, so the first tick is not counted; each later change flips
        // selected, which stays equal to the box state.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selected = !selected;
            }
        });
    }

    @Override
    public void updateSize() {
        long junkSize = listener.getThumbnailSize();

        String size = FileSizeFormatter.format(junkSize);

        // getSelectedSize returns this value, so updateSize must run before the total is read.
        totalSize = junkSize;

        sizeView.setText(size);
    }

    @Override
    public void loadJunk() {
        thumbnailFiles = listener.getThumbnailFiles();

    }

    @Override
    public void clean() {
        if(selected) {
            deleteFiles(thumbnailFiles);
        }
    }

    @Override
    public long getSelectedSize() {
        return selected? totalSize: 0;
    }
}
