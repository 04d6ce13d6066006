/*
 * Gives a screen's status bar and, for AppCompat screens that already have one, the support action
 * bar the same background.
 */
package com.security.antivrus.total.virus.cleaner.boost.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Tints a screen's status bar, and its support action bar where it already has one.
 */
public class ActionBarStyler {

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The status bar colour takes effect only when the window draws system bar backgrounds and
        // translucent status is off, so both flags are changed first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void apply(Activity activity, Drawable background) {
        // Only a plain colour tints the status bar; any other drawable goes to the action bar
        // alone.
        if (background instanceof ColorDrawable) {
            setStatusBarColor(activity, ((ColorDrawable) background).getColor());
        }
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(background);
            }
        }
    }
}
