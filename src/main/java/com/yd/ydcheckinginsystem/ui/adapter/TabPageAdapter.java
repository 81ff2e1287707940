/*
 * Pages a ViewPager through a fixed list of tab items, each holding an already-built fragment.
 * getItem hands back that stored instance rather than creating a new one. The tab text, icon and
 * color fields are not read by the adapter itself.
 */
package com.yd.ydcheckinginsystem.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.yd.ydcheckinginsystem.ui.fragment.newfragment.BaseFragment;

import java.util.List;

// fragment 适配器
public class TabPageAdapter extends FragmentPagerAdapter {
    private List<TabPageItem> tabPageItems;

    public TabPageAdapter(FragmentManager fm,List<TabPageItem> tabPageItems) {
        // With this behavior only the visible page is resumed, and the other fragments are held no
        // further than started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabPageItems = tabPageItems;
    }

    @Override
    public Fragment getItem(int i) {
        return tabPageItems.get(i).baseFragment;
    }

    @Override
    public int getCount() {
        return tabPageItems.size();
    }

    public static class TabPageItem{
        public BaseFragment baseFragment;
        public String tabText;
        public int tabIconRes;
        public int tabTextColorRes;

        /**
         * The constructor takes the text color before the icon, which is the reverse of the field
         * order. Callers must pass the arguments in this order.
         */
        public TabPageItem(BaseFragment baseFragment, String tabText, int tabTextColorRes, int tabIconRes){
            this.baseFragment = baseFragment;
            this.tabText = tabText;
            this.tabTextColorRes = tabTextColorRes;
            this.tabIconRes = tabIconRes;
        }
    }
}
