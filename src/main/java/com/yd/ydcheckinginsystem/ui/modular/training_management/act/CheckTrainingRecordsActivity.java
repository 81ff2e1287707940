/*
 * Shows one training record read-only. onCreate reads the record id and a period caption from the
 * launching intent, builds the image options, then calls commonLoadData, which fetches the record
 * by id with the user's token. On success the "data" object is parsed with Gson into a
 * TrainingLogDetailBean and setData fills the text views and up to three thumbnails, each of which
 * opens a picture preview over the full URL list at its own index. Failures show a toast, and each
 * exit path of both callbacks dismisses the progress dialog.
 */
package com.yd.ydcheckinginsystem.ui.modular.training_management.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity;
import com.yd.ydcheckinginsystem.ui.modular.training_management.bean.TrainingLogDetailBean;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_check_training_records)
public class CheckTrainingRecordsActivity extends BaseActivity {

    @ViewInject(R.id.blueBackgroundTv)
    private TextView blueBackgroundTv;
    @ViewInject(R.id.trainingTimeTv)
    private TextView trainingTimeTv;
    @ViewInject(R.id.trainingContentTv)
    private TextView trainingContentTv;
    @ViewInject(R.id.trainingPeopleTv)
    private TextView trainingPeopleTv;
    @ViewInject(R.id.ivHolder)
    private LinearLayout ivHolder;
    @ViewInject(R.id.iv1)
    private ImageView iv1;
    @ViewInject(R.id.iv2)
    private ImageView iv2;
    @ViewInject(R.id.iv3)
    private ImageView iv3;
    @ViewInject(R.id.memoTv)
    private TextView memoTv;
    /**
     * Read from the "TrainingLogID" extra and sent as the "id" parameter of the request.
     */
    private String trainingLogID;
    /**
     * Shown above the point name in the blue header; it comes from the intent, not from the
     * server.
     */
    private String titlePeriod;
    /**
     * Shared by all three image binds, so they use the same loading and failure drawables and
     * FIT_XY scaling.
     */
    private ImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("查看培训记录");

        // Both extras are null if the caller did not put them; string concatenation would then
        // print "null" in the header.
        trainingLogID = getIntent().getStringExtra("TrainingLogID");
        titlePeriod = getIntent().getStringExtra("titlePeriod");

        options = new ImageOptions.Builder()
                // 设置加载过程中的图片
                .setLoadingDrawableId(R.drawable.jzz)
                // 设置加载失败后的图片
                .setFailureDrawableId(R.drawable.jzsb)
                // 设置剪切方式
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .build();

