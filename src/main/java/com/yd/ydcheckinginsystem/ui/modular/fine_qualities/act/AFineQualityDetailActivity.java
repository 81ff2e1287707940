/*
 * Shows one entry's title, memo and picture, fetched from the server by the id passed in the
 * launching intent, and lets the user open it for editing. onCreate builds the image options,
 * reads the id and calls commonLoadData, whose POST callback parses the response and hands the
 * bean to setData. setData stores the bean, and onModifyClicked later serializes it to JSON for
 * the edit screen. A successful result from that screen opens the upload records list and closes
 * this page.
 */
package com.yd.ydcheckinginsystem.ui.modular.fine_qualities.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity;
import com.yd.ydcheckinginsystem.ui.modular.fine_qualities.bean.AFineQualityDetailBean;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_a_fine_quality_detail)
public class AFineQualityDetailActivity extends BaseActivity {

    /**
     * Set from the "ID" intent extra in onCreate and sent as the id body parameter of the load
     * request.
     */
    private String id;

    @ViewInject(R.id.iv)
    private ImageView iv;
    @ViewInject(R.id.tv1)
    private TextView tv1;
    @ViewInject(R.id.tv2)
    private TextView tv2;

    private ImageOptions options;
    @ViewInject(R.id.modify)
    private Button modify;
    /**
     * Stays null until a load succeeds. Because onModifyClicked checks it, a tap before the data
     * arrives, or after a failed load, does nothing.
     */
    private AFineQualityDetailBean aFineQualityDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("个人风采详细");

        options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(R.drawable.jzsb)
                .setLoadingDrawableId(R.drawable.jzz)
                .build();

        id = (String) getIntent().getStringExtra("ID");

        commonLoadData();

    }

    @Event(R.id.modify)
    private void onModifyClicked(View view){
        // Editing is allowed only when MayUpload is exactly 1. For any other value, setData has
        // already greyed the button and set its under-review text, and the tap is ignored.
        if (aFineQualityDetailBean == null || aFineQualityDetailBean.getMayUpload() != 1){
            return;
        }
        Intent intent = new Intent(this,CreateOrModifyAFineQualityActivity.class);
        intent.putExtra("Flag","Modify");

        // The whole bean travels as a Gson JSON string, together with Flag "Modify", so the edit
        // screen works on a deserialized copy rather than on this instance.
        intent.putExtra("AFineQualityDetailBeanString",new Gson().toJson(aFineQualityDetailBean));
        animStartActivityForResult(intent,2018);
    }

    @Override
    public void commonLoadData() {
        RequestParams params = new RequestParams("https://check.example/API/UserProfileItem.aspx");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("id", id);
        // The returned handle is passed to showProgressDialog after the request has been started.
        // Both callbacks end by dismissing that dialog.
        Callback.Cancelable post = x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.optString("success", "");
                    // Only the string "1" counts as success. A missing field defaults to "", and
                    // like any other value it shows the failure toast and leaves the views
                    // unchanged.
                    if ("1".equals(success)) {
                        jsonObject = jsonObject.getJSONObject("data");
                        AFineQualityDetailBean bean = new Gson().fromJson(jsonObject.toString(), AFineQualityDetailBean.class);
                        setData(bean);
                    } else {
                        toast("数据加载失败，请刷新重试！");
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("网络出错啦，请刷新重试！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        showProgressDialog("正在加载数据...", null, post);

    }

    private void setData(AFineQualityDetailBean bean) {
        aFineQualityDetailBean = bean;
        tv1.setText(bean.getTitle());
        tv2.setText(bean.getMemo());
        x.image().bind(iv, bean.getPic(), options);
        iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long lastClickTime) {
                // The preview opens only for a non-empty picture value, as a one-item list at
                // index 0.
                if (!TextUtils.isEmpty(bean.getPic())) {
                    ArrayList<String> pics = new ArrayList<>();
                    pics.add(bean.getPic());
                    PicPreviewActivity.startPicPreview(AFineQualityDetailActivity.this, pics, 0);
                }
            }
        });

        if (bean.getMayUpload()!=1){
            modify.setBackground(getResources().getDrawable(R.drawable.shape_content_gray_radius_2dp));
            modify.setText("审核中");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK opens UploadRecordsActivity and finishes this page, whatever the request
        // code. The user therefore lands on the records list instead of returning here.
        if (resultCode == RESULT_OK){
            Intent intent = new Intent(this, UploadRecordsActivity.class);
            animStartActivityForResult(intent, 2018);
            animFinish();
        }


    }
}
