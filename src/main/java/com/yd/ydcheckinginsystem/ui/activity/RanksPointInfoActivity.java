/*
 * Lists the points passed in by the caller, showing only each point's name. onCreate reads a
 * parcelable PointInfo list from the starting intent under "pointInfos" and hands it to LvAdapter.
 * Tapping a row opens RanksPointPerInfoActivity with the tapped PointInfo as the "pointInfo"
 * extra.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.adapters.BaseListViewAdapter;
import com.yd.ydcheckinginsystem.adapters.BaseViewHolder;
import com.yd.ydcheckinginsystem.adapters.ResId;
import com.yd.ydcheckinginsystem.beans.PointInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 点位信息
 */
@ContentView(R.layout.activity_ranks_point_info)
public class RanksPointInfoActivity extends BaseActivity {

    @ViewInject(R.id.lv)
    private ListView lv;

    /**
     * The adapter and the click handler use this same list, so a row position indexes it directly.
     */
    private ArrayList<PointInfo> pointInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras holding a PointInfo list under the key
        // "pointInfos".
        pointInfos = getIntent().getExtras().getParcelableArrayList("pointInfos");
        setTitle("队伍情况");
        lv.setAdapter(new LvAdapter(this, pointInfos));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RanksPointInfoActivity.this, RanksPointPerInfoActivity.class);
                // The selected PointInfo travels to the next screen as a parcelable extra under
                // "pointInfo".
                intent.putExtra("pointInfo", pointInfos.get(position));
                animStartActivity(intent);
            }
        });
    }

    /**
     * The row layout for this adapter is given through the ResId annotation rather than a
     * constructor argument.
     */
    @ResId(R.layout.listview_ranks_point)
    private class LvAdapter extends BaseListViewAdapter<PointInfo> {

        public LvAdapter(Context mContext, List<PointInfo> mList) {
            super(mContext, mList);
        }

        @Override
        public void convert(BaseViewHolder holder, PointInfo pointInfo, int position) {
            TextView pointNameTv = (TextView) holder.getView(R.id.pointNameTv);
            pointNameTv.setText(pointInfo.getPointName());
        }
    }
}
