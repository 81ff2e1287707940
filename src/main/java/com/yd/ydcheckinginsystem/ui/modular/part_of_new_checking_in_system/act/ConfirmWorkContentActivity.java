/*
 * Shows the work items of one position, parsed from the JSON of the "JSON_PointCheckWorkItemBean"
 * extra. Every item starts marked yes, and tapping an item's mark flips it. The commit button
 * builds a SubmitWorkResultsAndAbnormalSituationDialog from the current list and pointNo. Later
 * activity results are forwarded to the most recent such dialog. The adapter reads the activity's
 * list field, which its setData replaces.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean.PointCheckWorkItemBean;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.dialog.SubmitWorkResultsAndAbnormalSituationDialog;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 确认工作内容
 */
@ContentView(R.layout.acticity_confirm_work_content)
public class ConfirmWorkContentActivity extends BaseActivity {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.titleTv2)
    private TextView titleTv2;

    private TheAdapter theAdapter;
    /**
     * Replaced in onCreate by the parsed workItemList. The toggles change this same list's
     * entries, and the dialog is given the list object as it stands at click time.
     */
    private ArrayList<PointCheckWorkItemBean.WorkItemListBean> list = new ArrayList<>();
    private String pointNo;
    /**
     * Kept only so that onActivityResult can reach the dialog. Each commit click replaces it.
     */
    private SubmitWorkResultsAndAbnormalSituationDialog submitWorkResultsAndAbnormalSituationDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("确认工作内容");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        theAdapter = new TheAdapter();
        recyclerView.setAdapter(theAdapter);

        // Passed unchanged to the dialog on commit.
        pointNo = getIntent().getStringExtra("pointNo");
        String JSON_PointCheckWorkItemBean = getIntent().getStringExtra("JSON_PointCheckWorkItemBean");
        Gson gson = new Gson();
        PointCheckWorkItemBean pointCheckWorkItemBean = gson.fromJson(JSON_PointCheckWorkItemBean, PointCheckWorkItemBean.class);
        ArrayList<PointCheckWorkItemBean.WorkItemListBean> workItemList = pointCheckWorkItemBean.getWorkItemList();

        // Every item starts as yes, whatever flag the incoming JSON carried.
        for (PointCheckWorkItemBean.WorkItemListBean workItemListBean : workItemList) {
            workItemListBean.setYesOrNo(true);
        }
        theAdapter.setData(workItemList);
        // Building, floor and position names joined with single spaces.
        String titleText2 = pointCheckWorkItemBean.getBuildName() + " " + pointCheckWorkItemBean.getFloorName() + " " + pointCheckWorkItemBean.getPositionName();
        titleTv2.setText(titleText2);
    }

    @Event(R.id.commitTv2)
    private void commitTv2OnClick(View view){
        submitWorkResultsAndAbnormalSituationDialog = new SubmitWorkResultsAndAbnormalSituationDialog(ConfirmWorkContentActivity.this, list, pointNo);
        submitWorkResultsAndAbnormalSituationDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the dialog created by the most recent commit click, if any.
        if (submitWorkResultsAndAbnormalSituationDialog != null) {
            submitWorkResultsAndAbnormalSituationDialog.setOnActivityResult(requestCode, resultCode, data);
        }
    }


    /*  *****************************************************************************************
     *                                                                                         *
     *                                     Adapter in RecyclerView                          *
     *                                                                                         *
     ********************************************************************************************/


    class ItemViewHolder extends RecyclerView.ViewHolder{

        private final ImageView markIv;
        private final TextView nameTv;
        private final TextView questionTv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            markIv = itemView.findViewById(R.id.markIv);
            nameTv = itemView.findViewById(R.id.nameTv);
            questionTv = itemView.findViewById(R.id.questionTv);
        }
    }

    class TheAdapter extends RecyclerView.Adapter<ItemViewHolder>{
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ConfirmWorkContentActivity.this).inflate(R.layout.item_of_the_adapter_in_confirm_work_content_activity, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position) {

            // Captured for the click listener. It is the same object that list.get(position)
            // returns while the list is not replaced.
            final PointCheckWorkItemBean.WorkItemListBean workItemListBean = list.get(position);

            holder.questionTv.setText(workItemListBean.getWorkItemName());
            holder.nameTv.setText(workItemListBean.getWorkTypeName());
            // The mark image follows the yes/no flag: mark_yes when true, mark_no when false.
            if (workItemListBean.isYesOrNo()){
                holder.markIv.setImageResource(R.drawable.mark_yes);
            }else {
                holder.markIv.setImageResource(R.drawable.mark_no);
            }
            holder.markIv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View view, long prohibitFrequentlyClicksTime) {
                    // Flips the item's flag. Then notifyDataSetChanged rebinds every row, which
                    // redraws this mark from the new value.
                    list.get(position).setYesOrNo(!workItemListBean.isYesOrNo());
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Replaces the activity's list field, so the adapter and the commit dialog use the same
         * list.
         */
        public void setData(ArrayList<PointCheckWorkItemBean.WorkItemListBean> list) {
            ConfirmWorkContentActivity.this.list = list;
            notifyDataSetChanged();
        }
    }
}
