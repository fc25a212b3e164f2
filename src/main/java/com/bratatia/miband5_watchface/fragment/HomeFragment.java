/*
 * Builds the home screen's tab pager. Three page fragments go into a ViewPagerAdapter together
 * with three tab constants, and a TabLayout is bound to the pager so each page gets a tab;
 * addEvent does nothing.
 */
package com.bratatia.miband5_watchface.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bratatia.miband5_watchface.R;
import com.bratatia.miband5_watchface.adapter.ViewPagerAdapter;
import com.bratatia.miband5_watchface.base.BaseFragment;
import com.bratatia.miband5_watchface.fragment.categories.ListCategoriesFragment;
import com.bratatia.miband5_watchface.fragment.home.HomeProductFragment;
import com.bratatia.miband5_watchface.fragment.products.TrendProductFragment;
import com.bratatia.miband5_watchface.ultils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The three tabs of the home screen, in the order of ETabLayout: home, trending and categories.
 */
public class HomeFragment extends BaseFragment {

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_home;
    }

    @Override
    protected void addControl(View view) {
        // Each fragment's place in this list is its page position, and the constants added below
        // follow the same order.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HomeProductFragment());
        fragments.add(new TrendProductFragment());
        fragments.add(new ListCategoriesFragment());

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        viewPagerAdapter.addFragment(Constants.TAB_HOME);
        viewPagerAdapter.addFragment(Constants.TAB_TRENDING);
        viewPagerAdapter.addFragment(Constants.TAB_CATEGORY);

        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // An offscreen limit of 3 covers the two neighbours any page can have, so none of the
        // three fragments is torn down when the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(viewPagerAdapter);
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        // setupWithViewPager builds the tabs from the adapter's pages and page titles and keeps
        // tab selection and page selection in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void addEvent(View view) {
    }
}
