/*
 * Lets the user pick one person to add, from a sectioned three-column grid of people grouped by
 * point, and reports the pick back to whoever opened it. onCreate reads the people already chosen
 * from the arguments and joins their user numbers into an exclusion string. onViewCreated wires
 * the grid and, after a short delay, loadCaptainPer posts that string with the search text and
 * rebuilds the shared row list in three sections: movable, on leave and not movable. A click on a
 * person row in the first two sections builds a CaptainPer, hands it to OnSelItemListener with the
 * position received in the arguments, and pops this fragment off the back stack.
 */
package com.yd.ydcheckinginsystem.ui.fragment.newfragment.regionalmanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.regionalmanager.CaptainPer;
import com.yd.ydcheckinginsystem.beans.regionalmanager.CaptainPerPointRv;
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.BaseFragment;
import com.yd.ydcheckinginsystem.util.OnQuickItemSingleClickListener;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import java.util.ArrayList;
import java.util.List;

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
 * 添加人员界面
 */
@ContentView(R.layout.fragment_sel_captain_per)
public class SelCaptainPerFragment extends BaseFragment {

    /**已有的人员，加载时排除*/
    private ArrayList<CaptainPer> captainPers;
    /**选中人员回调时带回的position*/
    private int selPosition;

    /**
     * Set by the opener through setOnSelItemListener; when it is null a click still closes the
     * page, but nothing is reported.
     */
    private OnSelItemListener onSelItemListener;
    /**搜索编辑框*/
    @ViewInject(R.id.searchEt)
    private EditText searchEt;
    /**recyclerView*/
    @ViewInject(R.id.rv)
    private RecyclerView rv;
    /**人员的集合*/
    private List<CaptainPerPointRv> captainPerPointRvs;
    /**recyclerView的适配器*/
    private RvSectionQuickAdapter rvAdapter;

