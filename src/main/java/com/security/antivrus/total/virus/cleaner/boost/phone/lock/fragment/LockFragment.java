/*
 * Base for lock-screen fragments; applyTheme does nothing unless overridden.
 */
package com.security.antivrus.total.virus.cleaner.boost.phone.lock.fragment;

import android.support.v4.app.Fragment;

public class LockFragment extends Fragment {

    public void applyTheme() {

    }
}
