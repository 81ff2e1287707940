/*
 * Complaint form that sends a text and any number of chosen pictures to the server as one
 * multipart POST. The pics list holds local file paths and is shared with PicGvAdapter, so the
 * grid shows exactly what will be uploaded. A grid tap either previews an existing picture or
 * opens the picker to add one. Submitting needs non-blank text and a confirmation dialog; on a
 * success reply the screen closes with RESULT_OK.
 */
package com.yd.ydcheckinginsystem.ui.activity.complaint;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity;
import com.yd.ydcheckinginsystem.ui.adapter.PicGvAdapter;
import com.yd.ydcheckinginsystem.ui.view.MyGridView;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.InputFilterEmoji;
import com.yd.ydcheckinginsystem.util.StringCallback;
import com.yd.ydcheckinginsystem.util.picture_selector.ImageSelectorUtilKt;
import com.yd.ydcheckinginsystem.util.picture_selector.SelectorPictureResultSimpleImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_complaint_add)
public class ComplaintAddActivity extends BaseActivity {

    @ViewInject(R.id.contentEt)
    private EditText contentEt;
    @ViewInject(R.id.picGv)
    private MyGridView picGv;

    /**
     * Local file paths of chosen pictures; the same list instance is given to the adapter, so
     * appending and then calling notifyDataSetChanged refreshes the grid.
     */
    private ArrayList<String> pics;
    private PicGvAdapter picGvAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("投诉与建议");

        pics = new ArrayList<>();
        picGvAdapter = new PicGvAdapter(this, pics);
        picGv.setAdapter(picGvAdapter);

        // Only emoji are filtered; unlike the remote check-in reason, no length limit is set.
        contentEt.setFilters(new InputFilter[]{new InputFilterEmoji(this)});
    }

    @Event(R.id.commitTv)
    private void commitTvOnClick(View view) {
        // Only whitespace-trimmed emptiness is checked; the untrimmed text is what gets sent.
        if (TextUtils.isEmpty(contentEt.getText().toString().trim())) {
            toast("请输入投诉内容！");
            return;
        }

        AppUtil.showAppCommitDialog(this, "确定要提交投诉吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    @Event(value = R.id.picGv, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions inside pics open a preview at that index; any later position opens the
        // single-picture picker and appends the first path it returns.
        if (position < pics.size()) {
            PicPreviewActivity.startPicPreview(this, pics, position);
        } else {
            ImageSelectorUtilKt.getSelectorPictureSingle(this, new SelectorPictureResultSimpleImpl(this) {
                @Override
                public void onResult(List<String> paths) {
                    pics.add(paths.get(0));
                    picGvAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void commit() {
        RequestParams params = new RequestParams("https://api.example/API/ComplaintAdd.aspx?");
        params.setMultipart(true);
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        // Each submission sends id "0" and an empty delete_pic field along with the text.
        params.addBodyParameter("id", "0");
        params.addBodyParameter("memo", contentEt.getText().toString());
        params.addBodyParameter("delete_pic", "");

        File file;
        // Each picture is sent as a file part named by its index, so three pictures become parts
        // "0", "1" and "2".
        for (int i = 0; i < pics.size(); i++) {
            file = new File(pics.get(i));
            params.addBodyParameter(String.valueOf(i), file);
        }

        // The request handle returned by post is passed to the progress dialog along with the
        // message.
        showProgressDialog("正在提交数据...", null, x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success requires the "success" field to equal the string "1"; otherwise the
                    // server's "msg" is shown, or a default message if it is missing.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        toast("提交成功！");
                        setResult(RESULT_OK);
                        animFinish();
                    } else {
                        toast(jsonObject.optString("msg", "数据提交失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据提交失败，请稍后重试！");
                }

                // Dismissed after both the success branch and the error branch of the reply.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                toast("数据提交失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", e);
            }
        }));
    }
}
