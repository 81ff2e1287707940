/*
 * Shows a fixed-size, non-cancellable dialog that lists the Point objects passed in the "points"
 * argument and reports which row was tapped. onCreate reads the list and computes the window size:
 * 4/5 of the screen width and 2/3 of its height. onViewCreated binds the list adapter, and onStart
 * applies the size. Tapping a row passes its position to OnSelDataListener and then dismisses,
 * while clearTv dismisses without any callback.
 */
package com.yd.ydcheckinginsystem.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.beans.regionalmanager.Point;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_sel_point_dialog)
public class SelPointDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.lv)
    private ListView lv;

    /**
     * Read from the arguments under "points". The caller must supply it before the fragment is
     * created, because the adapter reads it for both the row count and the row text.
     */
    private ArrayList<Point> points;

    private int screenWidth;
    private int screenHeight;

    private LvAdapter lvAdapter;

    private OnSelDataListener onSelDataListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The division happens first, so a 1080 x 1920 screen gives a window 864 pixels wide and
        // 1280 high.
        screenWidth = displayMetrics.widthPixels/5*4;
        screenHeight = displayMetrics.heightPixels/3*2;

        points = getArguments().getParcelableArrayList("points");
        lvAdapter = new LvAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        getDialog().setCanceledOnTouchOutside ( false );
        getDialog().setCancelable(false);
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter built in onCreate is attached only now, once injection has filled lv.
        lv.setAdapter(lvAdapter);
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied after the window is showing; both sizes override the layout's own dimensions.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = screenWidth;
        lp.height = screenHeight;
        getDialog().getWindow().setAttributes(lp);
    }

    /**
     * Closes without calling the listener, so the caller receives no selection.
     */
    @Event(R.id.clearTv)
    private void clearTvOnClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(onSelDataListener != null) {
            // The position indexes the "points" list given in the arguments, so the caller maps it
            // back onto its own list.
            onSelDataListener.onSelData(position);
        }
        dismiss();
    }

    /**
     * Each inflated row is cast directly to TextView, so the row layout's root must be a TextView.
     */
    private class LvAdapter extends BaseAdapter {
        private LayoutInflater inflater = LayoutInflater.from(getActivity());
        @Override
        public int getCount() {
            return points.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is offered and inflates a new one only otherwise.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.listview_sel_point_dialog, parent, false);
            }
            String str = points.get(position).getPointName();
            // The counts are appended only when the reward count is non-empty. For example, a
            // point named A with punish 2 and reward 3 shows A followed by both counts in
            // full-width parentheses.
            if(!TextUtils.isEmpty(points.get(position).getRewardCount())) {
                StringBuilder sb = new StringBuilder(str);
                sb.append("（");
                sb.append("惩：").append(points.get(position).getPunishCount()).append("，");
                sb.append("奖：").append(points.get(position).getRewardCount()).append("）");
                str = sb.toString();
            }
            ((TextView)convertView).setText(str);
            return convertView;
        }
    }

    public void setOnSelDataListener(OnSelDataListener onSelDataListener) {
        this.onSelDataListener = onSelDataListener;
    }

    public interface OnSelDataListener {
        /**
         * Receives the position of the tapped row.
         */
        public void onSelData(int args);
    }
}
