/*
 * Shows one other-work report that arrives as a Parcelable extra under the key OtherWorkReports.
 * onCreate fills the time, submitter, content and station text, then gathers the report's photo
 * URLs into pics for a grid whose taps open PicPreviewActivity at the tapped index.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity;
import com.yd.ydcheckinginsystem.ui.adapter.PicShowGvAdapter;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.bean.OtherWorkReports;
import com.yd.ydcheckinginsystem.ui.view.MyGridView;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnItemSingleClickListener;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_view_other_work_report_detail)
public class ViewOtherWorkReportDetailActivity extends BaseActivity {

    private OtherWorkReports owr;

    @ViewInject(R.id.timeTv)
    private TextView timeTv;

    @ViewInject(R.id.authorTv)
    private TextView authorTv;

    @ViewInject(R.id.contentTv)
    private TextView contentTv;

    @ViewInject(R.id.postNameTv)
    private TextView postNameTv;

    @ViewInject(R.id.picGv)
    private MyGridView picGv;

    private ArrayList<String> pics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Intent must carry extras with this key; getExtras returns null when no extras were
        // put.
        owr = getIntent().getExtras().getParcelable("OtherWorkReports");

        setTitle("查看其他工作报告");

        // addTime is a Unix timestamp formatted with seconds, unlike the minute-level format in
        // the job report screen.
        timeTv.setText(String.format("提交时间：%s", AppUtil.getUnixTimeToString(owr.getAddTime(), "yyyy/MM/dd HH:mm:ss")));

        authorTv.setText(String.format("提交人：%s%s", owr.getTrueName(), AppUtil.textIsEmpty(owr.getOriginPlace())));

        contentTv.setText(String.format("报告内容：%s", owr.getMemo()));

        postNameTv.setText(String.format("提交驻点：%s", owr.getPointName()));

        pics = new ArrayList<>();

        // getPic must be non-null. The URL order is kept, so a grid index matches the preview
        // index.
        for (OtherWorkReports.PicBean p : owr.getPic()) {
            pics.add(p.getUrlPath());
        }

        PicShowGvAdapter picShowGvAdapter = new PicShowGvAdapter(ViewOtherWorkReportDetailActivity.this, pics);

        picGv.setAdapter(picShowGvAdapter);

        // The listener reads the same pics list the grid adapter was built from, so the tapped
        // position maps to the same photo.
        picGv.setOnItemClickListener(new OnItemSingleClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, long whetherEffective) {
                PicPreviewActivity.startPicPreview(ViewOtherWorkReportDetailActivity.this, pics, position);
            }
        });
    }
}
