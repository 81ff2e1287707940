/*
 * Shows the people scheduled on one shift for one day and lets the user remove them or fill empty
 * places. onCreate reads the point, post, post index and day from the launching intent, builds the
 * title and sizes the list to the shift's expected headcount. Rows past the scheduled people are
 * vacancies. Removal goes through DeletePbPersonDialogFragment and adding goes through
 * EditPbPersonActivity, whose result arrives in onActivityResult. After either change the list is
 * refreshed and setResultOk hands the updated post back to the caller. initTime works out the
 * shift's start and end instants, which are passed to EditPbPersonActivity.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.beans.PointInfo;
import com.yd.ydcheckinginsystem.beans.PostInfoNew;
import com.yd.ydcheckinginsystem.beans.ScheduleInfo;
import com.yd.ydcheckinginsystem.ui.fragment.DeletePbPersonDialogFragment;
import com.yd.ydcheckinginsystem.util.AppUtil;

import java.util.ArrayList;
import java.util.Calendar;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 调整排班人员界面
 */
@ContentView(R.layout.activity_adjust_pb_per)
public class AdjustPbPerActivity extends BaseActivity {
    /**
     * Request code for EditPbPersonActivity; onActivityResult acts only on this code.
     */
    public static final int REQUEST_CODE_SEL_PERSON = 150;

    @ViewInject(R.id.titleHintTv)
    private TextView titleHintTv;

    @ViewInject(R.id.lv)
    private ListView lv;

    /**
     * Returned unchanged in the result so the caller can tell which post was edited.
     */
    private int postIndex;
    /**
     * Milliseconds inside the chosen day; initTime keeps its date and replaces the time of day.
     */
    private long nowWeekTime;

    private PostInfoNew.PostClassListBean postInfo;
    private PointInfo pointInfo;
    /**
     * Created once and reused by every setResultOk call, so postIndex stays in it across several
     * edits and each call overwrites the same postInfo extra.
     */
    private Intent dataIntent;
    /**
     * Shift window in milliseconds, filled by initTime and passed to EditPbPersonActivity.
     */
    private long startTime;
    private long endTime;
    private LvAdapter lvAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("调整人员");
        // The launching intent must carry pointInfo, postInfo, postIndex and nowWeekTime extras.
        pointInfo = getIntent().getExtras().getParcelable("pointInfo");
        postInfo = getIntent().getExtras().getParcelable("postInfo");
        postIndex = getIntent().getExtras().getInt("postIndex");
        nowWeekTime = getIntent().getExtras().getLong("nowWeekTime");

        dataIntent = new Intent();
        dataIntent.putExtra("postIndex", postIndex);
        titleHintTv.setText(AppUtil.getTimeToString(nowWeekTime, "yyyy-MM-dd") + "  " + postInfo.getStartTimeHour() + ":" + postInfo.getStartTimeMinute()
                + "-" + postInfo.getEndTimeHour() + ":" + postInfo.getEndTimeMinute()
                + "\n" + postInfo.getPostName() + "-" + postInfo.getPostClassName());

        int personCount;
        try {
            // UserCount is the expected headcount as a string; if it cannot be parsed, the count
            // falls back to the number already scheduled, and no vacancy rows appear.
            personCount = Integer.parseInt(postInfo.getUserCount());
        } catch (Exception e) {
            LogUtil.e("排班人数转换失败！", e);
            personCount = postInfo.getScheduleInfos().size();
        }

