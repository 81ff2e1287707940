/*
 * Lets the user choose one person for a point from two grids: people on duty and people on leave.
 * onCreate collects the already chosen people into a map by user number and starts commonLoadData.
 * That request fills the full lists, leaving out anyone already chosen, and gives each grid an
 * adapter over a copy of its list. searchPer filters both copies by name and pushes them back into
 * the adapters. A click on either grid hands the person at that position, together with the
 * position from the arguments, to OnSelItemListener and pops the fragment.
 */
package com.yd.ydcheckinginsystem.ui.fragment.newfragment.regionalmanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.regionalmanager.Point;
import com.yd.ydcheckinginsystem.beans.regionalmanager.PointPer;
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.BaseFragment;
import com.yd.ydcheckinginsystem.ui.view.MyGridView;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 选择驻点人员
 */
@ContentView(R.layout.fragment_select_person)
public class SelectPersonFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * The point whose people are loaded; only its point number is sent in the request.
     */
    private Point selPoint;
    /**
     * The caller's slot, returned unchanged with the chosen person; the click handlers' own
     * position parameter shadows it, hence this.position there.
     */
    private int position;
    private ArrayList<PointPer> allPointPers1;//在岗的所有人员
    private ArrayList<PointPer> allPointPers2;//休假中的所有人员
    private ArrayList<PointPer> searchPointPers1;//在岗的搜索结果人员
    private ArrayList<PointPer> searchPointPers2;//休假中的搜索结果人员
    /**
     * Keyed by user number so each loaded person can be checked against the chosen ones with one
     * lookup.
     */
    private Map<String, PointPer> selPersMap;
    private GvAdapter gvAdapter1;
    private GvAdapter gvAdapter2;
    private OnSelItemListener onSelItemListener;
    @ViewInject(R.id.searchEt)
    private EditText searchEt;
    @ViewInject(R.id.gv)
    private MyGridView gv;
    @ViewInject(R.id.gv1)
    private MyGridView gv1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold "selPoint", "position" and the "selPers" sparse array; a missing
        // array would fail in the loop below.
        selPoint = getArguments().getParcelable("selPoint");
        position = getArguments().getInt("position");
        //把已选人员按工号放入map，用于快速筛选人员列表
        SparseArray<PointPer> selPers = getArguments().getSparseParcelableArray("selPers");
        selPersMap = new HashMap<>();
        // The SparseArray keys are not needed here; each value is re-keyed by its user number, and
        // duplicates keep the last entry.
        for (int i = 0; i < selPers.size(); i++) {
            PointPer per = selPers.get(selPers.keyAt(i));
            selPersMap.put(per.getUserNO(), per);
        }
        // Loading starts here, before the view exists; the grids only get adapters in the response
        // callback.
        commonLoadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("选择人员");
        // The on-duty grid is handled by this fragment's onItemClick, and the on-leave grid by the
        // listener below.
        gv.setOnItemClickListener(this);
        //休假中人员列表的点击监听
        gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onSelItemListener != null) {
                    // The position indexes the filtered on-leave list, since gvAdapter2 always
                    // shows searchPointPers2.
                    onSelItemListener.onSelItem(SelectPersonFragment.this.position, searchPointPers2.get(position));
                }
                getFragmentManager().popBackStack();
            }
        });
    }

    /**搜索点击触发*/
    @Event(R.id.searchIv)
    private void searchIvOnClick(View view) {
        searchPer();
    }

    /**搜索*/
    private void searchPer() {
        // Guards against searching before a successful load or with nothing loaded; in both cases
        // the search lists and adapters may not exist yet.
        if ((allPointPers1 == null || allPointPers1.size() <= 0) && (allPointPers2 == null || allPointPers2.size() <= 0)) {
            toast("没有可搜索的人员！");
            return;
        }
        searchPointPers1.clear();
        searchPointPers2.clear();
        String searchStr = searchEt.getText().toString().trim();
        // An empty search restores every loaded person in both grids.
        if (TextUtils.isEmpty(searchStr)) {//未输入搜索字符串
            searchPointPers1.addAll(allPointPers1);
            searchPointPers2.addAll(allPointPers2);
            //刷新之前查询结果的adapter
            gvAdapter1.setData(searchPointPers1);
            gvAdapter2.setData(searchPointPers2);
        } else {//输入了搜索字段，需要遍历比对查询字符串
            for (int i = 0; i < allPointPers1.size(); i++) {
                // Matching is a plain, case-sensitive substring test on the real name, for example
                // "张" matches "张三" and "李张".
                if (allPointPers1.get(i).getTrueName().contains(searchStr)) {
                    searchPointPers1.add(allPointPers1.get(i));
                }
            }
            for (int i = 0; i < allPointPers2.size(); i++) {
                if (allPointPers2.get(i).getTrueName().contains(searchStr)) {
                    searchPointPers2.add(allPointPers2.get(i));
                }
            }
            //刷新之前查询结果的adapter
            gvAdapter1.setData(searchPointPers1);
            gvAdapter2.setData(searchPointPers2);
        }
    }

    @Override
    public void commonLoadData() {
        // The request sends the session token, the selected point's number and the company number;
        // the two result arrays feed the two grids.
        RequestParams params = new RequestParams("https://check.example/API/PointUserList3.aspx?");
        params.addBodyParameter("token", ((MyApplication) getActivity().getApplication()).user.getToken());
        params.addBodyParameter("point_no", selPoint.getPointNO());
        params.addBodyParameter("company_no", ((MyApplication) getActivity().getApplication()).user.getCompanyNO());
        showProgressDialog("正在加载数据...", null, x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject rootObj = new JSONObject(result);
                    // Any other success value leaves the lists as they were and only enables the
                    // refresh view.
                    if ("1".equals(rootObj.optString("success", ""))) {
                        // Fresh lists are built on every successful load, so a reload replaces
                        // rather than adds to earlier results.
                        allPointPers1 = new ArrayList<>();
                        allPointPers2 = new ArrayList<>();
                        JSONObject data = rootObj.getJSONObject("data");
                        //在岗的人员数据
                        JSONArray usersZhu = data.getJSONArray("UserInfoZhu");
                        for (int i = 0; i < usersZhu.length(); i++) {
                            String userNo = usersZhu.getJSONObject(i).getString("UserNO");
                            // People already chosen elsewhere are skipped, so the same user number
                            // cannot be picked twice for this point.
                            if (selPersMap.get(userNo) == null) {//如果已选择的人员列表中，没有该人员
                                PointPer per = new PointPer();
                                per.setUserNO(userNo);
                                per.setTrueName(usersZhu.getJSONObject(i).getString("TrueName"));
                                per.setOriginPlace(usersZhu.getJSONObject(i).getString("OriginPlace"));
                                per.setRelationStatus(usersZhu.getJSONObject(i).getString("RelationStatus"));
                                allPointPers1.add(per);
                            }
                        }
                        //休假中的人员数据
                        JSONArray usersDui = data.getJSONArray("UserInfoZhu_Leave");
                        for (int i = 0; i < usersDui.length(); i++) {
                            String userNo = usersDui.getJSONObject(i).getString("UserNO");
                            if (selPersMap.get(userNo) == null) {//如果已选择的人员列表中，没有该人员
                                // On-leave people never get a relation status here, so their cell
                                // never shows the support note.
                                PointPer per = new PointPer();
                                per.setUserNO(userNo);
                                per.setTrueName(usersDui.getJSONObject(i).getString("TrueName"));
                                per.setOriginPlace(usersDui.getJSONObject(i).getString("OriginPlace"));
                                allPointPers2.add(per);
                            }
                        }
                        // The search lists start as copies of the full lists, so the grids show
                        // everyone until a search narrows them.
                        searchPointPers1 = new ArrayList<>(allPointPers1.size());
                        searchPointPers2 = new ArrayList<>(allPointPers2.size());
                        // When both lists are empty only a toast is shown and no adapters are
                        // created, which is why searchPer checks for data first.
                        if (allPointPers1.size() <= 0 && allPointPers2.size() <= 0) {
                            toast("该驻点没有可选的人员！");
                        } else {
                            searchPointPers1.addAll(allPointPers1);
                            gvAdapter1 = new GvAdapter(searchPointPers1);
                            gv.setAdapter(gvAdapter1);
                            searchPointPers2.addAll(allPointPers2);
                            gvAdapter2 = new GvAdapter(searchPointPers2);
                            gv1.setAdapter(gvAdapter2);
                        }
                    } else {
                        // The refresh view is enabled with no message of its own on a failed
                        // response or a JSON error.
                        setRefreshTvEnable(true, null);
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    setRefreshTvEnable(true, null);
                }
                // The progress dialog is closed on both the success and the failure path.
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (onSelItemListener != null) {
            // The position indexes the filtered on-duty list shown by gvAdapter1, not the full
            // list.
            onSelItemListener.onSelItem(this.position, searchPointPers1.get(position));
        }
        // The page closes after any click, even with no listener set.
        getFragmentManager().popBackStack();
    }

    public void setOnSelItemListener(OnSelItemListener onSelItemListener) {
        this.onSelItemListener = onSelItemListener;
    }

    public interface OnSelItemListener {
        void onSelItem(int position, PointPer per);
    }

    /**
     * 可以选择的人员的适配器
     */
    private class GvAdapter extends BaseAdapter {
        private ArrayList<PointPer> pointPers;
        /**
         * The inflater is taken from getActivity() when the adapter is built, which is only in the
         * response callback, once a response has arrived.
         */
        private LayoutInflater inflater = LayoutInflater.from(getActivity());

        public GvAdapter(ArrayList<PointPer> pointPers) {
            this.pointPers = pointPers;
        }

        /**
         * Replaces the list reference and redraws; searchPer passes the same search lists each
         * time, so this mainly triggers the refresh.
         */
        public void setData(ArrayList<PointPer> data) {
            pointPers = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pointPers.size();
        }

        @Override
        public Object getItem(int position) {
            // No item is returned here; callers read the person from the search lists by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gridview_sel_per_transfer, parent, false);
            }
            TextView textView = (TextView) convertView;
            // Each cell shows three lines: the name, the origin place passed through
            // AppUtil.textIsEmpty, and "（已调配支援）" only when RelationStatus is exactly "1".
            textView.setText(pointPers.get(position).getTrueName() + "\n"
                    + AppUtil.textIsEmpty(pointPers.get(position).getOriginPlace())
                    + ("1".equals(pointPers.get(position).getRelationStatus()) ? "\n（已调配支援）" : "\n"));
            return textView;
        }
    }
}
