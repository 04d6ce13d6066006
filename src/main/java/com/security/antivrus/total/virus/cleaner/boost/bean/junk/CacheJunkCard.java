/*
 * A clean card that totals leftover junk files, app cache and system cache, all obtained from the
 * CleanCardListener. loadJunk stores the junk and cache file lists and logs each path with its
 * size. updateSize sums the three sizes into totalSize and shows that total. clean deletes the
 * stored lists and asks the listener to clear app cache. The selected flag is on by default and
 * gates both clean and getSelectedSize, so a card the user unticks deletes nothing and counts as
 * zero.
 */
package com.security.antivrus.total.virus.cleaner.boost.bean.junk;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.junk.CleanCardListener;
import com.security.antivrus.total.virus.cleaner.boost.junk.FileSizeFormatter;
import com.security.antivrus.total.virus.cleaner.boost.view.cleanview.BaseCleanView;

import java.io.File;
import java.util.List;

public class CacheJunkCard extends BaseCleanView {
    private List<File> junkFiles;
    private List<File> cacheFileList;
    private List<JunkItem> cacheEntries;


    public CacheJunkCard(Context context, CleanCardListener cleanCardListener) {
        super(context, cleanCardListener);
    }

    @Override
    protected void initView() {
        titleView.setText(R.string.junk_cache);
        stateView.setText(R.string.junk_selected);
        sizeView.setText("0B");
        iconView.setImageResource(R.mipmap.junk_cache);
        loadingView.setVisibility(View.INVISIBLE);
        selected = true;
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked(selected);
        // setChecked runs before this listener is attached, so the initial tick does not flip
        // selected; after that, each change flips it, which keeps it equal to the box.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selected = !selected;
            }
        });
    }

    @Override
    public void updateSize() {
        long junkSize = listener.getJunkSize();

        //cacheSize
        long appCacheSize = listener.getAppCacheSize();
        long sysCacheSize = listener.getSystemCacheSize();

        // For example, 1,000 + 2,000 + 500 bytes gives a totalSize of 3,500, which getSelectedSize
        // returns while the card is selected.
        totalSize = junkSize + appCacheSize + sysCacheSize;

        String size = FileSizeFormatter.format(junkSize + appCacheSize + sysCacheSize);

        sizeView.setText(size);

    }

    @Override
    public void loadJunk() {
        junkFiles = listener.getJunkFiles();


        for(int i = 0; i< junkFiles.size(); i++) {
            Log.w("MyFotoLog", junkFiles.get(i).getAbsolutePath()
                    + ":" + junkFiles.get(i).length());
        }

        cacheEntries = listener.getCacheItems();
        for(int i = 0;i<cacheEntries.size();i++) {
            Log.w("MyFotoLog", cacheEntries.get(i).name + ":" + cacheEntries.get(i).size);
        }

        cacheFileList = listener.getCacheFiles();
        for(int i = 0;i<cacheFileList.size();i++) {
            Log.w("MyFotoLog", cacheFileList.get(i).getAbsolutePath()
                    + ":" + cacheFileList.get(i).length());
        }
    }

    @Override
    public void clean() {
        // Uses the lists from the last loadJunk, so that call must come first.
        if(selected) {
            deleteFiles(junkFiles);
            deleteFiles(cacheFileList);
            listener.cleanAppCache();
        }
    }

    @Override
    public long getSelectedSize() {
        return selected? totalSize: 0;
    }


}