        // When personCount is larger than the scheduled list, the extra positions render as
        // vacancies; with 3 expected and 1 scheduled, rows 1 and 2 show "空缺".
        lvAdapter = new LvAdapter(personCount, postInfo.getScheduleInfos());
        lv.setAdapter(lvAdapter);
        initTime();
    }

    /**
     * 计算班次的开始和结束时间，结束小时早于开始小时时顺延到次日
     */
    private void initTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTimeInMillis(nowWeekTime);

        int startHour = Integer.valueOf(postInfo.getStartTimeHour());
        // Only the time fields are replaced, so the date of nowWeekTime is kept and seconds and
        // milliseconds are zeroed for an exact instant.
        calendar.set(Calendar.HOUR_OF_DAY, startHour);
        calendar.set(Calendar.MINUTE, Integer.valueOf(postInfo.getStartTimeMinute()));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        startTime = calendar.getTimeInMillis();

        int endHour = Integer.valueOf(postInfo.getEndTimeHour());
        // An end hour smaller than the start hour means the shift crosses midnight; start 22 and
        // end 6 moves the end to 06:xx of the next day, while equal hours stay on the same day.
        if (startHour > endHour) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, endHour);
        calendar.set(Calendar.MINUTE, Integer.valueOf(postInfo.getEndTimeMinute()));
        // Seconds and milliseconds are still zero from the start calculation, so the end time
        // carries them too.
        endTime = calendar.getTimeInMillis();

        LogUtil.i("选择的日期：" + AppUtil.getTimeToString(startTime, "yyyy-MM-dd"));
    }

    /**
     * Called after every successful add or delete; the result the caller finally sees holds
     * postInfo as it was at the last change.
     */
    private void setResultOk() {
        dataIntent.putExtra("postInfo", postInfo);
        setResult(Activity.RESULT_OK, dataIntent);
    }

    /**
     * Shows count rows: positions below the schedule list's size are scheduled people, and the
     * rest are vacancies with a "选队员" button.
     */
    private class LvAdapter extends BaseAdapter {
        private int count;
        private ArrayList<ScheduleInfo> ScheduleInfos;
        private LayoutInflater inflater = LayoutInflater.from(AdjustPbPerActivity.this);
        private Drawable draw;

        public LvAdapter(int count, ArrayList<ScheduleInfo> ScheduleInfos) {
            this.ScheduleInfos = ScheduleInfos;
            this.count = count;
            draw = ContextCompat.getDrawable(AdjustPbPerActivity.this, R.drawable.point_blue);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // here from its minimum size.
            draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int i) {
            // Vacancy positions have no backing ScheduleInfo, so null is returned for them.
            return i < ScheduleInfos.size() ? ScheduleInfos.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Row views are recycled; the holder saves repeated findViewById calls on reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_adjust_pb_per, viewGroup, false);
                holder = new ViewHolder();
                holder.personNameTv = (TextView) convertView.findViewById(R.id.personNameTv);
                holder.adjustTv = (TextView) convertView.findViewById(R.id.adjustTv);
                holder.lineView1 = (TextView) convertView.findViewById(R.id.lineView1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (i < ScheduleInfos.size()) {
                // Both branches reset drawable, typeface and colour because a recycled view may
                // carry styling from another row.
                holder.personNameTv.setCompoundDrawables(null, null, null, null);
                holder.personNameTv.setTypeface(Typeface.DEFAULT);
                holder.personNameTv.setTextColor(ContextCompat.getColor(AdjustPbPerActivity.this, R.color.text_black_3));
                holder.personNameTv.setText(ScheduleInfos.get(i).getTrueName() + AppUtil.textIsEmpty(ScheduleInfos.get(i).getOriginPlace()));
                // When pointInfo's check state is "2", the button for scheduled people is hidden
                // with INVISIBLE, so the row keeps its layout space; vacancy rows always show
                // their button.
                if ("2".equals(pointInfo.getIsCheck())) {
                    //不可调整
                    holder.adjustTv.setVisibility(View.INVISIBLE);
                } else {
                    //可以调整
                    holder.adjustTv.setVisibility(View.VISIBLE);
                }
                holder.adjustTv.setText("调整");
            } else {
                holder.personNameTv.setCompoundDrawables(null, null, null, null);
                holder.personNameTv.setTypeface(Typeface.DEFAULT);
                holder.personNameTv.setTextColor(ContextCompat.getColor(AdjustPbPerActivity.this, R.color.text_black_3));
                holder.personNameTv.setText("空缺");
                holder.adjustTv.setVisibility(View.VISIBLE);
                holder.adjustTv.setText("选队员");
            }

            // The separator is hidden on the last row only; with count 3, rows 0 and 1 show it and
            // row 2 does not.
            if (i < count - 1) {
                holder.lineView1.setVisibility(View.VISIBLE);
            } else {
                holder.lineView1.setVisibility(View.INVISIBLE);
            }

            // The listener is attached again on each bind because it captures this call's
            // position, and a recycled view may now show a different row.
            holder.adjustTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The branch is chosen at click time against the current list size, so a row
                    // that became a vacancy after a deletion opens person selection.
                    if (i < ScheduleInfos.size()) {
                        DeletePbPersonDialogFragment fragment = new DeletePbPersonDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("scheduleInfo", ScheduleInfos.get(i));
                        bundle.putParcelable("pointInfo", pointInfo);
                        bundle.putParcelable("postInfo", postInfo);
                        bundle.putLong("nowWeekTime", nowWeekTime);
                        bundle.putInt("position", i);
                        fragment.setArguments(bundle);
                        fragment.show(getSupportFragmentManager(), fragment.getClass().getSimpleName());
                        fragment.setOnDeleteListener(new DeletePbPersonDialogFragment.OnDeleteListener() {
                            @Override
                            public void onDeleteSuccess(int position) {
                                // The dialog reports back the position it was given. getCount
                                // stays unchanged, so the removed person's slot turns into a
                                // vacancy at the end of the list; with 3 expected and 3 scheduled,
                                // deleting position 0 makes row 2 show "空缺".
                                ScheduleInfos.remove(position);
                                LvAdapter.this.notifyDataSetChanged();
                                setResultOk();
                            }
                        });
                    } else {
                        // Person selection gets the shift window from initTime; the chosen person
                        // comes back through onActivityResult.
                        Intent intent = new Intent(AdjustPbPerActivity.this, EditPbPersonActivity.class);
                        intent.putExtra("pointInfo", pointInfo);
                        intent.putExtra("postInfo", postInfo);
                        intent.putExtra("startTime", startTime);
                        intent.putExtra("endTime", endTime);
                        animStartActivityForResult(intent, REQUEST_CODE_SEL_PERSON);
                    }
                }
            });
            return convertView;
        }

    }

    private class ViewHolder {
        public TextView personNameTv;
        public TextView adjustTv;
        public TextView lineView1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed selection leaves the list untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SEL_PERSON:
                    //添加人员成功
                    ScheduleInfo scheduleInfo = data.getExtras().getParcelable("scheduleInfo");
                    // The new person is added through postInfo's schedule list, and the refresh
                    // shows them in the first row at or past the old list size, in place of a
                    // vacancy.
                    postInfo.getScheduleInfos().add(scheduleInfo);
                    lvAdapter.notifyDataSetChanged();
                    //刷新上一级排班显示
                    setResultOk();
                    break;
            }
        }
    }
}
