/*
 * Shows two tabs of post-adjustment data, applications and change notices, each a fragment in a
 * ViewPager. The radio group and the pager mirror each other: picking a radio button moves the
 * pager and swiping the pager checks the radio button. The toolbar button, enabled only on the
 * first tab, opens the application screen with the received pointInfos. When that screen returns
 * RESULT_OK, the applications fragment reloads. Each fragment reports its item count back, which
 * becomes its radio button label.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.beans.PointInfo;
import com.yd.ydcheckinginsystem.ui.adapter.MyPagerAdapter;
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.pointadjustment.AdjustmentApplyFragment;
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.pointadjustment.AdjustmentNoticeFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 岗位调整
 */
@ContentView(R.layout.activity_point_adjustment)
public class PointAdjustmentActivity extends BaseActivity implements AdjustmentApplyFragment.OnApplyDataChangerListener
        , AdjustmentNoticeFragment.OnApplyNoticeDataChangerListener {
    @ViewInject(R.id.rg)
    private RadioGroup rg;
    @ViewInject(R.id.rb1)
    private RadioButton rb1;
    @ViewInject(R.id.rb2)
    private RadioButton rb2;
    @ViewInject(R.id.vp)
    private ViewPager vp;

    private List<Fragment> fragments;
    private MyPagerAdapter myPagerAdapter;
    private AdjustmentApplyFragment adjustmentApplyFragment;
    private AdjustmentNoticeFragment adjustmentNoticeFragment;
    /**
     * Received from the launching intent and passed on unchanged to PointAdjustmentApplyActivity.
     */
    private ArrayList<PointInfo> pointInfos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pointInfos = getIntent().getExtras().getParcelableArrayList("pointInfos");
        setTitle("申请岗位调整");
        setToolsTvEnabled(true);
        setToolsTvText("申请岗位调整");
        setToolsTvOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PointAdjustmentActivity.this, PointAdjustmentApplyActivity.class);
                intent.putExtra("pointInfos", pointInfos);
                // Request code 2018 is the one onActivityResult checks before reloading.
                animStartActivityForResult(intent, 2018);
            }
        });

        // Insertion order fixes the page positions: applications at 0 and notices at 1, which both
        // switch statements below rely on.
        fragments = new ArrayList<>();
        adjustmentApplyFragment = new AdjustmentApplyFragment();
        // The listeners are registered before the adapter is attached, so count updates from
        // either fragment reach the radio labels.
        adjustmentApplyFragment.setOnApplyDataChangerListener(this);
        fragments.add(adjustmentApplyFragment);
        adjustmentNoticeFragment = new AdjustmentNoticeFragment();
        adjustmentNoticeFragment.setOnApplyNoticeDataChangerListener(this);
        fragments.add(adjustmentNoticeFragment);
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(myPagerAdapter);

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Disables the toolbar button on the notices tab, so applying is only offered from
                // the applications tab.
                switch (checkedId) {
                    case R.id.rb1:
                        vp.setCurrentItem(0);
                        setToolsTvEnabled(true);
                        break;
                    case R.id.rb2:
                        vp.setCurrentItem(1);
                        setToolsTvEnabled(false);
                        break;
                }
            }
        });
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the radio group in step with swipes. The call back into the radio listener
                // targets the page already shown, so the two listeners do not keep triggering each
                // other.
                switch (position) {
                    case 0:
                        rg.check(R.id.rb1);
                        setToolsTvEnabled(true);
                        break;
                    case 1:
                        rg.check(R.id.rb2);
                        setToolsTvEnabled(false);
                        break;
                }
            }
        });
    }

    @Override
    public void onApplyDataChanger(int num) {
        // A count of 3 gives the label "调整申请：3条".
        rb1.setText("调整申请：" + num + "条");
    }

    @Override
    public void onApplyNoticeDataChanger(int num) {
        rb2.setText("变动通知：" + num + "条");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from this activity's own application request refreshes the
        // list. Cancelled or other results leave the list as it was.
        if (resultCode == RESULT_OK && requestCode == 2018) {
            adjustmentApplyFragment.commonLoadData();
        }
    }
}
