/*
 * Shows scheduling for one point across one week, split into seven day pages from Monday to
 * Sunday. The points come from the launching intent. The calendar field anchors the shown week,
 * and the previous and next week labels move it by one week and rebuild the date texts. The radio
 * buttons and the ViewPager each select the other's matching day, and the newly selected page
 * reloads through refreshData. Changing the week or the point pushes the point and each day's date
 * into all seven fragments through refreshAllState.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.beans.PointInfo;
import com.yd.ydcheckinginsystem.ui.adapter.MyPagerAdapter;
import com.yd.ydcheckinginsystem.ui.adapter.PopLvAdapter;
import com.yd.ydcheckinginsystem.ui.fragment.PbWeekInfoFragment;
import com.yd.ydcheckinginsystem.util.AppUtil;

import java.util.ArrayList;
import java.util.Calendar;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pb_record)
public class PbRecordActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Page i is day i of the week, with 0 as Monday and 6 as Sunday; this matches getNowWeekTime
	 * and the buttons rb1 to rb7.
	 */
	private ArrayList<PbWeekInfoFragment> fragments;//7个fragment
	@ViewInject(R.id.vp)
	private ViewPager vp;
	@ViewInject(R.id.hintTv1)
	private TextView hintTv1;
	@ViewInject(R.id.upWeekTv)
	private TextView upWeekTv;
	@ViewInject(R.id.nowWeekTextTv)
	private TextView nowWeekTextTv;
	@ViewInject(R.id.nowWeekTv)
	private TextView nowWeekTv;
	@ViewInject(R.id.nextWeekTv)
	private TextView nextWeekTv;
	@ViewInject(R.id.pointNameTv)
	private TextView pointNameTv;
	@ViewInject(R.id.rg)
	private RadioGroup rg;
	@ViewInject(R.id.doNotShowWithPC)
	private LinearLayout doNotShowWithPC;
	private ArrayList<PointInfo> pointInfos;
	private String[] pointNames;//岗位名数组
	/**
	 * Starts at 0 and is read on creation, so pointInfos must hold at least one entry.
	 */
	private int pointIndex = 0;//岗位序号
	/**
	 * Anchor of the shown week. Any instant inside the week works, because each day is derived
	 * from it with Monday as the first day.
	 */
	private Calendar calendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set up front, so the caller gets RESULT_OK however this screen is left.
		setResult(RESULT_OK);
		pointInfos = getIntent().getExtras().getParcelableArrayList("pointInfos");
		//标题
		setTitle("队长排班管理");
		setToolsTvEnabled(true);
		setToolsTvText("换班记录");
		setToolsTvOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				animStartActivity(new Intent(PbRecordActivity.this,PbLogListActivity.class));
			}
		});
		//岗位名数组
		pointNames = new String[pointInfos.size()];
		for (int i = 0; i < pointInfos.size(); i++) {
			pointNames[i] = pointInfos.get(i).getPointName();
		}
		pointNameTv.setText(pointNames[pointIndex]);
		calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.MONDAY);//设置一周首天为周一
		hintTv1.setText("有 0 个岗位未安排人员");
		//初始化fragment
		initFragment();
		refreshDateText();
		//为每个RadioButton添加监听
		((RadioButton)findViewById(R.id.rb1)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.rb2)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.rb3)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.rb4)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.rb5)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.rb6)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.rb7)).setOnCheckedChangeListener(this);
		//rg的监听
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// An id not listed leaves index 0. Selecting the page and refreshing it keeps the
				// pager in step with the buttons.
				int index = 0;//对应的索引
				switch (i) {
					case R.id.rb1:
						index = 0;
						break;
					case R.id.rb2:
						index = 1;
						break;
					case R.id.rb3:
						index = 2;
						break;
					case R.id.rb4:
						index = 3;
						break;
					case R.id.rb5:
						index = 4;
						break;
					case R.id.rb6:
						index = 5;
						break;
					case R.id.rb7:
						index = 6;
						break;
				}
				vp.setCurrentItem(index);
				fragments.get(index).refreshData();
			}
		});
	}

	//初始化 7个 fragment,并为viewpager添加监听
	private void initFragment() {
		fragments = new ArrayList<>();
		for (int i = 0; i < 7; i++) {
			fragments.add(new PbWeekInfoFragment());
		}
		//为viewpager添加adapter
		vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),fragments));
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			// This is the reverse of the radio group listener: it checks the button for the new
			// page, then reloads that day.
			@Override
			public void onPageSelected(int i) {
				switch (i){
					case 0:
						rg.check(R.id.rb1);
						break;
					case 1:
						rg.check(R.id.rb2);
						break;
					case 2:
						rg.check(R.id.rb3);
						break;
					case 3:
						rg.check(R.id.rb4);
						break;
					case 4:
						rg.check(R.id.rb5);
						break;
					case 5:
						rg.check(R.id.rb6);
						break;
					case 6:
						rg.check(R.id.rb7);
						break;
				}
				fragments.get(i).refreshData();
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
		//设置当前 ViewPager 项为现在的时间
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.MONDAY);//设置一周首天按照中国的习惯为周一
		// DAY_OF_WEEK counts from Sunday as 1 whatever the first day is, so it is shifted to the
		// Monday-based page: Sunday 1 becomes 6, Monday 2 becomes 0, Saturday 7 becomes 5.
		int day = calendar.get(Calendar.DAY_OF_WEEK);//返回指定日历字段的值
		//calendar.DAY_OF_WEEK是表示一周的第几天,是从周日算起
		if (day < 2) {
			day = 6;
		} else {
			day -=2;
		}
		vp.setCurrentItem(day);
		LogUtil.i("周" + day);
	}

	//获取排班点对象信息
	public PointInfo getPointInfo(){
		return pointInfos.get(pointIndex);
	}

	//设置显示的日期
	private void refreshDateText() {
		// Walks one Calendar forward to build three MM.dd-MM.dd ranges: the previous Monday, +6 to
		// its Sunday, +1 to the shown Monday, +6 to its Sunday, then +1 and +6 for the next week.
		StringBuilder sb = new StringBuilder();
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setFirstDayOfWeek(Calendar.MONDAY);//设置一周首天按照中国的习惯为周一
		// The Sunday of today's week is taken to record its year and day of the year. The shown
		// week's Sunday is compared against these further down.
		calendar1.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		int nowYear = calendar1.get(Calendar.YEAR);
		int nowSunday = calendar1.get(Calendar.DAY_OF_YEAR);
		//设置为全局变量上的时间
		calendar1.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		// Going one week back from the shown date and then setting Monday (2) lands on the
		// previous week's Monday, because the week starts on Monday.
		calendar1.add(Calendar.WEEK_OF_YEAR, -1);
		calendar1.set(Calendar.DAY_OF_WEEK, 2);
		sb.append(AppUtil.getTimeToString(calendar1.getTimeInMillis(), "MM.dd"));
		sb.append("-");
		calendar1.add(Calendar.DAY_OF_WEEK, 6);
		sb.append(AppUtil.getTimeToString(calendar1.getTimeInMillis(), "MM.dd"));
		upWeekTv.setText(sb.toString());
		calendar1.add(Calendar.DAY_OF_WEEK, 1);
		sb.delete(0, sb.length());
		sb.append(AppUtil.getTimeToString(calendar1.getTimeInMillis(), "MM.dd"));
		sb.append("-");
		calendar1.add(Calendar.DAY_OF_WEEK, 6);
		sb.append(AppUtil.getTimeToString(calendar1.getTimeInMillis(), "MM.dd"));
		// calendar1 now holds the shown week's Sunday. Matching its year and day of year against
		// today's week Sunday decides whether the this-week label shows.
		nowWeekTv.setText(sb.toString());
		//判断两个时间是否同周

		if (nowYear == calendar1.get(Calendar.YEAR) && nowSunday == calendar1.get(Calendar.DAY_OF_YEAR)){
			nowWeekTextTv.setVisibility(View.VISIBLE);
		}else{
			nowWeekTextTv.setVisibility(View.INVISIBLE);
		}
		calendar1.add(Calendar.DAY_OF_WEEK, 1);
		sb.delete(0, sb.length());
		sb.append(AppUtil.getTimeToString(calendar1.getTimeInMillis(), "MM.dd"));
		sb.append("-");
		calendar1.add(Calendar.DAY_OF_WEEK, 6);
		sb.append(AppUtil.getTimeToString(calendar1.getTimeInMillis(), "MM.dd"));
		nextWeekTv.setText(sb.toString());
		refreshAllState(true);//重新设置每周的值
	}

	/**
	 * Moving the anchor by a week shifts all three ranges; refreshDateText recomputes them and
	 * reloads the pages.
	 */
	@Event(R.id.upWeekTv)
	private void upWeekTvOnClick(View view) {
		calendar.add(Calendar.WEEK_OF_YEAR, -1);
		refreshDateText();
	}

	@Event(R.id.nextWeekTv)
	private void nextWeekTvOnClick(View view) {
		calendar.add(Calendar.WEEK_OF_YEAR, 1);
		refreshDateText();
	}

	//岗位点选择
	@Event(R.id.pointNameTv)
	private void pointNameTvOnClick(View view) {
		ListView lv = new ListView(this);
		lv.setBackgroundResource(R.color.bg_white);
		PopLvAdapter adapter = new PopLvAdapter(this, pointNames);
		lv.setAdapter(adapter);
		// The popup is focusable and as wide as the point label. Outside touch is enabled and a
		// transparent background is set, so a touch outside closes it.
		final PopupWindow pop = new PopupWindow(lv, view.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, android.R.color.transparent)));
		pop.showAsDropDown(view);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The shown week is kept, and all seven days reload for the newly picked point.
				pointIndex = i;
				pointNameTv.setText(pointNames[i]);//详细显示岗位信息
				refreshAllState(true);//重新设置该页显示
				pop.dismiss();
			}
		});
	}

	//获取岗位点信息
	public ArrayList<PointInfo> getPointInfos() {
		return pointInfos;
	}

	//刷新7天的内容显示
	public void refreshAllState(boolean showToast) {
		// Each fragment gets the selected point and a time on its own day. Only the visible page
		// passes showToast through and the others always get false, so at most one toast appears.
		for (int i = 0; i < fragments.size(); i++) {
			if (i == vp.getCurrentItem()) {
				fragments.get(i).refreshState(pointInfos.get(pointIndex),getNowWeekTime(i),showToast);
			}else{
				fragments.get(i).refreshState(pointInfos.get(pointIndex),getNowWeekTime(i),false);
			}
		}
	}

	//获取这周时间的第i天的日期
	private long getNowWeekTime(int i) {
		// Copies the anchor, moves to Monday of its week and adds i days, keeping the anchor's
		// time of day; e.g. i = 0 gives Monday and i = 6 gives Sunday.
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setFirstDayOfWeek(Calendar.MONDAY);//设置一周首天按照中国的习惯为周一
		calendar1.setTimeInMillis(calendar.getTimeInMillis());
		calendar1.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		calendar1.add(Calendar.DAY_OF_WEEK, i);
		return calendar1.getTimeInMillis();
	}

	/**
	 * Checked day buttons use text_size_dpi_m and unchecked ones text_size_dpi_l, both applied as
	 * pixel sizes.
	 */
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		if (b){
			compoundButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_dpi_m));
		}else{
			compoundButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_dpi_l));
		}
	}

	//设置本周未映射到PC端的排班提示
	public void setDoNotShowWithPCVisibleOrNot(boolean visibleOrNot) {
		// Hiding uses GONE, so the banner also gives up its space in the layout.
		if (visibleOrNot){
			doNotShowWithPC.setVisibility(View.VISIBLE);
		}else {
			doNotShowWithPC.setVisibility(View.GONE);
		}
	}
}
