package com.security.antivrus.total.virus.cleaner.boost.util;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Makes a screen's own Toolbar its action bar, with the given title and an Up arrow. The activity
 * must be an AppCompatActivity on a theme without an action bar.
 */
public class ToolbarHelper {

    public static void setup(String title, Toolbar toolbar, Activity activity) {
        toolbar.setTitle(title);
        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        appCompatActivity.setSupportActionBar(toolbar);
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }
}
