/*
 * Supplies a ViewPager with one page per entry in the titles list, and uses each entry as that
 * page's tab title. Each page's fragment comes from FragmentFactory.getFragment at the same
 * position, so the order of the list must match the factory's positions.
 */
package com.security.antivrus.total.virus.cleaner.boost.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.security.antivrus.total.virus.cleaner.boost.fragmentfactory.FragmentFactory;

import java.util.ArrayList;

public class PrivatePagerAdapter extends FragmentPagerAdapter {


    private ArrayList<String> titles;

    public PrivatePagerAdapter(FragmentManager fm,ArrayList<String> titles) {
        super(fm);
        this.titles=titles;

    }

    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment yet for
        // the position.
        return FragmentFactory.getFragment(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }




}
