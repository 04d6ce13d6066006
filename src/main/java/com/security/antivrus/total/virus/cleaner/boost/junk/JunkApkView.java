/*
 * Shows the scanned apk files as a list inside a junk card, tracks how many bytes are ticked and
 * deletes the ticked files on clean. The list comes from ApkScanner, is taken in the constructor
 * and re-read by refreshList and updateSize until the selection is filled. The first time the
 * adapter's getCount sees a non-empty list, it ticks every row, filling selectionMap and
 * selectedSize and the header texts. Checkbox clicks flip one map entry and move selectedSize up
 * or down. clean then deletes by position, so selectionMap, apkList and selectedSize must keep
 * describing the same list.
 */
package com.security.antivrus.total.virus.cleaner.boost.junk;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.bean.junk.ApkInfo;
import com.security.antivrus.total.virus.cleaner.boost.view.cleanview.BaseCleanView;
import com.security.antivrus.total.virus.cleaner.boost.view.cleanview.expandview.ExpandableLayout;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class JunkApkView extends BaseCleanView {

    private ListView listView;
    /**
     * Stays true until getCount first sees a non-empty list; while true, refreshList replaces
     * apkList with the scanner's current list.
     */
    boolean needsSelectionInit = true;
    private JunkDetailsAdapter adapter;
    /**
     * One per view, so another junk screen's scan does not refill it. Keys are positions in
     * apkList, which refreshList no longer replaces once the map is filled.
     */
    private HashMap<Integer, Boolean> selectionMap = new HashMap<Integer, Boolean>();
    /**
     * Bytes of all ticked files; raised by selectAllItems and by ticking a row, lowered by
     * unticking one.
     */
    private long selectedSize = 0;
    private List<ApkInfo> apkList = null;

    public JunkApkView(Context context,CleanCardListener listener) {
        super(context, listener);
        // The scan may not have finished yet, so this list can be null or empty; updateSize and
        // refreshList fetch it again.
        apkList = ApkScanner.getApkList();
    }

    /**
     * Check all by default
     */
    private void selectAllItems() {
        // selectedSize is not reset here, so the totals are right only because getCount clears
        // needsSelectionInit before the single call. With sizes 1000 and 2500 it ends at 3500, and
        // the header shows that sum formatted. The texts are rewritten on each pass, and the last
        // pass leaves the full total.
        selectionMap.clear();
        for (int i = 0; i < apkList.size(); i++) {
            selectedSize += apkList.get(i).size;
            String sizeStr=Formatter.formatFileSize(context, selectedSize);
            String textStr = String.format(context.getResources().getString(R.string.junk_selected),Formatter.formatFileSize(context, selectedSize));
            stateView.setText(textStr);
            sizeView.setText(sizeStr);
            getSelectionMap().put(i, true);
        }
    }

    @Override
    protected void initView() {
        // The header starts at "0B" and only shows a total once getCount has ticked the rows.
        loadingView.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.junk_apk);
        
        String selectedStr = String.format(context.getResources().getString(R.string.junk_selected), "0B");
        stateView.setText(selectedStr);
        sizeView.setText("0B");

        // The card checkbox stays hidden while rows can be ticked; refreshList shows it only for a
        // zero size.
        checkBox.setVisibility(View.INVISIBLE);
        iconView.setImageResource(R.mipmap.jun_apk);
        arrowIcon.setVisibility(View.VISIBLE);


        listView = (ListView) itemView.findViewById(R.id.lv_junk_details);
        adapter = new JunkDetailsAdapter(this);
        listView.setAdapter(adapter);

        // Expanding or collapsing only swaps the arrow image; the header click does nothing extra.
        detailsLayout.setOnHeaderClickedListener(new ExpandableLayout.HeaderClickListener() {
            @Override
            public void onHeaderClick() {

            }

            @Override
            public void onExpanded() {
                arrowIcon.setImageResource(R.mipmap.junk_details_close);
            }

            @Override
            public void onCollapsed() {
                arrowIcon.setImageResource(R.mipmap.junk_details_open);

            }
        });
    }

    @Override
    public void updateSize() {
        // With no list yet, it is fetched again and the adapter is told, so getCount can run the
        // first selection. Any exception is printed and the call ends without summing sizes.
        if (apkList == null || apkList.size() <= 0) {
            // nothing loaded yet, reload the list
            try {
                apkList = ApkScanner.getApkList();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        totalSize = 0;
        for (int i = 0; i < apkList.size(); i++) {
            if (apkList.get(i).isSelected) {
            }
        }
    }

    @Override
    public void refreshList() {
        // After the selection is filled the list stays the one it was filled for, so a list
        // published later by another scan cannot shift the ticked positions.
        if (needsSelectionInit) {
            // Replacing the list after selection would leave selectionMap positions pointing at
            // other files, so it is only done before the first fill.
            apkList = ApkScanner.getApkList();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Matches the exact text "0.00B" only. The "0B" set in initView does not trigger this
        // switch.
        if ("0.00B".equals(sizeView.getText().toString())) {
            // In that case the card checkbox, unticked, takes the place of the arrow.
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(false);
            arrowIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public long getSelectedSize() {
        // Reports selectedSize, and also copies it into the inherited totalSize.
        totalSize = 0;
        totalSize = selectedSize;
        return totalSize;
    }

    public HashMap<Integer, Boolean> getSelectionMap() {
        return selectionMap;
    }

    public void setSelectionMap(HashMap<Integer, Boolean> selectionMap) {
        this.selectionMap = selectionMap;
    }

    /**
     * Deletes the selected apk files.
     */
    @Override
    public void clean() {
        if (apkList == null || apkList.size() == 0) {
            return;
        }
        // Walks keys 0 to size-1, which holds because selectAllItems puts one key per list
        // position. A file that fails to delete is printed and skipped, and the loop goes on to
        // the next.
        for (int i = 0; i < selectionMap.size(); i++) {
            boolean selected = selectionMap.get(i);
            if (selected) {
                try {
                    FileSizeFormatter.deleteFile(new File(apkList.get(i).apkPath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Keeps the card view so each checkbox click can call its updateSize.
     */
    private class JunkDetailsAdapter extends BaseAdapter {
        private BaseCleanView parentView;

        public JunkDetailsAdapter(BaseCleanView parentView) {
            this.parentView = parentView;
        }

        @Override
        public int getCount() {
            int count = 0;
            if (apkList != null) {
                // The first selection runs here because ListView asks for the count after every
                // notifyDataSetChanged, so it fires once the first non-empty list reaches the
                // adapter. The flag is cleared before selectAllItems, which also freezes apkList
                // against refreshList.
                if (needsSelectionInit && apkList.size() != 0) {
                    needsSelectionInit = false;
                    // select every item the first time the list has data
                    selectAllItems();
                }
                count = apkList.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Recycled rows reuse their ViewHolder, so findViewById runs only when a row is first
            // inflated.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.view_item_junk_details, null);
                holder = new ViewHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_junk_details);
                holder.sizeView = (TextView) convertView.findViewById(R.id.tv_junk_details_size);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_junk_details_name);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_junk_details_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            

            // A damaged archive has no name or icon, so a fixed label and image stand in for them.
            if (!apkList.get(position).isDamaged) {
                holder.nameView.setText(apkList.get(position).appName);
                holder.iconView.setImageDrawable(apkList.get(position).icon);
            } else {
                holder.nameView.setText(parent.getContext().getResources().getString(R.string.damaged_apk));
                holder.iconView.setImageResource(R.mipmap.junk_damaged_apk);
            }
            // The checkbox shows the row's entry in selectionMap, which clicks flip.
            holder.checkBox.setChecked(selectionMap.get(position));
            holder.sizeView.setText(FileSizeFormatter.format(apkList.get(position).size));

            // toggle the item and update the selected size
            holder.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Before the first selection the map is empty, and a click is ignored.
                    if (selectionMap == null || selectionMap.size() <= 0) {
                        return;
                    }

                    // For example, unticking a 2048-byte file while selectedSize is 5120 leaves
                    // 3072, shown through Formatter.formatFileSize in both header views, and the
                    // entry becomes false.
                    if (selectionMap.get(position)) {
                        selectedSize -= apkList.get(position).size;
                        String sizeStr=Formatter.formatFileSize(context, selectedSize);
                        String textStr = String.format(context.getResources().getString(R.string.junk_selected),Formatter.formatFileSize(context, selectedSize));
                        stateView.setText(textStr);
                        sizeView.setText(sizeStr);
                        selectionMap.put(position, false);
                        setSelectionMap(selectionMap);
                    } else {
                        selectedSize += apkList.get(position).size;
                        String sizeStr=Formatter.formatFileSize(context, selectedSize);
                        String textStr = String.format(context.getResources().getString(R.string.junk_selected),Formatter.formatFileSize(context, selectedSize));
                        stateView.setText(textStr);
                        sizeView.setText(sizeStr);
                        selectionMap.put(position, true);
                        setSelectionMap(selectionMap);
                    }
                    // The card view's updateSize runs after every toggle, with the new map entry
                    // already stored.
                    parentView.updateSize();
                }
            });
            

            return convertView;
        }

        class ViewHolder {
            ImageView iconView;
            TextView nameView;
            TextView sizeView;
            CheckBox checkBox;
        }
    }
}
