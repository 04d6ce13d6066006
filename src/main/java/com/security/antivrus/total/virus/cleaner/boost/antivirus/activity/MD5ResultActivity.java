/*
 * Reads an MD5Entity from extra "entity" and shows the app's icon, label, overall verdict and one
 * text row per engine. A missing entity or ApplicationInfo closes the screen at once. The
 * uninstall button appears only while the package is installed and sends the system delete
 * request. onActivityResult then checks the package again instead of reading the result code, and
 * answers RESULT_OK only when the package is no longer installed.
 */
package com.security.antivrus.total.virus.cleaner.boost.antivirus.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.entity.MD5Entity;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.entity.Scans;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.entity.VirusResponse;
import com.security.antivrus.total.virus.cleaner.boost.base.UnLockActivity;
import com.security.antivrus.total.virus.cleaner.boost.helper.AppLauncher;

import java.util.Map;

/**
 * One app's verdict from the MD5Entity in extra "entity": how many engines found a threat and
 * each engine's verdict. Uninstall asks the system to remove the app; once it is gone this screen
 * answers RESULT_OK and closes.
 */
public class MD5ResultActivity extends UnLockActivity {
    /**
     * Matched in onActivityResult to recognise the uninstall request's answer.
     */
    private static final int REQUEST_UNINSTALL = 1;

    /**
     * Kept for both the delete request and the installed check after it.
     */
    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_md5_result);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        MD5Entity entity = getIntent().getParcelableExtra("entity");
        // Return right after finish, because every line below reads the ApplicationInfo.
        if (entity == null || entity.getApplicationInfo() == null) {
            finish();
            return;
        }
        packageName = entity.getApplicationInfo().packageName;
        PackageManager pm = getPackageManager();
        ((ImageView) findViewById(R.id.iv_result_icon)).setImageDrawable(entity.getApplicationInfo().loadIcon(pm));
        ((TextView) findViewById(R.id.tv_result_name)).setText(pm.getApplicationLabel(entity.getApplicationInfo()));

        TextView verdict = (TextView) findViewById(R.id.tv_result_verdict);
        VirusResponse response = entity.getResponse();
        // Three cases: no response shows the no-result text; positives of 3 fills the risk text
        // with 3; 0 shows the safe text.
        if (response == null) {
            verdict.setText(R.string.scan_no_result);
        } else if (response.getPositives() > 0) {
            verdict.setText(getString(R.string.scan_engines_risk, response.getPositives()));
        } else {
            verdict.setText(R.string.scan_engines_safe);
        }
        LinearLayout engines = (LinearLayout) findViewById(R.id.ll_result_engines);
        // Rows are added only when scans is present; a HashMap keeps no order, so rows follow no
        // fixed order.
        if (response != null && response.getScans() != null) {
            for (Map.Entry<String, Scans> scan : response.getScans().entrySet()) {
                TextView row = new TextView(this);
                // A detecting engine shows its key and its result name; any other engine shows its
                // key and the clean string.
                row.setText(scan.getKey() + ": " + (scan.getValue().isDetected()
                        ? scan.getValue().getResult() : getString(R.string.scan_engine_clean)));
                engines.addView(row);
            }
        }

        View uninstall = findViewById(R.id.bt_result_uninstall);
        // Visibility is decided once, when the screen is created.
        uninstall.setVisibility(AppLauncher.isPackageInstalled(this, packageName) ? View.VISIBLE : View.GONE);
        uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
                // EXTRA_RETURN_RESULT asks the system uninstaller to send a result back to this
                // screen.
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                startActivityForResult(intent, REQUEST_UNINSTALL);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The package is checked rather than resultCode, so a dismissed dialog leaves the screen
        // open and sets no result.
        if (requestCode == REQUEST_UNINSTALL && !AppLauncher.isPackageInstalled(this, packageName)) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
