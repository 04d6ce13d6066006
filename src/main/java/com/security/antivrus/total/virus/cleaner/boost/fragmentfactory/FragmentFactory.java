/*
 * Hands out one fragment per page index, building it on first request and caching it in a static
 * map. Later calls return the same instance.
 */
package com.security.antivrus.total.virus.cleaner.boost.fragmentfactory;

import android.os.Bundle;

import com.security.antivrus.total.virus.cleaner.boost.common.BaseFragment;
import com.security.antivrus.total.virus.cleaner.boost.fragment.AppLockFragment;
import com.security.antivrus.total.virus.cleaner.boost.fragment.ImagePrivateFragment;

import java.util.HashMap;

public class FragmentFactory {

    private static HashMap<Integer, BaseFragment> fragmentCache = new HashMap<>();

    public static BaseFragment getFragment(int pageId) {
        BaseFragment baseFragment = fragmentCache.get(pageId);
        if (baseFragment == null) {
            switch (pageId) {
                case 0:
                    baseFragment = new AppLockFragment();
                    break;
                case 1:
                    baseFragment = new ImagePrivateFragment();
                    // The image page receives flag 0 through its arguments, which are set before
                    // the fragment is cached.
                    Bundle args = new Bundle();
                    args.putInt("flag", 0);
                    baseFragment.setArguments(args);
                    break;
                default:
                    break;
            }
            // Unknown ids cache null, so each later lookup for them misses again, re-runs the
            // switch, and still returns null.
            fragmentCache.put(pageId, baseFragment);
        }
        return baseFragment;
    }

}
