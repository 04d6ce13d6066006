/*
 * Shows short toasts through one shared Toast, created with the application context. Later calls
 * change its text and show it again, so messages do not queue up.
 */
package com.security.antivrus.total.virus.cleaner.boost.util;

import android.widget.Toast;

import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;

public class ToastUtil {

    private static Toast toast;

    public static boolean enabled = true;

    public static void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(AntiVirusApplication.appContext, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }
}
