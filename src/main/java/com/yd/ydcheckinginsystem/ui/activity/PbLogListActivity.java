/*
 * Shows shift change log records as a paged pull-to-refresh list. Each load posts the user's token
 * and number, the page index and the page size to the log endpoint, then appends the parsed PbLog
 * rows to pbLogs, which the inner adapter renders. Pulling down starts again from page 1 and
 * clears the list first. Pulling up fetches pageIndex, which moves on only after a non-empty page
 * arrives.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.PbLog;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_pb_log_list)
public class PbLogListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{

	private MyLvAdapter myLvAdapter;
	private ArrayList<PbLog> pbLogs;
	/**
	 * Page size sent as limit, so each request asks for at most this many rows.
	 */
	private final int LIMIT = 50;
	/**
	 * 1-based page to fetch next. It is reset to 1 on pull-down and advanced after each non-empty
	 * page, so after an empty page the next pull-up asks for the same page again.
	 */
	private int pageIndex = 1;
	@ViewInject(R.id.myLv)
	private PullToRefreshListView myLv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("换班记录");
		AppUtil.setPullToRefreshViewText(myLv);
		pbLogs = new ArrayList<>();
		//添加listview的adapter
		myLvAdapter = new MyLvAdapter();
		myLv.setAdapter(myLvAdapter);
		myLv.setOnRefreshListener(this);
		// Posted so the refresh starts once the list view is attached; setRefreshing drives the
		// refresh listener, which loads the first page.
		myLv.post(new Runnable() {
			@Override
			public void run() {
				myLv.setRefreshing();
				pageIndex = 1;
			}
		});
	}

	//自定义MyLVAdapter
	private class MyLvAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyLvAdapter() {
			super();
			this.inflater = LayoutInflater.from(PbLogListActivity.this);
		}

		@Override
		public int getCount() {
			return pbLogs.size();
		}

		@Override
		public Object getItem(int position) {
			return pbLogs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			// Rows that are recycled carry their ViewHolder as a tag, so the four TextViews are
			// looked up only when a row is first inflated.
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listview_pb_log, viewGroup, false);
				holder = new ViewHolder();
				holder.pbTimeTv = (TextView) convertView.findViewById(R.id.pbTimeTv);
				holder.pbTypeTv = (TextView) convertView.findViewById(R.id.pbTypeTv);
				holder.pbPerTv = (TextView) convertView.findViewById(R.id.pbPerTv);
				holder.contentTv = (TextView) convertView.findViewById(R.id.contentTv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.pbTimeTv.setText(AppUtil.getUnixTimeToString(pbLogs.get(position).getAddTime(), "yyyy-MM-dd  HH:mm:ss"));
			Calendar calendar = Calendar.getInstance();
			// Schedule time is in seconds; multiplying by 1000L gives Calendar the milliseconds as
			// a long, and the weekday name is taken from it.
			calendar.setTimeInMillis(pbLogs.get(position).getScheduleTime() * 1000L);
			// Type "1" is shown as an assignment; any other value, including null, takes the
			// removal branch with its own sentence order.
			if ("1".equals(pbLogs.get(position).getType())) {
				//排岗
				holder.pbTypeTv.setText("排岗");
				holder.contentTv.setText("设置 " + AppUtil.getUnixTimeToString(pbLogs.get(position).getScheduleTime(), "yyyy-MM-dd") + "（" + getDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK)) + "）" + pbLogs.get(position).getPostName() + " 的 " + pbLogs.get(position).getPostClassName() + " 为 " + pbLogs.get(position).getTrueName() + AppUtil.textIsEmpty(pbLogs.get(position).getOriginPlace()));
			} else {
				//解除
				holder.pbTypeTv.setText("解除");
				holder.contentTv.setText("解除 " + pbLogs.get(position).getTrueName() + AppUtil.textIsEmpty(pbLogs.get(position).getOriginPlace()) + " 的 " + AppUtil.getUnixTimeToString(pbLogs.get(position).getScheduleTime(), "yyyy-MM-dd") + "（" + getDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK)) + "）" + pbLogs.get(position).getPostName() + " 的 " + pbLogs.get(position).getPostClassName());
			}
			holder.pbPerTv.setText(pbLogs.get(position).getAddTrueName());
			return convertView;
		}
	}

	//自定义viewHolder
	private class ViewHolder {
		public TextView pbTimeTv, pbTypeTv, pbPerTv, contentTv;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		pageIndex = 1;
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		loadData();
	}

	/**
	 * On page 1 the list is emptied and redrawn before the request, so a pull-down never mixes old
	 * rows with the new first page. Every outcome (network error, server failure, bad JSON,
	 * success) ends in onRefreshComplete so the spinner stops.
	 */
	private void loadData() {
		if (pageIndex == 1) {
			pbLogs.clear();
			myLvAdapter.notifyDataSetChanged();
		}
		RequestParams params = new RequestParams("https://check.example/API/ScheduleLogList.aspx?");
		params.addBodyParameter("token",((MyApplication)getApplication()).user.getToken());
		params.addBodyParameter("user_no",((MyApplication)getApplication()).user.getUserNO());
		params.addBodyParameter("page_index",String.valueOf(pageIndex));
		params.addBodyParameter("limit",String.valueOf(LIMIT));
		x.http().post(params, new SimpleCommonCallback<String>() {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				toast("数据加载失败，请检查您的网络连接是否正常！");
				myLv.onRefreshComplete();
				LogUtil.e("onError",ex);
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Only success equal to the string "1" is parsed; otherwise the server's msg
					// is toasted, or a fixed text when msg is absent.
					if ("1".equals(jsonObject.optString("success",""))){
						Gson gson = new Gson();
						Type type = new TypeToken<ArrayList<PbLog>>(){}.getType();
						ArrayList<PbLog> pbLogs1 = gson.fromJson(jsonObject.getString("data"),type);
						pbLogs.addAll(pbLogs1);
						myLvAdapter.notifyDataSetChanged();
						// An empty page leaves the index unchanged and reports that there is no
						// more data. E.g. page 1 returning 50 rows moves pageIndex to 2; page 2
						// returning 0 rows keeps it at 2.
						if (pbLogs1.size() > 0) {
							pageIndex++;
						}else {
							toast("没有更多数据了！");
						}
					}else{
						toast(jsonObject.optString("msg","数据加载失败，请刷新重试！"));
					}
				} catch (JSONException e) {
					LogUtil.e("onSuccess",e);
					toast("数据加载失败，请刷新重试！");
				}
				myLv.onRefreshComplete();
			}
		});
	}

	//获取星期几
	private String getDayOfWeek(int index) {
		// Maps Calendar's DAY_OF_WEEK (SUNDAY 1 through SATURDAY 7) to a weekday name; 7 and any
		// unmatched value fall to the default.
		switch (index) {
			case Calendar.SUNDAY:
				return "周日";
			case Calendar.MONDAY:
				return "周一";
			case Calendar.TUESDAY:
				return "周二";
			case Calendar.WEDNESDAY:
				return "周三";
			case Calendar.THURSDAY:
				return "周四";
			case Calendar.FRIDAY:
				return "周五";
			default:
				return "周六";
		}
	}
	

}
