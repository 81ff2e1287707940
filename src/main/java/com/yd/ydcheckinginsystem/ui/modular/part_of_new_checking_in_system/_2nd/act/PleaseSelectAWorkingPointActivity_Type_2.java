/*
 * Shows the points returned by the pointList endpoint for type "2" and opens the next screen for
 * the point the user taps. onCreate sets the type, attaches an empty adapter, then calls
 * commonLoadData. commonLoadData sends a GET carrying the user's token and the type, parses the
 * "data" array with Gson when success is "1", and hands the list to the adapter. The row click
 * listener reads the shared type field to choose the target activity, so type must be set before
 * any row can be tapped. Failures are reported by toast, and both callbacks close the progress
 * dialog.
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
public class PleaseSelectAWorkingPointActivity_Type_2 extends BaseActivity {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private TheAdapter theAdapter;

    /**
     * The most recently parsed list; it is the same object the adapter holds, and a successful
     * load never leaves it null.
     */
    private ArrayList<PostListBean> dataList;

    /**
     * Sent as the request's type value and read again on each tap to pick the target screen.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("请选择驻点");
        Intent intent = getIntent();
        intent.getStringExtra("type");
        // The value used is always "2", whatever the Intent carries.
        this.type = "2";
        // The adapter must exist before the load starts, because the success callback calls
        // setData on it.
        this.setRecyclerView();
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
        // application.user must already be set when this screen opens, since its token is read
        // here without a check.
        params.addHeader("token", application.user.getToken());
        params.addBodyParameter("type", this.type);
        // The request handle returned by get is passed to showProgressDialog together with the
        // message.
        super.showProgressDialog("正在加载数据...", null, x.http().get(params, new StringCallback(PleaseSelectAWorkingPointActivity_Type_2.this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String success = object.optString("success","");
                    // Only a success value of exactly "1" counts; a missing field becomes ""
                    // through optString and takes the else branch, which shows the server's msg or
                    // the default text.
                    if("1".equals(success)) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds PostListBean objects rather than generic maps.
                        Type type = new TypeToken<ArrayList<PostListBean>>() {
                        }.getType();
                        // getString throws JSONException when "data" is absent, and the catch
                        // below turns that into a toast.
                        ArrayList<PostListBean> parsed = gson.fromJson(object.getString("data"), type);
                        // A JSON null for data makes Gson return null; an empty list is used
                        // instead, so getItemCount never calls size on null.
                        PleaseSelectAWorkingPointActivity_Type_2.this.dataList = parsed != null ? parsed : new ArrayList<>();
                        PleaseSelectAWorkingPointActivity_Type_2.this.setData(PleaseSelectAWorkingPointActivity_Type_2.this.dataList);
                    } else {
                        String msg = object.optString("msg","数据加载失败，请刷新重试！");
                        PleaseSelectAWorkingPointActivity_Type_2.this.toast(msg);
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess",e);
                    PleaseSelectAWorkingPointActivity_Type_2.this.toast("数据加载失败，请刷新重试！");
                }
                // Placed after the try/catch, so the dialog closes after a good parse, after a
                // server-reported failure and after a JSONException.
                PleaseSelectAWorkingPointActivity_Type_2.this.dismissProgressDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                PleaseSelectAWorkingPointActivity_Type_2.this.toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError",throwable);
                PleaseSelectAWorkingPointActivity_Type_2.this.dismissProgressDialog();
            }
        }));
    }

    private void setData(ArrayList<PostListBean> dataList) {
        this.theAdapter.setData(dataList);
    }

    private class TheAdapter extends RecyclerView.Adapter<TheViewHolder> {

        /**
         * Starts empty, so the list shows no rows rather than failing before the first load
         * completes.
         */
        private ArrayList<PostListBean> list = new ArrayList<>();

        @NonNull
        @Override
        public TheViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(PleaseSelectAWorkingPointActivity_Type_2.this).inflate(R.layout.item_of_the_adapter_please_select_a_work_area_activity,viewGroup,false);
            TheViewHolder viewHolder = new TheViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull TheViewHolder theViewHolder, int i) {
            PostListBean bean = this.list.get(i);
            theViewHolder.nameTv.setText(bean.getPointName());
            // A new listener is built on each bind and captures this position's bean, so a
            // recycled row always opens the point it currently shows.
            theViewHolder.container.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View view, long times) {
                    if(PleaseSelectAWorkingPointActivity_Type_2.this.type.equals("2")) {
                        // Example: a point whose hasArea is "1" first goes to area selection; any
                        // other value, such as "0", opens the job report record screen directly.
                        // Both paths pass pointNo and pointName.
                        if (bean.getHasArea().equals("1")) {
                            Intent intent = new Intent(PleaseSelectAWorkingPointActivity_Type_2.this, PleaseSelectAWorkAreaActivity2nd.class);
                            intent.putExtra("pointNo", bean.getPointNo());
                            intent.putExtra("pointName", bean.getPointName());
                            PleaseSelectAWorkingPointActivity_Type_2.this.animStartActivity(intent);
                        } else {
                            Intent intent = new Intent(PleaseSelectAWorkingPointActivity_Type_2.this, JobReportRecordActivity2nd.class);
                            intent.putExtra("pointNo", bean.getPointNo());
                            intent.putExtra("pointName", bean.getPointName());
                            PleaseSelectAWorkingPointActivity_Type_2.this.animStartActivity(intent);
                        }
                    } else if(PleaseSelectAWorkingPointActivity_Type_2.this.type.equals("3")) {
                        // For type "3" a tap opens the report viewer and adds Flag "2" to the
                        // point data.
                        Intent intent = new Intent(PleaseSelectAWorkingPointActivity_Type_2.this, ViewOtherWorkReportsActivity.class);
                        intent.putExtra("pointNo", bean.getPointNo());
                        intent.putExtra("pointName", bean.getPointName());
                        intent.putExtra("Flag", "2");
                        PleaseSelectAWorkingPointActivity_Type_2.this.animStartActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.list.size();
        }

        public void setData(ArrayList<PostListBean> dataList) {
            // The reference is stored, not a copy, so the adapter and the activity's dataList
            // share one list; notifyDataSetChanged rebinds every visible row.
            this.list = dataList;
            this.notifyDataSetChanged();
        }
    }

    private class TheViewHolder extends RecyclerView.ViewHolder{

        /**
         * Both views are looked up once when the holder is created, so binds do no findViewById
         * calls.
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