        // The request starts as soon as the activity is created.
        commonLoadData();
    }

    @Override
    public void commonLoadData() {
        RequestParams requestParams = new RequestParams("https://check.example/API/TrainLogItem.aspx");
        requestParams.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        requestParams.addBodyParameter("id", trainingLogID);

        // The handle returned by the GET is passed to the progress dialog helper together with the
        // message.
        showProgressDialog("正在加载数据...", null, x.http().get(requestParams, new StringCallback(this) {
            @Override
            public void onResultSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);

                    // optString turns a numeric 1 into "1" as well, so either form counts as
                    // success; a missing key gives "" and goes to the else branch.
                    String success = jsonObject.optString("success", "");
                    if ("1".equals(success)) {
                        // getJSONObject throws JSONException when "data" is missing or not an
                        // object, which lands in the catch below.
                        JSONObject jsonObjectItem = jsonObject.getJSONObject("data");

                        Gson gson = new Gson();
                        TrainingLogDetailBean theFirstUnitBean = gson.fromJson(jsonObjectItem.toString(), TrainingLogDetailBean.class);//反序列化为object对象

                        setData(theFirstUnitBean);
                    } else {
                        // The server's own message is shown when present; otherwise the generic
                        // reload text is used.
                        String msg = jsonObject.optString("msg", "数据加载失败，请刷新重试！");
                        toast(msg);
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Reached after both the success path and the handled failure paths, so the dialog
                // does not stay open.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Covers failures before a result string is delivered, such as no network.
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                dismissProgressDialog();
            }
        }));
    }

    /**
     * Fills every view from one parsed record; it runs only after a successful load.
     */
    private void setData(TrainingLogDetailBean trainingLogDetailBean) {
        // Produces three lines: the period, an empty line, then the point name.
        blueBackgroundTv.setText(titlePeriod + "\n\n" + trainingLogDetailBean.getPointName());
        // The date arrives as a string of Unix time and must be all digits, or Long.parseLong
        // throws; it is shown as yyyy/MM/dd.
        trainingTimeTv.setText("培训时间： " + AppUtil.getUnixTimeToString(Long.parseLong(trainingLogDetailBean.getDate()), "yyyy/MM/dd"));
        trainingContentTv.setText("培训内容： " + trainingLogDetailBean.getTrainTypeName());
        // Names are joined with a trailing space, e.g. users "A" and "B" give "A B ".
        String trainingPeopleTvString = "";
        for (TrainingLogDetailBean.UsersBean usersBean : trainingLogDetailBean.getUsers()) {
            trainingPeopleTvString += usersBean.getTrueName() + " ";
        }
        trainingPeopleTv.setText(trainingPeopleTvString);
        // A null or empty picture list takes the else branch and hides the whole picture row.
        if (trainingLogDetailBean.getPices() != null && trainingLogDetailBean.getPices().size() > 0) {
            // Final so the click listeners can capture it; it holds every URL, not just the bound
            // ones.
            final ArrayList<String>photoUrls=new ArrayList<>();
            for (TrainingLogDetailBean.PicesBean picesBean : trainingLogDetailBean.getPices()) {
                photoUrls.add(picesBean.getUrl());
            }
            ivHolder.setVisibility(View.VISIBLE);
            // Only three views exist. With four or more pictures the first three are bound, and
            // the preview still gets the full list.
            switch (trainingLogDetailBean.getPices().size()) {
                // With one picture only iv1 is bound; iv2 and iv3 keep no image and no listener.
                case 1: {
                    x.image().bind(iv1, trainingLogDetailBean.getPices().get(0).getUrl(), options);
                    iv1.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onClick(View v, long lastClick) {
                            PicPreviewActivity.startPicPreview(CheckTrainingRecordsActivity.this,photoUrls,0);
                        }
                    });
                }
                break;
                // Two pictures: iv1 and iv2 open the preview at indexes 0 and 1.
                case 2: {
                    x.image().bind(iv1, trainingLogDetailBean.getPices().get(0).getUrl(), options);
                    x.image().bind(iv2, trainingLogDetailBean.getPices().get(1).getUrl(), options);

                    iv1.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onClick(View v, long lastClick) {
                            PicPreviewActivity.startPicPreview(CheckTrainingRecordsActivity.this,photoUrls,0);
                        }
                    });
                    iv2.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onClick(View v, long lastClick) {
                            PicPreviewActivity.startPicPreview(CheckTrainingRecordsActivity.this,photoUrls,1);
                        }
                    });
                }
                break;
                // Size 0 never reaches the switch because of the guard above, so default here only
                // means four or more.
                case 3:
                default: {
                    x.image().bind(iv1, trainingLogDetailBean.getPices().get(0).getUrl(), options);
                    x.image().bind(iv2, trainingLogDetailBean.getPices().get(1).getUrl(), options);
                    x.image().bind(iv3, trainingLogDetailBean.getPices().get(2).getUrl(), options);

                    iv1.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onClick(View v, long lastClick) {
                            PicPreviewActivity.startPicPreview(CheckTrainingRecordsActivity.this,photoUrls,0);
                        }
                    });
                    iv2.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onClick(View v, long lastClick) {
                            PicPreviewActivity.startPicPreview(CheckTrainingRecordsActivity.this,photoUrls,1);
                        }
                    });
                    iv3.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onClick(View v, long lastClick) {
                            PicPreviewActivity.startPicPreview(CheckTrainingRecordsActivity.this,photoUrls,2);
                        }
                    });
                }
                break;
            }
        } else {
            // GONE removes the row from the layout, so the memo moves up into its space.
            ivHolder.setVisibility(View.GONE);
        }
        // The memo is set last, after the picture row.
        memoTv.setText(trainingLogDetailBean.getMemo());
    }


}
