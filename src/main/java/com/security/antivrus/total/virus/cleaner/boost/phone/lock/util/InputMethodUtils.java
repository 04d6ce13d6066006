/*
 * Hides the soft keyboard for the activity's focused view. With no focused view it returns false
 * without asking the input method service; otherwise it returns InputMethodManager's own result
 * for the hide request, made with no flags.
 */
package com.security.antivrus.total.virus.cleaner.boost.phone.lock.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class InputMethodUtils {

    public static boolean hideKeyboard(Activity activity) {
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            return inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), 0);
        }
        return false;
    }
}
