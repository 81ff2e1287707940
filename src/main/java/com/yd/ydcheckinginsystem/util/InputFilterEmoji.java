/*
 * An input filter that rejects a whole inserted chunk when any of its characters is a surrogate or
 * an "other symbol". It optionally shows a toast through the activity it was given.
 */
package com.yd.ydcheckinginsystem.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;

public class InputFilterEmoji implements InputFilter {

    private BaseActivity baseActivity;

    public InputFilterEmoji() {

    }

    public InputFilterEmoji(BaseActivity activity) {
        baseActivity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //判断当前输入的是否为emoji表情
        for (int i = start; i < end; i++) {
            int type = Character.getType(source.charAt(i));
            // Most emoji are surrogate pairs. Returning an empty string drops the entire
            // insertion, not just the offending character, while null keeps the input unchanged.
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                if (baseActivity != null) {
                    baseActivity.toast("只能输入汉字、英文、数字及标点符号");
                }
                return "";
            }
        }
        return null;
    }

}
