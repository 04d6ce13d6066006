package com.security.antivrus.total.virus.cleaner.boost.photo.lock.activity;

import android.os.Bundle;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.base.UnLockPreferActivity;

/**
 * The vault's settings. Its switch "show_gallery_dialog" lets a new photo bring up the floating
 * preview; it is kept in the default preferences, where GalleryObserver reads it.
 */
public class SettingActivity extends UnLockPreferActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.photo_vault_settings);
    }
}
