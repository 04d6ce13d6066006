/*
 * Screen shown when a scan ends, with a variant for cleaning. The int extra clean_scan picks both
 * the texts and the exit path: 21 selects the cleaning texts and sends Up and Back through
 * MainActivity. The full-scan button and menu item open NewFullScanActivity and close this screen.
 * The manual-scan item asks another app for an APK, resolves the returned URI to a file path and
 * hands it to MnualActivity. The banner helper fills mAdLayout on every resume.
 */
package com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.a_2;
import com.security.antivrus.total.virus.cleaner.boost.MainActivity;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.activity.NewFullScanActivity;
import com.security.antivrus.total.virus.cleaner.boost.helper.AdUtils;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.activity.MnualActivity;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.parser.UriPathHelper;
import com.security.antivrus.total.virus.cleaner.boost.base.UnLockActivity;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;

import java.io.File;

public class ScanResultActivity extends UnLockActivity {

    @Bind(R.id.tv_scan_small)
    TextView mTv_scan_small;
    @Bind(R.id.tv_scan_big)
    TextView mTv_scan_big;
    @Bind(R.id.contentLayout)
    View mContent;
    @Bind(R.id.scan_finish_layout)
    View mScanFinishLayout;
    @Bind(R.id.adView)
    FrameLayout mAdLayout;
    @Bind(R.id.bt_full_scan)
    Button mFullScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        // Must follow setContentView because the views are looked up in the inflated layout. The
        // text calls and the click listener below depend on these fields.
        ButterKnife.bind(this);
        a_2.a(AntiVirusApplication.appContext).e(0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        Intent intent = getIntent();
        // A missing extra defaults to 1, which takes the normal branch; only exactly 21 selects
        // the cleaning variant.
        int clean_scan = intent.getIntExtra("clean_scan",1);
        if(clean_scan==21){
            toolbar.setTitle(R.string.scan_clean);
            mTv_scan_big.setText(R.string.scan_secure_cl);
            mTv_scan_small.setText(R.string.scan_secure_desc_cl);
        }else{
            // In the normal case the layout's own scan texts stay, and only the title changes.
            toolbar.setTitle(R.string.app_name);
        }
        // The title is set on the toolbar before the toolbar becomes the action bar.
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if(ab!=null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
        }

        a_2.a(
                getApplicationContext()).u();
        mFullScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fullScanIntent = new Intent(ScanResultActivity.this,NewFullScanActivity.class);
                startActivity(fullScanIntent);
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning from the file picker calls the
        // banner helper again.
        AdUtils.showBannerAdWithTag(mAdLayout, "扫描结束", 0);
    }

    //Menu 的创建和点击选项 Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.scan_result_activity_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                //处理返回
                Intent intent = getIntent();
                int clean_scan = intent.getIntExtra("clean_scan",1);
                if(clean_scan==21){
                   Intent mainIntent = new Intent(ScanResultActivity.this,MainActivity.class);
                    startActivity(mainIntent);
                    finish();
                }

                finish();
                break;
            case R.id.full_scan:
                Intent fullScanIntent= new Intent(this, NewFullScanActivity.class);
                startActivity(fullScanIntent);
                this.finish();
                break;
            case R.id.manual_scan:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("application/vnd.android.package-archive");
                // Request code 1000 is the value onActivityResult checks, and the MIME type limits
                // the picker to Android package files.
                startActivityForResult(pick, 1000);
                break;
            default:;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without data are all ignored.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            String path;

            // From API 19 the helper resolves the URI to a path; below that the URI's own path is
            // used as it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // api >= 19
                path = UriPathHelper.getPath(this, uri);
            } else { // api < 19
                path = uri.getPath();
            }

            if (path != null) {
                File file = new File(path);
                // The path is passed on only when it names an existing file, so a URI that maps to
                // no local file does nothing.
                if (file != null && file.exists()) {
                    openSelectedFile(path);
                }
            }
        }
    }

    /**
     * MnualActivity receives the resolved path under the extra key path.
     */
    private void openSelectedFile(String path) {
        Intent intent = new Intent(ScanResultActivity.this, MnualActivity.class);
        intent.putExtra("path", path);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys get the default handling. Back finishes this screen; when clean_scan is 21,
        // MainActivity is opened first.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        Intent intent = getIntent();
        int clean_scan = intent.getIntExtra("clean_scan",1);
        if(clean_scan==21) {
            Intent mainIntent = new Intent(ScanResultActivity.this, MainActivity.class);
            startActivity(mainIntent);
            finish();
        }
      finish();

        return super.onKeyDown(keyCode, event);
    }
}
