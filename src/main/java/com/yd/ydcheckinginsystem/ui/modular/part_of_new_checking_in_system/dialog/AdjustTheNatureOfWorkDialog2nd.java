/*
 * Offers both work natures as two options and marks the one that matches the job type passed in:
 * its layout text gets the suffix (当前) and its view is put in the selected state. Taps on either
 * option or on the close icon are only forwarded to the OnClickListener, which must be set before
 * the view can be tapped. The caller decides what each choice does. The accessors expose the
 * option views once the view has been created.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.yd.ydcheckinginsystem.R;

public class AdjustTheNatureOfWorkDialog2nd extends DialogFragment {

    private OnClickListener onClickListener;
    private ImageView closeIv;
    private final String jobType;//进来时的工位类型。巡查：option1为固定岗位、option2为巡查；。固定岗位：option1为固定岗位、option2为巡查。

    public AdjustTheNatureOfWorkDialog2nd(String jobType) {
        this.jobType = jobType;
    }

    /**
     * For the system, which re-creates a showing dialog through the empty constructor.
     */
    public AdjustTheNatureOfWorkDialog2nd() {
        this(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy the system re-creates after rotation or process death has lost
        // its job type and listener, so it closes; the screen opens a new one when asked.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    public TextView getOption1() {
        return option1;
    }

    /**
     * Replacing a view here does not change the layout, and initView overwrites both fields each
     * time the view is created.
     */
    public void setOption1(TextView option1) {
        this.option1 = option1;
    }

    public TextView getOption2() {
        return option2;
    }

    public void setOption2(TextView option2) {
        this.option2 = option2;
    }

    /**
     * Both stay null until onCreateView calls initView.
     */
    private TextView option1;
    private TextView option2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_adjust_the_nature_of_work_2nd, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        option1 = (TextView) view.findViewById(R.id.option1);
        option2 = (TextView) view.findViewById(R.id.option2);
        option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onOption1Click();
            }
        });
        option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onOption2Click();
            }
        });
        closeIv = (ImageView) view.findViewById(R.id.closeIv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onXClick();
            }
        });
        // TextUtils.isEmpty covers both null and empty text; a value other than the two known
        // types also leaves both options unmarked.
        if (!TextUtils.isEmpty(jobType)){
            if (jobType.equals("固定岗位")){//option2为巡查
                // Appends to whatever text the layout gave, so a label X becomes X(当前).
                // setSelected(true) lets any state-based background or colour show this option as
                // the current one.
                String substring = option1.getText().toString() + "(当前)";
                option1.setText(substring);
                option1.setSelected(true);
            } else if (jobType.equals("巡查")){//option1为固定岗位
                String substring = option2.getText().toString() + "(当前)";
                option2.setText(substring);
                option2.setSelected(true);
            }
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onOption1Click();

        void onOption2Click();

        void onXClick();
    }

}
