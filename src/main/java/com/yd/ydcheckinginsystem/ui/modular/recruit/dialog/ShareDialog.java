package com.yd.ydcheckinginsystem.ui.modular.recruit.dialog;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.modular.recruit.act.SharingActicity;

import org.xutils.common.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bottom dialog that shares the recruiting page picture to WeChat friends or moments. The
 * picture is written to a file first; the title and the mini-program path go along as text.
 * Each share is recorded through the activity before WeChat opens. A system share gives no
 * answer when it is done, so the after-send record is not made.
 */
public class ShareDialog extends DialogFragment {
    /**
     * 分享类型：微信好友
     */
    private static final String SHARE_TYPE_FRIEND = "1";
    /**
     * 分享类型：朋友圈
     */
    private static final String SHARE_TYPE_MOMENTS = "2";

    private final SharingActicity mActivity;
    private final String mTitle;
    private final String mDescription;
    private final Bitmap mBitmap;
    private final String mPath;

    public ShareDialog(SharingActicity activity, String title, String description, Bitmap bitmap, String path) {
        mActivity = activity;
        mTitle = title;
        mDescription = description;
        mBitmap = bitmap;
        mPath = path;
    }

    /**
     * For the system, which re-creates a showing dialog through the empty constructor.
     */
    public ShareDialog() {
        this(null, null, null, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy the system re-creates after rotation or process death has lost
        // its activity and picture, so it closes; the screen opens a new one when asked.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_share, container, false);
        ImageView picIv = view.findViewById(R.id.picIv);
        picIv.setImageBitmap(mBitmap);
        view.findViewById(R.id.shareWxTv).setOnClickListener(v -> share(SHARE_TYPE_FRIEND));
        view.findViewById(R.id.shareMomentsTv).setOnClickListener(v -> share(SHARE_TYPE_MOMENTS));
        view.findViewById(R.id.cancelTv).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    private void share(String shareType) {
        File picFile = savePic();
        if (picFile == null) {
            mActivity.toast("处理图片失败！");
            return;
        }
        // Friends and moments are two different WeChat screens.
        ComponentName component = SHARE_TYPE_FRIEND.equals(shareType)
                ? new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
                : new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(component);
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_STREAM, getPicUri(picFile));
        intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        intent.putExtra(Intent.EXTRA_TEXT, mTitle + mDescription + mPath);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (mActivity.getPackageManager().queryIntentActivities(intent, 0).size() == 0) {
            mActivity.toast("请安装微信！");
            return;
        }
        mActivity.mShareType = shareType;
        mActivity.requestWeChatShareLog(false);
        mActivity.startActivity(intent);
        dismiss();
    }

    /**
     * Writes the picture to the app's own files, replacing the previous share picture.
     */
    private File savePic() {
        File dir = new File(mActivity.getExternalFilesDir(null), "share_wx_img");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "recruit_share.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            LogUtil.e("savePic", e);
            return null;
        }
    }

    private Uri getPicUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(mActivity, "com.yd.ydcheckinginsystem.provider", file);
        }
        return Uri.fromFile(file);
    }
}
