/*
 * Shows a read-only list of shift and 5S report entries handed over by the launching screen,
 * without any network request. onCreate builds the title from the "name" extra plus "记录" and
 * parses the "postClassList" extra, a JSON array string, element by element with Gson into beans
 * that it gives to TheAdapter. Each row shows the post name and class name and a grid of pictures;
 * tapping a picture opens a preview at that picture's index. A placeholder view is shown in rows
 * that have no pictures.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity;
import com.yd.ydcheckinginsystem.ui.adapter.PicShowGvAdapter;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean.ManagementPostReportDetailBean;
import com.yd.ydcheckinginsystem.ui.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shift_and_5_s_and_other_report)
public class ShiftAnd5SReportActivity extends BaseActivity {
    // <editor-fold desc="view">
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    // </editor-fold>
    private TheAdapter theAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //get data
        Intent intent = getIntent();
        // String concatenation turns a missing "name" extra into the text "null" in front of "记录".
        setTitle(intent.getStringExtra("name") + "记录");
        String postClassListStr = intent.getStringExtra("postClassList");
        ArrayList<ManagementPostReportDetailBean.PostClassListBean> list = new ArrayList<>();
        // If the extra is not a valid JSON array, the exception is printed and the list stays
        // empty, so the screen shows no rows.
        try {
            JSONArray postClassList = new JSONArray(postClassListStr);
            Gson gson = new Gson();
            for (int i = 0; i < postClassList.length(); i++) {
                ManagementPostReportDetailBean.PostClassListBean dataBean = gson.fromJson(postClassList.getString(i),
                        ManagementPostReportDetailBean.PostClassListBean.class);
                list.add(dataBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //view
        recyclerView.setLayoutManager(new LinearLayoutManager(ShiftAnd5SReportActivity.this));
        theAdapter = new TheAdapter();
        recyclerView.setAdapter(theAdapter);
        // Data is set after the adapter is attached so the first layout already has the rows.
        theAdapter.setData(list);

    }

    /**
     * recyclerView theAdapter
     */
    class TheAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Starts empty so the list shows no rows until setData is called.
         */
        private List<ManagementPostReportDetailBean.PostClassListBean> list = new ArrayList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ShiftAnd5SReportActivity.this)
                    .inflate(R.layout.item_of_the_adapter_in_shift_and_5_s_report_activity, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ManagementPostReportDetailBean.PostClassListBean dataItem = list.get(position);
            // postName & postClassName
            holder.nameTv.setText(dataItem.getPostName() + "—" + dataItem.getPostClassName());
            // PicShowGvAdapter
            ArrayList pics = dataItem.getPicList();
            // A new grid adapter is built on every bind because holders are recycled and must show
            // this row's pictures.
            holder.picGv.setAdapter(new PicShowGvAdapter(ShiftAnd5SReportActivity.this, pics));
            // The listener is set again on each bind so it captures this row's pics; its position
            // parameter is the picture index in the grid, not the row position.
            holder.picGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PicPreviewActivity.startPicPreview(ShiftAnd5SReportActivity.this, pics, position);
                }
            });
            // The noData placeholder is visible only when the row has no pictures, and hidden
            // again when a recycled holder gets a row that has some.
            if (pics.size() > 0) {
                holder.noData.setVisibility(View.GONE);
            } else {
                holder.noData.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void setData(List<ManagementPostReportDetailBean.PostClassListBean> list) {
            // Keeps the given list itself rather than a copy and redraws every row.
            this.list = list;
            notifyDataSetChanged();
        }

    }

    /**
     * recyclerView ViewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        // <editor-fold desc="view">
        private final MyGridView picGv;
        private final TextView nameTv;
        private final View noData;
        // </editor-fold>

        public ViewHolder(View view) {
            super(view);
            picGv = view.findViewById(R.id.picGv);
            nameTv = view.findViewById(R.id.nameTv);
            noData = view.findViewById(R.id.noData);
        }
    }
}
