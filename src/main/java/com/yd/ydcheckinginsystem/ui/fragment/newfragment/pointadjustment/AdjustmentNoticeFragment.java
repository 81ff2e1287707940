/*
 * Lists point-adjustment records fetched with status "2" in a pull-to-refresh list, showing each
 * point name with its change date, and opens the detail screen for a tapped row. onViewCreated
 * posts the first load, and a swipe calls onRefresh. Both run commonLoadData, which replaces
 * pointAdjustments from the JSON "data" array, notifies the adapter and passes the new count to
 * the optional listener. pointAdjustments is shared by the adapter and onItemClick and is null
 * until a load succeeds.
 */
package com.yd.ydcheckinginsystem.ui.fragment.newfragment.pointadjustment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.pointadjustment.PointAdjustment;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.PointAdjustmentInfoActivity;
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.BaseFragment;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_adjustment_notice)
public class AdjustmentNoticeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.lv)
    private ListView lv;
    @ViewInject(R.id.srl1)
    private SwipeRefreshLayout srl1;
    /**
     * Replaced as a whole by every successful load. Its null state also tells onViewCreated that
     * no load has happened yet.
     */
    private ArrayList<PointAdjustment> pointAdjustments;
    /**
     * Built once in onCreate, so it outlives the view and is simply attached to each new ListView.
     */
    private LvAdapter lvAdapter;
    /**
     * When set, it is told the new row count after each successful load; otherwise counts are not
     * reported.
     */
    private OnApplyNoticeDataChangerListener onApplyNoticeDataChangerListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lvAdapter = new LvAdapter();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMytoolEnabled(false);
        AppUtil.setColorSchemeResources(srl1);
        // Refresh gestures call this fragment's onRefresh, overridden below to reload.
        srl1.setOnRefreshListener(this);
        lv.setAdapter(lvAdapter);
        lv.setOnItemClickListener(this);
        // If the fragment keeps its data while its view is rebuilt, the old list is reused and no
        // request is sent.
        if (pointAdjustments == null) {//第一次加载
            // Deferred through the layout's queue so the load and its setRefreshing(true) happen
            // after view setup has returned.
            srl1.post(new Runnable() {
                @Override
                public void run() {
                    commonLoadData();
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), PointAdjustmentInfoActivity.class);
        // The tapped position indexes pointAdjustments directly, and the whole object is sent to
        // the detail activity under "PointAdjustment".
        intent.putExtra("PointAdjustment", pointAdjustments.get(position));
        ((BaseActivity) getActivity()).animStartActivity(intent);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        commonLoadData();
    }

    @Override
    public void commonLoadData() {
        // The spinner is set here as well as by the gesture, so the posted first load also shows
        // it.
        srl1.setRefreshing(true);
        RequestParams entity = new RequestParams("https://attendance.example/API/ApplyPostClassList.aspx?");
        entity.addBodyParameter("token", ((MyApplication) getActivity().getApplication()).user.getToken());
        // Status "2" chooses the records listed here; the apply list sends "1" to the same
        // endpoint.
        entity.addBodyParameter("status", "2");
        entity.addBodyParameter("page", "1");
        // A single page of up to 500 rows is fetched, so any further rows are not shown.
        entity.addBodyParameter("limit", "500");
        x.http().post(entity, new StringCallback(this) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("success", ""))) {//success=1表示加载成功
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<PointAdjustment>>() {
                        }.getType();
                        // Gson builds a fresh list from the "data" array by matching JSON names to
                        // PointAdjustment fields.
                        pointAdjustments = gson.fromJson(jsonObject.getString("data"), type);
                        lvAdapter.notifyDataSetChanged();
                        if (onApplyNoticeDataChangerListener != null) {
                            // Passes the new list size, e.g. 5 for a five-entry response.
                            onApplyNoticeDataChangerListener.onApplyNoticeDataChanger(pointAdjustments.size());
                        }
                    } else {
                        // Any success value other than "1" keeps the current rows and turns on the
                        // retry prompt.
                        setRefreshTvEnable(true, null);
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    setRefreshTvEnable(true, null);
                }
                // Reached after both the normal branch and the caught JSONException branch.
                srl1.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure keeps the current rows and shows a retry message.
                setRefreshTvEnable(true, "加载失败，网络连接错误，点击重试！");
                srl1.setRefreshing(false);
                LogUtil.e("onError", ex);
            }
        });
    }

    public void setOnApplyNoticeDataChangerListener(OnApplyNoticeDataChangerListener onApplyNoticeDataChangerListener) {
        this.onApplyNoticeDataChangerListener = onApplyNoticeDataChangerListener;
    }

    public interface OnApplyNoticeDataChangerListener {
        void onApplyNoticeDataChanger(int applyNoticeDataSize);
    }

    private class LvAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public LvAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            // Reports zero rows while no load has succeeded.
            return pointAdjustments == null ? 0 : pointAdjustments.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no object; rows read pointAdjustments by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // New rows inflate the two-field layout and store their TextViews in a ViewHolder tag.
            // Recycled rows fetch that holder back.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_adjustment_apply, parent, false);
                vh = new ViewHolder();
                vh.pointNameTv = (TextView) convertView.findViewById(R.id.pointNameTv);
                vh.addTimeTv = (TextView) convertView.findViewById(R.id.addTimeTv);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.pointNameTv.setText(pointAdjustments.get(position).getPointName());
            // This field shows the requested change date, formatted by AppUtil.getUnixTimeToString
            // with the pattern yyyy/MM/dd; the add time is not displayed.
            vh.addTimeTv.setText(AppUtil.getUnixTimeToString(pointAdjustments.get(position).getRequireChangeTime(), "yyyy/MM/dd"));
            // Even positions get white and odd ones gray, e.g. rows 0, 1, 2 read white, gray,
            // white. Setting a colour in both branches stops a recycled row from keeping its old
            // background.
            if (position % 2 == 0) {
                convertView.setBackgroundResource(R.color.bg_white);
            } else {
                convertView.setBackgroundResource(R.color.bg_gray_6);
            }
            return convertView;
        }
    }

    /**
     * Caches a row's views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        public TextView pointNameTv;//驻点
        public TextView addTimeTv;//生效日期
    }
}
