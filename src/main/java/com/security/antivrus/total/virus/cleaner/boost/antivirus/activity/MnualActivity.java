/*
 * Hashes the file named by extra "path" on a background thread, then asks
 * AntiVirusManager.checkApk for its report. Every answer arrives in handler, whose message codes
 * drive the screen. A finished report (code 1) shows the engine count. Any other report starts one
 * upload through uploadFile, and its 600 reply runs the lookup again. The uploaded flag limits
 * this to a single upload, and cancelled keeps an upload failure from replacing the cancel text.
 */
package com.security.antivrus.total.virus.cleaner.boost.antivirus.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.AntiVirusManager;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.Md5Util;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.entity.VirusResponse;
import com.security.antivrus.total.virus.cleaner.boost.base.UnLockActivity;
import com.security.antivrus.total.virus.cleaner.boost.view.NumberProgressBar;

import java.io.File;

/**
 * Manual scan of one APK file (extra "path"): hashes it and asks the lookup service for its
 * report. When the service does not know the file, it is uploaded, with the progress on the bar,
 * and then asked for once more.
 */
public class MnualActivity extends UnLockActivity {

    private TextView mState;
    private NumberProgressBar mProgressBar;
    private View mCancel;
    private File file;
    /**
     * Written on the hash thread and read on the main thread only after runOnUiThread passes
     * control back.
     */
    private String md5;
    /**
     * Set before the upload starts, so a second unfinished report shows the unknown text instead
     * of uploading again.
     */
    private boolean uploaded;
    /**
     * Set by the Cancel button; read when an upload failure arrives.
     */
    private boolean cancelled;

    // 710 no hash, 700 lookup failed, 900 report; 600 uploaded, 400/410 upload failed, 500 cancelled
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes not listed here are ignored.
            switch (msg.what) {
                case 710:
                    mState.setText(R.string.manual_unreadable);
                    break;
                case 700:
                    mState.setText(R.string.scan_it_fail);
                    break;
                case 900:
                    showReport((VirusResponse) msg.obj);
                    break;
                case 600:
                    // The bar is forced to 100 on success, whatever progress was last reported.
                    // Cancel is hidden because the upload is over, and the lookup runs again.
                    mProgressBar.setProgress(100);
                    mCancel.setVisibility(View.GONE);
                    check();
                    break;
                case 400:
                case 410:
                    // After a cancel, a 400 or 410 leaves the state text as the cancel set it.
                    if (!cancelled) {
                        mCancel.setVisibility(View.GONE);
                        mState.setText(R.string.manual_upload_fail);
                    }
                    break;
                case 500:
                    mCancel.setVisibility(View.GONE);
                    // A 500 carries its text in obj, here the cancel text passed in from the
                    // button.
                    mState.setText((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnual);
        mState = (TextView) findViewById(R.id.tv_manual_state);
        mProgressBar = (NumberProgressBar) findViewById(R.id.npb_manual);
        mCancel = findViewById(R.id.bt_manual_cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelled = true;
                AntiVirusManager.cancelUploadWithMessage(handler, getString(R.string.manual_cancelled));
            }
        });
        // Extra "path" must be present; a null path makes the File constructor throw.
        file = new File(getIntent().getStringExtra("path"));
        ((TextView) findViewById(R.id.tv_manual_file)).setText(file.getName());
        mState.setText(R.string.manual_hashing);
        new Thread() {
            @Override
            public void run() {
                md5 = Md5Util.largeFileMd5(file);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView) findViewById(R.id.tv_manual_md5)).setText(md5);
                        // The lookup starts only after the hash is shown, since checkApk is given
                        // md5.
                        check();
                    }
                });
            }
        }.start();
    }

    private void check() {
        mState.setText(R.string.manual_checking);
        // The bar is passed along so checkApk can update it.
        AntiVirusManager.checkApk(this, handler, md5, mProgressBar);
    }

    /** A report the service has finished is shown; an unknown file is uploaded once. */
    private void showReport(VirusResponse response) {
        if (response == null) {
            mState.setText(R.string.scan_it_fail);
        } else if (response.getResponse_code() == 1) {
            mState.setText(response.getPositives() > 0
                    ? getString(R.string.scan_engines_risk, response.getPositives())
                    : getString(R.string.scan_engines_safe));
        } else if (!uploaded) {
            uploaded = true;
            mState.setText(R.string.manual_uploading);
            mProgressBar.setVisibility(View.VISIBLE);
            mCancel.setVisibility(View.VISIBLE);
            AntiVirusManager.uploadFile(handler, file, mProgressBar);
        } else {
            mState.setText(R.string.manual_unknown);
        }
    }
}
