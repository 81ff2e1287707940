/*
 * Picks one member from a list the caller put in the arguments. onCreate reads the list, turning
 * an absent one into an empty list; onViewCreated sets a fixed title and the list; onStart sets
 * the window width. The listener comes only through setOnSelDataListener and lives in a field.
 */
package com.yd.ydcheckinginsystem.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.adapters.BaseListViewAdapter;
import com.yd.ydcheckinginsystem.adapters.BaseViewHolder;
import com.yd.ydcheckinginsystem.adapters.ResId;
import com.yd.ydcheckinginsystem.beans.UnCheckUser;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Lists the members passed in arguments under "unCheckUsers" by their real names. A tap hands the
 * position and the member to the listener and closes the dialog; cancel closes it without a
 * choice.
 */
@ContentView(R.layout.fragment_choice_dialog)
public class SelectMemberDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.titleTv)
    private TextView titleTv;
    @ViewInject(R.id.lv)
    private ListView lv;

    /**
     * Filled in onCreate and shared with LvAdapter, so a row position is an index into this list.
     */
    private ArrayList<UnCheckUser> unCheckUsers;
    private OnSelDataListener onSelDataListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here, so the caller has to call setArguments before
        // showing the dialog.
        unCheckUsers = getArguments().getParcelableArrayList("unCheckUsers");
        if (unCheckUsers == null) {
            unCheckUsers = new ArrayList<>();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the title bar before the dialog's content is set, which happens after this view
        // is returned, and replaces the default background with a transparent one.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTv.setText("选择人员");
        lv.setAdapter(new LvAdapter());
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // Four fifths of the screen width: 720 px gives 720 / 5 * 4 = 576 px.
        lp.width = DensityUtil.getScreenWidth() / 5 * 4;
        getDialog().getWindow().setAttributes(lp);
    }

    @Event(R.id.clearTv)
    private void clearTvOnClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // If no listener has been set, a tap only closes the dialog.
        if (onSelDataListener != null) {
            onSelDataListener.onSelData(position, unCheckUsers.get(position));
        }
        dismiss();
    }

    @ResId(R.layout.listview_pop_lv)
    private class LvAdapter extends BaseListViewAdapter<UnCheckUser> {
        LvAdapter() {
            // The adapter shows the unCheckUsers field filled in onCreate.
            super(getActivity(), unCheckUsers);
        }

        /**
         * Each row shows only the getTrueName value of its member.
         */
        @Override
        public void convert(BaseViewHolder holder, UnCheckUser item, int type) {
            ((TextView) holder.getContentView()).setText(item.getTrueName());
        }
    }

    /**
     * Call this before the user can tap; the listener is kept only in this field, not in the
     * arguments.
     */
    public void setOnSelDataListener(OnSelDataListener onSelDataListener) {
        this.onSelDataListener = onSelDataListener;
    }

    public interface OnSelDataListener {
        /**
         * position is the row index, equal to the member's index in the argument list.
         */
        void onSelData(int position, UnCheckUser unCheckUser);
    }
}
