/*
 * Feeds a fixed list of fragments to a pager and keeps a separate, parallel list of page titles.
 * Titles come only from addFragment and are looked up by position, so they must be added in the
 * same order as the fragments.
 */
package com.bratatia.miband5_watchface.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private static int NUM_ITEMS = 3;
    private final List<Fragment> mFragmentList;

    private final List<String> mFragmentTitleList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> mFragmentList) {
        super(fm);
        this.mFragmentList = mFragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // A negative position gets a blank Fragment rather than a list lookup.
        if (position < 0){
            return new Fragment();
        }

        if (mFragmentList != null && !mFragmentList.isEmpty()){
            return mFragmentList.get(position);
        }
        // A null or empty list also yields a blank Fragment; with such a list getCount returns 0,
        // so the pager normally never asks.
        return new Fragment();
    }

    @Override
    public int getCount() {
        if (mFragmentList != null){
            return mFragmentList.size();
        }
        return 0;
    }

    public void addFragment(String title) {
        mFragmentTitleList.add(title);
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}
