/*
 * Collects a text report and up to three pictures for one schedule and posts them as an other-work
 * log. scheduleId comes from the launching intent. pics is the list given to the grid adapter, the
 * preview call and the upload, and it is filled only from the picture picker's result. Submitting
 * first checks the text. sendDataToServer2 then packs the picture paths into one string,
 * serialises the bean to JSON and posts it. On success it opens the main screen and finishes this
 * one.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.NewMainActivity;
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity;
import com.yd.ydcheckinginsystem.ui.adapter.PicGvAdapter4;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.bean.OtherWorkLogAddBean;
import com.yd.ydcheckinginsystem.ui.modular.work_pic.activity.WorkPicMainActivity;
import com.yd.ydcheckinginsystem.ui.view.MyGridView;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 提交其他工作日志
 */
@ContentView(R.layout.acticity_submit_other_work_reports)
public class SubmitOtherWorkReportsActivity extends BaseActivity {

    @ViewInject(R.id.et)
    private EditText et;
    @ViewInject(R.id.picGv)
    private MyGridView picGv;
    private PicGvAdapter4 picGvAdapter;
    //图片记录
    private ArrayList<String> pics;
    private ArrayList<String> picsNet;

    private String scheduleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("其他工作");
        Intent intent = getIntent();
        scheduleId = intent.getStringExtra("scheduleId");
        setPicAdapter();
    }

    private void setPicAdapter() {
        // The list is created here and passed to the adapter, so later updates change this same
        // object and then notify the adapter.
        pics = new ArrayList<>();
        picGvAdapter = new PicGvAdapter4(this, pics);
        // Sets the delete and add icons and limits the grid to three pictures.
        picGvAdapter.setDelPicIcon(R.drawable.guanbi2, true, R.drawable.tianjia_pic2);
        picGvAdapter.setMaxImgs(3);
        picGv.setAdapter(picGvAdapter);
    }

    @Event(value = R.id.submit)
    private void submitOnClick(View view) {
        // Spaces are removed before both checks, so a report made only of spaces counts as empty
        // and spaces don't count toward the 250-character limit. The text that is sent is still
        // the unmodified input.
        if (TextUtils.isEmpty(et.getText().toString().replaceAll(" ", ""))) {
            toast("请输入报告内容");
            return;
        } else {
            if (et.getText().toString().replaceAll(" ", "").length() > 250) {
                toast("字数超限");
                return;
            }
        }
        //准备发送数据到服务器
        sendDataToServer2(pics, et.getText().toString());
    }

    @Event(value = R.id.picGv, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position inside the list opens a preview at that index. Any position at or past
        // pics.size() is treated as the add-picture cell.
        if (position < pics.size()) {
            PicPreviewActivity.startPicPreview(SubmitOtherWorkReportsActivity.this, pics, position);
        } else {
            //需要添加图片
            Intent intent = new Intent(SubmitOtherWorkReportsActivity.this, WorkPicMainActivity.class);
            intent.putExtra("typeOfPreviousPage", 1);
            // The current paths are sent as JSON so the picker can start from the existing
            // selection. The request code 1993 is the one checked in onActivityResult.
            intent.putExtra("previousPhotosNameList", new Gson().toJson(pics));
            animStartActivityForResult(intent, 1993);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code, or without RESULT_OK, are ignored and leave pics
        // unchanged.
        if (requestCode == 1993 && resultCode == RESULT_OK) {
            showProgressDialog("正在处理图片...", null, null);
            String json = data.getStringExtra("PicDataJson");
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<WorkPicMainActivity.ChildItem>>() {
            }.getType();
            ArrayList<WorkPicMainActivity.ChildItem> childItems = gson.fromJson(json, type);
            // The picker's list replaces the old selection entirely rather than adding to it.
            // Clearing and refilling keeps the same list object the adapter was given, and the
            // grid is then notified.
            pics.clear();
            for (int i = 0; i < childItems.size(); i++) {
                pics.add(childItems.get(i).getUrl());
            }
            picGvAdapter.notifyDataSetChanged();
            dismissProgressDialog();
        }
    }

    /**
     * 其他工作日志提交
     *
     * @param pics 要上传的图片地址
     * @param memo 报告内容
     */
    private void sendDataToServer2(ArrayList<String> pics, String memo) {
        RequestParams requestParams = new RequestParams("https://api.example/go-rel/api/workContent/pointCheck/otherWorkLogAdd");
        requestParams.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        // The body is the bean serialised by Gson and sent as JSON content, not as form fields.
        requestParams.setAsJsonContent(true);
        OtherWorkLogAddBean otherWorkLogAddBean = new OtherWorkLogAddBean();
        otherWorkLogAddBean.memo = memo;
        // Integer.valueOf throws NumberFormatException if scheduleId is null or not numeric, so
        // the launcher must pass a numeric string.
        otherWorkLogAddBean.scheduleId = Integer.valueOf(scheduleId);
        // With no pictures the pic field is left unset on the bean.
        if (pics != null && pics.size() > 0) {
            ArrayList<String> list = new ArrayList<>();
            for (String item : pics) {
                String temp = item;
                // Everything up to and including the 17-character marker "/inspection_task/" is
                // dropped, so "x/inspection_task/a.jpg" becomes "a.jpg". Paths without the marker
                // are kept whole.
                if (temp.contains("/inspection_task/")) {
                    temp = temp.substring(temp.indexOf("/inspection_task/") + 17);
                }
                list.add(temp);
            }
            String pictureStrParams = "";
            // Joins the entries with "|" and no trailing separator, so ["a.jpg", "b.jpg"] gives
            // "a.jpg|b.jpg".
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    pictureStrParams += list.get(i);
                } else {
                    pictureStrParams += list.get(i) + "|";
                }
            }
            otherWorkLogAddBean.pic = pictureStrParams;
        }
        String body = new Gson().toJson(otherWorkLogAddBean);
        requestParams.setBodyContent(body);
        Callback.Cancelable cancelable = x.http().post(requestParams, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.d(result);
                    String success = jsonObject.optString("success", "");
                    // On success the main screen starts and this screen finishes. On any other
                    // outcome the user stays here with the text and pictures still in place.
                    if ("1".equals(success)) {
                        toast("提交成功");
                        animStartActivity(new Intent(SubmitOtherWorkReportsActivity.this, NewMainActivity.class));
                        finish();
                    } else {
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
        });
        showProgressDialog("正在加载数据...", null, cancelable);
    }
}
