/*
 * Shows one work-content screen for a point and switches between a fixed-post view and a patrol
 * view according to a job type stored in SharedPreferences for each user and 此次工作内容ID. onCreate
 * sets up the lists, loads the summary header through commonLoadData, and then loads one of two
 * data sets: the post-report list (getDataOfOption1, which fills TheAdapterOfPart1) or the
 * point-check status (getDataOfOption2, which fills both part-2 adapters). The toolbar refresh
 * repeats the same pair of calls for the current jobType. When no known job type is stored, a
 * dialog that cannot be cancelled asks for one, and switchTv reopens that dialog later. A scanned
 * code goes through onActivityResult to getDataByQRCode, which opens ConfirmWorkContentActivity
 * with the returned work items.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.act;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.ScanCodeActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act.SubmitJobReportsActivity2nd;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean.PointCheckWorkItemBean;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean.PointPositionStatusBean;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean.WorkContentBean;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean.WorkContentPostReportListBean;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.dialog.AdjustTheNatureOfWorkDialog2nd;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 工作内容
 */
@ContentView(R.layout.activity_work_content_2nd)
public class WorkContentActivity2nd extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Base name of the SharedPreferences file. onCreate appends the user number and 此次工作内容ID, so
	 * each user and each work content keep their own stored job type.
	 */
	private String JOB_TYPE_FILE = "JOB_TYPE_FILE";
	/**
	 * Key that saveSPValue and getSPValue use to store the job type string.
	 */
	private String JOB_TYPE_KEY = "JOB_TYPE_KEY";
	/**
	 * Read from the intent extra of the same name and used only to build the preferences file
	 * name.
	 */
	private String 此次工作内容ID;
	/**
	 * After a choice this is "固定岗位" or "巡查". It decides which part is visible and which list
	 * request runs when the screen refreshes.
	 */
	private String jobType;
	private String pointNo;
	private String pointName;
	@ViewInject(R.id.mustRecyclerView)
	private RecyclerView mustRecyclerView;
	@ViewInject(R.id.othersRecyclerView)
	private RecyclerView othersRecyclerView;
	@ViewInject(R.id.part2)
	private RelativeLayout part2;
	@ViewInject(R.id.etSearch)
	private EditText etSearch;
	@ViewInject(R.id.recyclerViewOfPart1)
	private RecyclerView recyclerViewOfPart1;
	@ViewInject(R.id.natureOfTheWorkTv)
	private TextView natureOfTheWorkTv;
	@ViewInject(R.id.part1)
	private RelativeLayout part1;
	@ViewInject(R.id.part2BottomButton)
	private RelativeLayout part2BottomButton;
	@ViewInject(R.id.switch1)
	private RelativeLayout switch1;
	@ViewInject(R.id.switch2)
	private RelativeLayout switch2;
	@ViewInject(R.id.lineBelowDegreeOfCompletionTv)
	private View lineBelowDegreeOfCompletionTv;
	@ViewInject(R.id.lineBelowHowManyRiskPointsHaveBeenInspectedTv)
	private View lineBelowHowManyRiskPointsHaveBeenInspectedTv;
	@ViewInject(R.id.reportSubmissionRateTv)
	private TextView postReportCompletePercentTv;
	@ViewInject(R.id.teamCompletionTv)
	private TextView teamCompletionTv;
	@ViewInject(R.id.workingTimePeriodTv)
	private TextView workingTimePeriodTv;
	/**
	 * Adapter for the fixed-post report list. It reads listOfPart1 directly and replaces it in
	 * setData instead of keeping its own list.
	 */
	private TheAdapterOfPart1 theAdapterOfPart1;
	/**
	 * Shared by TheAdapterOfPart1 and both search-box listeners, so the show or hide flags the
	 * search sets on these beans are exactly what the adapter binds.
	 */
	private ArrayList<WorkContentPostReportListBean> listOfPart1 = new ArrayList<>();
	@ViewInject(R.id.searchPlace)
	private RelativeLayout searchPlace;
	private TheAdapter1OfPart2 theAdapter1OfPart2;
	@ViewInject(R.id.degreeOfCompletionTv)
	private TextView degreeOfCompletionTv;
	private TheAdapter2OfPart2 theAdapter2OfPart2;
	@ViewInject(R.id.howManyRiskPointsHaveBeenInspectedTv)
	private TextView howManyRiskPointsHaveBeenInspectedTv;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets OK as the result at the start, so the calling screen receives RESULT_OK however
		// this screen closes, unless a later call changes it.
		setResult(RESULT_OK);
		setTitle("工作内容");
		setToolsTvText("刷新");
		setToolsTvEnabled(true);
		pointNo = getIntent().getStringExtra("pointNo");
		pointName = getIntent().getStringExtra("pointName");
		此次工作内容ID = getIntent().getStringExtra("此次工作内容ID");
		// Must run before getSPValue below; otherwise the job type would be read from the base
		// file shared by every user and work content.
		JOB_TYPE_FILE = JOB_TYPE_FILE + ((MyApplication) getApplication()).user.getUserNO() + 此次工作内容ID;
		// Refresh reloads the header and then the list that matches the current jobType. jobType
		// is assigned later in onCreate, before the user can tap this button.
		setToolsTvOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonLoadData();
				if (jobType.equals("固定岗位")) {
					getDataOfOption1();
				} else {
					getDataOfOption2();
				}
			}
		});
		// The adapters are created before any request is sent, because each response callback
		// passes its data straight to them.
		setPart1();
		setPart2();
		commonLoadData();

		// When nothing has been saved, the default string matches neither known type. The else
		// branch below then loads the patrol data, and the dialog further down is shown.
		jobType = getSPValue();
		// "固定岗位" shows part 1 and the report submission rate. Any other value shows part 2 with
		// its bottom scan button, with the must-check list visible.
		if (jobType.equals("固定岗位")) {
			postReportCompletePercentTv.setVisibility(View.VISIBLE);
			part1.setVisibility(View.VISIBLE);
			part2.setVisibility(View.GONE);
			part2BottomButton.setVisibility(View.GONE);
			getDataOfOption1();
		} else {
			postReportCompletePercentTv.setVisibility(View.GONE);
			part1.setVisibility(View.GONE);
			part2.setVisibility(View.VISIBLE);
			part2BottomButton.setVisibility(View.VISIBLE);

			lineBelowDegreeOfCompletionTv.setVisibility(View.VISIBLE);
			mustRecyclerView.setVisibility(View.VISIBLE);
			getDataOfOption2();
		}

		// TextUtils.isEmpty covers an empty stored value. The saved default text and any unknown
		// stored value are caught by the second test.
		if (TextUtils.isEmpty(jobType) || (!jobType.equals("固定岗位") && !jobType.equals("巡查"))) {
			// Passing null means the dialog opens with no option preselected.
			AdjustTheNatureOfWorkDialog2nd adjustTheNatureOfWorkDialog2nd = new AdjustTheNatureOfWorkDialog2nd(null);
			adjustTheNatureOfWorkDialog2nd.setOnClickListener(new AdjustTheNatureOfWorkDialog2nd.OnClickListener() {
				@Override
				public void onXClick() {
					TextView option1 = adjustTheNatureOfWorkDialog2nd.getOption1();
					TextView option2 = adjustTheNatureOfWorkDialog2nd.getOption2();
					if (!option1.isSelected() && !option2.isSelected()) {
						toast("请选择工作性质！");
					} else {
						adjustTheNatureOfWorkDialog2nd.dismiss();
					}
				}

				@Override
				public void onOption1Click() {
					TextView option1 = adjustTheNatureOfWorkDialog2nd.getOption1();
					TextView option2 = adjustTheNatureOfWorkDialog2nd.getOption2();
					option1.setSelected(true);
					option2.setSelected(false);
					if (option1.isSelected()) {
						String s = option1.getText().toString();
						saveSPValue(s);
					} else {
						String s = option2.getText().toString();
						saveSPValue(s);
					}
					natureOfTheWorkTv.setText("工作性质：" + option1.getText().toString());
					jobType = option1.getText().toString();
					if (jobType.equals("固定岗位")) {
						postReportCompletePercentTv.setVisibility(View.VISIBLE);
						part1.setVisibility(View.VISIBLE);
						part2.setVisibility(View.GONE);
						part2BottomButton.setVisibility(View.GONE);
						getDataOfOption1();
					} else {
						postReportCompletePercentTv.setVisibility(View.GONE);
						part1.setVisibility(View.GONE);
						part2.setVisibility(View.VISIBLE);
						part2BottomButton.setVisibility(View.VISIBLE);

						lineBelowDegreeOfCompletionTv.setVisibility(View.VISIBLE);
						mustRecyclerView.setVisibility(View.VISIBLE);
						getDataOfOption2();
					}
					adjustTheNatureOfWorkDialog2nd.dismiss();
				}

				@Override
				public void onOption2Click() {
					TextView option2 = adjustTheNatureOfWorkDialog2nd.getOption2();
					TextView option1 = adjustTheNatureOfWorkDialog2nd.getOption1();
					option2.setSelected(true);
					option1.setSelected(false);
					if (option1.isSelected()) {
						String s = option1.getText().toString();
						saveSPValue(s);
					} else {
						String s = option2.getText().toString();
						saveSPValue(s);
					}
					natureOfTheWorkTv.setText("工作性质：" + option2.getText().toString());
					jobType = option2.getText().toString();
					if (jobType.equals("固定岗位")) {
						postReportCompletePercentTv.setVisibility(View.VISIBLE);
						part1.setVisibility(View.VISIBLE);
						part2.setVisibility(View.GONE);
						part2BottomButton.setVisibility(View.GONE);
						getDataOfOption1();
					} else {
						postReportCompletePercentTv.setVisibility(View.GONE);
						part1.setVisibility(View.GONE);
						part2.setVisibility(View.VISIBLE);
						part2BottomButton.setVisibility(View.VISIBLE);

						lineBelowDegreeOfCompletionTv.setVisibility(View.VISIBLE);
						mustRecyclerView.setVisibility(View.VISIBLE);
						getDataOfOption2();
					}
					adjustTheNatureOfWorkDialog2nd.dismiss();
				}
			});
			// Not cancelable, so back or a tap outside cannot close it; only the handlers above
			// call dismiss.
			adjustTheNatureOfWorkDialog2nd.setCancelable(false);
			adjustTheNatureOfWorkDialog2nd.show(getSupportFragmentManager(), "");
		} else {
			// A known stored type is shown directly, without the dialog.
			natureOfTheWorkTv.setText("工作性质：" + jobType);
		}
	}

	/**
	 * Creates the must-check list and the other-positions list with empty adapters. setDataOfPart2
	 * later fills both from one response.
	 */
	private void setPart2() {
		mustRecyclerView.setLayoutManager(new LinearLayoutManager(WorkContentActivity2nd.this));
		theAdapter1OfPart2 = new TheAdapter1OfPart2();
		mustRecyclerView.setAdapter(theAdapter1OfPart2);

		othersRecyclerView.setLayoutManager(new LinearLayoutManager(WorkContentActivity2nd.this));
		theAdapter2OfPart2 = new TheAdapter2OfPart2();
		othersRecyclerView.setAdapter(theAdapter2OfPart2);
	}

	private void setPart1() {
		recyclerViewOfPart1.setLayoutManager(new LinearLayoutManager(WorkContentActivity2nd.this));
		theAdapterOfPart1 = new TheAdapterOfPart1();
		recyclerViewOfPart1.setAdapter(theAdapterOfPart1);

		// On Enter, spaces are removed from the query. A bean is marked visible when its post
		// class name, post name or date string contains the query, and onBindViewHolder collapses
		// the rest. Returning false lets the key event go on to the view's own handling.
		etSearch.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only keyCode is checked, so both the press and the release of Enter run this
				// block. Marking the same beans twice gives the same result.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					String s = etSearch.getText().toString().replaceAll(" ", "");
					if (TextUtils.isEmpty(s)) {
						toast("请先输入搜索内容！");
					} else {
						// Hides the soft keyboard of the focused window before the filtered list
						// is redrawn.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

						for (WorkContentPostReportListBean bean : listOfPart1) {
							if (bean.getPostClassName().contains(s) || bean.getPostName().contains(s) || bean.getDateStr().contains(s)) {
								bean.setShowOrHide(true);
							} else {
								bean.setShowOrHide(false);
							}
						}
						theAdapterOfPart1.notifyDataSetChanged();
					}
				}
				return false;
			}
		});
		// Only clearing is handled here. Narrowing the list waits for Enter, but erasing the
		// query, even down to only spaces, shows every row again.
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(etSearch.getText().toString().replaceAll(" ", ""))) {
					for (WorkContentPostReportListBean bean : listOfPart1) {
						bean.setShowOrHide(true);//全部显示
					}
					theAdapterOfPart1.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Loads the patrol status of the point for the current time and passes the parsed
	 * PointPositionStatusBean to setDataOfPart2.
	 */
	private void getDataOfOption2() {
		String url = "https://api.example/go-rel/api/workContent/pointCheck/status";
		RequestParams params = new RequestParams(url);
		params.addHeader("token", ((MyApplication) getApplication()).user.getToken());
		params.addBodyParameter("pointNo", pointNo);
		params.addBodyParameter("date", String.valueOf(AppUtil.getUnixTime()));
		// showProgressDialog receives the request handle returned by x.http().get. Both the
		// success and error callbacks close the dialog.
		showProgressDialog("正在加载数据...", null, x.http().
			get(params, new StringCallback(WorkContentActivity2nd.this) {
				@Override
				public void onResultSuccess(String result) {
					// Only a JSON parse failure is caught here. A "success" value other than "1"
					// shows the server's msg, or the fallback text when msg is missing.
					try {
						JSONObject jsonObject = new JSONObject(result);
						LogUtil.d(result);
						String s = jsonObject.optString("success", "");
						if ("1".equals(s)) {
							jsonObject = jsonObject.getJSONObject("data");
							PointPositionStatusBean pointPositionStatusBean =
								new Gson().fromJson(jsonObject.toString(), PointPositionStatusBean.class);
							setDataOfPart2(pointPositionStatusBean);
						} else {
							String msg = jsonObject.optString("msg", "数据加载失败，请稍后重试！");
							toast(msg);
						}
					} catch (JSONException e) {
						LogUtil.e("onSuccess", e);
						toast("数据加载失败，请稍后重试！");
					}
					dismissProgressDialog();
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					toast("数据加载失败，请检查您的网络连接是否正常！");
					LogUtil.e("onError", ex);
					dismissProgressDialog();
				}
			}));
	}

	/**
	 * Adds a percent sign when the server sends a bare number: "80" becomes "80%", while "80%"
	 * stays as it is. The patrolled count is the number of other positions whose isChecked is "1";
	 * for example, statuses "1", "2", "1" give 2.
	 */
	private void setDataOfPart2(PointPositionStatusBean bean) {
		String s = bean.getMustCheckPlanPercent();
		if (!s.contains("%")) {
			s += "%";
		}
		degreeOfCompletionTv.setText("完成度：" + s);
		int howManyHavePatrolled = 0;
		List<PointPositionStatusBean.OtherCheckPositionBean> otherCheckPosition = bean.getOtherCheckPosition();
		for (PointPositionStatusBean.OtherCheckPositionBean otherCheckPositionBean : otherCheckPosition) {
			if (otherCheckPositionBean.getIsChecked().equals("1")) {
				howManyHavePatrolled++;
			}
		}
		howManyRiskPointsHaveBeenInspectedTv.setText("已巡查 " + howManyHavePatrolled + " 个");
		theAdapter1OfPart2.setData(bean.getMustCheckPlan());
		theAdapter2OfPart2.setData(bean.getOtherCheckPosition());
	}

	/**
	 * Loads the post-report list for the point. Each parsed item starts visible, so the list is
	 * unfiltered until a search runs.
	 */
	private void getDataOfOption1() {
		String url = "https://api.example/go-rel/api/workContent/postReport/list";
		RequestParams params = new RequestParams(url);
		params.addHeader("token", ((MyApplication) getApplication()).user.getToken());
		params.addBodyParameter("pointNo", pointNo);
		showProgressDialog("正在加载数据...", null, x.http().
			get(params, new StringCallback(WorkContentActivity2nd.this) {
				@Override
				public void onResultSuccess(String result) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						LogUtil.d(result);
						String s = jsonObject.optString("success", "");
						if ("1".equals(s)) {
							// Here data is an array, and each element is parsed on its own with
							// one shared Gson instance.
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							Gson gson = new Gson();
							ArrayList<WorkContentPostReportListBean> workContentPostReportListBeans = new ArrayList<>();
							for (int i = 0; i < jsonArray.length(); i++) {
								WorkContentPostReportListBean workContentPostReportListBean
									= gson.fromJson(jsonArray.getString(i), WorkContentPostReportListBean.class);
								workContentPostReportListBean.setShowOrHide(true);//默认全部显示，不隐藏
								workContentPostReportListBeans.add(workContentPostReportListBean);
							}
							setDataOfOption1(workContentPostReportListBeans);
						} else {
							String msg = jsonObject.optString("msg", "数据加载失败，请稍后重试！");
							toast(msg);
						}
					} catch (JSONException e) {
						LogUtil.e("onSuccess", e);
						toast("数据加载失败，请稍后重试！");
					}
					dismissProgressDialog();
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					toast("数据加载失败，请检查您的网络连接是否正常！");
					LogUtil.e("onError", ex);
					dismissProgressDialog();
				}
			}));
	}

	/**
	 * An empty result hides only the list. With fewer than 10 rows the search box is hidden: 9
	 * rows hide it, 10 show it.
	 */
	private void setDataOfOption1(ArrayList<WorkContentPostReportListBean> workContentPostReportListBeans) {
		if (workContentPostReportListBeans.size() == 0) {
			recyclerViewOfPart1.setVisibility(View.GONE);
		} else {
			if (workContentPostReportListBeans.size() < 10) {
				searchPlace.setVisibility(View.GONE);
			} else {
				searchPlace.setVisibility(View.VISIBLE);
			}
			recyclerViewOfPart1.setVisibility(View.VISIBLE);
			theAdapterOfPart1.setData(workContentPostReportListBeans);
		}
	}

	@Override
	public void commonLoadData() {
		String url = "https://api.example/go-rel/api/workContent/myWork";
		RequestParams params = new RequestParams(url);
		params.addHeader("token", ((MyApplication) getApplication()).user.getToken());
		params.addBodyParameter("pointNo", pointNo);
		LogUtil.d(params.toString());
		showProgressDialog("正在加载数据...", null, x.http().
			get(params, new StringCallback(WorkContentActivity2nd.this) {
					@Override
					public void onResultSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							LogUtil.d(result);
							String s = jsonObject.optString("success", "");
							if ("1".equals(s)) {
								jsonObject = jsonObject.getJSONObject("data");
								WorkContentBean workContentBean = new Gson().fromJson(jsonObject.toString(), WorkContentBean.class);
								setData(workContentBean);
							} else {
								String msg = jsonObject.optString("msg", "数据加载失败，请稍后重试！");
								toast(msg);
							}
						} catch (JSONException e) {
							LogUtil.e("onSuccess", e);
							toast("数据加载失败，请稍后重试！");
						}
						dismissProgressDialog();
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						toast("数据加载失败，请检查您的网络连接是否正常！");
						LogUtil.e("onError", ex);
						dismissProgressDialog();
					}
				}
			));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The scanner returns its text under the "SCAN_RESULT" extra. Other request codes and
		// non-OK results are ignored.
		if (requestCode == ScanCodeActivity.REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("SCAN_RESULT");
			getDataByQRCode(scanResult);
		}
	}

	/**
	 * This button and the bottom container below start the same scanner with the same Flag, so
	 * both lead to getDataByQRCode.
	 */
	@Event(R.id.goToScan)
	private void goToScanOnClick(View view) {
		Intent intent = new Intent(WorkContentActivity2nd.this, ScanCodeActivity.class);
		intent.putExtra("Flag", "WorkContentActivity2nd");
		animStartActivityForResult(intent, ScanCodeActivity.REQUEST_CODE_SCAN);
	}

	@Event(R.id.submitInspectionReportContainer)
	private void submitInspectionReportContainerOnClick(View view) {
		Intent intent = new Intent(WorkContentActivity2nd.this, ScanCodeActivity.class);
		intent.putExtra("Flag", "WorkContentActivity2nd");
		animStartActivityForResult(intent, ScanCodeActivity.REQUEST_CODE_SCAN);
	}

	@Event(R.id.switchTv)
	private void switchTvOnClick(View view) {
		AdjustTheNatureOfWorkDialog2nd adjustTheNatureOfWorkDialog2nd = new AdjustTheNatureOfWorkDialog2nd(jobType);
		adjustTheNatureOfWorkDialog2nd.setOnClickListener(new AdjustTheNatureOfWorkDialog2nd.OnClickListener() {
			@Override
			public void onXClick() {
				TextView option1 = adjustTheNatureOfWorkDialog2nd.getOption1();
				TextView option2 = adjustTheNatureOfWorkDialog2nd.getOption2();
				if (!option1.isSelected() && !option2.isSelected()) {
					toast("请选择工作性质！");
				} else {
					adjustTheNatureOfWorkDialog2nd.dismiss();
				}
			}

			@Override
			public void onOption1Click() {
				TextView option1 = adjustTheNatureOfWorkDialog2nd.getOption1();
				TextView option2 = adjustTheNatureOfWorkDialog2nd.getOption2();
				option1.setSelected(true);
				option2.setSelected(false);

				// Stores, shows and applies "固定岗位", then shows part 1 and reloads the report list.
				saveSPValue("固定岗位");
				natureOfTheWorkTv.setText("工作性质：" + "固定岗位");
				jobType = "固定岗位";
				if (jobType.equals("固定岗位")) {
					postReportCompletePercentTv.setVisibility(View.VISIBLE);
					part1.setVisibility(View.VISIBLE);
					part2.setVisibility(View.GONE);
					part2BottomButton.setVisibility(View.GONE);
					getDataOfOption1();
				} else {
					postReportCompletePercentTv.setVisibility(View.GONE);
					part1.setVisibility(View.GONE);
					part2.setVisibility(View.VISIBLE);
					part2BottomButton.setVisibility(View.VISIBLE);

					lineBelowDegreeOfCompletionTv.setVisibility(View.VISIBLE);
					mustRecyclerView.setVisibility(View.VISIBLE);
					getDataOfOption2();
				}
				adjustTheNatureOfWorkDialog2nd.dismiss();
			}

			@Override
			public void onOption2Click() {
				TextView option2 = adjustTheNatureOfWorkDialog2nd.getOption2();
				TextView option1 = adjustTheNatureOfWorkDialog2nd.getOption1();
				option2.setSelected(true);
				option1.setSelected(false);

				// Stores, shows and applies "巡查", then shows part 2 and reloads the patrol status.
				saveSPValue("巡查");
				natureOfTheWorkTv.setText("工作性质：" + "巡查");
				jobType = "巡查";
				if (jobType.equals("固定岗位")) {
					postReportCompletePercentTv.setVisibility(View.VISIBLE);
					part1.setVisibility(View.VISIBLE);
					part2.setVisibility(View.GONE);
					part2BottomButton.setVisibility(View.GONE);
					getDataOfOption1();
				} else {
					postReportCompletePercentTv.setVisibility(View.GONE);
					part1.setVisibility(View.GONE);
					part2.setVisibility(View.VISIBLE);
					part2BottomButton.setVisibility(View.VISIBLE);

					lineBelowDegreeOfCompletionTv.setVisibility(View.VISIBLE);
					mustRecyclerView.setVisibility(View.VISIBLE);
					getDataOfOption2();
				}
				adjustTheNatureOfWorkDialog2nd.dismiss();
			}
		});
		adjustTheNatureOfWorkDialog2nd.setCancelable(false);
		adjustTheNatureOfWorkDialog2nd.show(getSupportFragmentManager(), "");
	}

	@Event(R.id.switch1)
	private void switch1OnClick(View view) {
		lineBelowDegreeOfCompletionTv.setVisibility(View.VISIBLE);
		lineBelowHowManyRiskPointsHaveBeenInspectedTv.setVisibility(View.GONE);
		mustRecyclerView.setVisibility(View.VISIBLE);
		othersRecyclerView.setVisibility(View.GONE);
	}

	@Event(R.id.switch2)
	private void switch2OnClick(View view) {
		lineBelowHowManyRiskPointsHaveBeenInspectedTv.setVisibility(View.VISIBLE);
		lineBelowDegreeOfCompletionTv.setVisibility(View.GONE);
		mustRecyclerView.setVisibility(View.GONE);
		othersRecyclerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends the scanned text as "code" along with the point number. A non-empty work item list is
	 * serialized again with Gson and passed to ConfirmWorkContentActivity; a null or empty list
	 * only shows a toast.
	 */
	public void getDataByQRCode(String scanResult) {
		String url = "https://api.example/go-rel/api/workContent/pointCheck/workItem";
		RequestParams params = new RequestParams(url);
		params.addHeader("token", ((MyApplication) getApplication()).user.getToken());
		params.addBodyParameter("code", scanResult);
		params.addBodyParameter("pointNo", pointNo);
		showProgressDialog("正在加载数据...", null, x.http().
			get(params, new StringCallback(WorkContentActivity2nd.this) {
				@Override
				public void onResultSuccess(String result) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						LogUtil.d(result);
						String s = jsonObject.optString("success", "");
						if ("1".equals(s)) {
							jsonObject = jsonObject.getJSONObject("data");
							Gson gson = new Gson();
							PointCheckWorkItemBean pointCheckWorkItemBean =
								gson.fromJson(jsonObject.toString(), PointCheckWorkItemBean.class);
							if (pointCheckWorkItemBean.getWorkItemList() == null ||
								pointCheckWorkItemBean.getWorkItemList().size() <= 0) {
								toast("暂无内容！");
							} else {
								Intent intent = new Intent(WorkContentActivity2nd.this, ConfirmWorkContentActivity.class);
								// The bean travels as a JSON string extra, so the receiving screen
								// has to parse it back into PointCheckWorkItemBean.
								intent.putExtra("JSON_PointCheckWorkItemBean", gson.toJson(pointCheckWorkItemBean));
								intent.putExtra("pointNo", pointNo);
								animStartActivity(intent);
							}
						} else {
							String msg = jsonObject.optString("msg", "数据加载失败，请稍后重试！");
							toast(msg);
						}
					} catch (JSONException e) {
						LogUtil.e("onSuccess", e);
						toast("数据加载失败，请稍后重试！");
					}
					dismissProgressDialog();
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					toast("数据加载失败，请检查您的网络连接是否正常！");
					LogUtil.e("onError", ex);
					dismissProgressDialog();
				}
			}));
	}

	/**
	 * Fills the header. The working start and end arrive as Unix-time strings, are parsed with
	 * Long.valueOf and are formatted as yyyy/MM/dd HH:mm, so they must be numeric text.
	 */
	private void setData(WorkContentBean workContentBean) {
		postReportCompletePercentTv.setText("报告提交率：" + workContentBean.getPostReportCompletePercent());

		/*班组完成度：*.**%*/
		teamCompletionTv.setText(workContentBean.getAllTeamCompletePercent());

		/*工作日期区间：*/
		String workingStartTime = workContentBean.getWorkingStartTime();
		String workingEndTime = workContentBean.getWorkingEndTime();
		String date1 = AppUtil.getUnixTimeToString(Long.valueOf(workingStartTime), "yyyy/MM/dd HH:mm");
		String date2 = AppUtil.getUnixTimeToString(Long.valueOf(workingEndTime), "yyyy/MM/dd HH:mm");
		workingTimePeriodTv.setText(date1 + "—" + date2);
	}

	/**
	 * apply writes to disk in the background, but a getSPValue on the same file in this process
	 * already returns the new value.
	 */
	private void saveSPValue(String value) {
		SharedPreferences.Editor editor = getSharedPreferences(JOB_TYPE_FILE, Context.MODE_PRIVATE).edit();
		editor.putString(JOB_TYPE_KEY, value);
		editor.apply();
	}

	/**
	 * Returns a fixed non-empty default when nothing was saved; onCreate treats that default as an
	 * unknown type.
	 */
	private String getSPValue() {
		SharedPreferences pref = getSharedPreferences(JOB_TYPE_FILE, Context.MODE_PRIVATE);
		return pref.getString(JOB_TYPE_KEY, "没有保存过信息");
	}

	/**
	 * 固定岗位的岗位报告列表
	 */
	class TheAdapterOfPart1 extends RecyclerView.Adapter<TheAdapterOfPart1.ViewHolder> {

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(WorkContentActivity2nd.this)
				.inflate(R.layout.item_of_the_adapter_in_choose_a_position_activity, parent, false);
			return new ViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
			holder.root.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onClick(View v, long duration) {
					Intent intent = new Intent(WorkContentActivity2nd.this, SubmitJobReportsActivity2nd.class);
					intent.putExtra("postNo", listOfPart1.get(position).getPostNo());
					intent.putExtra("postName", listOfPart1.get(position).getPostName());
					intent.putExtra("pointNo", pointNo);
					intent.putExtra("pointName", pointName);
					intent.putExtra("postClassNo", listOfPart1.get(position).getPostClassNo());
					intent.putExtra("postClassName", listOfPart1.get(position).getPostClassName());
					intent.putExtra("dateStr", listOfPart1.get(position).getDateStr());
					animStartActivity(intent);
				}
			});
			WorkContentPostReportListBean bean = listOfPart1.get(position);
			String dateStr = bean.getDateStr();
			// Dates are shown with slashes, so text of the form yyyy-MM-dd becomes yyyy/MM/dd.
			dateStr = dateStr.replaceAll("-", "/");
			String s = bean.getPostName() + "—" + bean.getPostClassName() + "\n\n" + dateStr;
			holder.nameTv.setText(s);
			String isSubmitted = bean.getIsSubmitted();
			// Only "1" (done) and "2" (not done) set the status text and colour; any other value
			// sets nothing here.
			switch (isSubmitted) {
				case "1":
					holder.statusTv.setText("已完成");
					holder.statusTv.setTextColor(Color.parseColor("#25DA4F"));
					break;
				case "2":
					holder.statusTv.setText("未完成");
					holder.statusTv.setTextColor(Color.parseColor("#FF6459"));
					break;
			}
			// Filtered-out rows are collapsed rather than removed, so adapter positions still
			// match the indexes of listOfPart1.
			if (bean.isShowOrHide()) {
				holder.root.setVisibility(View.VISIBLE);
			} else {
				holder.root.setVisibility(View.GONE);
			}
		}

		@Override
		public int getItemCount() {
			return listOfPart1.size();
		}

		/**
		 * Replaces the activity's listOfPart1 reference, so later searches work on the list that
		 * is now shown.
		 */
		public void setData(ArrayList<WorkContentPostReportListBean> workContentPostReportListBeans) {
			listOfPart1 = workContentPostReportListBeans;
			notifyDataSetChanged();
		}

		class ViewHolder extends RecyclerView.ViewHolder {

			private final View root;
			private TextView statusTv;
			private TextView nameTv;

			public ViewHolder(View itemView) {
				super(itemView);
				root = itemView.findViewById(R.id.root);
				statusTv = itemView.findViewById(R.id.statusTv);
				nameTv = itemView.findViewById(R.id.nameTv);
			}
		}
	}

	/**
	 * 必查计划列表
	 */
	class TheAdapter1OfPart2 extends RecyclerView.Adapter<TheAdapter1OfPart2.ViewHolderTheAdapter1OfPart2> {

		private boolean firstLoad;
		/**
		 * Starts empty, so getItemCount returns 0 before the first response arrives.
		 */
		private List<PointPositionStatusBean.MustCheckPlanBean> mustCheckPlanList = new ArrayList<>();

		@NonNull
		@Override
		public ViewHolderTheAdapter1OfPart2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(WorkContentActivity2nd.this)
				.inflate(R.layout.item_of_the_adapter1_of_part2_in_work_content_activity_2nd, parent, false);
			return new ViewHolderTheAdapter1OfPart2(itemView);
		}

		@Override
		public void onBindViewHolder(@NonNull final ViewHolderTheAdapter1OfPart2 holder, final int position) {
			final PointPositionStatusBean.MustCheckPlanBean positionStatusBean = mustCheckPlanList.get(position);
			holder.degreeOfCompletionTv.setVisibility(View.VISIBLE);
			// Applies the same percent-sign rule as setDataOfPart2.
			String s = positionStatusBean.getPercent();
			if (!s.contains("%")) {
				s += "%";
			}
			holder.degreeOfCompletionTv.setText("完成度：" + s);
			holder.titleTv.setText(positionStatusBean.getCheckName());

			//以下生成第一个标签的内容
			String s1 = mustCheckPlanList.get(position).getStartTime();
			String s2 = mustCheckPlanList.get(position).getEndTime();
			String s3 = s1 + "—" + s2;
			s3 = s3.replaceAll("-", "/");
			holder.infoTv.setText(s3);

			//以下是子列表
			holder.recyclerView.setLayoutManager(new LinearLayoutManager(WorkContentActivity2nd.this));
			ItemAdapterOfTheAdapter1OfPart2 itemAdapterOfTheAdapter1OfPart2 = new ItemAdapterOfTheAdapter1OfPart2();
			holder.recyclerView.setAdapter(itemAdapterOfTheAdapter1OfPart2);
			itemAdapterOfTheAdapter1OfPart2.setData1(positionStatusBean.getPositionStatus());

			// The expanded state is stored on the bean, so it survives view recycling. The whole
			// list is redrawn after each toggle.
			holder.showOrHideTv.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onClick(View v, long duration) {
					if (positionStatusBean.isExpandOrNotExpand()) {
						positionStatusBean.setExpandOrNotExpand(false);
					} else {
						positionStatusBean.setExpandOrNotExpand(true);
					}
					notifyDataSetChanged();
				}
			});
			if (positionStatusBean.isExpandOrNotExpand()) {
				holder.recyclerView.setVisibility(View.VISIBLE);
				holder.showOrHideTv.setText("收起");
				Drawable drawable = ContextCompat.getDrawable(WorkContentActivity2nd.this, R.drawable.jiantou_xia);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.showOrHideTv.setCompoundDrawables(null, null, drawable, null);
			} else {
				holder.recyclerView.setVisibility(View.GONE);
				holder.showOrHideTv.setText("展开");
				Drawable drawable = ContextCompat.getDrawable(WorkContentActivity2nd.this, R.drawable.jiantou_hui);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.showOrHideTv.setCompoundDrawables(null, null, drawable, null);
			}

			// Start, end and the current time become plain digit strings once '-', ' ' and ':' are
			// removed. A time written as yyyy-MM-dd HH:mm becomes yyyyMMddHHmm, so comparing the
			// resulting longs compares the times. The double space in the format for the current
			// time is removed the same way.
			String startTime = positionStatusBean.getStartTime();
			String endTime = positionStatusBean.getEndTime();
			startTime = startTime.replaceAll("-", "");
			startTime = startTime.replaceAll(" ", "");
			startTime = startTime.replaceAll(":", "");
			endTime = endTime.replaceAll("-", "");
			endTime = endTime.replaceAll(" ", "");
			endTime = endTime.replaceAll(":", "");
			String format = "yyyy-MM-dd  HH:mm";
			String date = AppUtil.getUnixTimeToString(AppUtil.getUnixTime(), format).replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");
			long aNow = Long.parseLong(date);
			long aStartTime = Long.parseLong(startTime);
			long aEndTime = Long.parseLong(endTime);
			// The test is strictly between the two times, so a plan whose start minute equals the
			// current minute gets the inactive colours. Active plans colour their marker and time
			// one way; otherwise all three views share the other colour.
			if (aNow > aStartTime && aNow < aEndTime) {
				holder.blockRedOrBlueView.setBackgroundColor(Color.parseColor("#10A1FF"));
				holder.infoTv.setTextColor(Color.parseColor("#10A1FF"));
				holder.titleTv.setTextColor(Color.parseColor("#4A4A4A"));
			} else {
				holder.blockRedOrBlueView.setBackgroundColor(Color.parseColor("#C9C9C9"));
				holder.infoTv.setTextColor(Color.parseColor("#C9C9C9"));
				holder.titleTv.setTextColor(Color.parseColor("#C9C9C9"));
			}
		}

		@Override
		public int getItemCount() {
			return mustCheckPlanList.size();
		}

		/**
		 * Keeps the given list by reference and redraws every row.
		 */
		public void setData(List<PointPositionStatusBean.MustCheckPlanBean> mustCheckPlanList) {
			firstLoad = true;
			this.mustCheckPlanList = mustCheckPlanList;
			notifyDataSetChanged();
		}

		class ViewHolderTheAdapter1OfPart2 extends RecyclerView.ViewHolder {
			private RecyclerView recyclerView;
			private final View blockRedOrBlueView;
			private TextView titleTv;
			private TextView degreeOfCompletionTv;
			private TextView showOrHideTv;
			private TextView infoTv;

			public ViewHolderTheAdapter1OfPart2(View itemView) {
				super(itemView);

				recyclerView = itemView.findViewById(R.id.recyclerView);
				blockRedOrBlueView = itemView.findViewById(R.id.blockRedOrBlueView);
				titleTv = itemView.findViewById(R.id.titleTv);
				degreeOfCompletionTv = itemView.findViewById(R.id.degreeOfCompletionTv);
				showOrHideTv = itemView.findViewById(R.id.showOrHideTv);
				infoTv = itemView.findViewById(R.id.infoTv);
			}
		}
	}

	/**
	 * 必查计划下的部位列表
	 */
	class ItemAdapterOfTheAdapter1OfPart2 extends RecyclerView.Adapter<ItemAdapterOfTheAdapter1OfPart2.ItemViewHolder> {

		private List<PointPositionStatusBean.MustCheckPlanBean.PositionStatusBean> positionStatusList = new ArrayList<>();

		@NonNull
		@Override
		public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(WorkContentActivity2nd.this)
				.inflate(R.layout.item_of_item_adapter_of_the_adapter1_0f_part2_in_work_content_activity_2nd, parent, false);
			return new ItemViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
			// isChecked is an int here, unlike the String compared in TheAdapter2OfPart2.
			final PointPositionStatusBean.MustCheckPlanBean.PositionStatusBean positionStatusBean = positionStatusList.get(position);
			// Opens PatrolDetailActivity for this plan and position, passing the current time in
			// milliseconds as a string.
			holder.checkTv.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onClick(View v, long duration) {
					Intent intent = new Intent(WorkContentActivity2nd.this, PatrolDetailActivity.class);
					intent.putExtra("checkPlanId", positionStatusBean.getCheckPlanId());
					intent.putExtra("positionId", positionStatusBean.getPositionId());
					intent.putExtra("date", String.valueOf(System.currentTimeMillis()));
					animStartActivity(intent);
				}
			});
			holder.nameTv.setText(positionStatusBean.getBuildName() + " - " + positionStatusBean.getFloorName() + " - " + positionStatusBean.getPositionName());
			// 1 shows the check button. 2 and 3 hide it and set a status label with its own
			// colour, and other values leave the status view unchanged.
			if (positionStatusBean.getIsChecked() == 1) {
				holder.checkTv.setVisibility(View.VISIBLE);
			} else {
				holder.checkTv.setVisibility(View.GONE);
				if (positionStatusBean.getIsChecked() == 2) {
					holder.statusTv.setText("未巡查");
					holder.statusTv.setTextColor(Color.parseColor("#FF6459"));
				} else if (positionStatusBean.getIsChecked() == 3) {
					holder.statusTv.setText("过期未巡查");
					holder.statusTv.setTextColor(Color.parseColor("#FF9500"));
				}
			}
		}

		@Override
		public int getItemCount() {
			return positionStatusList.size();
		}

		public void setData1(List<PointPositionStatusBean.MustCheckPlanBean.PositionStatusBean> positionStatusList) {
			this.positionStatusList = positionStatusList;
			notifyDataSetChanged();
		}

		class ItemViewHolder extends RecyclerView.ViewHolder {

			private final TextView checkTv;
			private final TextView nameTv;
			private final TextView statusTv;

			public ItemViewHolder(View itemView) {
				super(itemView);
				checkTv = itemView.findViewById(R.id.checkTv);
				nameTv = itemView.findViewById(R.id.nameTv);
				statusTv = itemView.findViewById(R.id.statusTv);
			}
		}
	}

	/**
	 * 其他巡查部位列表
	 */
	class TheAdapter2OfPart2 extends RecyclerView.Adapter<TheAdapter2OfPart2.ViewHolderTheAdapter2OfPart2> {

		private List<PointPositionStatusBean.OtherCheckPositionBean> otherCheckPositionList = new ArrayList<>();

		@NonNull
		@Override
		public ViewHolderTheAdapter2OfPart2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(WorkContentActivity2nd.this)
				.inflate(R.layout.item_of_the_adapter2_of_part2_in_work_content_activity_2nd, parent, false);
			return new ViewHolderTheAdapter2OfPart2(itemView);
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolderTheAdapter2OfPart2 holder, final int position) {
			// The listener reads otherCheckPositionList at click time, so it uses the list set
			// most recently by setData.
			holder.checkTv.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onClick(View v, long duration) {
					Intent intent = new Intent(WorkContentActivity2nd.this, PatrolDetailActivity.class);
					intent.putExtra("checkPlanId", otherCheckPositionList.get(position).getCheckPlanId());
					intent.putExtra("positionId", otherCheckPositionList.get(position).getPositionId());
					intent.putExtra("date", String.valueOf(System.currentTimeMillis()));
					animStartActivity(intent);
				}
			});
			holder.nameTv.setText(otherCheckPositionList.get(position).getBuildName() + " - "
				+ otherCheckPositionList.get(position).getFloorName() + " - "
				+ otherCheckPositionList.get(position).getPositionName());
			// "1" shows the check button and clears the status text, because a recycled row may
			// still show "未巡查" or "过期未巡查".
			if (otherCheckPositionList.get(position).getIsChecked().equals("1")) {
				holder.checkTv.setVisibility(View.VISIBLE);
				holder.statusTv.setText("");
			} else {
				holder.checkTv.setVisibility(View.GONE);
				if (otherCheckPositionList.get(position).getIsChecked().equals("2")) {
					holder.statusTv.setText("未巡查");
					holder.statusTv.setTextColor(Color.parseColor("#FF6459"));
				} else if (otherCheckPositionList.get(position).getIsChecked().equals("3")) {
					holder.statusTv.setText("过期未巡查");
					holder.statusTv.setTextColor(Color.parseColor("#FF9500"));
				}
			}
		}

		@Override
		public int getItemCount() {
			return otherCheckPositionList.size();
		}

		/**
		 * Receives the same response list that setDataOfPart2 counted for the patrolled total.
		 */
		public void setData(List<PointPositionStatusBean.OtherCheckPositionBean> otherCheckPositionList) {
			this.otherCheckPositionList = otherCheckPositionList;
			notifyDataSetChanged();
		}

		class ViewHolderTheAdapter2OfPart2 extends RecyclerView.ViewHolder {

			private final TextView checkTv;
			private final TextView nameTv;
			private final TextView statusTv;

			public ViewHolderTheAdapter2OfPart2(View itemView) {
				super(itemView);
				checkTv = itemView.findViewById(R.id.checkTv);
				nameTv = itemView.findViewById(R.id.nameTv);
				statusTv = itemView.findViewById(R.id.statusTv);
			}
		}
	}
}
