/*
 * Shows a dialog-style screen with a fixed message, a close icon and an OK button. Close only
 * finishes the screen. OK opens the main screen with MD5Activity on top, logs an analytics event
 * and then finishes.
 */
package com.security.antivrus.total.virus.cleaner.boost.antivirus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.security.antivrus.total.virus.cleaner.boost.MainActivity;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.base.UnLockActivity;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;

public class NoScanDialogActivity extends UnLockActivity {


    @Bind(R.id.tv_ok)
    TextView mTvOk;

    @Bind(R.id.iv_close)
    ImageView mIvClose;

    @Bind(R.id.tv_message)
    TextView mTvMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_scan_layout);
        // Must run after setContentView so the generated binder finds the three views in this
        // layout.
        ButterKnife.bind(this);

        mTvMessage.setText(R.string.no_scan_message);

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoScanDialogActivity.this.finish();
            }
        });

        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(NoScanDialogActivity.this, MainActivity.class);
                Intent scanIntent = new Intent(NoScanDialogActivity.this, MD5Activity.class);
                scanIntent.putExtra("from_dialog", true);
                // startActivities builds a back stack, so MD5Activity is shown and Back from it
                // returns to MainActivity; the from_dialog extra marks the launch as coming from
                // this dialog.
                startActivities(new Intent[]{mainIntent, scanIntent});
                EventTracker.getInstance(NoScanDialogActivity.this.getApplicationContext())
                        .logEvent("长时间没杀毒弹窗", "点击", "OK");
                NoScanDialogActivity.this.finish();
            }
        });
    }
}
