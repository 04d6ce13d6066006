/*
 * Screen that scans one newly given app package and lets the user dismiss it, open its report, or
 * uninstall it. onCreate reads the package from the intent data, shows its icon and label, and
 * starts a worker thread that hashes the APK; the hash goes back to the UI thread and is passed to
 * AntiVirusManager.checkMd5 together with handler. The handler receives result code 100 or 200,
 * updates the views, and schedules code 10000 to close the screen five seconds later. onClick
 * reads the packageName and scanResult set along this path.
 */
package com.security.antivrus.total.virus.cleaner.boost.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.security.antivrus.total.virus.cleaner.boost.MainActivity;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.AntiVirusManager;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.activity.MD5ResultActivity;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.Md5Util;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.entity.MD5Entity;
import com.security.antivrus.total.virus.cleaner.boost.base.UnLockActivity;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;

import java.io.File;

public class InstallAppScanActivity extends UnLockActivity implements View.OnClickListener {
    @Bind(R.id.app_icon)
    ImageView mAppIcon;
    @Bind(R.id.app_name)
    TextView mAppName;
    @Bind(R.id.progress)
    ProgressBar mProgress;
    @Bind(R.id.ok_btn)
    Button mOkBtn;
    @Bind(R.id.btn_layout)
    LinearLayout mBtnLayout;
    @Bind(R.id.result_text)
    TextView mResultText;
    @Bind(R.id.rootContainer)
    RelativeLayout rootContainer;
    /**
     * Package name from the intent data without its "package:" prefix; the uninstall button reuses
     * it.
     */
    String packageName;
    ApplicationInfo appInfo;
    /**
     * Holds the application info and the APK's MD5; created on the worker thread, then read by the
     * handler and by the OK button.
     */
    MD5Entity scanResult;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.install_app_scan_layout);
        ButterKnife.bind(this);
        EventTracker.getInstance(this).logEvent("安装新应用检测页面", "进入");


        // Grows the whole screen from zero to full size around its centre over one second.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        rootContainer.startAnimation(scaleAnimation);

        mOkBtn.setOnClickListener(this);
        mProgress.setVisibility(View.VISIBLE);
        mOkBtn.setVisibility(View.GONE);
        mBtnLayout.setVisibility(View.GONE);
        mResultText.setVisibility(View.GONE);
        findViewById(R.id.ignore_btn).setOnClickListener(this);
        findViewById(R.id.uninstall_btn).setOnClickListener(this);

        if (getIntent() != null && getIntent().getData() != null) {
            // Data such as "package:com.example.app" becomes "com.example.app"; a bare "package:"
            // leaves an empty string, which the length check below turns into finish().
            packageName = getIntent().getDataString().replace("package:", "");
            if (packageName != null && packageName.length() > 0) {
                PackageManager packageManager = getPackageManager();
                mProgress.setVisibility(View.VISIBLE);
                try {
                    // Throws NameNotFoundException when the package is not installed, and the
                    // catch below then closes the screen, so no scan starts for it.
                    appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    mAppIcon.setImageDrawable(packageManager.getApplicationIcon(packageName));
                    mAppName.setText(packageManager.getApplicationLabel(appInfo));

                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            scanResult = new MD5Entity();
                            scanResult.setApplicationInfo(appInfo);
                            // Hashing the whole APK at sourceDir runs off the UI thread; only the
                            // checkMd5 call is posted back, so it starts after scanResult holds
                            // both the info and the hash.
                            String md5 = Md5Util.largeFileMd5(new File(appInfo.sourceDir));
                            scanResult.setMD5(md5);
                            InstallAppScanActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AntiVirusManager.checkMd5(InstallAppScanActivity.this, handler, scanResult);
                                }
                            });
                        }
                    }.start();


                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    finish();
                }
            } else {
                finish();
            }

        } else {
            finish();
        }
    }

    /**
     * Created during activity construction on the main thread, so with the no-argument Handler
     * constructor its messages, including the delayed ones it sends itself, run on the main
     * thread. Every message hides the progress bar and shows the result text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mProgress.setVisibility(View.GONE);
            mResultText.setVisibility(View.VISIBLE);
            switch (msg.what) {
                case 100://失败
                    mOkBtn.setVisibility(View.VISIBLE);
                    mResultText.setText(R.string.scan_it_fail);
                    // A failure shows only the OK button and still closes the screen after 5000 ms
                    // through code 10000.
                    handler.sendEmptyMessageDelayed(10000, 5000);
                    break;
                case 200:
                    // Positives above zero show the ignore/uninstall layout, zero shows the OK
                    // button; with no response neither appears, but the screen still closes after
                    // five seconds.
                    if (scanResult != null && scanResult.getResponse() != null) {
                        if (scanResult.getResponse().getPositives() > 0) {
                            mBtnLayout.setVisibility(View.VISIBLE);
                            mResultText.setText(R.string.app_scan_safe_security);
                        } else {
                            mOkBtn.setVisibility(View.VISIBLE);
                            mResultText.setText(R.string.app_scan_safe_message);
                        }
                    }
                    handler.sendEmptyMessageDelayed(10000, 5000);
                    break;

                case 10000:
                    // Skips finish() when a button has already closed the screen during the
                    // five-second wait.
                    if (!isFinishing()) {
                        finish();
                    }
                    break;

            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_btn:
                finish();
                EventTracker.getInstance(this).logEvent("安装新应用检测页面", "点击ok");
                // MainActivity is started first, so MD5ResultActivity ends up on top of it;
                // scanResult goes along as the "entity" extra and, after a failed scan, may carry
                // no response.
                startActivity(new Intent(this, MainActivity.class));
                Intent md5Intent = new Intent(this, MD5ResultActivity.class);
                md5Intent.putExtra("entity", scanResult);
                startActivity(md5Intent);
                break;
            case R.id.uninstall_btn:
                EventTracker.getInstance(this).logEvent("安装新应用检测页面", "点击uninstall");
                // ACTION_DELETE with a package: URI asks the system to uninstall that app; this
                // screen closes right after.
                Uri packageUri = Uri.parse("package:" + packageName);
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
                startActivity(uninstallIntent);
                finish();
                break;
            case R.id.ignore_btn:
                finish();
                EventTracker.getInstance(this).logEvent("安装新应用检测页面", "点击ignore");
                break;
        }
    }

}
