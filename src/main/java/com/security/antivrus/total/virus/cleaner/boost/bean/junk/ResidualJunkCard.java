/*
 * A clean card for leftover residual files. updateSize shows the listener's residual size and
 * keeps it as totalSize. loadJunk stores the listener's residual file list and logs each path with
 * its measured size. clean deletes that list when the card is selected. The shown figure comes
 * from the listener rather than from summing the stored list, so the size and the files deleted
 * are obtained separately.
 */
package com.security.antivrus.total.virus.cleaner.boost.bean.junk;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.junk.ApkInfoLoader;
import com.security.antivrus.total.virus.cleaner.boost.junk.CleanCardListener;
import com.security.antivrus.total.virus.cleaner.boost.junk.FileSizeFormatter;
import com.security.antivrus.total.virus.cleaner.boost.view.cleanview.BaseCleanView;

import java.io.File;
import java.util.List;

public class ResidualJunkCard extends BaseCleanView {
    private List<File> residualFiles;

    public ResidualJunkCard(Context context, CleanCardListener cleanCardListener) {
        super(context, cleanCardListener);
    }

    @Override
    protected void initView() {
        titleView.setText(R.string.junk_residual);
        stateView.setText(R.string.junk_selected);
        sizeView.setText("0B");
        iconView.setImageResource(R.mipmap.junk_residual);
        loadingView.setVisibility(View.INVISIBLE);
        selected = true;
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked(selected);
        // The listener is attached after setChecked, so only user changes flip selected, which
        // starts true in step with the box.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selected = !selected;
            }
        });
    }

    @Override
    public void updateSize() {
        long junkSize = listener.getResidualSize();

        totalSize = junkSize;

        String size = FileSizeFormatter.format(junkSize);
        sizeView.setText(size);
    }


    @Override
    public void loadJunk() {
        residualFiles = listener.getResidualFiles();
        ApkInfoLoader.getInstalledPackageNames(context);

        for(int i = 0;i< residualFiles.size();i++) {
            Log.w("MyFotoLog", "Residual : --- : " + residualFiles.get(i).getAbsolutePath() + ":" + FileSizeFormatter.sizeOf(residualFiles.get(i)));
        }
    }


    @Override
    public void clean() {
        // Deletes the list stored by the last loadJunk; with the box unticked nothing is removed
        // and getSelectedSize reports 0.
        if(selected){
            deleteFiles(residualFiles);
        }

    }

    @Override
    public long getSelectedSize() {
        return selected? totalSize: 0;
    }
}
