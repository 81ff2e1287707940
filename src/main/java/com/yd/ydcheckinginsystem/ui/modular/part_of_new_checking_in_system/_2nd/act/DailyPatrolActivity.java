/*
 * Shows the patrol check timeline for one schedule and lets the user scan a point's QR code to
 * start that point's work items. On create it reads scheduleId and pointNo from the launching
 * intent and wires two RecyclerViews. It then calls commonLoadData, which fetches the current
 * point check and hands it to setData. setData shows either the timeline panel (haveData with
 * buttonPlace) or the empty panel (noData with buttonPlace2). The timeline nests three adapters:
 * periods, check plans inside each period, and positions inside each plan. A scan result comes
 * back through onActivityResult to getDataByQRCode, which opens the work-content confirmation
 * screen when the scanned code has items.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.ScanCodeActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.bean.CurrentPointCheckBean;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.act.ConfirmWorkContentActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean.PointCheckWorkItemBean;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 日常巡逻
 *
 */

@ContentView(R.layout.activity_daily_patrol)
public class DailyPatrolActivity extends BaseActivity{
    /**
     * Button area paired with the timeline panel; setData shows it only when the time line list
     * has entries, and shows buttonPlace2 instead otherwise.
     */
    @ViewInject(R.id.buttonPlace)
    private RelativeLayout buttonPlace;
    @ViewInject(R.id.buttonPlace2)
    private RelativeLayout buttonPlace2;
    @ViewInject(R.id.recyclerViewOut)
    private RecyclerView recyclerViewOut;
    /**
     * Lists the other-time periods in the empty panel; it is filled only when the main time line
     * list is null or empty.
     */
    @ViewInject(R.id.recyclerViewEmpty)
    private RecyclerView recyclerViewEmpty;
    @ViewInject(R.id.haveData)
    private RelativeLayout haveData;
    @ViewInject(R.id.noData)
    private RelativeLayout noData;
    @ViewInject(R.id.submit)//扫码按钮1
    private Button submit;
    /**
     * Both come from the launching intent; pointNo is replaced by the scan response when
     * scheduleId is "0".
     */
    private String scheduleId;
    private String pointNo;

