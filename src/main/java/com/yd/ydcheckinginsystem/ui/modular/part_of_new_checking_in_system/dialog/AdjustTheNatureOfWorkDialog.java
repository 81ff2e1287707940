/*
 * Shows a dialog that offers a single switch of work nature. From the job type passed in, it
 * labels the current type and sets its one option to the other type. Taps on the option and on the
 * close icon are only forwarded to the OnClickListener, which must be set through
 * setOnClickListener before the view can be tapped. The dialog neither dismisses itself nor
 * changes anything on those taps.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.yd.ydcheckinginsystem.R;

public class AdjustTheNatureOfWorkDialog extends DialogFragment {

    private OnClickListener onClickListener;
    private TextView option;
    private ImageView closeIv;
    private TextView oldJobTypeTv;

    private final String oldJobType;//进来时的工位类型。巡查，然后option应该是设置为固定岗位。

    public AdjustTheNatureOfWorkDialog(String oldJobType) {
        this.oldJobType = oldJobType;
    }

    /**
     * For the system, which re-creates a showing dialog through the empty constructor.
     */
    public AdjustTheNatureOfWorkDialog() {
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

    /**
     * Returns null until onCreateView has run, since the view is only looked up in initView.
     */
    public TextView getOption() {
        return option;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_adjust_the_nature_of_work, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        option = (TextView) view.findViewById(R.id.option);
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onOptionClick();
            }
        });
        closeIv = (ImageView) view.findViewById(R.id.closeIv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onXClick();
            }
        });
        oldJobTypeTv = (TextView) view.findViewById(R.id.oldJobTypeTv);
        // Only the exact value 巡查 counts as patrol; any other text is shown as 固定岗位 with 巡查 as the
        // option. So 固定岗位 in gives the option 巡查, and 巡查 in gives the option 固定岗位.
        if (oldJobType.equals("巡查")) {
            //当前巡查，应该提供唯一选项：固定岗位
            oldJobTypeTv.setText("当前工作性质： 巡查");
            option.setText("固定岗位");
        } else {
            oldJobTypeTv.setText("当前工作性质： 固定岗位");
            option.setText("巡查");
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Implemented by the screen that shows the dialog; the click handlers call it directly, and
     * the dialog does nothing else on those taps.
     */
    public interface OnClickListener {
        void onOptionClick();

        void onXClick();
    }

}
