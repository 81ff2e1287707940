/*
 * Shows a notice's picture as one page of the pop-up dialog, stretched over the whole view. A tap
 * marks the host activity's isLoadNotice flag and opens
 * AnnouncementDetailActivityWithNewCommitMemo with the same NoticeListBean. It then closes the
 * dialog that the constructor received.
 */
package com.yd.ydcheckinginsystem.ui.modular.notice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.activity.NewMainActivity;
import com.yd.ydcheckinginsystem.ui.modular.notice.activity.AnnouncementDetailActivityWithNewCommitMemo;
import com.yd.ydcheckinginsystem.ui.modular.notice.bean.NoticeListBean;
import com.yd.ydcheckinginsystem.ui.modular.notice.dialog.AnnouncementPopupWindowDialog;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * One page of the notice pop-up: the notice's picture. Tapping it opens the notice, like the
 * dialog's "查看详情", and closes the pop-up.
 */
public class AnnouncementPictureFragment extends Fragment {
    private final NoticeListBean mNoticeListBean;
    private final AnnouncementPopupWindowDialog mDialog;

    /**
     * The click handler uses both values: the bean goes into the intent, and the dialog is
     * dismissed.
     */
    public AnnouncementPictureFragment(NoticeListBean noticeListBean, AnnouncementPopupWindowDialog dialog) {
        mNoticeListBean = noticeListBean;
        mDialog = dialog;
    }

    /**
     * For the system, which re-creates the pages with their dialog; that copy closes at once, so
     * the page never shows.
     */
    public AnnouncementPictureFragment() {
        this(null, null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_announcement_picture, container, false);
        ImageView pictureIv = view.findViewById(R.id.pictureIv);
        // FIT_XY stretches the picture to fill the view in both directions, ignoring its aspect
        // ratio.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .build();
        x.image().bind(pictureIv, mNoticeListBean.getNoticeImg(), imageOptions);
        // The click casts the host to NewMainActivity to set isLoadNotice, so this page expects to
        // live in that activity.
        pictureIv.setOnClickListener(v -> {
            ((NewMainActivity) getActivity()).isLoadNotice = true;
            Intent intent = new Intent(getActivity(), AnnouncementDetailActivityWithNewCommitMemo.class);
            // The extra key "NoticeListBean" is the one the detail screen reads in onCreate.
            intent.putExtra("NoticeListBean", mNoticeListBean);
            startActivity(intent);
            // The dialog is dismissed only after the detail screen has been started.
            mDialog.dismiss();
        });
        return view;
    }
}
