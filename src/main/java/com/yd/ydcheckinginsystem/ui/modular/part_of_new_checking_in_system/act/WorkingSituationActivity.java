/*
 * Shows two pages, the user's schedule and their attendance, in a ViewPager, with a two-tab header
 * above it. The tab header is kept in step with the visible page both when a tab is tapped and
 * when the user swipes. Both fragments are made once in onCreate and handed to the shared pager
 * adapter, page 0 first.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.act;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.adapter.MyPagerAdapter;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.fra.MyAttendanceFragment;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.fra.MyScheduleFragment;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_working_situation)
public class WorkingSituationActivity extends BaseActivity {

    //左上部分
    @ViewInject(R.id.tvTitleLeft)
    private TextView tvTitleLeft;
    @ViewInject(R.id.bottomLineTitleLeft)
    private View bottomLineTitleLeft;
    //右上部分
    @ViewInject(R.id.tvTitleRight)
    private TextView tvTitleRight;
    @ViewInject(R.id.bottomLineTitleRight)
    private View bottomLineTitleRight;
    // 中部viewpager
    @ViewInject(R.id.fragmentVp)
    private ViewPager fragmentVp;
    //列表的Fragment容器
    private MyScheduleFragment myScheduleFragment;
    /**
     * The fragment list order sets the page index: the schedule is page 0 and attendance is page
     * 1, matching the switch in onPageSelected.
     */
    private MyAttendanceFragment myAttendanceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        setTitle("工作情况");

        //配置 fragment 和 viewpager
        ArrayList fragments = new ArrayList<>();                 //存储fragment容器
        myScheduleFragment = new MyScheduleFragment();           //获取 我的排班Fragment 对象
        myAttendanceFragment = new MyAttendanceFragment();       //获取 我到岗的Fragment 对象

        fragments.add(myScheduleFragment);
        fragments.add(myAttendanceFragment);

        // With only two pages, a limit of 2 keeps both fragments alive, so swiping back and forth
        // does not rebuild either one.
        fragmentVp.setOffscreenPageLimit(2);                     // 预加载2页
        fragmentVp.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));
        fragmentVp.setCurrentItem(0);                            //默认为第一页

        // Only onPageSelected is used; it restyles the header after a swipe, so the tab highlight
        // follows the page.
        fragmentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    case 0:                     //我的排班
                        changeStateLeft();
                        break;
                    case 1:                     //我的到岗
                        changeStateRight();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    @Event(R.id.switchToLeft)
    private void switchToLeft(View view) {
        // The header is restyled directly because setCurrentItem fires no page-selected event when
        // page 0 is already showing. When the page does change, the listener restyles it again
        // with the same result.
        changeStateLeft();
        fragmentVp.setCurrentItem(0);
    }

    @Event(R.id.switchToRight)
    private void switchToRight(View view) {
        changeStateRight();
        fragmentVp.setCurrentItem(1);
    }

    /**
     * 设置左边的下面条可见
     */
    private void changeStateLeft() {
        // The left underline is shown and the right one hidden, and the left title turns blue
        // while the right goes grey. changeStateRight does the mirror of this, so exactly one tab
        // looks active after either call.
        bottomLineTitleLeft.setVisibility(View.VISIBLE);
        bottomLineTitleRight.setVisibility(View.GONE);
        tvTitleLeft.setTextColor(Color.parseColor("#32A9FF"));
        tvTitleRight.setTextColor(Color.parseColor("#4A4A4A"));
    }

    /**
     * 设置右边的下面条可见
     */
    private void changeStateRight() {
        // This is the mirror of changeStateLeft: the right tab gets the underline and the blue
        // text.
        bottomLineTitleRight.setVisibility(View.VISIBLE);
        bottomLineTitleLeft.setVisibility(View.GONE);
        tvTitleRight.setTextColor(Color.parseColor("#32A9FF"));
        tvTitleLeft.setTextColor(Color.parseColor("#4A4A4A"));
    }

}
