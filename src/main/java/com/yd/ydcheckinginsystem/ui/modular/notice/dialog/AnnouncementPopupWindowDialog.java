/*
 * Shows a dialog that pages through a list of notices, one picture page per notice, with a row of
 * dots and a title that follow the page on screen. The constructor keeps the host activity and the
 * list and makes the first notice current. onCreateView inflates the layout, builds the pages and
 * dots, then wires the listeners. onPageSelected moves the selected dot and switches the current
 * notice and title, and the "find more" click opens the detail screen for whichever notice is
 * current.
 */
package com.yd.ydcheckinginsystem.ui.modular.notice.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.activity.NewMainActivity;
import com.yd.ydcheckinginsystem.ui.adapter.MyPagerAdapter;
import com.yd.ydcheckinginsystem.ui.modular.notice.activity.AnnouncementDetailActivityWithNewCommitMemo;
import com.yd.ydcheckinginsystem.ui.modular.notice.bean.NoticeListBean;
import com.yd.ydcheckinginsystem.ui.modular.notice.fragment.AnnouncementPictureFragment;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementPopupWindowDialog extends DialogFragment implements ViewPager.OnPageChangeListener {
    private final Activity mActivity;
    private final List<NoticeListBean> mNoticeListBeans;
    private ImageView mCloseIv;
    private TextView mTitleTv;
    private TextView mFindMoreTv;
    private ViewPager mPictureViewPager;
    private List<AnnouncementPictureFragment> mAnnouncementPictureFragments;
    private LinearLayout mLinearLayoutBottom;
    private NoticeListBean mNoticeListBeanRightThisOne;

    /**
     * The list must hold at least one notice, because get(0) throws on an empty list.
     */
    public AnnouncementPopupWindowDialog(Activity activity, List<NoticeListBean> noticeList) {
        mActivity = activity;
        mNoticeListBeans = noticeList;
        mNoticeListBeanRightThisOne = noticeList.get(0);
    }

    /**
     * For the system, which re-creates a showing dialog through the empty constructor.
     */
    public AnnouncementPopupWindowDialog() {
        mActivity = null;
        mNoticeListBeans = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy the system re-creates after rotation or process death has lost its notices, so it
        // closes; the screen opens a new one when asked.
        if (savedInstanceState != null) {
            dismiss();
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_announcement_popup_window, container, false);
        initView(inflate);
        setBottomDotAndViewPager();
        initListener();
        return inflate;
    }

    private void setBottomDotAndViewPager() {
        initFragment();
        // A limit equal to the page count keeps every page on either side retained, so 3 notices
        // give a limit of 3 and no page is rebuilt while swiping.
        mPictureViewPager.setOffscreenPageLimit(mAnnouncementPictureFragments.size());
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager(), mAnnouncementPictureFragments);
        mPictureViewPager.setAdapter(adapter);
        // Dots appear only for two or more notices, so with a single notice the bottom row stays
        // empty.
        if (mNoticeListBeans.size() > 1) {
            initDot();
        }
    }

    /**
     * Adds one 30-by-30 px dot per notice, each after the first offset 10 px, and selects dot 0 to
     * match the first page shown.
     */
    private void initDot() {// 初始化底部的圆点
        for (NoticeListBean noticeListBean : mNoticeListBeans) {
            View view = new View(mActivity);
            view.setBackgroundResource(R.drawable.selector_tab_layout_new_face);
            view.setEnabled(false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 30);
            // The check compares references, so the first notice's object gets no margin wherever
            // it appears in the list.
            if (noticeListBean != mNoticeListBeans.get(0)) {
                params.leftMargin = 10;
            }
            mLinearLayoutBottom.addView(view, params);
        }
        mLinearLayoutBottom.getChildAt(0).setSelected(true);
    }

    private void initFragment() {
        mAnnouncementPictureFragments = new ArrayList<>();
        for (NoticeListBean mNoticeListBean : mNoticeListBeans) {
            // Each page receives its own notice plus this dialog, in list order, so page index
            // equals list index.
            mAnnouncementPictureFragments.add(new AnnouncementPictureFragment(mNoticeListBean, AnnouncementPopupWindowDialog.this));
        }
        mPictureViewPager.setOffscreenPageLimit(mNoticeListBeans.size());
    }

    private void initListener() {
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mPictureViewPager.addOnPageChangeListener(this);
        mFindMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NewMainActivity) mActivity).isLoadNotice = true;
                Intent intent = new Intent(mActivity, AnnouncementDetailActivityWithNewCommitMemo.class);
                // Sends the notice of the page currently shown, which onPageSelected keeps up to
                // date.
                intent.putExtra("NoticeListBean", mNoticeListBeanRightThisOne);
                startActivity(intent);
                dismiss();
            }
        });
    }

    private void initView(View inflate) {
        // A transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mCloseIv = inflate.findViewById(R.id.closeIv);
        mTitleTv = inflate.findViewById(R.id.titleTv);
        mFindMoreTv = inflate.findViewById(R.id.findMoreTv);
        mPictureViewPager = inflate.findViewById(R.id.pictureViewPager);
        mLinearLayoutBottom = inflate.findViewById(R.id.linearLayoutBottom);
        // The title starts with the first notice and later changes in onPageSelected.
        mTitleTv.setText(mNoticeListBeanRightThisOne.getTitel());
    }

    /**
     * Index of the dot now selected; it starts at 0 to match the dot that initDot selects.
     */
    private int mNumOfDot = 0;

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        //把上一个点变为false
        mLinearLayoutBottom.getChildAt(mNumOfDot).setSelected(false);
        //当前被选中的点设置为true
        mLinearLayoutBottom.getChildAt(i).setSelected(true);
        // Swiping from page 0 to page 2, for example, deselects dot 0, selects dot 2, stores 2
        // here, and shows notice 2's title.
        mNumOfDot = i;
        mNoticeListBeanRightThisOne = mNoticeListBeans.get(i);
        mTitleTv.setText(mNoticeListBeanRightThisOne.getTitel());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
