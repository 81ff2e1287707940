/*
 * Lists point-adjustment applications fetched with status "1" in a pull-to-refresh list and opens
 * the detail screen for a tapped row. The first load is posted from onViewCreated, and swipes call
 * onRefresh. Both paths run commonLoadData, which replaces pointAdjustments from the JSON "data"
 * array, refreshes the adapter and reports the new count through the optional listener.
 * pointAdjustments is read by both the adapter and onItemClick, and it stays null until a load
 * succeeds, so the list shows zero rows until then.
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

@ContentView(R.layout.fragment_adjustment_apply)
public class AdjustmentApplyFragment extends BaseFragment implements AdapterView.OnItemClickListener {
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
     * Created in onCreate rather than onViewCreated, so the same adapter outlives the view and is
     * reattached to each new ListView.
     */
    private LvAdapter lvAdapter;
    /**
     * Optional; when set, it receives the row count after each successful load.
     */
    private OnApplyDataChangerListener onApplyDataChangerListener;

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
        // The fragment itself handles refresh gestures through its onRefresh below, which reloads.
        srl1.setOnRefreshListener(this);
        lv.setAdapter(lvAdapter);
        lv.setOnItemClickListener(this);
        // When the view is rebuilt after data has already loaded, the existing list is shown
        // without a new request.
        if (pointAdjustments == null) {//第一次加载
            // Posted to the layout's message queue so the load, including setRefreshing(true),
            // runs after the current view setup has returned.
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
        // The position indexes pointAdjustments directly, and the whole object goes to the detail
        // activity under the key "PointAdjustment".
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
        // The spinner is set here as well as by the gesture, so the posted first load also
        // displays it.
        srl1.setRefreshing(true);
        RequestParams entity = new RequestParams("https://attendance.example/API/ApplyPostClassList.aspx?");
        entity.addBodyParameter("token", ((MyApplication) getActivity().getApplication()).user.getToken());
        // Status "1" selects which applications are listed; the notice list sends "2" to the same
        // endpoint.
        entity.addBodyParameter("status", "1");
        // Only one page of at most 500 rows is requested, so any further rows are not shown.
        entity.addBodyParameter("page", "1");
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
                        // PointAdjustment fields, and the previous list is dropped.
                        pointAdjustments = gson.fromJson(jsonObject.getString("data"), type);
                        lvAdapter.notifyDataSetChanged();
                        if (onApplyDataChangerListener != null) {
                            // Passes the size of the new list, e.g. 3 for a response with three
                            // entries.
                            onApplyDataChangerListener.onApplyDataChanger(pointAdjustments.size());
                        }
                    } else {
                        // A success value other than "1" keeps the old rows and enables the retry
                        // prompt.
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
                // A network failure keeps the current rows, shows a retry message and stops the
                // spinner.
                setRefreshTvEnable(true, "加载失败，网络连接错误，点击重试！");
                srl1.setRefreshing(false);
                LogUtil.e("onError", ex);
            }
        });
    }

    public void setOnApplyDataChangerListener(OnApplyDataChangerListener onApplyDataChangerListener) {
        this.onApplyDataChangerListener = onApplyDataChangerListener;
    }

    public interface OnApplyDataChangerListener {
        void onApplyDataChanger(int applyDataSize);
    }

    private class LvAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public LvAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            // Reports zero rows while no load has succeeded, so the ListView can be attached
            // before data exists.
            return pointAdjustments == null ? 0 : pointAdjustments.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object is returned; row data is read by position from pointAdjustments.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // New rows are inflated and cache their three TextViews in a ViewHolder stored as the
            // tag. Recycled rows read that holder back instead.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_adjustment_apply_now, parent, false);
                vh = new ViewHolder();
                vh.pointNameTv = (TextView) convertView.findViewById(R.id.pointNameTv);
                vh.addTimeTv = (TextView) convertView.findViewById(R.id.addTimeTv);
                vh.takeEffectTimeTv = (TextView) convertView.findViewById(R.id.takeEffectTimeTv);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.pointNameTv.setText(pointAdjustments.get(position).getPointName());
            // Both the submit date and the effective date are formatted by
            // AppUtil.getUnixTimeToString with the pattern yyyy/MM/dd.
            vh.addTimeTv.setText(AppUtil.getUnixTimeToString(pointAdjustments.get(position).getAddTime(), "yyyy/MM/dd"));
            vh.takeEffectTimeTv.setText(AppUtil.getUnixTimeToString(pointAdjustments.get(position).getRequireChangeTime(), "yyyy/MM/dd"));
            // Rows alternate backgrounds, e.g. positions 0 and 2 are white and 1 is gray. Both
            // branches set a colour because a recycled row would otherwise keep the background
            // from its previous position.
            if (position % 2 == 0) {
                convertView.setBackgroundResource(R.color.bg_white);
            } else {
                convertView.setBackgroundResource(R.color.bg_gray_6);
            }
            return convertView;
        }
    }

    /**
     * Holds a row's views so getView skips findViewById on recycled rows.
     */
    private class ViewHolder {
        public TextView pointNameTv;//驻点
        public TextView addTimeTv;//提交日期
        public TextView takeEffectTimeTv;//生效日期
    }
}
