/*
 * Shows a regional manager two groups of staff-transfer tasks, pending allocation and in progress,
 * in an expandable list with pull-to-refresh. commonLoadData posts the user's token, user number
 * and company number, parses the two returned arrays with Gson into PointPerTransferType groups,
 * and stores them in pointPerTransferTypes, which ElvAdapter renders. Group clicks are consumed so
 * groups stay open. Child clicks hand the chosen PointPerTransfer to
 * PointPerTransferResponseFragment. The toolbar button opens the history list, and
 * addPerTransferTv opens the form for launching a new transfer.
 */
package com.yd.ydcheckinginsystem.ui.fragment.newfragment.regionalmanager;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.regionalmanager.PointPerTransfer;
import com.yd.ydcheckinginsystem.beans.regionalmanager.PointPerTransferType;
import com.yd.ydcheckinginsystem.ui.activity.MainNewActivity;
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.BaseFragment;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 区域经理=》人员调动
 */
@ContentView(R.layout.fragment_point_per_transfer)
public class PointPerTransferFragment extends BaseFragment implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
    @ViewInject(R.id.addPerTransferTv)
    private TextView addPerTransferTv;//发起新的调动
    //适配器
    private ElvAdapter elvAdapter;
    @ViewInject(R.id.srlView)
    private SwipeRefreshLayout srlView;
    @ViewInject(R.id.elv)
    private ExpandableListView elv;
    /**
     * Backing data for ElvAdapter: index 0 holds the pending-allocation group and index 1 the
     * in-progress group, in the order commonLoadData adds them. It is empty while a load runs and
     * after a failed one.
     */
    private ArrayList<PointPerTransferType> pointPerTransferTypes;

    /**
     * Colour ints are resolved once in onCreate and used by getTypeText and by the in-place count
     * span, so they must be set before the adapter draws any row.
     */
    private int text_green_3;
    private int text_blue_1;
    private int text_black_1;

    private int text_red_4;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text_green_3 = ContextCompat.getColor(getActivity(), R.color.text_green_3);
        text_red_4 = ContextCompat.getColor(getActivity(), R.color.text_red_4);
        text_blue_1 = ContextCompat.getColor(getActivity(), R.color.text_blue_1);
        text_black_1 = ContextCompat.getColor(getActivity(), R.color.text_black_1);
        // The list and the adapter are created before the view exists, so onViewCreated attaches
        // this same adapter and every load fills this same list.
        pointPerTransferTypes = new ArrayList<>();
        elvAdapter = new ElvAdapter();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle("驻点人员调动");
        setToolsTvEnabled(true);
        setToolsTvText("历史调动");
        // The shared toolbar text button is reused as the entry to the transfer history screen.
        setToolsTvOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //查看历史调动
                ((MainNewActivity) getActivity()).startFragment(new PointPerTransferRecordFragment());
            }
        });
        AppUtil.setColorSchemeResources(srlView);
        // Pull-to-refresh calls onRefresh, which reloads through commonLoadData.
        srlView.setOnRefreshListener(this);
        elv.setAdapter(elvAdapter);
        elv.setOnGroupClickListener(this);
        elv.setOnChildClickListener(this);
        // The first load is posted to the refresh layout's queue, so it runs after onViewCreated
        // returns rather than during it.
        srlView.post(new Runnable() {
            @Override
            public void run() {
                commonLoadData();
            }
        });
    }

    @Event(R.id.addPerTransferTv)
    private void addPerTransferTvOnClick(View v) {
        ((MainNewActivity) getActivity()).startFragment(new LaunchPerTransferFragment());
    }


    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
        // The group index decides the kind of task. Position 0 is the pending-allocation group
        // because commonLoadData adds that group first, and any other group is treated as in
        // progress.
        if (i == 0) {
            //待分配调动任务
            PointPerTransferResponseFragment fragment = new PointPerTransferResponseFragment();
            Bundle bundle = new Bundle();
            //有待分配调动任务
            bundle.putParcelable("pointPerTransfer", pointPerTransferTypes.get(i).getPointPerTransfers().get(i1));
            fragment.setArguments(bundle);
            ((MainNewActivity) getActivity()).startFragment(fragment);
        } else {
            //正在执行的调动
            PointPerTransferResponseFragment fragment = new PointPerTransferResponseFragment();
            Bundle bundle = new Bundle();
            // Sets isOverdue to 1 on the in-progress item before it is parcelled. This changes the
            // object held in pointPerTransferTypes, so the flag stays on that row afterwards.
            // Pending items are passed without it.
            pointPerTransferTypes.get(i).getPointPerTransfers().get(i1).setIsOverdue(1);
            bundle.putParcelable("pointPerTransfer", pointPerTransferTypes.get(i).getPointPerTransfers().get(i1));
            fragment.setArguments(bundle);
            ((MainNewActivity) getActivity()).startFragment(fragment);
        }
        // Returning true consumes the click.
        return true;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        commonLoadData();
    }

    @Override
    public void commonLoadData() {
        // Clearing and notifying before the request removes the old rows at once, so a failed
        // reload leaves an empty list instead of stale data.
        srlView.setRefreshing(true);
        pointPerTransferTypes.clear();
        elvAdapter.notifyDataSetChanged();
        //待分配调动和正在执行的调动
        RequestParams params = new RequestParams("https://check.host.example/API/PointPersonMobilizationList.aspx?");
        // All three body parameters come from the logged-in user held on MyApplication.
        params.addBodyParameter("token", ((MyApplication) getActivity().getApplication()).user.getToken());
        params.addBodyParameter("user_no", ((MyApplication) getActivity().getApplication()).user.getUserNO());
        params.addBodyParameter("company_no", ((MyApplication) getActivity().getApplication()).user.getCompanyNO());
        x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a success value of exactly "1" is parsed. A missing field yields the
                    // empty default and falls through to the else branch.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<PointPerTransfer>>() {
                        }.getType();
                        ArrayList<PointPerTransfer> UnAllocatedList = gson.fromJson(data.getString("UnAllocatedList"), type);
                        PointPerTransferType unAllocatedType = new PointPerTransferType();
                        unAllocatedType.setPointPerTransfers(UnAllocatedList);
                        // The header carries the item count, so 3 parsed items give "待分配调动任务：3 项".
                        unAllocatedType.setName("待分配调动任务：" + UnAllocatedList.size() + " 项");
                        pointPerTransferTypes.add(unAllocatedType);
                        //返回的两组列表的数据类型是相同的，所以下面的步骤可以用同一个type即可。
                        ArrayList<PointPerTransfer> AllocatedList = gson.fromJson(data.getString("AllocatedList"), type);
                        PointPerTransferType allocatedType = new PointPerTransferType();
                        allocatedType.setPointPerTransfers(AllocatedList);
                        allocatedType.setName("正在执行的调动：" + AllocatedList.size() + " 项");
                        pointPerTransferTypes.add(allocatedType);
                        // The groups are expanded after notifying because onGroupClick stops the
                        // user from opening them. Without this loop every child row would stay
                        // hidden.
                        elvAdapter.notifyDataSetChanged();
                        for (int i = 0; i < elvAdapter.getGroupCount(); i++) {
                            elv.expandGroup(i);
                        }
                    } else {
                        // When the server reports failure, the list stays empty and the base
                        // fragment's refresh text is enabled.
                        setRefreshTvEnable(true, null);
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    // A JSONException can be thrown after the first group was already added, so
                    // the adapter is notified to show whatever was parsed.
                    elvAdapter.notifyDataSetChanged();
                    setRefreshTvEnable(true, null);
                }
                // The spinner is stopped after the try block, so it stops on every onSuccess path.
                srlView.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //加载失败，网络连接错误，点击重试！
                setRefreshTvEnable(true, "加载失败，网络连接错误，点击重试！");
                srlView.setRefreshing(false);
                LogUtil.e("onError", ex);
            }
        });

    }

    /**
     * Maps a transfer type code to a label and a colour on eventTv: "1" gives green 驻点支援, "2"
     * gives red 新上点 and "3" gives blue 同队长调动. Null is checked first because a switch on a null
     * String throws. Null and any other code show black 未知.
     */
    private void getTypeText(String s, TextView eventTv) {
        //1驻点支援，2新上点，3同队长调动
        if (s == null) {
            eventTv.setTextColor(text_black_1);
            eventTv.setText("未知");
            return;
        }
        switch (s) {
            case "1":
                eventTv.setTextColor(text_green_3);
                eventTv.setText("驻点支援");
                break;
            case "2":
                eventTv.setTextColor(text_red_4);
                eventTv.setText("新上点");
                break;
            case "3":
                eventTv.setTextColor(text_blue_1);
                eventTv.setText("同队长调动");
                break;
            default:
                eventTv.setTextColor(text_black_1);
                eventTv.setText("未知");
                break;
        }
    }


    /**
     * Returning true marks the click as handled, so ExpandableListView neither collapses nor
     * expands the group.
     */
    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        //禁止收起分组
        return true;
    }

    /**
     * ViewHolder
     */
    private class GroupViewHolder {
        public TextView groupTv;
    }

    private class ChildViewHolder {
        public TextView eventTv;
        public TextView pointNameTv;
        public TextView perNameTv;
        public TextView perNumTv;
        public TextView inplaceCountTv;
        public TextView endDateTv;
        public TextView lineView1;
    }

    /**
     * 适配器
     */
    private class ElvAdapter extends BaseExpandableListAdapter {

        private LayoutInflater inflater;

        /**
         * The adapter is built in onCreate, where getActivity() already returns the attached
         * activity for the inflater.
         */
        public ElvAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getGroupCount() {
            return pointPerTransferTypes.size();
        }

        @Override
        public int getChildrenCount(int i) {
            // Reads the size of the list that Gson produced for that group.
            return pointPerTransferTypes.get(i).getPointPerTransfers().size();
        }

        @Override
        public Object getGroup(int i) {
            // getGroup and getChild return null, so row data is read directly from
            // pointPerTransferTypes by position instead.
            return null;
        }

        @Override
        public Object getChild(int i, int i1) {
            return null;
        }

        @Override
        public long getGroupId(int i) {
            // The ids are the positions themselves, and hasStableIds reports them as stable.
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            return i1;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            GroupViewHolder viewHolder;
            // A new row is inflated, and its TextView cached in the tag, only when no recycled
            // view is supplied.
            if (view == null) {
                view = inflater.inflate(R.layout.listview_point_per_transfer_group, viewGroup, false);
                viewHolder = new GroupViewHolder();
                viewHolder.groupTv = (TextView) view.findViewById(R.id.groupTv);
                view.setTag(viewHolder);
            } else {
                viewHolder = (GroupViewHolder) view.getTag();
            }
            viewHolder.groupTv.setText(pointPerTransferTypes.get(i).getName());
            return view;
        }

        @Override
        public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
            ChildViewHolder viewHolder;
            if (view == null) {
                view = inflater.inflate(R.layout.listview_point_per_transfer_child, viewGroup, false);
                viewHolder = new ChildViewHolder();
                viewHolder.eventTv = (TextView) view.findViewById(R.id.eventTv);
                viewHolder.pointNameTv = (TextView) view.findViewById(R.id.pointNameTv);
                viewHolder.perNameTv = (TextView) view.findViewById(R.id.perNameTv);
                viewHolder.perNumTv = (TextView) view.findViewById(R.id.perNumTv);
                viewHolder.inplaceCountTv = (TextView) view.findViewById(R.id.inplaceCountTv);
                viewHolder.endDateTv = (TextView) view.findViewById(R.id.endDateTv);
                viewHolder.lineView1 = (TextView) view.findViewById(R.id.lineView1);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ChildViewHolder) view.getTag();
            }
            //1驻点支援，2新上点，3同队长调动
            getTypeText(pointPerTransferTypes.get(i).getPointPerTransfers().get(i1).getType(), viewHolder.eventTv);
            viewHolder.pointNameTv.setText("被支援驻点：" + pointPerTransferTypes.get(i).getPointPerTransfers().get(i1).getPointName());
            viewHolder.perNameTv.setText("发起人：" + pointPerTransferTypes.get(i).getPointPerTransfers().get(i1).getTrueName());
            viewHolder.perNumTv.setText("人员需求：" + pointPerTransferTypes.get(i).getPointPerTransfers().get(i1).getUserCount() + "名");
            // setText resets the recycled row's text before the appends below. Without it the
            // count text would pile up on every rebind.
            viewHolder.inplaceCountTv.setText("人员到位数：");
            String s;
            s = String.valueOf(pointPerTransferTypes.get(i).getPointPerTransfers().get(i1).getInplaceCount());
            SpannableString spannableString = new SpannableString(s);
            int color = text_red_4;
            // Colours the whole count red. For example, an in-place count of 2 renders "人员到位数：2 名"
            // with only the 2 in red.
            spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.inplaceCountTv.append(spannableString);
            viewHolder.inplaceCountTv.append(" 名");
            // Despite its name, endDateTv shows the start time, converted from Unix time and
            // formatted yyyy/MM/dd HH:mm.
            viewHolder.endDateTv.setText("调动开始时间：" + AppUtil.getUnixTimeToString(pointPerTransferTypes.get(i).getPointPerTransfers().get(i1).getStartTime(), "yyyy/MM/dd HH:mm"));
            return view;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            // Children must be selectable for onChildClick to be called.
            return true;
        }
    }
}
