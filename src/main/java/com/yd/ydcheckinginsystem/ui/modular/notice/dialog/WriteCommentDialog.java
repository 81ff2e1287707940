/*
 * Shows a full-screen comment box: a text field and a commit label, with the keyboard raised as
 * soon as the view is built. While the user types, the label becomes selected only if the text
 * holds something other than spaces and newlines. Tapping the label calls the listener given to
 * setOnWriteCommentClickListener, and tapping the root view hides the keyboard and dismisses the
 * dialog. The getters expose the field and the label so the caller can read the text or change
 * them.
 */
package com.yd.ydcheckinginsystem.ui.modular.notice.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.util.kpswitch.util.KeyboardUtil;
import com.yd.ydcheckinginsystem.util.InputFilterEmoji;

public class WriteCommentDialog extends DialogFragment {

    private EditText mEt;
    private TextView mTv;
    private OnWriteCommentDialogListener mOnWriteCommentDialogListener;

    public EditText getEt() {
        return mEt;
    }

    public TextView getTv() {
        return mTv;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Asks for the keyboard to show and the window to resize around it; this is set before
        // super runs.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置背景为透明。
        // Filling the screen lets the root view catch taps outside the content and dismiss the
        // dialog.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog gets its content, and
        // onCreateView runs before that happens.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_write_comment, container, false);


        initView(view);
        initListener();
        return view;
    }

    private void initListener() {
        KeyboardUtil.showKeyboard(mEt);
        mTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A listener must be set before the first tap, or this call throws on null.
                mOnWriteCommentDialogListener.onCommitButtonClick();
            }
        });
        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only spaces and newlines are removed, so "  \n " becomes empty and leaves the
                // label unselected, while "a b" becomes "ab" and selects it; tabs still count as
                // text.
                String trim = mEt.getText().toString().replaceAll(" ", "").replaceAll("\n", "");
                if (!TextUtils.isEmpty(trim) && trim.length() > 0) {
                    mTv.setSelected(true);
                } else {
                    mTv.setSelected(false);
                }
            }
        });
    }

    private void initView(View view) {
        mEt = view.findViewById(R.id.et);
        mTv = view.findViewById(R.id.tv);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtil.hideKeyboard(view);
                dismiss();
            }
        });
        // The emoji filter requires the host to be a BaseActivity, and input is capped at 200
        // characters.
        mEt.setFilters(new InputFilter[]{new InputFilterEmoji((BaseActivity) getActivity()), new InputFilter.LengthFilter(200)});
    }

    //隐藏软键盘
    public void hideSoft() {
        ((InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Each call replaces the earlier listener; only one is kept.
     */
    public void setOnWriteCommentClickListener(OnWriteCommentDialogListener onWriteCommentClickListener) {
        mOnWriteCommentDialogListener = onWriteCommentClickListener;
    }

    public interface OnWriteCommentDialogListener {
        void onCommitButtonClick();
    }
}
