/*
 * Forwards each broadcast it receives to InstallAppScanActivity, passing the broadcast's data Uri
 * on unchanged.
 */
package com.security.antivrus.total.virus.cleaner.boost.antivirus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.security.antivrus.total.virus.cleaner.boost.activity.InstallAppScanActivity;

/**
 * Checks each newly installed app: hands the broadcast's "package:<name>" data to
 * InstallAppScanActivity.
 */
public class PackageAddedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent scan = new Intent(context, InstallAppScanActivity.class);
        scan.setData(intent.getData());
        // A receiver's context is not an activity, so startActivity needs NEW_TASK here.
        scan.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(scan);
    }
}
