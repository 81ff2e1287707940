/*
 * Collects a written reason and optional image or video evidence for a remote check-in request,
 * then hands everything back to the calling screen through setResult instead of sending it to a
 * server itself. onCreate reads the schedule, work flag, position and continue flag from the
 * intent extras, shows a schedule summary and sets up a three-column media grid seeded with one
 * empty type-0 entry. Each picked file is uploaded through QCloudUtil, and only after a successful
 * upload is it added to the adapter. Tapping the submit view validates the reason, then commitData
 * merges it into the schedule memo, switches the work flag to its remote variant and packs the
 * schedule, flag, position, continue flag and uploaded media into the result intent.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.UserScheduleInfo;
import com.yd.ydcheckinginsystem.other.qcloud.QCloudUtil;
import com.yd.ydcheckinginsystem.ui.adapter.CheckingAppealMedia;
import com.yd.ydcheckinginsystem.ui.adapter.CheckingAppealMode;
import com.yd.ydcheckinginsystem.ui.adapter.CheckingAppealRvAdapter;
import com.yd.ydcheckinginsystem.ui.fragment.CheckingInInfoDialogFragment;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.InputFilterEmoji;
import com.yd.ydcheckinginsystem.util.picture_selector.ImageSelectorUtilKt;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ydkq_remark)
public class YdkqRemarkActivity extends BaseActivity {

    @ViewInject(R.id.contentTv)
    private TextView contentTv;
    @ViewInject(R.id.remarkEt)
    private EditText remarkEt;
    @ViewInject(R.id.rv)
    private RecyclerView rv;

    /**
     * Parcelable schedule from the caller; commitData changes its memo and sends this same object
     * back as the "userScheduleInfo" result extra.
     */
    private UserScheduleInfo userScheduleInfo;
    private CheckingAppealRvAdapter rvAdapter;
    private int flagWork;
    /**
     * Not used here; it is passed back unchanged so the caller can match the result to the row
     * that opened this screen.
     */
    private int position;
    private String continueFlag;
    private List<CheckingAppealMedia> mediaData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("申请异地考勤");

        userScheduleInfo = getIntent().getExtras().getParcelable("userScheduleInfo");
        flagWork = getIntent().getExtras().getInt("flagWork");
        position = getIntent().getExtras().getInt("position");
        continueFlag = getIntent().getExtras().getString("continueFlag",null);

        // The name line adds whatever AppUtil.textIsEmpty returns for the user's origin place.
        contentTv.setText("时间：" + userScheduleInfo.getWorkTime() + "\n" +
                "班制：" + userScheduleInfo.getPostClassName() + "\n" +
                "岗位：" + userScheduleInfo.getPostName() + "\n" +
                "驻点：" + userScheduleInfo.getPointName() + "\n" +
                "姓名：" + ((MyApplication) getApplication()).user.getTrueName() + AppUtil.textIsEmpty(((MyApplication) getApplication()).user.getOriginPlace()));

        // Blocks emoji and caps the reason at 250 characters.
        remarkEt.setFilters(new InputFilter[]{new InputFilterEmoji(this), new InputFilter.LengthFilter(250)});

        rv.setLayoutManager(new GridLayoutManager(this, 3));
        rv.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.spacing_1), false));

        mediaData = new ArrayList<>();
        // An empty type-0 entry; commitData drops a trailing type-0 entry before returning media,
        // so it never reaches the caller as evidence.
        mediaData.add(new CheckingAppealMedia(0, "", "", "", ""));
        rvAdapter = new CheckingAppealRvAdapter(this, mediaData, CheckingAppealMode.MODE_EDIT);
        rv.setAdapter(rvAdapter);

        rvAdapter.setAddMediaOnClick(() -> {
            // Only the first item of the picker result is used; an empty result does nothing.
            ImageSelectorUtilKt.getSelectorMedia(this, 1, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    if (result.size() < 1) {
                        return;
                    }

                    LocalMedia media = result.get(0);
                    LogUtil.d("媒体信息：" + PictureMimeType.isHasImage(media.getMimeType()) + "，" + PictureMimeType.isHasVideo(media.getMimeType()) + "，" + media.getAvailablePath() + "，" + media.getVideoThumbnailPath());
                    CheckingAppealMedia checkingAppealMedia = null;
                    // Type 1 marks an image and type 2 a video; for a video the fourth argument is
                    // the thumbnail path rather than the file path, so the grid can show a frame.
                    if (PictureMimeType.isHasImage(media.getMimeType())) {
                        checkingAppealMedia = new CheckingAppealMedia(1, media.getAvailablePath(), "", media.getAvailablePath(), media.getPath());
                    } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                        checkingAppealMedia = new CheckingAppealMedia(2, media.getAvailablePath(), "", media.getVideoThumbnailPath(), media.getPath());
                    }

                    // Files that are neither image nor video are skipped silently and no upload
                    // starts.
                    if (checkingAppealMedia == null) {
                        return;
                    }

                    // The progress dialog stays up until one of startUpload's callbacks dismisses
                    // it.
                    showProgressDialog("正在上传数据...", null, null);
                    startUpload(checkingAppealMedia);
                }

                @Override
                public void onCancel() {
                }
            });

            return null;
        });

        // Deletes only from the adapter's list; the uploaded file is not removed remotely.
        rvAdapter.setDelMediaOnClick(index -> {
            rvAdapter.delMedia(index);
            return null;
        });
    }

    @Event(R.id.ci_tv)
    private void ciTvOnClick(View view) {
        String remark = remarkEt.getText().toString();
        // Rejects a blank reason, one made only of digits such as "123", or only of punctuation
        // such as "。。。"; the digit and punctuation checks use the untrimmed text.
        if (TextUtils.isEmpty(remark.trim()) || remark.matches("\\d+") || remark.matches("[\\p{P}]+")) {
            toast("请输入正确的异地考勤原因");
            return;
        }

        commitData();
    }

    private void commitData() {
        String memo = remarkEt.getText().toString();
        // An empty memo is replaced; otherwise the reason is appended after a space, so "A" plus
        // "B" gives "A B".
        if (TextUtils.isEmpty(userScheduleInfo.getMemo())) {
            userScheduleInfo.setMemo(memo);
        } else {
            userScheduleInfo.setMemo(userScheduleInfo.getMemo() + " " + memo);
        }

        // FLAG_WORK_XG becomes FLAG_WORK_XG_YD, and any other incoming flag becomes
        // FLAG_WORK_SG_YD.
        if (flagWork == CheckingInInfoDialogFragment.FLAG_WORK_XG) {
            flagWork = CheckingInInfoDialogFragment.FLAG_WORK_XG_YD;
        } else {
            flagWork = CheckingInInfoDialogFragment.FLAG_WORK_SG_YD;
        }

        Intent intent = new Intent();
        intent.putExtra("userScheduleInfo", userScheduleInfo);
        intent.putExtra("flagWork", flagWork);
        intent.putExtra("position", position);
        intent.putExtra("continueFlag",continueFlag);
        // More than one entry means something besides the seed entry is in the list; with only the
        // seed entry no media extra is added at all.
        if (rvAdapter.getData().size() > 1) {
            // Works on a copy so removing the trailing type-0 entry does not change the list the
            // adapter shows.
            ArrayList<CheckingAppealMedia> mediaData = new ArrayList<>(rvAdapter.getData());
            if (mediaData.get(mediaData.size() - 1).getType() == 0) {
                mediaData.remove(mediaData.size() - 1);
            }
            intent.putParcelableArrayListExtra("CheckingAppealMedia", mediaData);
        }

        setResult(RESULT_OK, intent);
        animFinish();
    }

    private void startUpload(CheckingAppealMedia media) {
        int suffixIndex = media.getSrcPath().lastIndexOf(".");
        // Builds the object name from the user number, the current entry count minus one and the
        // Unix time, plus the source path's extension if it has a dot; for user 1001, a list
        // holding only the seed entry and "/x/img.jpg" it gives "appeal_a_1001_0_<time>.jpg".
        String fileName = "appeal_" + "a_" + ((MyApplication) getApplication()).user.getUserNO() + "_" + (rvAdapter.getData().size() - 1) + "_" + AppUtil.getUnixTime() + (suffixIndex >= 0 ? media.getSrcPath().substring(suffixIndex) : "");
        QCloudUtil.uploadFileAppeal(this, fileName, media, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // Both callbacks post to the UI thread because they touch the adapter, the dialog
                // and toasts.
                runOnUiThread(() -> {
                    // Stores the uploaded object name as the network path, which is what the
                    // caller gets back inside the returned media list.
                    media.setNetworkPath(fileName);
                    rvAdapter.addMedia(media);
                    dismissProgressDialog();
                });
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                runOnUiThread(() -> {
                    dismissProgressDialog();
                    toast("上传材料失败，请重试！");
                });
            }
        });
    }
}
