/*
 * Shows the points returned by the pointList endpoint for type "3" and opens a report viewer for
 * the point the user taps. onCreate sets the type, attaches an empty adapter, and then calls
 * commonLoadData. commonLoadData sends a GET carrying the user's token and the type, and when
 * success is "1" it parses "data" into PostListBean objects with Gson. The parsed list is kept in
 * dataList and given to the adapter. Each tap reads the shared type field to decide where to go,
 * so type must be set in onCreate before any rows exist. Errors become toasts, and both callbacks
 * close the progress dialog.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.bean.PostListBean;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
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

/**
 * 请选择工作空间(作业报告登记、上级查看作业报告）
 */
@ContentView(R.layout.activity_please_select_a_working_point)
public class PleaseSelectAWorkingPointActivity_Type_3 extends BaseActivity {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private TheAdapter theAdapter;

    /**
     * Holds the last list parsed from a successful response; the adapter holds the same object.
     */
    private ArrayList<PostListBean> dataList;

    /**
     * Sent as the request's type value and compared again in the click listener to choose the
     * destination.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("请选择驻点");
        Intent intent = getIntent();
        intent.getStringExtra("type");
        // Always "3" here, whatever type extra the Intent carries.
        this.type = "3";
        this.setRecyclerView();
        // Must come after setRecyclerView, because the success callback calls theAdapter.setData.
        this.commonLoadData();
    }

    private void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);
        this.theAdapter = new TheAdapter();
        this.recyclerView.setAdapter(this.theAdapter);
    }

    @Override
    public void commonLoadData() {
        RequestParams params = new RequestParams("https://check-api.app.example/go-rel/api/management/pointList");
        MyApplication application = (MyApplication) this.getApplication();
        // The token comes from the logged-in user on MyApplication, so user must be set before
        // this activity starts.
        params.addHeader("token", application.user.getToken());
        params.addBodyParameter("type", this.type);
        // The handle from get is passed to showProgressDialog together with the loading message.
        super.showProgressDialog("正在加载数据...", null, x.http().get(params, new StringCallback(PleaseSelectAWorkingPointActivity_Type_3.this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String success = object.optString("success","");
                    // success must equal "1" exactly; if the field is missing, optString returns
                    // "" and the else branch toasts the server's msg or the default text.
                    if("1".equals(success)) {
                        Gson gson = new Gson();
                        // The TypeToken subclass keeps ArrayList<PostListBean> at runtime, so Gson
                        // creates typed beans for each element.
                        Type type = new TypeToken<ArrayList<PostListBean>>() {
                        }.getType();
                        // getString throws JSONException if "data" is missing, which the catch
                        // below reports with a toast.
                        PleaseSelectAWorkingPointActivity_Type_3.this.dataList = gson.fromJson(object.getString("data"), type);
                        // Gson returns null for a JSON null, so an empty list replaces it and the
                        // adapter never holds null.
                        if (PleaseSelectAWorkingPointActivity_Type_3.this.dataList == null) {
                            PleaseSelectAWorkingPointActivity_Type_3.this.dataList = new ArrayList<>();
                        }
                        PleaseSelectAWorkingPointActivity_Type_3.this.setData(PleaseSelectAWorkingPointActivity_Type_3.this.dataList);
                    } else {
                        String msg = object.optString("msg","数据加载失败，请刷新重试！");
                        PleaseSelectAWorkingPointActivity_Type_3.this.toast(msg);
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess",e);
                    PleaseSelectAWorkingPointActivity_Type_3.this.toast("数据加载失败，请刷新重试！");
                }
                // Runs after the try/catch, so the dialog closes on success, on a server failure
                // message, and on a JSONException.
                PleaseSelectAWorkingPointActivity_Type_3.this.dismissProgressDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network or request failures land here instead of onResultSuccess.
                PleaseSelectAWorkingPointActivity_Type_3.this.toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError",throwable);
                PleaseSelectAWorkingPointActivity_Type_3.this.dismissProgressDialog();
            }
        }));
    }

    private void setData(ArrayList<PostListBean> dataList) {
        this.theAdapter.setData(dataList);
    }

    private class TheAdapter extends RecyclerView.Adapter<TheViewHolder> {

        /**
         * Empty until the first load, so getItemCount is 0 and no row is bound early.
         */
        private ArrayList<PostListBean> list = new ArrayList<>();

        @NonNull
        @Override
        public TheViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(PleaseSelectAWorkingPointActivity_Type_3.this).inflate(R.layout.item_of_the_adapter_please_select_a_work_area_activity,viewGroup,false);
            TheViewHolder viewHolder = new TheViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull TheViewHolder theViewHolder, int i) {
            PostListBean bean = this.list.get(i);
            theViewHolder.nameTv.setText(bean.getPointName());
            // Built anew on every bind and captures the bean for the current position, so recycled
            // rows never open a stale point.
            theViewHolder.container.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View view, long times) {
                    if(PleaseSelectAWorkingPointActivity_Type_3.this.type.equals("2")) {
                        if (bean.getHasArea().equals("1")) {
                            Intent intent = new Intent(PleaseSelectAWorkingPointActivity_Type_3.this, PleaseSelectAWorkAreaActivity2nd.class);
                            intent.putExtra("pointNo", bean.getPointNo());
                            intent.putExtra("pointName", bean.getPointName());
                            PleaseSelectAWorkingPointActivity_Type_3.this.animStartActivity(intent);
                        } else {
                            Intent intent = new Intent(PleaseSelectAWorkingPointActivity_Type_3.this, JobReportRecordActivity2nd.class);
                            intent.putExtra("pointNo", bean.getPointNo());
                            intent.putExtra("pointName", bean.getPointName());
                            PleaseSelectAWorkingPointActivity_Type_3.this.animStartActivity(intent);
                        }
                    } else if(PleaseSelectAWorkingPointActivity_Type_3.this.type.equals("3")) {
                        // With type "3", a tap on any row opens ViewOtherWorkReportsActivity with
                        // pointNo, pointName and Flag "2". For example, tapping the second row
                        // sends that row's pointNo and pointName.
                        Intent intent = new Intent(PleaseSelectAWorkingPointActivity_Type_3.this, ViewOtherWorkReportsActivity.class);
                        intent.putExtra("pointNo", bean.getPointNo());
                        intent.putExtra("pointName", bean.getPointName());
                        intent.putExtra("Flag", "2");
                        PleaseSelectAWorkingPointActivity_Type_3.this.animStartActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.list.size();
        }

        public void setData(ArrayList<PostListBean> dataList) {
            // Keeps the caller's list by reference, shared with dataList; notifyDataSetChanged
            // rebinds every visible row.
            this.list = dataList;
            this.notifyDataSetChanged();
        }
    }

    private class TheViewHolder extends RecyclerView.ViewHolder{

        /**
         * Resolved once in the constructor so onBindViewHolder can reuse them.
         */
        private final TextView nameTv;
        private final View container;

        public TheViewHolder(@NonNull View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.container);
            this.nameTv = itemView.findViewById(R.id.nameTv);
        }
    }
}