    /**
     * Created once in onCreate before the first load, so setData always has adapters to push lists
     * into.
     */
    private AdapterEmpty adapterEmpty;
    private AdapterNormalOut adapterNormalOut;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets OK as the result up front, so the caller receives RESULT_OK whenever this screen
        // closes, whatever happens here.
        setResult(RESULT_OK);
        setTitle("日常巡逻");
        Intent intent=getIntent();
        scheduleId=intent.getStringExtra("scheduleId");
        pointNo=intent.getStringExtra("pointNo");
        // The adapters must exist before commonLoadData runs, because its callback passes the
        // response straight to them through setData.
        setRecyclerView();
        setRecyclerViewEmpty();
        commonLoadData();
    }
    /*****************按钮*****************/
    @Event(R.id.submit)//扫码
    private void submitOnCLick(View view) {
        Intent intent=new Intent(this,ScanCodeActivity.class);
        // The Flag extra tells ScanCodeActivity which screen launched it; the scanned text returns
        // through onActivityResult under REQUEST_CODE_SCAN.
        intent.putExtra("Flag","DailyPatrolActivity");
        animStartActivityForResult(intent,ScanCodeActivity.REQUEST_CODE_SCAN);
    }
    @Event(R.id.fillInTheRemarks)//选择备注
    private void fillInTheRemarksOnClick(View view) {
        // Both remark buttons, one in each panel, open the same route picker with the current
        // scheduleId.
        Intent intent=new Intent(this,PleaseSelectTheRemarkRouteActivity.class);
        intent.putExtra("scheduleId",scheduleId);
        animStartActivity(intent);
    }
    @Event(R.id.fillInTheRemarks2)//选择备注
    private void fillInTheRemarks2OnClick(View view) {
        Intent intent=new Intent(this,PleaseSelectTheRemarkRouteActivity.class);
        intent.putExtra("scheduleId",scheduleId);
        animStartActivity(intent);
    }
    /******************扫码***********************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //扫描二维码回传
        if (requestCode == ScanCodeActivity.REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            //返回的文本内容
            String qrcode = data.getExtras().getString("SCAN_RESULT");
            // Only a successful scan for this request code reaches here; a cancelled scan or any
            // other request is ignored. The scanned text is read from the SCAN_RESULT extra.
            getDataByQRCode(qrcode);
        }
    }
    /**
     * Asks the server for the work items tied to the scanned code within this schedule. When items
     * exist it opens ConfirmWorkContentActivity with the bean as JSON plus pointNo; when the list
     * is null or empty it only shows a toast.
     */
    public void getDataByQRCode(String QRCode){
        RequestParams params=new RequestParams("https://checkin-api.example/go-rel/api/workContent/pointCheck/workItem");
        // Every request carries the logged-in user's token as a header.
        params.addHeader("token",((MyApplication)getApplication()).user.getToken());
        // Encodes the code and drops the percent-encoded UTF-8 byte order mark in either letter
        // case, then decodes it back. A leading byte order mark from the scanner therefore never
        // reaches the server, while other characters round-trip unchanged.
        String string = URLDecoder.decode(URLEncoder.encode(QRCode).replace("%EF%BB%BF", "").replace("%ef%bb%bf", ""));
        params.addBodyParameter("code",string);
        params.addBodyParameter("scheduleId",scheduleId);
        // The request handle is passed to the progress dialog; both the success and the error
        // callbacks dismiss the dialog when they finish.
        showProgressDialog("正在加载数据...", null,x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.d(result);
                    // The server reports success as the string "1". A missing field reads as ""
                    // and falls to the else branch, which shows the server's msg if one is
                    // present, or the default text.
                    if ("1".equals(jsonObject.optString("success",""))) {
                        JSONObject dataJSONObject = jsonObject.getJSONObject("data");
                        Gson gson=new Gson();
                        PointCheckWorkItemBean bean=gson.fromJson(dataJSONObject.toString(),PointCheckWorkItemBean.class);
                        if(bean.getWorkItemList()!=null && bean.getWorkItemList().size()>0){
                            // A scheduleId of "0" takes pointNo from the response data; any other
                            // scheduleId keeps the value from the intent.
                            if(("0").equals(scheduleId)){
                                pointNo=dataJSONObject.getString("pointNo");
                            }
                            Intent intent=new Intent(DailyPatrolActivity.this,ConfirmWorkContentActivity.class);
                            // The bean is serialized again so the next screen can rebuild it from
                            // the JSON_PointCheckWorkItemBean extra.
                            intent.putExtra("JSON_PointCheckWorkItemBean",gson.toJson(bean));
                            intent.putExtra("pointNo",pointNo);
                            animStartActivity(intent);
                        }else{
                            toast("暂无内容！");
                        }
                    } else {
                        toast(jsonObject.optString("msg","数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess",e);
                    toast("数据加载失败，请稍后重试！");
                }
                // Placed after the try/catch so the dialog closes whether parsing succeeded or hit
                // a JSONException.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError",ex);
                dismissProgressDialog();
            }
        }));
    }

    /**
     * Loads the current point check for scheduleId and passes the parsed bean to setData. On a
     * server failure or network error only a toast is shown, and the views keep their previous
     * state.
     */
    @Override
    public void commonLoadData() {
        RequestParams params=new RequestParams("https://checkin-api.example/go-rel/api/workContent/pointCheck/currentPointCheck");
        params.addHeader("token",((MyApplication)getApplication()).user.getToken());
        params.addBodyParameter("scheduleId",scheduleId);
        showProgressDialog("正在加载数据...", null,x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("success",""))) {
                        JSONObject dataJSONObject = jsonObject.getJSONObject("data");
                        Gson gson=new Gson();
                        CurrentPointCheckBean bean=gson.fromJson(dataJSONObject.toString(),CurrentPointCheckBean.class);
                        setData(bean);
                    } else {
                        toast(jsonObject.optString("msg","数据加载失败，请刷新重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess",e);
                    toast("数据加载失败，请刷新重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError",ex);
                dismissProgressDialog();
            }
        }));
    }

    private void setData(CurrentPointCheckBean bean) {
        // A non-empty time line list selects the timeline panel; a null or empty list selects the
        // empty panel, and the two button areas follow the same choice.
        if(bean.getCheckPostTimeLineList()!=null&&bean.getCheckPostTimeLineList().size()>0){
            haveData.setVisibility(View.VISIBLE);
            buttonPlace.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            buttonPlace2.setVisibility(View.GONE);
            adapterNormalOut.setData(bean.getCheckPostTimeLineList());
        }else{
            haveData.setVisibility(View.GONE);
            buttonPlace.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
            buttonPlace2.setVisibility(View.VISIBLE);
            // If the other-time list is also null or empty, adapterEmpty keeps whatever list it
            // held before, which starts as an empty one.
            if(bean.getOtherTimeCheckPositionTimeLineList()!=null&&bean.getOtherTimeCheckPositionTimeLineList().size()>0){
                adapterEmpty.setData(bean.getOtherTimeCheckPositionTimeLineList());
            }
        }

    }

    private void setRecyclerView() {
        recyclerViewOut.setLayoutManager(new LinearLayoutManager(this));
        adapterNormalOut=new AdapterNormalOut();
        recyclerViewOut.setAdapter(adapterNormalOut);

    }
    private void setRecyclerViewEmpty() {
        recyclerViewEmpty.setLayoutManager(new LinearLayoutManager(this));
        adapterEmpty=new AdapterEmpty();
        recyclerViewEmpty.setAdapter(adapterEmpty);
    }

    /**
     * Outer list: one row per time line period, each holding its own nested AdapterNormal of check
     * plans.
     */
    private class AdapterNormalOut extends RecyclerView.Adapter<ViewHolderOut>{
        private List<CurrentPointCheckBean.CheckPostTimeLineListBean> list=new ArrayList<>();
        @Override
        public ViewHolderOut onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=LayoutInflater.from(DailyPatrolActivity.this).inflate(
                    R.layout.item_of_adapter_normal_out_item_in_daily_patrol_activity,parent,false);
            return new ViewHolderOut(view);
        }

        @Override
        public void onBindViewHolder(ViewHolderOut holder, int position) {
            final CurrentPointCheckBean.CheckPostTimeLineListBean bean=list.get(position);
            // Precondition: start and end hold whole-number Unix time strings, as Long.valueOf
            // requires. Both are formatted with this pattern and joined with " - " to form the
            // period label.
            String fakeTime="yyyy/MM/dd HH:mm";
            String start=bean.getStartInterval();
            String end=bean.getEndInterval();
            start=AppUtil.getUnixTimeToString(Long.valueOf(start),fakeTime);
            end=AppUtil.getUnixTimeToString(Long.valueOf(end),fakeTime);
            String period=start+" - "+end;
            holder.periodTv.setText(period);
            // A fresh layout manager and AdapterNormal are made on every bind, so a recycled row
            // never shows the previous period's plans.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(DailyPatrolActivity.this));
            AdapterNormal adapterNormal=new AdapterNormal();
            holder.recyclerView.setAdapter(adapterNormal);
            adapterNormal.setData(bean.getCheckPlanList());
            holder.checkTv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View v, long lastTime) {
                    // Flips the show flag of the tapped row and rebinds every row, which redraws
                    // its label and arrow.
                    list.get(position).setShow(!bean.isShow());
                    notifyDataSetChanged();
                }
            });
            // A false isShow means expanded: the plan list is visible, labelled 收起 with the down
            // arrow. A true value collapses it and shows 查看 with the grey arrow, so rows whose
            // flag is false start expanded.
            if(!bean.isShow()){
                holder.recyclerView.setVisibility(View.VISIBLE);
                holder.checkTv.setText("收起");
                Drawable drawable=ContextCompat.getDrawable(DailyPatrolActivity.this,R.drawable.jiantou_xia);
                // setCompoundDrawables draws nothing without bounds, so the drawable is first
                // sized to its minimum width and height.
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                holder.checkTv.setCompoundDrawables(null,null,drawable,null);
            }else{
                holder.recyclerView.setVisibility(View.GONE);
                holder.checkTv.setText("查看");
                Drawable drawable=ContextCompat.getDrawable(DailyPatrolActivity.this,R.drawable.jiantou_hui);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                holder.checkTv.setCompoundDrawables(null,null,drawable,null);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
        /**
         * Stores the caller's list as the backing list and redraws every row; the same pattern is
         * used by all four adapters.
         */
        public void setData(List<CurrentPointCheckBean.CheckPostTimeLineListBean> list){
            this.list=list;
            notifyDataSetChanged();
        }
    }

    /**
     * Middle list: one row per check plan, showing its name and completion and holding a nested
     * ItemAdapter of positions.
     */
    private class AdapterNormal extends RecyclerView.Adapter<ViewHolderNormal>{
        private List<CurrentPointCheckBean.CheckPostTimeLineListBean.CheckPlanListBean> list=new ArrayList<>();
        @Override
        public ViewHolderNormal onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=LayoutInflater.from(DailyPatrolActivity.this).inflate(
                    R.layout.item_of_adapter_normal_in_daily_patrol_activity,parent,false);
            return new ViewHolderNormal(view);
        }

        @Override
        public void onBindViewHolder(ViewHolderNormal holder, int position) {
            final CurrentPointCheckBean.CheckPostTimeLineListBean.CheckPlanListBean bean=list.get(position);
            String checkName=bean.getCheckName();
            holder.nameTv.setText(checkName);
            String completePercent=bean.getCompletePercent();
            // Appends a percent sign only when one is missing: "85" shows as 完成度：85%, and "85%" is
            // left as it is.
            if(!completePercent.contains("%")){
                completePercent=completePercent+"%";
            }
            String degreeOfCompletion="完成度："+completePercent;
            holder.degreeOfCompletionTv.setText(degreeOfCompletion);
            // As in the outer adapter, each bind builds a new position adapter so recycled rows
            // get fresh data.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(DailyPatrolActivity.this));
            ItemAdapter adapter=new ItemAdapter();
            holder.recyclerView.setAdapter(adapter);
            adapter.setData(bean.getCheckPositionList());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
        public void setData(List<CurrentPointCheckBean.CheckPostTimeLineListBean.CheckPlanListBean> list){
            this.list=list;
            notifyDataSetChanged();
        }
    }

    /**
     * Rows of the empty panel. Each row shows only the formatted period of an other-time entry,
     * using the same pattern and numeric precondition as the outer timeline.
     */
    private class AdapterEmpty extends RecyclerView.Adapter<ViewHolderEmpty>{
        private List<CurrentPointCheckBean.OtherTimeCheckPositionTimeLineListBean> list=new ArrayList<>();
        @Override
        public ViewHolderEmpty onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=LayoutInflater.from(DailyPatrolActivity.this).inflate(
                    R.layout.item_of_adapter_empty_in_daily_patrol_activity,parent,false);
            return new ViewHolderEmpty(view);
        }

        @Override
        public void onBindViewHolder(ViewHolderEmpty holder, int position) {
            CurrentPointCheckBean.OtherTimeCheckPositionTimeLineListBean bean=list.get(position);
            String start=bean.getStartInterval();
            String end=bean.getEndInterval();
            String fakeTime="yyyy/MM/dd HH:mm";
            start=AppUtil.getUnixTimeToString(Long.valueOf(start),fakeTime);
            end=AppUtil.getUnixTimeToString(Long.valueOf(end),fakeTime);
            String period=start+" - "+end;
            holder.periodTv.setText(period);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
        public void setData(List<CurrentPointCheckBean.OtherTimeCheckPositionTimeLineListBean> list){
            this.list=list;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the period text, the expand/collapse toggle and the nested plan list of one outer row.
     */
    private class ViewHolderOut extends RecyclerView.ViewHolder{
        private final RecyclerView recyclerView;
        private final TextView checkTv;
        private final TextView periodTv;

        public ViewHolderOut(View itemView) {
            super(itemView);
            recyclerView=itemView.findViewById(R.id.recyclerView);
            periodTv=itemView.findViewById(R.id.periodTv);
            checkTv=itemView.findViewById(R.id.checkTv);
        }
    }

    private class ViewHolderNormal extends RecyclerView.ViewHolder{
        private final RecyclerView recyclerView;
        private final TextView degreeOfCompletionTv;
        private final TextView nameTv;

        public ViewHolderNormal(View itemView) {
            super(itemView);
            recyclerView=itemView.findViewById(R.id.recyclerView);
            degreeOfCompletionTv=itemView.findViewById(R.id.degreeOfCompletionTv);
            nameTv=itemView.findViewById(R.id.nameTv);
        }
    }

    private class ViewHolderEmpty extends RecyclerView.ViewHolder{
        private final TextView periodTv;

        public ViewHolderEmpty(View itemView) {
            super(itemView);
            periodTv=itemView.findViewById(R.id.periodTv);
        }
    }

    /**
     * Innermost list: one row per check position, labelled as building - floor - position.
     */
    private class ItemAdapter extends RecyclerView.Adapter<ViewHolerNormal_Item>{
        private List<CurrentPointCheckBean.CheckPostTimeLineListBean.CheckPlanListBean.CheckPositionListBean> list=new ArrayList<>();
        @Override
        public ViewHolerNormal_Item onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=LayoutInflater.from(DailyPatrolActivity.this).inflate(
                    R.layout.item_of_adapter_normal_item_in_daily_patrol_activity,parent,false);
            return new ViewHolerNormal_Item(view);
        }

        @Override
        public void onBindViewHolder(ViewHolerNormal_Item holder, int position) {
            CurrentPointCheckBean.CheckPostTimeLineListBean.CheckPlanListBean.CheckPositionListBean bean=list.get(position);
            String name=bean.getBuildName()+" - "+bean.getFloorName()+" - "+bean.getPositionName();
            holder.nameTv.setText(name);
            // Only the exact string "1" counts as reported and is shown in green; any other value
            // shows 未报告 in orange.
            if(bean.getIsChecked().equals("1")){
                holder.statusTv.setText("已报告");
                holder.statusTv.setTextColor(Color.parseColor("#00CC55"));
            }else{
                holder.statusTv.setText("未报告");
                holder.statusTv.setTextColor(Color.parseColor("#FF9500"));
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
        public void setData(List<CurrentPointCheckBean.CheckPostTimeLineListBean.CheckPlanListBean.CheckPositionListBean> list){
            this.list=list;
            notifyDataSetChanged();
        }
    }
    /**
     * Holds the position label and the report status text of one innermost row.
     */
    private class ViewHolerNormal_Item extends RecyclerView.ViewHolder{
        private final TextView nameTv;
        private final TextView statusTv;

        public ViewHolerNormal_Item(View itemView) {
            super(itemView);
            nameTv=itemView.findViewById(R.id.nameTv);
            statusTv=itemView.findViewById(R.id.statusTv);
        }
    }
}
