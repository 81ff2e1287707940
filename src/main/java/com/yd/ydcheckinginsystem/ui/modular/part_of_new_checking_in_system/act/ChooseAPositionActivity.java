/*
 * Lists the job posts of the point given by the "pointNo" extra, loaded with one authenticated
 * GET, and opens SubmitJobReportsActivity2nd for the tapped post. The activity field list is
 * shared: TheAdapter.setData replaces it, and the search listeners mark each entry shown or hidden
 * in place. onBindViewHolder then turns that flag into row visibility. The search bar appears only
 * when at least ten posts came back. Searching runs when Enter is pressed, and emptying the field
 * shows every post again.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act.SubmitJobReportsActivity2nd;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean.WorkContentPostReportListBean;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 选择岗位
 */
@ContentView(R.layout.acticity_choose_a_position)
public class ChooseAPositionActivity extends BaseActivity {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.etSearch)
    private EditText etSearch;
    @ViewInject(R.id.searchPlace)
    private RelativeLayout searchPlace;

    private TheAdapter theAdapter;
    /**
     * The one list that the search code and the adapter both read. It is swapped out as a whole on
     * each load, so the listeners always see the current posts.
     */
    private ArrayList<WorkContentPostReportListBean> list = new ArrayList<>();
    /**
     * Read once in onCreate. It is sent to the server as a parameter and passed on to the next
     * screen.
     */
    private String pointNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("选择岗位");

        pointNo = getIntent().getStringExtra("pointNo");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        theAdapter = new TheAdapter();
        recyclerView.setAdapter(theAdapter);

        // Returns false, so the EditText still handles the key itself.
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode){
                    case KeyEvent.KEYCODE_ENTER:
                        // Enter sends both a down and an up event. Acting only on ACTION_DOWN runs
                        // the search once per press.
                        if (event.getAction() != KeyEvent.ACTION_DOWN) break;
                        // All spaces are removed before matching, so "A 1" searches for "A1".
                        String searchContent = etSearch.getText().toString().replaceAll(" ", "");
                        if (TextUtils.isEmpty(searchContent)){
                            toast("请先输入搜索内容！");
                        }else {
                            InputMethodManager imm = (InputMethodManager) getSystemService(getBaseContext().INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            for (WorkContentPostReportListBean workContentPostReportListBean : list) {
                                // A case-sensitive substring match on class name, post name or
                                // date string. Each post is flagged rather than removed, so
                                // positions and getItemCount stay the same.
                                if (workContentPostReportListBean.getPostClassName().contains(searchContent) || workContentPostReportListBean.getPostName().contains(searchContent) || workContentPostReportListBean.getDateStr().contains(searchContent)){
                                    workContentPostReportListBean.setShowOrHide(true);
                                }else {
                                    workContentPostReportListBean.setShowOrHide(false);
                                }
                            }
                            theAdapter.notifyDataSetChanged();
                        }
                        break;
                }
                return false;
            }
        });
        // Typing does not filter. The only effect here is that when the field becomes empty
        // (spaces ignored), every post is shown again.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchContent = etSearch.getText().toString().replaceAll(" ", "");
                if (TextUtils.isEmpty(searchContent)){
                    for (WorkContentPostReportListBean workContentPostReportListBean : list) {
                        workContentPostReportListBean.setShowOrHide(true);
                    }
                    theAdapter.notifyDataSetChanged();
                }
            }
        });

        commonLoadData();

    }

    @Override
    public void commonLoadData() {
        // GET request with the user token as a header and pointNo as a parameter.
        final String url = "https://api.checkin.example/go-rel/api/workContent/postReport/list";
        RequestParams params = new RequestParams(url);
        params.addHeader("token", ((MyApplication)getApplication()).user.getToken());
        params.addBodyParameter("pointNo", pointNo);
        String dialogTip = "正在加载数据...";
        // The request handle is passed to the progress dialog. Both callbacks dismiss the dialog
        // on every path.
        showProgressDialog(dialogTip, null, x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.d(result);
                    String success = jsonObject.optString("success", "");
                    // The server reports success as the string "1". Any other value shows the
                    // server's "msg", or the default text if "msg" is missing.
                    if ("1".equals(success)){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Gson gson = new Gson();
                        // A new local list, which shadows the field. Each parsed post starts
                        // visible, so a reload clears any earlier search.
                        ArrayList<WorkContentPostReportListBean> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String jsonString = jsonArray.getString(i);
                            WorkContentPostReportListBean workContentPostReportListBean = gson.fromJson(jsonString, WorkContentPostReportListBean.class);
                            workContentPostReportListBean.setShowOrHide(true);
                            list.add(workContentPostReportListBean);
                        }
                        setData(list);
                    }else {
                        toast(jsonObject.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请稍后重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                dismissProgressDialog();
            }
        }));
    }

    /**
     * The search bar is shown only for ten or more posts: 9 posts hide it, 10 show it.
     */
    private void setData(ArrayList<WorkContentPostReportListBean> list) {
        if (list.size() < 10){
            searchPlace.setVisibility(View.GONE);
        }else {
            searchPlace.setVisibility(View.VISIBLE);
        }
        theAdapter.setData(list);
    }


    class ViewHolder extends RecyclerView.ViewHolder{

        private final View root;
        private TextView statusTv;
        private TextView nameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            statusTv = itemView.findViewById(R.id.statusTv);
            nameTv = itemView.findViewById(R.id.nameTv);
        }
    }

    class TheAdapter extends RecyclerView.Adapter<ViewHolder>{

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(ChooseAPositionActivity.this).inflate(R.layout.item_of_the_adapter_in_choose_a_position_activity, parent, false);
            return new ViewHolder(view);
        }

        /**
         * The click listener keeps the bind-time position and reads list at click time to build
         * the extras.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            holder.root.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View view, long prohibitFrequentlyClicksTime) {
                    Intent intent = new Intent(ChooseAPositionActivity.this, SubmitJobReportsActivity2nd.class);
                    intent.putExtra("postNo", list.get(position).getPostNo());
                    intent.putExtra("postName", list.get(position).getPostName());
                    intent.putExtra("pointNo", pointNo);
                    intent.putExtra("pointName", list.get(position).getPostName());
                    intent.putExtra("postClassNo", list.get(position).getPostClassNo());
                    intent.putExtra("postClassName", list.get(position).getPostClassName());
                    intent.putExtra("dateStr", list.get(position).getDateStr());
                    animStartActivity(intent);
                }
            });

            // Posts hidden by the search still get bound. Only the visibility of the root view
            // changes, further down.
            WorkContentPostReportListBean workContentPostReportListBean = list.get(position);
            // Each hyphen in the date becomes a slash before display.
            String dateStr = workContentPostReportListBean.getDateStr().replaceAll("-", "/");
            // Builds the row text as the post name, a dash, the class name, a blank line, then the
            // date.
            String name = workContentPostReportListBean.getPostName() + "—" + workContentPostReportListBean.getPostClassName() + "\n\n" + dateStr;
            holder.nameTv.setText(name);
            //1-已提交，2-未提交
            String isSubmitted =  workContentPostReportListBean.getIsSubmitted();
            // Only "1" and "2" set the status text and colour. Any other value leaves whatever the
            // recycled holder showed before.
            switch (isSubmitted){
                case "1":
                    holder.statusTv.setText("已提交");
                    holder.statusTv.setTextColor(Color.parseColor("#00CC55"));
                    break;
                case "2":
                    holder.statusTv.setText("未提交");
                    holder.statusTv.setTextColor(Color.parseColor("#FF6459"));
                    break;
            }
            // A hidden item still takes an adapter position. Its root is set to GONE instead of
            // being removed from list.
            if (workContentPostReportListBean.isShowOrHide()){
                holder.root.setVisibility(View.VISIBLE);
            }else {
                holder.root.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Replaces the activity's list field rather than copying into it, so search and binding
         * both use the new posts.
         */
        public void setData(ArrayList<WorkContentPostReportListBean> list) {
            ChooseAPositionActivity.this.list = list;
            notifyDataSetChanged();
        }
    }

}
