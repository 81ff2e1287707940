/*
 * Shows one day's working-hour records passed in by the caller: the date, the sum of their hours
 * and a row per record. onCreate reads both extras and totals the hours, then hands the same list
 * to WorkingHoursLvAdapter, which formats each row.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.adapters.BaseListViewAdapter;
import com.yd.ydcheckinginsystem.adapters.BaseViewHolder;
import com.yd.ydcheckinginsystem.adapters.ResId;
import com.yd.ydcheckinginsystem.beans.MyDate;
import com.yd.ydcheckinginsystem.beans.WorkingHoursSchedule;
import com.yd.ydcheckinginsystem.util.AppUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_working_hours_info)
public class WorkingHoursInfoActivity extends BaseActivity {

    @ViewInject(R.id.dateTv)
    private TextView dateTv;
    @ViewInject(R.id.totalHoursTv)
    private TextView totalHoursTv;
    @ViewInject(R.id.hourLv)
    private ListView hourLv;

    private MyDate myDate;
    private ArrayList<WorkingHoursSchedule> workingHoursSchedules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("工时查看");

        // Expects both "myDate" and "workingHoursSchedules" in the extras.
        myDate = getIntent().getExtras().getParcelable("myDate");
        workingHoursSchedules = getIntent().getExtras().getParcelableArrayList("workingHoursSchedules");

        dateTv.setText(AppUtil.getTimeToString(myDate.getTime(), "yyyy年MM月dd日"));

        float totalHours = 0;
        // Hours arrive as text and are summed as floats. A null value also throws inside the try
        // and adds 0. Example: "8", "x" and "3.5" total 11.5, shown as "每日工时：11.5小时"; a whole
        // total prints with a trailing .0, as in 8.0.
        for (int i = 0; i < workingHoursSchedules.size(); i++) {
            float hours = 0;
            try {
                hours = Float.valueOf(workingHoursSchedules.get(i).getHour());
            } catch (Exception e) {
                // 无法解析的工时按 0 计
            }
            totalHours += hours;
        }

        totalHoursTv.setText("每日工时：" + totalHours + "小时");

        hourLv.setAdapter(new WorkingHoursLvAdapter());
    }

    @ResId(R.layout.listview_working_hours_check)
    private class WorkingHoursLvAdapter extends BaseListViewAdapter<WorkingHoursSchedule> {

        private int text_red_1;

        public WorkingHoursLvAdapter() {
            super(WorkingHoursInfoActivity.this, workingHoursSchedules);
            // Resolved once per adapter for the holiday highlight.
            text_red_1 = ContextCompat.getColor(WorkingHoursInfoActivity.this, R.color.text_red_1);
        }

        @Override
        public void convert(BaseViewHolder helper, WorkingHoursSchedule item, int position) {
            TextView pointNameTv = (TextView) helper.getView(R.id.pointNameTv);
            TextView postNameTv = (TextView) helper.getView(R.id.postNameTv);
            TextView postClassNameTv = (TextView) helper.getView(R.id.postClassNameTv);
            TextView checkUpTimeTv = (TextView) helper.getView(R.id.checkUpTimeTv);
            TextView checkDownTimeTv = (TextView) helper.getView(R.id.checkDownTimeTv);
            TextView workHourTv = (TextView) helper.getView(R.id.workHourTv);

            pointNameTv.setText(item.getPointName());
            postNameTv.setText("岗位：" + item.getPostName());
            postClassNameTv.setText("班制：" + item.getPostClassName() + "  " + item.getPostClass_StartTime() + " - " +
                    item.getPostClass_EndTime());
            checkUpTimeTv.setText("上班考勤时间：" + item.getCheckUpTime());
            checkDownTimeTv.setText("下班考勤时间：" + item.getCheckDownTime());

            // Records of type "2" get the holiday label with part of it coloured; any other type,
            // including null, gets the plain line.
            if ("2".equals(item.getType())) {
                SpannableString spannableString = new SpannableString("实际工时：(假日工时)" + item
                        .getHour() + " 小时");
                // The offsets 6 and 10 count characters of the literal prefix "实际工时：(假日工时)".
                // Editing that text shifts what gets coloured, so the offsets must be moved with
                // it.
                spannableString.setSpan(new ForegroundColorSpan(text_red_1), 6, 10, Spanned
                        .SPAN_INCLUSIVE_INCLUSIVE);
                workHourTv.setText(spannableString);
            } else {
                workHourTv.setText("实际工时： " + item.getHour() + " 小时");
            }
        }
    }

}
