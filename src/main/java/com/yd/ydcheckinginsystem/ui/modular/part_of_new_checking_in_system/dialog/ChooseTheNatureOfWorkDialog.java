/*
 * Shows a two-option choice of work nature with no close icon and no current value; each option's
 * tap is only forwarded to the OnClickListener, which the caller must set before the view can be
 * tapped.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.yd.ydcheckinginsystem.R;

public class ChooseTheNatureOfWorkDialog extends DialogFragment {

    private OnClickListener onClickListener;

    private TextView option1;
    private TextView option2;

    /**
     * These return null until onCreateView has run initView.
     */
    public TextView getOption1() {
        return option1;
    }

    public TextView getOption2() {
        return option2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_the_nature_of_work, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        option1 = (TextView) view.findViewById(R.id.option1);
        option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onOption1Click();
            }
        });
        option2 = (TextView) view.findViewById(R.id.option2);
        option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onOption2Click();
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Callbacks for the two option taps; the dialog does not dismiss itself on either one.
     */
    public interface OnClickListener {
        void onOption1Click();

        void onOption2Click();

    }

}
