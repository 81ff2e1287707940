/*
 * Feeds a ViewPager from a fragment list the caller holds; the pager asks getCount for the number
 * of pages and getItem for each page's fragment.
 */
package com.yd.ydcheckinginsystem.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

// fragment 适配器：每页是调用方列表里的一个 fragment
public class MyPagerAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;

    public MyPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        // Only the visible page reaches RESUMED; other pages stop at STARTED.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when no fragment exists yet for this position; position runs from 0 to size
        // minus 1.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
