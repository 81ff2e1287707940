package com.yd.ydcheckinginsystem.ui.fragment;

import androidx.fragment.app.DialogFragment;

/**
 * 对话框Fragment的基类
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * 页面名称，子类在onCreate中设置
     */
    protected String pageName;
}
