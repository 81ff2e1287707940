/*
 * Shows one person's attendance detail rows for a given site and month. onCreate reads the person,
 * site number, year and month from the Intent extras, sets the title from the person's name and
 * calls loadData. loadData posts those values with the logged-in user's token and waits under a
 * progress dialog. On a success flag of "1" the response's data array becomes SummaryDetail
 * objects handed to MyAdapter, which renders one row each. Any other reply or a parse failure only
 * shows a toast, leaving the list empty.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.PersonInfo;
import com.yd.ydcheckinginsystem.beans.SummaryDetail;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_summary_detail)
public class SummaryDetailActivity extends BaseActivity {

    @ViewInject(R.id.lv)
    private ListView lv;//listView

    private PersonInfo personInfo;//人员
    private String point_no;//网点ID
    private String year,month;//年月


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The caller must supply all four extras. personInfo feeds both the title here and the
        // user_no request parameter.
        personInfo=getIntent().getExtras().getParcelable("personInfo");
        point_no=getIntent().getExtras().getString("point_no");
        year=getIntent().getExtras().getString("year");
        month=getIntent().getExtras().getString("month");
        setTitle(personInfo.getTrueName()+"的考勤明细表");


        // The list stays empty until the callback in loadData sets an adapter.
        loadData();
    }

    //加载数据
    private void loadData(){
        final RequestParams requestParams = new RequestParams("https://summary.attendance.example/API/CheckSummarItemList.aspx?");
        // The token comes from the user object held by the application instance, so a logged-in
        // user must already be stored there.
        requestParams.addBodyParameter("token", ((MyApplication)getApplication()).user.getToken());
        requestParams.addBodyParameter("year", year);
        requestParams.addBodyParameter("month", month);
        requestParams.addBodyParameter("point_no", point_no);
        requestParams.addBodyParameter("user_no", personInfo.getUserNO());

        // The post returns at once. onSuccess or onError runs later, and each ends by dismissing
        // the dialog opened below.
        Callback.Cancelable cancelable = x.http().post(requestParams, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object=new JSONObject(s);
                    // optString turns a numeric 1 into "1" too, so the flag is accepted whether
                    // sent as a number or as text. A missing flag yields "" and goes to the error
                    // toast.
                    if("1".equals(object.optString("success",""))){
                        Gson gson=new Gson();
                        // The anonymous TypeToken subclass keeps the ArrayList<SummaryDetail>
                        // element type, which plain ArrayList.class would lose to erasure.
                        Type type=new TypeToken< ArrayList<SummaryDetail> >(){}.getType();
                        // getString returns the data value as JSON text even when it is an array.
                        // A missing "data" key throws JSONException and lands in the catch below.
                        ArrayList< SummaryDetail > summaryDetails=gson.fromJson(object.getString("data"),type);
                        lv.setAdapter(new MyAdapter(summaryDetails));
                    }else {
                        // Shows the server's message when present, otherwise the generic reload
                        // hint.
                        toast(object.optString("msg","数据加载失败，请刷新重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Placed after the try/catch so the dialog closes on both the success path and the
                // parse-failure path.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", throwable);
            }
        });

        // Opened after the post call because it receives that request's Cancelable.
        showProgressDialog("正在加载数据...", null, cancelable);
    }


    /**
     * 自定义适配器
     */
    private class MyAdapter extends BaseAdapter {

        /**
         * Holds the list parsed in loadData; every adapter method indexes into it by position.
         */
        private ArrayList<SummaryDetail> summaryDetails;
        private LayoutInflater inflater;

        public MyAdapter(ArrayList<SummaryDetail> summaryDetails) {
            super();
            inflater = LayoutInflater.from(SummaryDetailActivity.this);
            this.summaryDetails=summaryDetails;
        }

        @Override
        public int getCount() {
            return summaryDetails.size();
        }

        @Override
        public Object getItem(int position) {
            return summaryDetails.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so ids do not stay stable when the data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated only when no recycled view is passed in. The ViewHolder stored as
            // the tag saves the four findViewById lookups on reuse.
            if(convertView==null){
                convertView=inflater.inflate(R.layout.listview_summary_detall,parent, false);
                holder=new ViewHolder();

                holder.dateTv=(TextView)convertView.findViewById(R.id.dateTv);
                holder.postInfoTv=(TextView)convertView.findViewById(R.id.postInfoTv);
                holder.statusTv=(TextView)convertView.findViewById(R.id.statusTv);
                holder.memoTv=(TextView)convertView.findViewById(R.id.memoTv);

                convertView.setTag(holder);
            }else{
                holder=(ViewHolder) convertView.getTag();
            }

            // 设置控件的数据
            holder.dateTv.setText(AppUtil.getUnixTimeToString(summaryDetails.get(position).getStartTime(),"yyyy/MM/dd"));
            // Example: point "A", post "B", class "C" and work time "8h" give "A-B-C 8h".
            holder.postInfoTv.setText(summaryDetails.get(position).getPointName()+"-"+summaryDetails.get(position).getPostName()+"-"+summaryDetails.get(position).getPostClassName()+" "+summaryDetails.get(position).getWorkTime());
            holder.statusTv.setText("情况："+summaryDetails.get(position).getStatus());
            // The memo shows only for the early-leave status. Both branches set visibility because
            // a recycled row may still show the memo from an earlier early-leave item.
            if("早退".equals(summaryDetails.get(position).getStatus())){
                holder.memoTv.setText("队员备注："+summaryDetails.get(position).getMemo());
                holder.memoTv.setVisibility(View.VISIBLE);
            }else {
                holder.memoTv.setVisibility(View.GONE);
            }

            return convertView;
        }

        private class ViewHolder{
            public TextView dateTv;//日期
            public TextView postInfoTv; //岗位信息
            public TextView statusTv;//情况
            public TextView memoTv;//备注
        }
    }

}
