/*
 * Shows the received recruiting rewards as a list inside a dialog with no title and a transparent
 * window. The caller supplies the activity and the reward list at construction and may set an
 * OnClickListener before showing. LogAdapter binds each bean to a row with a sentence naming the
 * recruit and reward kind, the price in yuan and the memo. The bottom button either hands control
 * to the listener or dismisses.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.modular.recruit.bean.RecruitRewardLogListBean;

import java.util.ArrayList;

/**
 * Tells the user about the recruiting rewards received since the last time. The only way out is
 * the button, which hands over to the listener set by the caller.
 */
public class RecruitRewardLogDialog extends DialogFragment {
    /**
     * Used as the context for the layout manager and for inflating each row.
     */
    private final Activity mActivity;
    /**
     * The caller's list object is kept, not copied, so changes made to it before the rows bind
     * appear in the dialog.
     */
    private final ArrayList<RecruitRewardLogListBean> mRecruitRewardLogList;
    /**
     * May stay null, in which case the button dismisses by itself.
     */
    private OnClickListener mOnClickListener;

    public RecruitRewardLogDialog() {
        // Gives an empty list, so a dialog built this way shows no rows.
        this(null, new ArrayList<>());
    }

    public RecruitRewardLogDialog(Activity activity, ArrayList<RecruitRewardLogListBean> recruitRewardLogList) {
        mActivity = activity;
        mRecruitRewardLogList = recruitRewardLogList;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window setup happens here, once the dialog exists, and before the layout is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_recruit_reward_log, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(new LogAdapter());
        // When a listener is set, this dialog does not dismiss itself, so the listener must close
        // it.
        view.findViewById(R.id.iKnowTv).setOnClickListener(v -> {
            // Without a listener the button still closes the dialog.
            if (mOnClickListener != null) {
                mOnClickListener.onClick();
            } else {
                dismiss();
            }
        });
        return view;
    }

    private class LogAdapter extends RecyclerView.Adapter<LogViewHolder> {
        @NonNull
        @Override
        public LogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LogViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_recruit_reward_log, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LogViewHolder holder, int position) {
            RecruitRewardLogListBean bean = mRecruitRewardLogList.get(position);
            // Only 2 means the special reward. Every other number shows the normal label.
            String type = bean.getRewardType() == 2 ? "专项奖励" : "普通奖励";
            // For example, a recruit named A with RewardType 2 reads "推荐 A 获得专项奖励".
            holder.nameTv.setText("推荐 " + bean.getTrueName() + " 获得" + type);
            // Price is a string and is shown as given, with 元 appended.
            holder.priceTv.setText(bean.getPrice() + "元");
            holder.memoTv.setText(bean.getRewardMemo());
        }

        @Override
        public int getItemCount() {
            // One row per bean, so an empty list shows an empty list area.
            return mRecruitRewardLogList.size();
        }
    }

    /**
     * Looks up the three text views once per row view, so binding only sets text.
     */
    private static class LogViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameTv;
        private final TextView priceTv;
        private final TextView memoTv;

        LogViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.nameTv);
            priceTv = itemView.findViewById(R.id.priceTv);
            memoTv = itemView.findViewById(R.id.memoTv);
        }
    }

    /**
     * Lets the caller decide what the button does, for example dismissing and then opening another
     * screen.
     */
    public interface OnClickListener {
        void onClick();
    }
}
