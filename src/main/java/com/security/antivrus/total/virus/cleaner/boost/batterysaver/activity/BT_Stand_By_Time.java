/*
 * A list of standby labels; a tap returns the tapped row's index and closes the screen.
 */
package com.security.antivrus.total.virus.cleaner.boost.batterysaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.base.UnLockActivity;
import com.security.antivrus.total.virus.cleaner.boost.batterysaver.data.BatteryConfig;

/**
 * Lists the standby choices. A tap answers with the extra "Stand_by_time" and the chosen index as
 * the result's flags, which is how the custom mode reads it.
 */
public class BT_Stand_By_Time extends UnLockActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt_stand_by_time);
        ListView list = (ListView) findViewById(R.id.lv_standby_time);
        // Rows come from BatteryConfig.standbyTimeLabels, so a returned index points into that
        // array.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, BatteryConfig.standbyTimeLabels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                result.putExtra("Stand_by_time", "Stand_by_time");
                // The row index travels in the intent's flags; the extra only names the picker
                // that answered.
                result.setFlags(position);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