    /**只在第一次创建视图时初始化*/
    private boolean isFirstOpen = true;
    /**用于加载数据时，筛选不需要加载的人员*/
    private StringBuilder user_nos_not;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry "captainPers" and "selPosition"; a missing list would fail in
        // the loop below, and selPosition is only passed back untouched in the selection callback.
        captainPers = getArguments().getParcelableArrayList("captainPers");
        selPosition = getArguments().getInt("selPosition");
        //初始化人员字符串
        user_nos_not = new StringBuilder();
        // Joins the user numbers with commas, so people "A" and "B" give "A,B," before the trim
        // below; the server receives this as user_nos_not to leave them out of the result.
        for (CaptainPer per : captainPers) {
            user_nos_not.append(per.getUserNO()).append(",");
        }
        // Drops only the trailing comma; with no existing people the string stays empty and
        // nothing is deleted.
        if (user_nos_not.length() > 0) {
            user_nos_not.deleteCharAt(user_nos_not.length() - 1);
        }
        //初始化adapter
        captainPerPointRvs = new ArrayList<>();
        // The adapter wraps this same list object, so loadCaptainPer refills it in place and calls
        // notifyDataSetChanged rather than building a new adapter.
        rvAdapter = new RvSectionQuickAdapter(captainPerPointRvs);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Layout manager, adapter, the delayed first load and the click listener are set up only
        // on the first view creation of this fragment instance; later calls skip all of them.
        if (isFirstOpen) {
            isFirstOpen = false;
            setTitle("添加人员");
            //初始化recyclerView
            rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            rv.setAdapter(rvAdapter);
            //数据加载
            rv.postDelayed(() -> {
                // The page may have been left within the delay.
                if (isAdded()) loadCaptainPer();
            }, 400);
            //选中操作回调
            rvAdapter.setOnItemClickListener(new OnQuickItemSingleClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position, long itemId) {
                    // The adapter shows captainPerPointRvs itself, so the clicked position indexes
                    // that list directly, section headers included.
                    CaptainPerPointRv captainPerPointRv = captainPerPointRvs.get(position);
                    if (captainPerPointRv.isHeader()) {//如果点击的是头部，直接返回
                        return;
                    } else {
                        // Only rows from the "PointListNotWork" section are given type 3
                        // explicitly, so people who cannot be moved are shown but cannot be
                        // picked.
                        if (captainPerPointRv.getHeaderType() == 3) {//不可调动的人员，也直接返回
                            return;
                        }
                        if (onSelItemListener != null) {
                            // The selection is copied into a new CaptainPer from the row's point
                            // and user fields, so the caller does not get the list row itself.
                            CaptainPer captainPer = new CaptainPer(captainPerPointRv.getPointNO(), captainPerPointRv.getPointName(),
                                    captainPerPointRv.getUserNO(), captainPerPointRv.getTrueName(), captainPerPointRv.getOriginPlace());
                            onSelItemListener.onSelItem(selPosition, captainPer);
                        }
                        // The page closes after any valid person click, whether or not a listener
                        // was set.
                        getFragmentManager().popBackStack();
                    }

                }
            });
        }

    }

    /**搜索点击触发*/
    @Event(R.id.searchIv)
    private void searchIvOnClick(View view) {
        // A search repeats the full server request with the current search text; there is no local
        // filtering.
        loadCaptainPer();
    }

    /**加载人员*/
    private void loadCaptainPer() {
        // The session's token, user number and company number come from MyApplication, so
        // getActivity() must still be attached when this runs.
        RequestParams params = new RequestParams("https://check.example/API/PointUserList4.aspx?");
        params.addBodyParameter("token", ((MyApplication) getActivity().getApplication()).user.getToken());
        params.addBodyParameter("point_user", ((MyApplication) getActivity().getApplication()).user.getUserNO());
        params.addBodyParameter("company_no", ((MyApplication) getActivity().getApplication()).user.getCompanyNO());
        // An empty, trimmed search text is sent as an empty true_name, which the request sends
        // along with the exclusion list as it is.
        params.addBodyParameter("true_name", searchEt.getText().toString().trim());//姓名
        params.addBodyParameter("user_nos_not", user_nos_not.toString());
        showProgressDialog("正在加载数据...", null, x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject rootObj = new JSONObject(result);
                    // Any answer other than success "1" leaves the current rows untouched and only
                    // enables the refresh view.
                    if ("1".equals(rootObj.optString("success", ""))) {
                        JSONObject data = rootObj.getJSONObject("data");
                        //先清空之前的数据和list，再开始添加
                        captainPerPointRvs.clear();
                        List<CaptainPerPointRv> captainPerPointRvList = new ArrayList<>();
                        //添加可调动的人员
                        JSONArray captainPerAyy1 = data.getJSONArray("PointListWork");
                        for (int i = 0; i < captainPerAyy1.length(); i++) {
                            JSONObject pointRv = captainPerAyy1.getJSONObject(i);
                            // Each point becomes a header row, followed by its user rows; for
                            // example two points with three users each give eight rows: header, 3
                            // users, header, 3 users.
                            CaptainPerPointRv captainPerPointRv = new CaptainPerPointRv(pointRv.getString("PointNO"), pointRv.getString("PointName"));
                            captainPerPointRv.setHeader(true);
                            // Only the first header of a section gets the section type, so
                            // convertHeader shows the section title once, above that section's
                            // first point.
                            if (i == 0) {
                                captainPerPointRv.setHeaderType(1);
                            }
                            captainPerPointRvList.add(captainPerPointRv);
                            JSONArray users = pointRv.getJSONArray("UserList");
                            for (int j = 0; j < users.length(); j++) {
                                JSONObject user = users.getJSONObject(j);
                                CaptainPerPointRv captainPerPointRvPer = new CaptainPerPointRv(pointRv.getString("PointNO"), pointRv.getString("PointName"),
                                        user.getString("UserNO"), user.getString("TrueName"), user.getString("OriginPlace"), user.getString("RelationStatus"));
                                captainPerPointRvList.add(captainPerPointRvPer);
                            }
                        }
                        // An empty section still gets a header of its type, made with the
                        // no-argument constructor, so its title shows above a blank block instead
                        // of the section vanishing.
                        if (captainPerPointRvList.size() <= 0) {
                            CaptainPerPointRv captainPerPointRv = new CaptainPerPointRv();
                            captainPerPointRv.setHeader(true);
                            captainPerPointRv.setHeaderType(1);
                            captainPerPointRvList.add(captainPerPointRv);
                        }
                        captainPerPointRvs.addAll(captainPerPointRvList);
                        // The temporary list is cleared after each append so the next section
                        // starts empty and the size check above counts that section alone.
                        captainPerPointRvList.clear();
                        //添加休假中的人员
                        JSONArray captainPerAyy2 = data.getJSONArray("PointListLeave");
                        for (int i = 0; i < captainPerAyy2.length(); i++) {
                            JSONObject pointRv = captainPerAyy2.getJSONObject(i);
                            CaptainPerPointRv captainPerPointRv = new CaptainPerPointRv(pointRv.getString("PointNO"), pointRv.getString("PointName"));
                            captainPerPointRv.setHeader(true);
                            if (i == 0) {
                                captainPerPointRv.setHeaderType(2);
                            }
                            captainPerPointRvList.add(captainPerPointRv);
                            JSONArray users = pointRv.getJSONArray("UserList");
                            for (int j = 0; j < users.length(); j++) {
                                JSONObject user = users.getJSONObject(j);
                                CaptainPerPointRv captainPerPointRvPer = new CaptainPerPointRv(pointRv.getString("PointNO"), pointRv.getString("PointName"),
                                        user.getString("UserNO"), user.getString("TrueName"), user.getString("OriginPlace"), user.getString("RelationStatus"));
                                captainPerPointRvList.add(captainPerPointRvPer);
                            }
                        }
                        if (captainPerPointRvList.size() <= 0) {
                            CaptainPerPointRv captainPerPointRv = new CaptainPerPointRv();
                            captainPerPointRv.setHeader(true);
                            captainPerPointRv.setHeaderType(2);
                            captainPerPointRvList.add(captainPerPointRv);
                        }
                        captainPerPointRvs.addAll(captainPerPointRvList);
                        captainPerPointRvList.clear();
                        //添加不可调动的人员
                        JSONArray captainPerAyy3 = data.getJSONArray("PointListNotWork");
                        for (int i = 0; i < captainPerAyy3.length(); i++) {
                            JSONObject pointRv = captainPerAyy3.getJSONObject(i);
                            CaptainPerPointRv captainPerPointRv = new CaptainPerPointRv(pointRv.getString("PointNO"), pointRv.getString("PointName"));
                            captainPerPointRv.setHeader(true);
                            if (i == 0) {
                                captainPerPointRv.setHeaderType(3);
                            }
                            captainPerPointRvList.add(captainPerPointRv);
                            JSONArray users = pointRv.getJSONArray("UserList");
                            for (int j = 0; j < users.length(); j++) {
                                JSONObject user = users.getJSONObject(j);
                                CaptainPerPointRv captainPerPointRvPer = new CaptainPerPointRv(pointRv.getString("PointNO"), pointRv.getString("PointName"),
                                        user.getString("UserNO"), user.getString("TrueName"), user.getString("OriginPlace"), user.getString("RelationStatus"));
                                // Unlike the first two sections, these user rows are explicitly
                                // set as non-headers with type 3, which both the click check and
                                // the gray text in convert rely on.
                                captainPerPointRvPer.setHeader(false);
                                captainPerPointRvPer.setHeaderType(3);
                                captainPerPointRvList.add(captainPerPointRvPer);
                            }
                        }
                        if (captainPerPointRvList.size() <= 0) {
                            CaptainPerPointRv captainPerPointRv = new CaptainPerPointRv();
                            captainPerPointRv.setHeader(true);
                            captainPerPointRv.setHeaderType(3);
                            captainPerPointRvList.add(captainPerPointRv);
                        }
                        captainPerPointRvs.addAll(captainPerPointRvList);
                        // A single refresh after all three sections are appended, so the grid
                        // redraws once with the finished list.
                        rvAdapter.notifyDataSetChanged();
                    } else {
                        // The refresh view is enabled with no message of its own when the server
                        // reports failure or the JSON cannot be parsed.
                        setRefreshTvEnable(true, null);
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    setRefreshTvEnable(true, null);
                }
                // Runs after both the success and the failure branch, so the progress dialog is
                // closed whatever the answer held.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error leaves the rows as they were and shows the retry text on the
                // refresh view.
                setRefreshTvEnable(true, "加载失败，网络连接错误，点击重试！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        }));
    }

    /**
     * Must be called by the opener before a person is clicked for the choice to be reported.
     */
    public void setOnSelItemListener(OnSelItemListener onSelItemListener) {
        this.onSelItemListener = onSelItemListener;
    }

    public interface OnSelItemListener {
        /**
         * position is the selPosition read from the arguments, returned so the caller knows which
         * slot the chosen person fills.
         */
        void onSelItem(int position, CaptainPer captainPer);
    }

    /**
     * 为recyclerview装值的adapter
     */
    private class RvSectionQuickAdapter extends BaseSectionQuickAdapter<CaptainPerPointRv, BaseViewHolder> {

        public RvSectionQuickAdapter(List<CaptainPerPointRv> captainPerPointRvs) {
            // Headers use the point layout and ordinary rows use the user layout set just below.
            super(R.layout.listview_captain_per_point, captainPerPointRvs);
            setNormalLayout(R.layout.listview_captain_per_point_user);
        }

        @Override
        protected void convertHeader(BaseViewHolder helper, CaptainPerPointRv item) {
            TextView titleTv = helper.getView(R.id.titleTv);
            TextView pointNameTv = helper.getView(R.id.pointNameTv);
            TextView blankTv = helper.getView(R.id.blankTv);
            // Points from the server carry a point number; the empty-section placeholder does not,
            // so it shows the blank block instead of a name.
            if (item.getPointNO() != null) {
                pointNameTv.setVisibility(View.VISIBLE);
                pointNameTv.setText(item.getPointName());
                blankTv.setVisibility(View.GONE);
            } else {//没有填充时显示一块空出来的文字背景
                pointNameTv.setVisibility(View.GONE);
                blankTv.setVisibility(View.VISIBLE);
            }
            // Types 1, 2 and 3 are given only to the first header of each section, so any other
            // header hides its title.
            if (item.getHeaderType() == 1) {
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText("可调动人员");
            } else if (item.getHeaderType() == 2) {
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText("休假中的人员");
            } else if (item.getHeaderType() == 3) {
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText("不可调出的人员");
            } else {
                titleTv.setVisibility(View.GONE);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, CaptainPerPointRv item) {
            TextView userNameTv = helper.getView(R.id.userNameTv);
            userNameTv.setText(item.getTrueName());
            userNameTv.append("\n（");
            String originPlace = item.getOriginPlace();
            // A trailing "省" is cut off, so "广东省" is shown as "广东"; other place names are shown as
            // they are.
            if (originPlace.endsWith("省")) originPlace = originPlace.substring(0, originPlace.length() - 1);
            // The empty check looks at the original value from the bean, and an empty place is
            // shown as "未知籍贯".
            userNameTv.append(TextUtils.isEmpty(item.getOriginPlace()) ? "未知籍贯" : originPlace);
            userNameTv.append("）");
            // Type 3 rows, the people who cannot be moved, are drawn in gray, the same type that
            // makes the click handler ignore them.
            if (item.getHeaderType() == 3) {//不可调动的人员字体灰色
                userNameTv.setTextColor(getActivity().getColor(R.color.text_gray_1));
            } else {
                userNameTv.setTextColor(getActivity().getColor(R.color.text_black));
            }
        }
    }
}
