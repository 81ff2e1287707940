/*
 * Shows one personnel-transfer item to a regional manager and lets them fill its staff slots
 * before submitting. On first view it posts the item id and user token, parses the reply into
 * PerTransferInfo, fills the header text views and builds selCps, which is padded with empty
 * CaptainPer entries up to the required count. Tapping a row opens SelCaptainPerFragment, which
 * replaces that slot through onSelItem. Commit sends only the filled slots, while clear sends an
 * empty list and resets the slots locally on success. When isOverdue is 1 the rows do not open the
 * picker and the commit and clear controls are not made visible.
 */
package com.yd.ydcheckinginsystem.ui.fragment.newfragment.regionalmanager;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.regionalmanager.CaptainPer;
import com.yd.ydcheckinginsystem.beans.regionalmanager.PerTransferInfo;
import com.yd.ydcheckinginsystem.beans.regionalmanager.PointPerTransfer;
import com.yd.ydcheckinginsystem.ui.activity.MainNewActivity;
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.BaseFragment;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_point_per_transfer_response)
public class PointPerTransferResponseFragment extends BaseFragment implements SelCaptainPerFragment.OnSelItemListener {
    @ViewInject(R.id.typeTv)
    private TextView typeTv;

    @ViewInject(R.id.startTimeTv)
    private TextView startTimeTv;

    @ViewInject(R.id.pointNameTv)
    private TextView pointNameTv;

    @ViewInject(R.id.isPermanentTv)
    private TextView isPermanentTv;

    @ViewInject(R.id.userCountTv)
    private TextView userCountTv;

    @ViewInject(R.id.endTimeTv)
    private TextView endTimeTv;

    @ViewInject(R.id.selUserCountTv)
    private TextView selUserCountTv;

    @ViewInject(R.id.perLv)
    private ListView perLv;

    @ViewInject(R.id.clearPersonTv)
    private TextView clearPersonTv;

    @ViewInject(R.id.commitLl)
    private LinearLayout commitLl;

    @ViewInject(R.id.commitTv)
    private TextView commitTv;

    /**
     * Read from the arguments under "pointPerTransfer". Its isOverdue flag decides the title,
     * whether rows are clickable, and how empty rows are drawn.
     */
    private PointPerTransfer pointPerTransfer;
    /**
     * Set only by a successful commonLoadData. commit reads its item id, and the clear reset reads
     * its deploy count.
     */
    private PerTransferInfo perTransferInfo;
    /**
     * One entry per required slot; an entry with an empty userNO is an unfilled slot. The adapter
     * holds this same list instance, so set, clear and add followed by notifyDataSetChanged update
     * the rows.
     */
    private ArrayList<CaptainPer> selCps;
    private PerLvAdapter perLvAdapter;

