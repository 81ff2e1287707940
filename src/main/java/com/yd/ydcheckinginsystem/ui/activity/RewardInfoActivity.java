/*
 * Shows a fixed screen from activity_reward_info titled 优秀驻点; it only binds the views through
 * xUtils injection and sets the title.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.yd.ydcheckinginsystem.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_reward_info)
public class RewardInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        setTitle("优秀驻点");
    }
}
