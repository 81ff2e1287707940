/*
 * Screen for creating a new profile entry or editing an existing one, made of a title, a memo and
 * exactly one picture, sent as a multipart post. The "Flag" extra read in onCreate decides the
 * title bar text, whether the fields are filled from a bean passed as JSON, and whether create or
 * modify runs after the confirmation dialog. picFilePath is the shared state: the loaded bean and
 * the picture selector set it, and the delete button clears it. onSubmitIvClicked only lets a
 * request go out when it names an existing local file. Both requests show a cancelable progress
 * dialog and close the screen when the reply's success field is "1".
 */
package com.yd.ydcheckinginsystem.ui.modular.fine_qualities.act;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity;
import com.yd.ydcheckinginsystem.ui.modular.fine_qualities.bean.AFineQualityDetailBean;
import com.yd.ydcheckinginsystem.util.InputFilterEmoji;
import com.yd.ydcheckinginsystem.util.StringCallback;
import com.yd.ydcheckinginsystem.util.picture_selector.ImageSelectorUtilKt;
import com.yd.ydcheckinginsystem.util.picture_selector.SelectorPictureResultSimpleImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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

@ContentView(R.layout.activity_create_or_modify_a_fine_quality)
public class CreateOrModifyAFineQualityActivity extends BaseActivity {
    /**
     * Values expected in the "Flag" extra; FineQualitiesActivity starts this screen with
     * FLAG_CREATE.
     */
    public static final String FLAG_CREATE = "Create";
    public static final String FLAG_MODIFY = "Modify";
    @ViewInject(R.id.iv)
    private ImageView iv;
    @ViewInject(R.id.et1)
    private EditText et1;
    @ViewInject(R.id.et2)
    private EditText et2;
    @ViewInject(R.id.deleteIv)
    private ImageView deleteIv;
    /**
     * Used for every bind into iv; FIT_XY stretches the picture to the view's bounds.
     */
    private ImageOptions options;
    /**
     * Holds the bean's picture path, the local file that path was cached to, or a selected file.
     * Null or empty means no picture, and a tap on the image then opens the selector instead of
     * the preview.
     */
    private String picFilePath;
    private String flag;
    /**
     * Set only in modify mode, where modify() sends its Id.
     */
    private AFineQualityDetailBean aFineQualityDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).setFailureDrawableId(R.drawable.jzsb)
                .setLoadingDrawableId(R.drawable.jzz).build();
        // Callers must supply this extra. With any value other than the two flags, no title is set
        // and confirming a submit runs neither request.
        flag = getIntent().getStringExtra("Flag");
        if (flag.equals(FLAG_CREATE)) {
            setTitle("上传个人风采");
        } else if (flag.equals(FLAG_MODIFY)) {
            setTitle("修改个人风采");
            // Modify mode also expects the detail bean, serialized as JSON, under this key.
            String detail = getIntent().getStringExtra("AFineQualityDetailBeanString");
            setData(new Gson().fromJson(detail, AFineQualityDetailBean.class));
        }

        //表情过滤器、限制最长输入字数
        et1.setFilters(new InputFilter[]{new InputFilterEmoji(this), new InputFilter.LengthFilter(50)});
        et2.setFilters(new InputFilter[]{new InputFilterEmoji(this), new InputFilter.LengthFilter(300)});
    }

    private void setData(AFineQualityDetailBean detailBean) {
        aFineQualityDetailBean = detailBean;
        et1.setText(detailBean.getTitle());
        et2.setText(detailBean.getMemo());
        // Starts from the bean's own path so the image can show at once; the loadFile call below
        // replaces it with a local file path, which the submit check requires.
        picFilePath = detailBean.getPic();
        if (TextUtils.isEmpty(picFilePath)) {
            deleteIv.setVisibility(View.GONE);
            iv.setImageResource(R.drawable.camera);
        } else {
            deleteIv.setVisibility(View.VISIBLE);
            x.image().bind(iv, picFilePath, options);
            // bind only displays the picture, so the picture is fetched a second time as a File to
            // learn its local path.
            x.image().loadFile(picFilePath, options, new Callback.CacheCallback<File>() {
                @Override
                public boolean onCache(File result) {
                    LogUtil.d("获取到缓存图片：" + result);
                    if (result != null) {
                        picFilePath = result.toString();
                    }
                    // Returning true accepts the cached file as the result.
                    return true;
                }

                @Override
                public void onSuccess(File result) {
                    LogUtil.d("图片地址：" + result);
                    if (result != null) {
                        picFilePath = result.toString();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // On failure picFilePath keeps the bean's path, and submitting is refused until
                    // a new picture is chosen.
                    LogUtil.e("照片加载失败！", ex);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }


            });
        }
    }

    @Event(R.id.iv)
    private void onIvClicked(View v) {
        if (!TextUtils.isEmpty(picFilePath)) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(picFilePath);
            PicPreviewActivity.startPicPreview(CreateOrModifyAFineQualityActivity.this, paths, 0);
        } else {
            ImageSelectorUtilKt.getSelectorPictureSingle(this, new SelectorPictureResultSimpleImpl(this) {
                @Override
                public void onResult(List<String> resultList) {
                    // Single selection, so the first entry is the chosen picture's local path.
                    picFilePath = resultList.get(0);
                    x.image().bind(iv, picFilePath, options);
                    deleteIv.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Event(R.id.deleteIv)
    private void onDeleteIvClicked(View v) {
        // Clearing the path sends the next tap on the image to the selector.
        picFilePath = null;
        deleteIv.setVisibility(View.GONE);
        iv.setImageResource(R.drawable.camera);
    }

    @Event(R.id.submitIv)
    private void onSubmitIvClicked(View v) {
        // Only ordinary spaces are stripped, so a title of "   " is rejected while text containing
        // other whitespace passes.
        if (TextUtils.isEmpty(et1.getText().toString().replaceAll(" ", ""))) {
            toast("请输入荣誉名称");
            return;
        }
        if (TextUtils.isEmpty(picFilePath)) {
            toast("请选择照片");
            return;
        }
        // A path still pointing at the bean's picture, because its download is unfinished or
        // failed, is not a local file, so the upload would have nothing to attach.
        if (!new File(picFilePath).isFile()) {
            toast("照片未就绪，请稍后重试或重新选择照片");
            return;
        }
        // The title is null, so the dialog's title view shows no text.
        showDialog(this, null, "确定提交么？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag.equals(FLAG_CREATE)) {
                    create();
                } else if (flag.equals(FLAG_MODIFY)) {
                    modify();
                }
            }
        });
    }

    /**
     * 提交修改
     */
    private void modify() {
        RequestParams params = new RequestParams("https://portal.example/API/UserProfileEdit.aspx");
        // Multipart lets the picture file travel in the same request as the token and data fields.
        params.setMultipart(true);
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Title", et1.getText().toString());
            jsonObject.put("Memo", et2.getText().toString());
            // Id tells the server which entry to overwrite. This method runs only when flag is
            // FLAG_MODIFY, which is also the only case where the bean is set.
            jsonObject.put("Id", aFineQualityDetailBean.getId());
        } catch (JSONException e) {
            LogUtil.e("参数错误！", e);
            toast("参数错误，请重试！");
            return;
        }
        params.addBodyParameter("data", jsonObject.toString());
        // The picture part is named by its own path string; onSubmitIvClicked checked that the
        // file exists before confirmation.
        params.addBodyParameter(String.valueOf(picFilePath), new File(picFilePath));
        Callback.Cancelable cancelable = x.http().post(params, new StringCallback(this) {

            @Override
            public void onResultSuccess(String s) {
                LogUtil.d(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String success = jsonObject.optString("success", "");
                    // Only the string "1" counts as success; otherwise the server's msg is shown,
                    // or a fallback text if it has none.
                    if ("1".equals(success)) {
                        toast("提交成功！");
                        // Reports a completed edit to the activity that started this screen before
                        // closing.
                        setResult(RESULT_OK);
                        animFinish();
                    } else {
                        toast(jsonObject.optString("msg", "数据提交失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据提交失败，请稍后重试！");
                }
                // Runs after either branch, so the progress dialog also closes on a rejected or
                // unparsable reply.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据提交失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        // Shown after the post starts so that the dialog can receive the cancelable handle for the
        // running request.
        showProgressDialog("正在提交数据...", null, cancelable);
    }

    /**
     * 提交创建
     */
    private void create() {
        // Same request shape as modify(), but posted to the add endpoint and without an Id.
        RequestParams params = new RequestParams("https://portal.example/API/UserProfileAdd.aspx");
        params.setMultipart(true);
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Title", et1.getText().toString());
            jsonObject.put("Memo", et2.getText().toString());
        } catch (JSONException e) {
            LogUtil.e("参数错误！", e);
            toast("参数错误，请重试！");
            return;
        }
        params.addBodyParameter("data", jsonObject.toString());
        params.addBodyParameter(String.valueOf(picFilePath), new File(picFilePath));
        Callback.Cancelable cancelable = x.http().post(params, new StringCallback(this) {

            @Override
            public void onResultSuccess(String s) {
                LogUtil.d(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String success = jsonObject.optString("success", "");
                    if ("1".equals(success)) {
                        toast("提交成功！");
                        // On success the upload records screen opens in place of this one, which
                        // then finishes.
                        Intent intent = new Intent(CreateOrModifyAFineQualityActivity.this, UploadRecordsActivity.class);
                        animStartActivityForResult(intent, 2018);
                        animFinish();
                    } else {
                        toast(jsonObject.optString("msg", "数据提交失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据提交失败，请稍后重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据提交失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        showProgressDialog("正在提交数据...", null, cancelable);
    }

    public void showDialog(final Context context, String title, String content, final View.OnClickListener okListener) {
        final Dialog dialog = new Dialog(context, R.style.UserDialog);
        // Android throws if requestFeature is called after the content view is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);//这行一定要写在前面
        //设置Content前设定
        dialog.setContentView(R.layout.dialog_layout_commit);
        final TextView titleTv = (TextView) dialog.findViewById(R.id.titleTv);
        final TextView contentTv = (TextView) dialog.findViewById(R.id.contentTv);
        //设置自定义参数
        titleTv.setText(title);
        contentTv.setText(content);
        TextView clearTv = (TextView) dialog.findViewById(R.id.clearTv);
        clearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView okTv = (TextView) dialog.findViewById(R.id.okTv);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so a listener that starts a request
                // shows its progress dialog without this one on top.
                dialog.dismiss();
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });
        //点击对话框外部，对话框消失
        dialog.setCancelable(true);
        // The back key and a touch outside both close the dialog without running okListener.
        dialog.setCanceledOnTouchOutside(true);
        //设置完毕内容后show()
        dialog.show();
    }
}