    /**
     * onViewCreated runs again when this fragment's view is recreated, for example on returning
     * from the picker. The flag stops a reload that would rebuild selCps from the server and
     * discard picks made through onSelItem.
     */
    private boolean isFirstOpen = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the arguments carry a PointPerTransfer under this key, because later code
        // dereferences it without a check.
        pointPerTransfer = getArguments().getParcelable("pointPerTransfer");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFirstOpen) {
            isFirstOpen = false;
            if (pointPerTransfer.getIsOverdue() == 1) {
                setTitle("人员调动信息");
            } else {
                setTitle("响应人员调动");
            }
            commonLoadData();
        }
    }

    @Event(R.id.commitTv)
    private void commitTvOnClick(View v) {
        // Submits every slot that has a userNO and leaves the screen on success.
        commit(false);
    }

    @Event(R.id.clearPersonTv)
    private void clearPersonTvOnClick(View v) {
        // The size includes empty placeholders, so a list made only of unfilled slots still shows
        // the confirmation.
        if (selCps.size() > 0) {
            AppUtil.showAppCommitDialog(getActivity(), "确认清空已选人员吗？", new OnSingleClickListener() {
                @Override
                public void onClick(View v, long duration) {
                    // The clear is done on the server first; selCps is reset only in commit's
                    // success callback.
                    commit(true);
                }
            });
        }
    }

    @Event(value = R.id.perLv, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Overdue items are view-only, so taps are ignored.
        if (pointPerTransfer.getIsOverdue() != 1) {
            SelCaptainPerFragment fragment = new SelCaptainPerFragment();
            Bundle bundle = new Bundle();
            // The whole slot list and the tapped index are passed so the picker can return a
            // replacement for that exact position.
            bundle.putParcelableArrayList("captainPers", selCps);
            bundle.putInt("selPosition", position);
            fragment.setArguments(bundle);
            fragment.setOnSelItemListener(this);
            ((MainNewActivity) getActivity()).startFragment(fragment);
        }
    }

    /**
     * 设置已选人员数量
     */
    private void setSelUserCount() {
        // Counts only slots with a non-empty userNO. For example, 3 required slots with one person
        // picked shows "已添加：1".
        int selCount = 0;
        for (CaptainPer captainPer : selCps) {
            if (!TextUtils.isEmpty(captainPer.getUserNO())) {
                selCount++;
            }
        }
        selUserCountTv.setText("已添加：" + selCount);
    }

    @Override
    public void commonLoadData() {
        // Fetches the item's details; the progress dialog shown at the end is tied to this
        // request's cancelable.
        RequestParams params = new RequestParams("https://api.example/API/PointPersonMobilizationItem2.aspx?");
        params.addBodyParameter("mobilization_log_item_id", pointPerTransfer.getMobilizationLogItemID());
        params.addBodyParameter("token", ((MyApplication) getActivity().getApplication()).user.getToken());
        Callback.Cancelable cancelable = x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only the string "1" counts as success; any other value or a missing field
                    // enables the refresh control instead.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        LogUtil.i(jsonObject.toString());
                        Gson gson = new Gson();
                        perTransferInfo = gson.fromJson(jsonObject.getString("data"), PerTransferInfo.class);
                        typeTv.setText("任务类型：" + getTypeText(perTransferInfo.getType()));
                        pointNameTv.setText("被支援驻点：" + perTransferInfo.getPointName());
                        // An isPermanent value of 2 shows "否"; every other value shows "是".
                        isPermanentTv.setText("是否永久调动：" + (2 == perTransferInfo.getIsPermanent() ? "否" : "是"));
                        startTimeTv.setText("调动开始时间：" + AppUtil.getUnixTimeToString(perTransferInfo.getStartTime(), "yyyy/MM/dd HH:mm"));
                        // An end time of zero or less is treated as open-ended and hides the
                        // end-time row.
                        if (perTransferInfo.getEndTime() > 0) {
                            endTimeTv.setVisibility(View.VISIBLE);
                            endTimeTv.setText("调动结束时间：" + AppUtil.getUnixTimeToString(perTransferInfo.getEndTime(), "yyyy/MM/dd HH:mm"));
                        } else {
                            endTimeTv.setVisibility(View.GONE);
                        }
                        userCountTv.setText("人员需求：" + perTransferInfo.getDeployCount());
                        if (pointPerTransfer.getIsOverdue() != 1) {
                            clearPersonTv.setVisibility(View.VISIBLE);
                            commitLl.setVisibility(View.VISIBLE);
                        }
                        // The argument is only the initial capacity. The list takes the server's
                        // assigned users and then pads with empty entries. For example,
                        // deployCount 4 with 1 user returned gives fillNum 3, so the list size is
                        // 4. If more users than deployCount come back, fillNum is negative and
                        // nothing is added.
                        selCps = new ArrayList<>(perTransferInfo.getDeployCount());
                        selCps.addAll(perTransferInfo.getPersonMobilizationUserList());
                        int fillNum = perTransferInfo.getDeployCount() - selCps.size();
                        if (fillNum > 0) {
                            for (int i = 0; i < fillNum; i++) {
                                selCps.add(new CaptainPer());
                            }
                        }
                        setSelUserCount();
                        perLvAdapter = new PerLvAdapter(selCps);
                        perLv.setAdapter(perLvAdapter);
                    } else {
                        // A null message leaves the refresh text to BaseFragment's handling.
                        setRefreshTvEnable(true, null);
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    setRefreshTvEnable(true, null);
                }
                // Runs after the success branch, the failure branch and the JSON error alike, so
                // the dialog closes in every case.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                setRefreshTvEnable(true, "加载失败，网络连接错误，点击重试！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        showProgressDialog("正在加载数据...", null, cancelable);
    }

    /**
     * 获取调动任务类型
     */
    private String getTypeText(int type) {
        // Any type code other than 1, 2 or 3 falls back to "未知".
        String result = "未知";
        switch (type) {
            case 1:
                result = "驻点支援";
                break;
            case 2:
                result = "新上点";
                break;
            case 3:
                result = "同队长调动";
                break;
        }
        return result;
    }

    @Override
    public void onSelItem(int position, CaptainPer captainPer) {
        // position is the index the picker received as "selPosition", so the returned person
        // replaces exactly the tapped slot.
        selCps.set(position, captainPer);
        perLvAdapter.notifyDataSetChanged();
        setSelUserCount();
    }

    /**
     * 响应调动提交
     */
    private void commit(final boolean isClear) {
        // Builds {"MobilizationLogItemID": id, "PersonMobilizationUserList": [...]}, where each
        // element is the Gson form of a CaptainPer parsed back into a JSONObject.
        JSONObject jsonObject;
        Gson gson = new Gson();
        try {
            jsonObject = new JSONObject();
            jsonObject.put("MobilizationLogItemID", perTransferInfo.getMobilizationLogItemID());
            JSONArray jsonArray = new JSONArray();
            // Clearing sends an empty user list, which is how the server is asked to drop every
            // assignment.
            if (!isClear) {
                for (CaptainPer captainPer : selCps) {
                    // Placeholders are skipped, so only slots with a userNO reach the server.
                    if (!TextUtils.isEmpty(captainPer.getUserNO())) {
                        JSONObject object = new JSONObject(gson.toJson(captainPer));
                        jsonArray.put(object);
                    }
                }
            }
            // The array is put even when empty, so the key is always present.
            jsonObject.put("PersonMobilizationUserList", jsonArray);
        } catch (JSONException e) {
            LogUtil.e("数据格式化失败！", e);
            toast("数据错误，请检查！");
            // Returns before any request is made, so no progress dialog is left open.
            return;
        }
        RequestParams params = new RequestParams("https://api.example/API/PointPersonMobilizationList_UserEdit2.aspx?");
        params.addBodyParameter("token", ((MyApplication) getActivity().getApplication()).user.getToken());
        // The whole payload goes as a single form field named "data", next to the token.
        params.addBodyParameter("data", jsonObject.toString());
        LogUtil.i(jsonObject.toString());
        Callback.Cancelable cancelable = x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        if (isClear) {
                            // Resets the shared list in place so the adapter keeps pointing at it.
                            // The count is shown before the refill, but the new placeholders have
                            // no userNO, so the displayed 0 stays correct.
                            selCps.clear();
                            setSelUserCount();
                            // Restores one empty slot per required person so the rows reappear as
                            // "add" prompts.
                            for (int i = 0; i < perTransferInfo.getDeployCount(); i++) {
                                selCps.add(new CaptainPer());
                            }
                            perLvAdapter.notifyDataSetChanged();
                            toast("已清空！");
                        } else {
                            toast("提交成功！");
                            // A normal submit leaves the screen instead of refreshing it.
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        // Shows the server's msg when present, or the generic failure text
                        // otherwise.
                        toast(jsonObject.optString("msg", "提交失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("提交失败，请重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a toast is shown; selCps is left unchanged, so the user can tap commit
                // again.
                toast("数据提交失败，网络连接错误，点击重试！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        showProgressDialog("正在提交数据...", null, cancelable);
    }

    /**
     * Renders one row per slot from the list it was given; it keeps a reference to selCps rather
     * than a copy.
     */
    private class PerLvAdapter extends BaseAdapter {
        private ArrayList<CaptainPer> captainPers;
        private LayoutInflater inflater;
        private int text_black_1;
        private int text_blue_1;
        private int text_red_4;

        public PerLvAdapter(ArrayList<CaptainPer> captainPers) {
            this.captainPers = captainPers;
            inflater = LayoutInflater.from(getActivity());
            // The colors are resolved once here so getView does not look them up for every row.
            text_black_1 = ContextCompat.getColor(getActivity(), R.color.text_black_1);
            text_blue_1 = ContextCompat.getColor(getActivity(), R.color.text_blue_1);
            text_red_4 = ContextCompat.getColor(getActivity(), R.color.text_red_4);
        }

        @Override
        public int getCount() {
            return captainPers.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder viewHolder;
            // Reuses recycled rows through the holder stored in the tag, and inflates only when
            // there is no convertView.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.listview_captain_per_sel, parent, false);
                viewHolder.perNameTv = (TextView) view.findViewById(R.id.perNameTv);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            CaptainPer captainPer = captainPers.get(position);
            if (TextUtils.isEmpty(captainPer.getUserNO())) {
                // An empty slot on an overdue item is shown as a red "未添加人员"; otherwise it is
                // shown as an underlined blue "点击添加人员" prompt.
                if (pointPerTransfer.getIsOverdue() == 1) {
                    viewHolder.perNameTv.setTextColor(text_red_4);
                    viewHolder.perNameTv.setText("未添加人员");
                } else {
                    SpannableString spannableString = new SpannableString("点击添加人员");
                    UnderlineSpan underlineSpan = new UnderlineSpan();
                    spannableString.setSpan(underlineSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.perNameTv.setTextColor(text_blue_1);
                    viewHolder.perNameTv.setText(spannableString);
                }
            } else {
                // A filled slot shows pointName, "-", trueName and then
                // AppUtil.textIsEmpty(originPlace), with the whole text in bold.
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(captainPer.getPointName());
                stringBuilder.append("-").append(captainPer.getTrueName()).append(AppUtil.textIsEmpty(captainPer.getOriginPlace()));
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                stringBuilder.setSpan(styleSpan, 0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.perNameTv.setTextColor(text_black_1);
                viewHolder.perNameTv.setText(stringBuilder);
            }
            return view;
        }

        private class ViewHolder {
            private TextView perNameTv;
        }
    }
}
