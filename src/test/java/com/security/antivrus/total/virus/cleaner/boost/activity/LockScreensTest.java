package com.security.antivrus.total.virus.cleaner.boost.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.security.antivrus.total.virus.cleaner.boost.AppConfig;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.util.PrefStore;

import example.cdn.ThemeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LockScreensTest {

    private static ThemeServer themes;

    @Before
    public void setUp() throws Exception {
        if (themes == null) {
            themes = ThemeServer.start(new File("stubs/example/cdn/theme_lock"));
        }
        AppConfig.themeListUrl = themes.listUrl();
        PrefStore.putBoolean2("json_down_ok", false);
        PrefStore.putString2("SELECTED_THEME_ID", "");
    }

    @Test
    public void skinsListTheServedThemesAndStoreThePick() throws Exception {
        LockScreenSkinActvitiy skins = Robolectric.buildActivity(LockScreenSkinActvitiy.class).setup().get();
        RecyclerView grid = (RecyclerView) skins.findViewById(R.id.rv_lock);
        long deadline = System.currentTimeMillis() + 10000;
        while ((grid.getAdapter() == null || grid.getAdapter().getItemCount() < 7)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The built-in wallpaper, then the six themes the stand-in serves.
        assertEquals(7, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_lock_item).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("theme_3", PrefStore.getString("SELECTED_THEME_ID", ""));
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.iv_checked).getVisibility());
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.iv_checked).getVisibility());
    }
}
