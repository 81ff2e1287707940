/*
 * Lets a user either launch a new personnel transfer or view and answer an existing one, depending
 * on which argument the fragment receives. In launch mode the transfer comes ready-made in the
 * arguments. In response mode it is fetched by commonLoadData, which rebuilds lpt, selPoint and
 * selPers before any view setup that reads them. The user picks a supporting point, either from a
 * lazily loaded list or fixed by the server data. The user then fills grid slots one at a time
 * through SelectPersonFragment, whose picks come back to onSelItem keyed by slot position. The
 * commit button posts either the whole transfer with one item built from selPoint and selPers, or
 * only the edited person list. The lpt, selPoint, selPers and gvAdapter fields are shared by every
 * step, and initViewStatus may only run once lpt is set.
 */
package com.yd.ydcheckinginsystem.ui.fragment.newfragment.regionalmanager;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.regionalmanager.LaunchPerTransfer;
import com.yd.ydcheckinginsystem.beans.regionalmanager.LaunchPerTransferPerInfo;
import com.yd.ydcheckinginsystem.beans.regionalmanager.Point;
import com.yd.ydcheckinginsystem.beans.regionalmanager.PointPer;
import com.yd.ydcheckinginsystem.beans.regionalmanager.PointPerTransfer;
import com.yd.ydcheckinginsystem.ui.activity.MainNewActivity;
import com.yd.ydcheckinginsystem.ui.dialog.SelPointDialogFragment;
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.BaseFragment;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_launch_per_transfer_commit)
public class LaunchPerTransferCommitFragment extends BaseFragment implements View.OnClickListener, SelPointDialogFragment.OnSelDataListener, AdapterView.OnItemClickListener, SelectPersonFragment.OnSelItemListener {

