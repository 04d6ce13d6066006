/*
 * FragmentStatePagerAdapter over a fixed list of fragments, with page titles taken from a parallel
 * array at the same index. The page count follows the fragment list, so titles needs at least as
 * many entries as there are fragments, or getPageTitle throws ArrayIndexOutOfBoundsException.
 */
package com.security.antivrus.total.virus.cleaner.boost.photo.lock.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    public ViewPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

}
