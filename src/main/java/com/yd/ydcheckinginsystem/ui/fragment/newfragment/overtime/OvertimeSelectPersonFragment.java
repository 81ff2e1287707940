/*
 * Loads the staff of one point from the server, shows them in a grid, filters them by name and
 * passes the tapped person to a registered listener before leaving the screen. onCreate reads the
 * point from the arguments and starts commonLoadData. Its callback fills allPointPers and copies
 * it into searchPointPers, and searchPer later rebuilds searchPointPers from allPointPers. The
 * adapter and onItemClick both index searchPointPers, so a grid position refers to the currently
 * filtered list, not the full one.
 */
package com.yd.ydcheckinginsystem.ui.fragment.newfragment.overtime;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.regionalmanager.Point;
import com.yd.ydcheckinginsystem.beans.regionalmanager.PointPer;
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.BaseFragment;
import com.yd.ydcheckinginsystem.util.AppUtil;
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

@ContentView(R.layout.fragment_overtime_select_person)
public class OvertimeSelectPersonFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.gv)
    private GridView gv;
    @ViewInject(R.id.searchEt)
    private EditText searchEt;
    private Point selPoint;
    /**
     * Full list from the last successful load; null until then, and replaced as a whole by each
     * load.
     */
    private ArrayList<PointPer> allPointPers;
    /**
     * Created in the same step as allPointPers, so it is non-null whenever allPointPers is.
     * searchPer clears and refills it in place rather than replacing it, so the adapter keeps
     * reading the same list object.
     */
    private ArrayList<PointPer> searchPointPers;//搜索后的数据
    /**
     * Only created when a load returns at least one person, so it stays null for a point with no
     * people.
     */
    private GvAdapter gvAdapter;

    /**
     * Optional; when null, a tap only closes the screen.
     */
    private OnSelItemListener onSelItemListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The caller must pass a Point under the key "selPoint"; its point number is sent with the
        // request.
        selPoint = bundle.getParcelable("selPoint");
        // The load starts in onCreate, so the request is issued before the view exists and runs
        // once per fragment instance.
        commonLoadData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("选择人员");
        gv.setOnItemClickListener(this);
    }

    @Event(R.id.searchIv)
    private void searchIvOnClick(View view) {
        searchPer();
    }

    private void searchPer() {
        // This guard also covers the adapter: gvAdapter is only created when allPointPers holds at
        // least one person, so code past this point has both lists and the adapter.
        if (allPointPers == null || allPointPers.size() <= 0) {
            toast("没有可搜索的人员！");
            return;
        }
        searchPointPers.clear();
        String name = searchEt.getText().toString().trim();
        // A blank query restores the full list. Otherwise only names containing the query as a
        // case-sensitive substring are kept, e.g. "an" keeps "Zhang" and "Wang" but not "Li".
        if (TextUtils.isEmpty(name)) {
            searchPointPers.addAll(allPointPers);
        } else {
            for (int i = 0; i < allPointPers.size(); i++) {
                if (allPointPers.get(i).getTrueName().contains(name)) {
                    searchPointPers.add(allPointPers.get(i));
                }
            }
        }
        gvAdapter.notifyDataSetChanged();
    }

    @Override
    public void commonLoadData() {
        RequestParams entity = new RequestParams("https://attendance.example/API/PointUserList.aspx?");
        entity.addBodyParameter("token", ((MyApplication) getActivity().getApplication()).user.getToken());
        entity.addBodyParameter("point_no", selPoint.getPointNO());
        // post returns at once and the callbacks run later, which is why the progress dialog is
        // shown after this call with the returned Cancelable.
        Callback.Cancelable cancelable = x.http().post(entity, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("success", ""))) {//success=1表示加载成功
                        JSONArray data = jsonObject.getJSONArray("data");
                        String userNo;
                        ArrayList<PointPer> pointPers = new ArrayList<>();
                        // Each entry must carry UserNO, TrueName and OriginPlace. getString throws
                        // JSONException if one is missing, which discards the whole list and
                        // enables the retry prompt.
                        for (int i = 0; i < data.length(); i++) {
                            userNo = data.getJSONObject(i).getString("UserNO");
                            PointPer pointPer = new PointPer();
                            pointPer.setUserNO(userNo);
                            pointPer.setTrueName(data.getJSONObject(i).getString("TrueName"));
                            pointPer.setOriginPlace(data.getJSONObject(i).getString("OriginPlace"));
                            pointPers.add(pointPer);
                        }
                        allPointPers = pointPers;

                        searchPointPers = new ArrayList<>(allPointPers.size());
                        // When the point has no people, no adapter is set, so the grid stays empty
                        // and only the toast is shown.
                        if (allPointPers.size() > 0) {
                            searchPointPers.addAll(allPointPers);
                            gvAdapter = new GvAdapter();
                            gv.setAdapter(gvAdapter);
                        } else {
                            toast("该驻点没有可选的人员！");
                        }
                    } else {
                        // A success value other than "1" leaves the previous lists untouched and
                        // enables the retry prompt.
                        setRefreshTvEnable(true, null);
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    setRefreshTvEnable(true, null);
                }
                // Reached from both the parsed branch and the caught JSONException branch.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure keeps any earlier lists and shows a retry message.
                setRefreshTvEnable(true, "加载失败，网络连接错误，点击重试！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });

        showProgressDialog("正在加载数据...", null, cancelable);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (onSelItemListener != null) {
            // position indexes the filtered list, matching what the adapter currently shows.
            onSelItemListener.onSelItem(searchPointPers.get(position));
        }
        // Pops back whether or not a listener was set.
        getFragmentManager().popBackStack();
    }

    public void setOnSelItemListener(OnSelItemListener onSelItemListener) {
        this.onSelItemListener = onSelItemListener;
    }

    public interface OnSelItemListener {
        void onSelItem(PointPer pointPer);
    }

    /**
     * Renders searchPointPers with one TextView per person. searchPer changes that list in place
     * and then calls notifyDataSetChanged.
     */
    private class GvAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public GvAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return searchPointPers.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object is returned; callers use the position with searchPointPers instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gridview_sel_per_transfer, parent, false);
            }

            // The inflated layout's root is used directly as the TextView, so no view holder is
            // needed.
            TextView titleTv = (TextView) convertView;
            // The label is the true name followed by whatever AppUtil.textIsEmpty returns for the
            // origin place.
            titleTv.setText(searchPointPers.get(position).getTrueName() + AppUtil.textIsEmpty(searchPointPers.get(position).getOriginPlace()));
            return convertView;
        }
    }
}