    /**
     * Transfer shown and submitted by this screen. In launch mode it comes from the arguments. In
     * response mode it stays null until commonLoadData succeeds, so nothing that reads it may run
     * before then.
     */
    private LaunchPerTransfer           lpt;
    //请求响应人员调动时的实体类
    private PointPerTransfer            pointPerTransfer;
    @ViewInject(R.id.typeTv)
    private TextView                    typeTv;
    @ViewInject(R.id.pointNameTv)
    private TextView                    pointNameTv;
    @ViewInject(R.id.isPermanentTv)
    private TextView                    isPermanentTv;
    @ViewInject(R.id.startTimeTv)
    private TextView                    startTimeTv;
    @ViewInject(R.id.endTimeTv)
    private TextView                    endTimeTv;
    @ViewInject(R.id.selPointTv)
    private TextView                    selPointTv;
    @ViewInject(R.id.userCountTv)
    private TextView                    userCountTv;
    @ViewInject(R.id.selUserCountTv)
    private TextView                    selUserCountTv;
    @ViewInject(R.id.clearPersonTv)
    private TextView                    clearPersonTv;
    @ViewInject(R.id.gv)
    private GridView                    gv;
    @ViewInject(R.id.commitTv)
    private TextView                    commitTv;
    /**
     * Cached candidate points for the selection dialog. Filled on the first tap of selPointTv and
     * reused afterwards, so the list is requested at most once per successful load.
     */
    private ArrayList<Point>            points;
    /**
     * Supporting point the people are taken from. It stays null in launch mode until the user
     * picks one, and both onItemClick and commit refuse to go on while it is null.
     */
    private Point                       selPoint;
    /**
     * Maps a grid slot position to the person placed there. Slots can be left empty, so size()
     * counts filled slots, not the highest position. Example: slots 0 and 2 filled gives size 2.
     */
    private SparseArray<PointPer>       selPers;
    private GvAdapter                   gvAdapter;
    /**
     * onViewCreated can be called more than once for the same instance. This flag makes the
     * one-time setup run only on the first call, so selections and loaded data are not reset or
     * reloaded.
     */
    private boolean             isFirstOpen = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The assignment inside the condition decides the mode. lpt is read only when no
        // pointPerTransfer argument exists, and getArguments() must be non-null in both modes.
        if ((pointPerTransfer = getArguments().getParcelable("pointPerTransfer")) == null) {
            lpt = getArguments().getParcelable("lpt");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the first call wires listeners and fills the views. Later calls keep the existing
        // field values untouched.
        if (isFirstOpen) {
            isFirstOpen = false;
            if (pointPerTransfer == null) {
                setTitle("发起人员调动");
                clearPersonTv.setVisibility(View.VISIBLE);
                clearPersonTv.setOnClickListener(this);
                commitTv.setVisibility(View.VISIBLE);
                commitTv.setOnClickListener(this);
                selPointTv.setOnClickListener(this);
                // setCompoundDrawables draws the drawable using its own bounds, so the bounds are
                // set to the intrinsic minimum size first, or the arrow would not be drawn.
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.zhankai_hei);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                selPointTv.setCompoundDrawables(null, null, drawable, null);
                gv.setOnItemClickListener(this);
                // The required head count is only a capacity hint. Slots are keyed by grid
                // position, from 0 up to getUserCount() - 1.
                selPers = new SparseArray<>(lpt.getUserCount());
                initViewStatus();
                selPointTv.setText("支援驻点：请选择");
                userCountTv.setText("人员需求：" + lpt.getUserCount());
            } else {
                // An isOverdue value of 1 marks a read-only transfer. commonLoadData then leaves
                // every click listener unset.
                if (pointPerTransfer.getIsOverdue() == 1) {
                    setTitle("人员调动信息");
                } else {
                    setTitle("响应人员调动");
                }
                // In response mode the view fields are filled inside the load callback, because
                // lpt does not exist yet at this point.
                commonLoadData();
            }
        }
    }

    /**
     * Fills the header texts from lpt and attaches a freshly created adapter, so it needs lpt to
     * be non-null. It is safe to call again, since it replaces the adapter each time.
     */
    private void initViewStatus() {
        gvAdapter = new GvAdapter();
        typeTv.setText("任务类型：" + getTypeText(lpt.getType()));
        pointNameTv.setText("被支援驻点：" + lpt.getPointName());
        // Only the string "2" shows "no"; any other value, including null, shows "yes".
        isPermanentTv.setText("是否永久调动：".concat("2".equals(lpt.getIsPermanent()) ? "否" : "是"));
        startTimeTv.setText("调动开始时间：" + AppUtil.getUnixTimeToString(lpt.getStartTime(), "yyyy/MM/dd HH:mm"));
        // An end time of zero or less hides the end row. For example, a permanent transfer with
        // endTime 0 shows only the start time.
        if (lpt.getEndTime() > 0) {
            endTimeTv.setVisibility(View.VISIBLE);
            endTimeTv.setText("调动结束时间：" + AppUtil.getUnixTimeToString(lpt.getEndTime(), "yyyy/MM/dd HH:mm"));
        } else {
            endTimeTv.setVisibility(View.GONE);
        }
        // In launch mode selPoint is still null here, so the "please choose" prompt set after this
        // call stays visible.
        if (selPoint != null) {
            selPointTv.setText("支援驻点：" + selPoint.getPointName());
        }
        setSelUserCount();
        gv.setAdapter(gvAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only three views register this listener: selPointTv, clearPersonTv and commitTv. The
        // final else branch therefore handles commitTv.
        if (v.getId() == R.id.selPointTv) {
            // Uses the cached list when it is present. Otherwise it loads the list, and the load
            // opens the dialog itself once it succeeds.
            if (points != null && points.size() > 0) {
                showSelPointDialog();
            } else {
                loadPoints();
            }
        } else if (v.getId() == R.id.clearPersonTv) {
            // With nothing selected, no confirmation dialog is shown at all.
            if (selPers.size() > 0) {
                AppUtil.showAppCommitDialog(getActivity(), "确认清空已选人员吗？", new OnSingleClickListener() {
                    @Override
                    public void onClick(View v, long id) {
                        selPers.clear();
                        setSelUserCount();
                        gvAdapter.notifyDataSetChanged();
                    }
                });
            }
        } else {
            // New transfers and type "3" responses resend the full transfer. Every other response
            // only updates the person list of its item.
            if (pointPerTransfer == null || "3".equals(pointPerTransfer.getType())) {
                commit();
            } else {
                editCommit();
            }
        }
    }

    /**
     * Shows how many slots are filled, not how many are required.
     */
    private void setSelUserCount() {
        selUserCountTv.setText("已添加：" + selPers.size());
    }

    /**
     * The dialog reports the chosen index back through onSelData, and that index refers to this
     * same points list.
     */
    private void showSelPointDialog() {
        SelPointDialogFragment fragment = new SelPointDialogFragment();
        Bundle                 bundle   = new Bundle();
        bundle.putParcelableArrayList("points", points);
        fragment.setArguments(bundle);
        fragment.setOnSelDataListener(this);
        fragment.show(getFragmentManager(), fragment.getClass().getSimpleName());
    }

    /**
     * Requests the points the user may draw people from. It excludes the point being supported by
     * passing its number as point_no_not.
     */
    private void loadPoints() {
        RequestParams params = new RequestParams("https://check.example/API/PointList.aspx?");
        params.addBodyParameter("token", ((MyApplication) getActivity().getApplication()).user.getToken());
        params.addBodyParameter("user_no", ((MyApplication) getActivity().getApplication()).user.getUserNO());
        params.addBodyParameter("point_no_not", lpt.getPointNO());
        showProgressDialog("正在加载数据...", null, x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if ("1".equals(object.optString("success", ""))) {
                        Gson     gson = new Gson();
                        Type     type = new TypeToken<ArrayList<Point>>() {}.getType();
                        // Gson needs a TypeToken here because erasure would otherwise lose the
                        // Point element type of the list.
                        points = gson.fromJson(object.getString("data"), type);
                        if (points.size() > 0) {
                            showSelPointDialog();
                        } else {
                            toast("没有可选的驻点！");
                        }
                    } else {
                        toast(object.optString("msg", "数据加载失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请重试！");
                }
                // Runs after both the success and failure branches, so the progress dialog is
                // always closed once a response is handled.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，网络连接错误，点击重试！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        }));
    }

    /**
     * Picking the point already selected keeps the current people. Picking a different point
     * clears them, because each person was chosen from the old point. Example: point A with two
     * people, then point B, gives "added: 0".
     */
    @Override
    public void onSelData(int position) {
        if (selPoint == null || !selPoint.getPointNO().equals(points.get(position).getPointNO())) {
            selPoint = points.get(position);
            selPointTv.setText("支援驻点：" + points.get(position).getPointName());
            selPers.clear();
            setSelUserCount();
            gvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs a point first. It passes the current selections, the point and the tapped slot to the
     * picker, which returns its choice through onSelItem.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selPoint == null) {
            toast("请选择支援驻点！");
            return;
        }
        SelectPersonFragment fragment = new SelectPersonFragment();
        Bundle               bundle   = new Bundle();
        bundle.putSparseParcelableArray("selPers", selPers);
        bundle.putParcelable("selPoint", selPoint);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        fragment.setOnSelItemListener(this);
        ((MainNewActivity) getActivity()).startFragment(fragment);
    }

    /**
     * Puts the person into the tapped slot and replaces anyone already there. The count and the
     * grid are then refreshed.
     */
    @Override
    public void onSelItem(int position, PointPer per) {
        selPers.put(position, per);
        setSelUserCount();
        gvAdapter.notifyDataSetChanged();
    }

    /**
     * Loads one transfer item in response mode. Only the first item info is used, providing the
     * required count, the point and the people already assigned. Edit controls are wired only for
     * transfers that are not overdue.
     */
    @Override
    public void commonLoadData() {
        RequestParams params = new RequestParams("https://check.example/API/PointPersonMobilizationItem.aspx?");
        params.addBodyParameter("token", ((MyApplication) getActivity().getApplication()).user.getToken());
        params.addBodyParameter("mobilization_log_id", pointPerTransfer.getMobilizationLogID());
        params.addBodyParameter("mobilization_log_item_id", pointPerTransfer.getMobilizationLogItemID());
        params.addBodyParameter("user_no", ((MyApplication) getActivity().getApplication()).user.getUserNO());
        showProgressDialog("正在加载数据...", null, x.http().post(params, new SimpleCommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if ("1".equals(object.optString("success", ""))) {
                        Gson         gson       = new Gson();
                        lpt = gson.fromJson(object.getString("data"), LaunchPerTransfer.class);
                        // Replaced on every load, so any unsaved local picks are dropped when the
                        // data reloads.
                        selPers = new SparseArray<>(lpt.getUserCount());
                        if (lpt.getPointPersonMobilizationLogItemInfos().size() > 0) {
                            LaunchPerTransferPerInfo info = lpt.getPointPersonMobilizationLogItemInfos().get(0);
                            userCountTv.setText("人员需求：" + info.getDeployCount());
                            selPoint = new Point();
                            selPoint.setPointNO(info.getPointNO());
                            selPoint.setPointName(info.getPointName());
                            // Existing people go into slots 0 to n-1 in server order. For example,
                            // three returned people fill slots 0, 1 and 2.
                            for (int i = 0; i < info.getPointPersonMobilizationLogUserInfos().size(); i++) {
                                selPers.put(i, info.getPointPersonMobilizationLogUserInfos().get(i));
                            }
                        } else {
                            userCountTv.setText("人员需求：" + 0);
                        }
                        // Overdue transfers skip all of this wiring. Grid taps, clearing and
                        // committing then stay inert.
                        if (pointPerTransfer.getIsOverdue() != 1) {
                            clearPersonTv.setVisibility(View.VISIBLE);
                            clearPersonTv.setOnClickListener(LaunchPerTransferCommitFragment.this);
                            commitTv.setVisibility(View.VISIBLE);
                            commitTv.setOnClickListener(LaunchPerTransferCommitFragment.this);
                            // Only type "3" transfers offer the terminate action in the toolbar.
                            // It confirms with the user first and then calls delTransfer.
                            if ("3".equals(pointPerTransfer.getType())) {
                                setToolsTvEnabled(true);
                                setToolsTvText("终止调动");
                                setToolsTvOnClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AppUtil.showAlertDialog(getActivity(), "提示", "确认终止该调动吗？", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                delTransfer();
                                            }
                                        });
                                    }
                                });
                            }
                            gv.setOnItemClickListener(LaunchPerTransferCommitFragment.this);
                            // Only type "3" lets the responder change the supporting point. Other
                            // types keep the point that came from the server.
                            if ("3".equals(pointPerTransfer.getType())) {
                                selPointTv.setOnClickListener(LaunchPerTransferCommitFragment.this);
                                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.zhankai_hei);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                selPointTv.setCompoundDrawables(null, null, drawable, null);
                            }
                        }
                        // Runs only after lpt, selPers and selPoint are rebuilt, because it reads
                        // all three.
                        initViewStatus();
                    } else {
                        // A failed load offers a refresh control instead of a toast.
                        setRefreshTvEnable(true, null);
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    setRefreshTvEnable(true, null);
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                setRefreshTvEnable(true, "加载失败，网络连接错误，点击重试！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        }));
    }

    /**
     * Builds a single item from selPoint and the filled slots, replacing any items lpt already
     * had, then posts the whole transfer. Example: 3 required with slots 0 and 2 filled gives
     * DeployCount 3 and InplaceCount 2.
     */
    private void commit() {
        if (selPoint == null) {
            toast("请选择支援驻点！");
            return;
        }
        LaunchPerTransferPerInfo info = new LaunchPerTransferPerInfo();
        info.setPointNO(selPoint.getPointNO());
        info.setPointName(selPoint.getPointName());
        info.setDeployCount(lpt.getUserCount());
        info.setInplaceCount(selPers.size());
        info.getPointPersonMobilizationLogUserInfos().clear();
        // valueAt walks the keys in ascending order, so empty slots are collapsed and people are
        // sent in slot order.
        for (int i = 0; i < selPers.size(); i++) {
            info.getPointPersonMobilizationLogUserInfos().add(selPers.valueAt(i));
        }
        lpt.getPointPersonMobilizationLogItemInfos().clear();
        lpt.getPointPersonMobilizationLogItemInfos().add(info);
        Gson       gson = new Gson();
        JSONObject object;
        try {
            // Converts Gson output into a JSONObject so that malformed serialized data is caught
            // here, before any request is sent.
            object = new JSONObject(gson.toJson(lpt));
        } catch (JSONException e) {
            LogUtil.e("数据格式化失败！", e);
            toast("数据错误，请检查！");
            return;
        }
        RequestParams params = new RequestParams("https://check.example/API/PointPersonMobilizationAdd.aspx?");
        params.addBodyParameter("token", ((MyApplication) getActivity().getApplication()).user.getToken());
        params.addBodyParameter("data", object.toString());
        showProgressDialog("正在提交数据...", null, x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if ("1".equals(object.optString("success", ""))) {
                        toast("提交成功！");
                        // Closes this screen. In launch mode a second pop also closes the screen
                        // that opened it.
                        getFragmentManager().popBackStack();
                        if (pointPerTransfer == null) {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        toast(object.optString("msg", "提交失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("提交失败，请重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据提交失败，网络连接错误，点击重试！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        }));
    }

    /**
     * Sends only the item id and its current people, again in ascending slot order. The point and
     * the counts are not resent.
     */
    private void editCommit() {
        ArrayList<PointPer> pers = new ArrayList<>();
        for (int i = 0; i < selPers.size(); i++) {
            pers.add(selPers.valueAt(i));
        }
        Gson       gson = new Gson();
        JSONObject object;
        try {
            JSONArray arr = new JSONArray(gson.toJson(pers));
            object = new JSONObject();
            object.put("MobilizationLogItemID", pointPerTransfer.getMobilizationLogItemID());
            object.put("PointPersonMobilizationLogUserInfos", arr);
        } catch (JSONException e) {
            LogUtil.e("数据格式化失败！", e);
            toast("数据错误，请检查！");
            return;
        }
        RequestParams params = new RequestParams("https://check.example/API/PointPersonMobilizationList_UserEdit.aspx?");
        params.addBodyParameter("data", object.toString());
        showProgressDialog("正在提交数据...", null, x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if ("1".equals(object.optString("success", ""))) {
                        toast("提交成功！");
                        getFragmentManager().popBackStack();
                        if (pointPerTransfer == null) {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        toast(object.optString("msg", "提交失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("提交失败，请重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据提交失败，网络连接错误，点击重试！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        }));
    }

    /**
     * Terminates the whole transfer by its log id, then closes this screen once.
     */
    private void delTransfer() {
        RequestParams params = new RequestParams("https://check.example/API/PointPersonMobilizationDelete.aspx?");
        params.addBodyParameter("token", ((MyApplication) getActivity().getApplication()).user.getToken());
        params.addBodyParameter("mobilization_log_id", pointPerTransfer.getMobilizationLogID());
        showProgressDialog("正在发送请求...", null, x.http().post(params, new SimpleCommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if ("1".equals(object.optString("success", ""))) {
                        toast("终止调动成功！");
                        getFragmentManager().popBackStack();
                    } else {
                        toast(object.optString("msg", "请求发送失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("请求发送失败，请重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("请求发送失败，网络连接错误，点击重试！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        }));
    }

    /**
     * Maps the type code to its label. Null and any code other than "1", "2" or "3" show the
     * "unknown" text.
     */
    private String getTypeText(String type) {
        if (type == null) {
            return "未知";
        }
        String result;
        switch (type) {
            case "1":
                result = "驻点支援";
                break;
            case "2":
                result = "新上点";
                break;
            case "3":
                result = "同队长调动";
                break;
            default:
                result = "未知";
        }
        return result;
    }

    /**
     * Draws one text cell per required person, with empty slots shown as prompts. The colors are
     * read once in the constructor and reused for every cell.
     */
    private class GvAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int            text_black_1;
        private int            text_blue_1;
        private int            text_red_1;

        public GvAdapter() {
            inflater = LayoutInflater.from(getActivity());
            text_black_1 = ContextCompat.getColor(getActivity(), R.color.text_black_1);
            text_blue_1 = ContextCompat.getColor(getActivity(), R.color.text_blue_1);
            text_red_1 = ContextCompat.getColor(getActivity(), R.color.text_red_1);
        }

        @Override
        public int getCount() {
            // In launch mode the number of cells is the head count requested in lpt.
            if (pointPerTransfer == null) {
                return lpt.getUserCount();
            }
            // No item info returned means no required personnel
            return lpt.getPointPersonMobilizationLogItemInfos().size() > 0 ? lpt.getPointPersonMobilizationLogItemInfos().get(0).getDeployCount() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Clicks use only the position, and cell content is read straight from selPers.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled cells. Every branch below therefore sets the flags, color and text
            // again, so nothing left over from an earlier position stays visible.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gridview_sel_per_transfer, parent, false);
            }
            TextView  tv  = (TextView) convertView;
            PointPer per = selPers.get(position);
            // Three styles are used. Read-only filled cells are black. Read-only empty cells are
            // red. Editable cells are blue and underlined, whether filled or empty.
            if (pointPerTransfer != null) {
                //被调用者及之后的状态
                if (pointPerTransfer.getIsOverdue() == 1) {
                    if (per != null) {
                        // setFlags replaces every paint flag. Passing only ANTI_ALIAS removes an
                        // underline left from a recycled editable cell.
                        tv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                        tv.setTextColor(text_black_1);
                        // The text joins the name, the origin place and, when relationStatus is
                        // "1", a second line saying the person is already assigned to support.
                        tv.setText(per.getTrueName() + AppUtil.textIsEmpty(per.getOriginPlace()) + ("1".equals(per.getRelationStatus()) ? "\n（已调配支援）" : ""));
                    } else {
                        tv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                        tv.setTextColor(text_red_1);
                        tv.setText("未添加人员");
                    }
                } else {
                    // Underline marks the cell as tappable. Because it replaces all flags,
                    // antialiasing is not set on these cells.
                    tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    tv.setTextColor(text_blue_1);
                    if (per != null) {
                        tv.setText(per.getTrueName() + AppUtil.textIsEmpty(per.getOriginPlace()) + ("1".equals(per.getRelationStatus()) ? "\n（已调配支援）" : ""));
                    } else {
                        tv.setText("点击添加人员");
                    }
                }
            } else {
                tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tv.setTextColor(text_blue_1);
                if (per != null) {
                    tv.setText(per.getTrueName() + AppUtil.textIsEmpty(per.getOriginPlace()) + ("1".equals(per.getRelationStatus()) ? "\n（已调配支援）" : ""));
                } else {
                    tv.setText("点击添加人员");
                }
            }
            return convertView;
        }
    }
}
