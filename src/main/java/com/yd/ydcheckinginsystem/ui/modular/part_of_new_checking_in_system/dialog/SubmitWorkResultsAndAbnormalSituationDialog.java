/*
 * Shows the checked work items with their status, collects up to three photos and a note, and
 * posts them as one check log. initView binds the item list into TheAdapter, and initAdapterIn
 * ties the photo grid to the pics list. Tapping the add cell opens WorkPicMainActivity with
 * request code 1993 through the hosting activity, which passes the result to setOnActivityResult
 * so that pics is refilled and the grid redrawn. Commit checks the note length and needs at least
 * one photo; sendDataToServer2 then posts a JSON body, and on success the app returns to
 * NewMainActivity and closes the hosting activity.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.NewMainActivity;
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity;
import com.yd.ydcheckinginsystem.ui.adapter.PicGvAdapter4;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.act.ConfirmWorkContentActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean.PointCheckWorkItemBean;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean.WorkContentPointCheckLogAddBean;
import com.yd.ydcheckinginsystem.ui.modular.work_pic.activity.WorkPicMainActivity;
import com.yd.ydcheckinginsystem.ui.view.MyGridView;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class SubmitWorkResultsAndAbnormalSituationDialog extends DialogFragment {

    private ImageView closeIv;
    private RecyclerView recyclerView;
    private MyGridView picGv;
    private TextView commitTv;
    private EditText et;
    private TheAdapter theAdapter;

    /**
     * Used for toasts, the progress dialog, navigation and starting the photo picker, so every
     * server and picker step goes through the hosting activity.
     */
    private final ConfirmWorkContentActivity context;
    /**
     * Each item carries a yes-or-no flag and a realList of entries holding the ids that are sent;
     * this one list backs both the adapter rows and the request.
     */
    private final ArrayList<PointCheckWorkItemBean.WorkItemListBean> list;
    private final String pointNo;

    public SubmitWorkResultsAndAbnormalSituationDialog(ConfirmWorkContentActivity context,ArrayList<PointCheckWorkItemBean.WorkItemListBean> list,String pointNo) {
        this.context = context;
        this.list = list;
        this.pointNo = pointNo;
    }

    /**
     * For the system, which re-creates a showing dialog through the empty constructor.
     */
    public SubmitWorkResultsAndAbnormalSituationDialog() {
        this(null, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy the system re-creates after rotation or process death has lost
        // its activity and work items, so it closes; the screen opens a new one when asked.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_submit_work_results_and_abnormal_situation, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        closeIv = (ImageView) view.findViewById(R.id.closeIv);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        picGv = (MyGridView) view.findViewById(R.id.picGv);
        commitTv = (TextView) view.findViewById(R.id.commitTv);
        et = (EditText) view.findViewById(R.id.et);


        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The adapter is given the same list object that sendDataToServer2 later reads.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        theAdapter = new TheAdapter();
        recyclerView.setAdapter(theAdapter);
        theAdapter.setData(list);
        initAdapterIn();
        commitTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClick(View view, long count) {
                // Spaces are removed only for counting, and only the ASCII space: a 205-character
                // note with 10 spaces counts as 195 and passes, yet the memo is sent with its
                // spaces.
                if (et.getText().toString().replace(" ", "").length() > 200) {
                    context.toast("字数超过限制，请控制在200字以内");
                } else {
                    sendData();
                }
            }
        });
    }

    private void sendData(){
        //收集已选图片的地址
        ArrayList<String> pics = new ArrayList<>();
        // Reads the photos shown in the grid, so removed ones are not sent. Without any photo, no
        // request is sent.
        if (this.pics != null && this.pics.size() > 0) {
            pics.addAll(this.pics);
        }

        if (pics.size() == 0) {
            context.toast("请上传图片！");
        } else {
            sendDataToServer2(pics);
        }
    }


    private void sendDataToServer2(ArrayList<String> pics) {
        // Sends the signed-in user's token from the application as a header, and the bean built
        // below as a JSON body.
        RequestParams params = new RequestParams("https://api.example/go-rel/api/workContent/pointCheck/logAdd");
        params.addHeader("token", ((MyApplication) context.getApplication()).user.getToken());
        params.setAsJsonContent(true);

        WorkContentPointCheckLogAddBean qjBean = new WorkContentPointCheckLogAddBean();
        qjBean.setAddTime((int) AppUtil.getUnixTime());
        qjBean.setMemo(et.getText().toString());
        // Joins the photo paths with | and adds no trailing separator. Each path is cut up to and
        // including /inspection_task/ (17 characters): dir/inspection_task/a.jpg followed by b.jpg
        // gives a.jpg|b.jpg, and paths without that part are kept whole.
        String picStr = "";
        for (int a = 0; a < pics.size(); a++) {
            if (a == pics.size() - 1) {
                String pic = pics.get(a);
                if (pic.contains("/inspection_task/")) {
                    pic = pic.substring(pic.indexOf("/inspection_task/")+17);
                }
                picStr += pic;
            } else {
                String pic = pics.get(a);
                if (pic.contains("/inspection_task/")) {
                    pic = pic.substring(pic.indexOf("/inspection_task/")+17);
                }
                picStr += pic + "|";
            }
        }
        qjBean.setPic(picStr);
        qjBean.setPointNo(pointNo);
        // The position id comes only from the first entry of the first item, so the list and that
        // item's realList must not be empty. Every id here and below must be a decimal integer
        // string, or parseInt throws.
        qjBean.setPositionId(Integer.parseInt(list.get(0).getRealList().get(0).getPositionId()));

        // Builds one request entry per realList entry, each taking its item's flag: status 1 when
        // yesOrNo is true (the row shows 无异常) and 2 otherwise. An item with two entries marked yes
        // and another with one entry marked no give statuses 1, 1, 2.
        ArrayList<WorkContentPointCheckLogAddBean.WorkItemsBean> workItemsBeans = new ArrayList<>();
        for (PointCheckWorkItemBean.WorkItemListBean workItemListBean : list) {
            for (PointCheckWorkItemBean.WorkItemListBean.RealListBean realListBean : workItemListBean.getRealList()) {
                WorkContentPointCheckLogAddBean.WorkItemsBean workItemsBean = new WorkContentPointCheckLogAddBean.WorkItemsBean();
                workItemsBean.setWorkItemId(Integer.parseInt(realListBean.getWorkItemId()));
                workItemsBean.setCheckPlanId(Integer.parseInt(realListBean.getCheckPlanId()));
                boolean yesOrNo = workItemListBean.isYesOrNo();
                if (yesOrNo) {
                    workItemsBean.setCheckStatus(1);
                }else {
                    workItemsBean.setCheckStatus(2);
                }
                workItemsBeans.add(workItemsBean);
            }
        }

        qjBean.setWorkItems(workItemsBeans);

        String s1 = new Gson().toJson(qjBean);
        params.setBodyContent(s1);

        LogUtil.d(params.toString());
        // The call returns at once; the Cancelable goes to the progress dialog shown below so that
        // dialog can stop the request, and every callback path hides the dialog again.
        Callback.Cancelable cancelable = x.http().post(params, new StringCallback(context) {
            @Override
            public void onResultSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.d(result);
                    String optString = jsonObject.optString("success", "");
                    // optString turns a numeric success of 1 into "1", so the number and the
                    // string both count. On success the main screen opens, then this dialog and
                    // the hosting activity close.
                    if ("1".equals(optString)) {
                        context.toast("提交成功");
                        context.animStartActivity(new Intent(context, NewMainActivity.class));
                        dismiss();
                        context.finish();
                    } else {
                        context.toast(jsonObject.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    context.toast("数据加载失败，请稍后重试！");
                }
                // Runs after the success branch, the failure branch and a JSON parse failure
                // alike, so every onResultSuccess outcome hides the progress dialog.
                context.dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                context.toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                context.dismissProgressDialog();
            }
        });
        context.showProgressDialog("正在加载数据...", null, cancelable);
    }

    //回调
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {

        // 1993 matches the request code used when opening WorkPicMainActivity. The returned
        // PicDataJson is a JSON list of ChildItem, and its urls replace the contents of pics
        // instead of adding to them. pics is cleared and refilled in place, the same object that
        // was given to picGvAdapter, before the grid is told to redraw.
        if (requestCode == 1993 && Activity.RESULT_OK == resultCode) {
            String picDataJson = data.getStringExtra("PicDataJson");
            picData = new Gson().fromJson(picDataJson, new TypeToken<ArrayList<WorkPicMainActivity.ChildItem>>() {
            }.getType());
            //同步
            pics.clear();
            for (WorkPicMainActivity.ChildItem bean1 : picData) {
                pics.add(bean1.getUrl());
            }
            //刷新
            picGvAdapter.notifyDataSetChanged();
        }
    }

    //记录图片,图片以url形式记录。
    private ArrayList<String> pics;//用于图片数据传递
    private PicGvAdapter4 picGvAdapter;
    /**
     * Holds the last picker result as parsed; only its urls are used afterwards.
     */
    private ArrayList<WorkPicMainActivity.ChildItem> picData;

    /**
     * Creates pics and hands that list object to PicGvAdapter4, capped at three photos, with a
     * delete icon on each photo and an add-photo image.
     */
    private void initAdapterIn() {

        //图片名字list
        pics = new ArrayList<>();
        picGvAdapter = new PicGvAdapter4(context, pics);
        picGv.setAdapter(picGvAdapter);
        picGvAdapter.setMaxImgs(3);
        picGvAdapter.setDelPicIcon(R.drawable.guanbi2, true, R.drawable.tianjia_pic2); //第三个参数是加图片的资源

        //点击图片监听
        picGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions below pics.size() are photos and open the preview at that index; any
                // other position opens the picker. So with two photos, a tap on position 2 starts
                // WorkPicMainActivity.
                if (position < pics.size()) {
                    //预览
                    PicPreviewActivity.startPicPreview(context,pics,position);
                } else {
                    Intent intent = new Intent(getActivity(), WorkPicMainActivity.class);
                    // The picker gets typeOfPreviousPage 1 and the current urls as a JSON array.
                    // It is started through the activity, so its result lands there under request
                    // code 1993.
                    intent.putExtra("typeOfPreviousPage", 1);
                    intent.putExtra("previousPhotosNameList", new Gson().toJson(pics));//json串
                    context.animStartActivityForResult(intent, 1993);
                }
            }
        });
    }

    /**
     * Each row shows the item name, the type name and a status taken from the same flag that sets
     * checkStatus in the request.
     */
    class TheAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private ArrayList<PointCheckWorkItemBean.WorkItemListBean> itemBeanArrayList = new ArrayList<>();


        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.item_of_the_adapter_in_submit_work_results_and_abnormal_situation_dialog, parent, false);
            ItemViewHolder itemViewHolder = new ItemViewHolder(view);
            return itemViewHolder;
        }

        /**
         * The background is set on every bind for both even and odd rows, so a recycled holder
         * never keeps another row's shade; rows 0, 2 and 4 use the fafafa drawable, the rest the
         * ffffff one.
         */
        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            //分背景色。

            if (position % 2 == 0) {
                //偶数 FAFAFA
                holder.root.setBackgroundResource(R.drawable.square_e6e6e6_edge_fafafa_content);
            } else {
                holder.root.setBackgroundResource(R.drawable.square_e6e6e6_edge_ffffff_content);
            }
            holder.questionTv.setText(itemBeanArrayList.get(position).getWorkItemName());
            holder.nameTv.setText(itemBeanArrayList.get(position).getWorkTypeName());
            // A true flag shows 无异常 in green and a false one shows 有异常 in red, matching the
            // checkStatus values 1 and 2 sent by sendDataToServer2.
            if (itemBeanArrayList.get(position).isYesOrNo()) {
                holder.statusTv.setText("无异常");
                holder.statusTv.setTextColor(Color.parseColor("#00CC55"));
            }else {
                holder.statusTv.setText("有异常");
                holder.statusTv.setTextColor(Color.parseColor("#FF6459"));
            }
        }

        @Override
        public int getItemCount() {
            return itemBeanArrayList.size();
        }

        /**
         * Keeps the passed list itself rather than a copy, then redraws all rows.
         */
        public void setData(ArrayList<PointCheckWorkItemBean.WorkItemListBean> itemBeanArrayList) {
            this.itemBeanArrayList = itemBeanArrayList;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the row's root layout for the alternating background, and the three text views filled
     * in onBindViewHolder.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView statusTv;
        private final TextView questionTv;
        private final TextView nameTv;

        private RelativeLayout root;

        public ItemViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            statusTv = itemView.findViewById(R.id.statusTv);
            questionTv = itemView.findViewById(R.id.questionTv);
            nameTv = itemView.findViewById(R.id.nameTv);
        }
    }
}
