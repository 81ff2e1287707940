/*
 * Reads a JSON array text from the launching intent, turns each element into a report bean with
 * Gson, and shows the reports as a two-level list. The outer adapter shows each report's name and
 * a toggle that expands or collapses an inner list. The inner adapter shows each post entry of
 * that report with a picture grid that opens a preview. Whether a report is expanded is stored on
 * its bean, so toggling flips that flag and rebinds the outer list. The noData view is shown when
 * parsing yields no reports.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.act;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity;
import com.yd.ydcheckinginsystem.ui.adapter.PicShowGvAdapter;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean.ManagementPostReportDetailBean;
import com.yd.ydcheckinginsystem.ui.view.MyGridView;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 其他报告界面，把详情的结果给展示出来
 * 第一层是报告的名称，第二层是岗位名称及其图片
 */
@ContentView(R.layout.activity_shift_and_5_s_and_other_report)
public class OtherReportActivity extends BaseActivity {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.noData)
    View noData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("其他报告");
        // The adapter is attached before parsing, and setData refreshes it once the beans are
        // ready.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        TheAdapter theAdapter = new TheAdapter();
        recyclerView.setAdapter(theAdapter);


        // The extra is the text of a JSON array whose elements are report objects, and the key is
        // this literal string.
        String str = this.getIntent().getStringExtra("ArrayList<ManagementPostReportDetailBean>");
        ArrayList<ManagementPostReportDetailBean> list = new ArrayList<>();

        //此处解析数据
        try {
            // If the text is not a valid JSON array or an element read fails, the catch only logs
            // it, so the beans added before the failure are still shown; for example, a failure on
            // the third element leaves two reports.
            org.json.JSONArray array = new JSONArray(str);
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(gson.fromJson(array.getString(i), ManagementPostReportDetailBean.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        theAdapter.setData(list);

        // Zero parsed reports, such as when the array is empty, shows the noData placeholder
        // instead of the list.
        if (list.size() > 0) {
            noData.setVisibility(View.GONE);
        } else {
            noData.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Outer adapter with one row per report: the name, the expand or collapse toggle, and a nested
     * list of that report's posts.
     */
    class TheAdapter extends RecyclerView.Adapter<ViewHolder> {

        private ArrayList<ManagementPostReportDetailBean> list = new ArrayList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(OtherReportActivity.this).inflate(R.layout.item_of_the_adapter_in_other_activity, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // A new layout manager and inner adapter are made on every bind, so a recycled row
            // never keeps the previous report's posts.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(OtherReportActivity.this));
            TheAdapter2 theAdapter2 = new TheAdapter2();
            holder.recyclerView.setAdapter(theAdapter2);

            ManagementPostReportDetailBean bean = list.get(position);
            holder.nameTv.setText(bean.getReportName());
            //设置第二层的列表数据
            theAdapter2.setData(bean.getPostClassList());

            // The bean's flag decides the state: expanded shows the inner list with a "收起" label,
            // and collapsed hides it with an "展开" label.
            if (bean.isShowOrHide()) {//如果是展开的状态的话
                holder.recyclerView.setVisibility(View.VISIBLE);
                holder.showOrHideTv.setText("收起");
                Drawable drawable = ContextCompat.getDrawable(OtherReportActivity.this, R.drawable.jiantou_xia);
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its minimum size or the arrow would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置图片显示的边界
                holder.showOrHideTv.setCompoundDrawables(null, null, drawable, null);
            } else {
                holder.recyclerView.setVisibility(View.GONE);
                holder.showOrHideTv.setText("展开");
                Drawable drawable = ContextCompat.getDrawable(OtherReportActivity.this, R.drawable.jiantou_hui);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置图片显示的边界
                holder.showOrHideTv.setCompoundDrawables(null, null, drawable, null);
            }

            // The click flips the flag on the bean bound at this position, and
            // notifyDataSetChanged rebinds every row so the visibility, label and arrow follow the
            // new state.
            holder.showOrHideTv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View v, long lastClickTime) {
                    if (bean.isShowOrHide()) {
                        bean.setShowOrHide(false);
                    } else {
                        bean.setShowOrHide(true);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Keeps the caller's list rather than a copy, then refreshes all rows.
         */
        public void setData(ArrayList<ManagementPostReportDetailBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final RecyclerView recyclerView;
        private final TextView nameTv, showOrHideTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            nameTv = itemView.findViewById(R.id.nameTv);
            showOrHideTv = itemView.findViewById(R.id.showOrHideTv);
        }
    }

    /**
     * Inner adapter listing one report's posts, each with a title and a picture grid.
     */
    class TheAdapter2 extends RecyclerView.Adapter<ViewHolder2> {

        private List<ManagementPostReportDetailBean.PostClassListBean> list2 = new ArrayList<>();

        @NonNull
        @Override
        public ViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(OtherReportActivity.this).inflate(R.layout.item_of_the_adapter_2_in_other_activity, parent, false);
            return new ViewHolder2(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder2 holder, int position) {

            ManagementPostReportDetailBean.PostClassListBean bean = list2.get(position);
            // The title joins post name and class name with a dash; for example "A" and "B" give
            // "A—B".
            holder.nameTv.setText(bean.getPostName() + "—" + bean.getPostClassName());

            ArrayList<String> pics = bean.getPicList();

            // The grid and the preview share the same pics list, so the tapped index opens that
            // same picture in PicPreviewActivity.
            holder.picGv.setAdapter(new PicShowGvAdapter(OtherReportActivity.this, pics));
            holder.picGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PicPreviewActivity.startPicPreview(OtherReportActivity.this, pics, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list2.size();
        }

        /**
         * Replaces the list by reference and refreshes.
         */
        public void setData(List<ManagementPostReportDetailBean.PostClassListBean> list2) {
            this.list2 = list2;
            notifyDataSetChanged();
        }
    }

    class ViewHolder2 extends RecyclerView.ViewHolder {

        private final TextView nameTv;
        private final MyGridView picGv;

        public ViewHolder2(@NonNull View itemView) {
            super(itemView);
            picGv = itemView.findViewById(R.id.picGv);
            nameTv = itemView.findViewById(R.id.nameTv);
        }
    }

}
