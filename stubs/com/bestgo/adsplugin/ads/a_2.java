package com.bestgo.adsplugin.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the bestgo ad SDK's native/banner/full-screen manager, under the name the app
 * calls. It never has an ad: b(loc) and c(loc) answer false, a(loc) and x() give no view, and
 * p() gives an empty, hidden view for the container the app always fills.
 */
public class a_2 {
    private static a_2 instance;
    private final Context context;

    private a_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2(context);
        }
        return instance;
    }

    /** Is the native ad at this location loaded? */
    public boolean b(int location) {
        return false;
    }

    /** Load the native ad at this location. */
    public void e(int location) {
    }

    /** Show the native ad at this location in the container. */
    public void a(int location, FrameLayout container, FrameLayout.LayoutParams params) {
    }

    /** The loaded native ad view at this location. */
    public View a(int location) {
        return null;
    }

    /** Is the full-screen ad at this location ready? */
    public boolean c(int location) {
        return false;
    }

    /** Load the full-screen ad at this location. */
    public void f(int location) {
    }

    /** Show the full-screen ad at this location. */
    public void d(int location) {
    }

    /** Prepare the banner view. */
    public void t() {
    }

    /** The banner view: empty and hidden, as no ad is loaded. */
    public View p() {
        View view = new View(context);
        view.setVisibility(View.GONE);
        return view;
    }

    /** A cached native ad view, if any. */
    public View x() {
        return null;
    }

    public void u() {
    }

    public void b() {
    }

    public void c() {
    }
}
