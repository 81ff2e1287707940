package com.yd.ydcheckinginsystem.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the clear icon of an input while it holds text and hides it (INVISIBLE, keeping its
 * place) when it is empty.
 */
public class ClearTextWatcher implements TextWatcher {
    private ImageView clearIv;

    public ClearTextWatcher(ImageView clearIv) {
        this.clearIv = clearIv;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().length() > 0) {
            clearIv.setVisibility(View.VISIBLE);
        } else {
            clearIv.setVisibility(View.INVISIBLE);
        }
    }
}
