package com.yd.ydcheckinginsystem.ui.modular.recruit.act;

import android.os.Bundle;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * 规则说明: how recruiting rewards work. The text is fixed in the layout.
 */
@ContentView(R.layout.activity_recruit_reward_rule)
public class RecruitRewardRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("规则说明");
    }
}
