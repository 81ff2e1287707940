/*
 * Shows the points screen with a fixed title. Its one action opens RewardInfoActivity through the
 * base class's animated start when the infoTv4 view is clicked.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yd.ydcheckinginsystem.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的积分");
    }

    @Event(R.id.infoTv4)
    private void infoTv4OnClick(View view) {
        Intent intent = new Intent(UserInfoActivity.this,RewardInfoActivity.class);
        animStartActivity(intent);
    }
}
