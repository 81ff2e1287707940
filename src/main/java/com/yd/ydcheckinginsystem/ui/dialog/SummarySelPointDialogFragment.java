/*
 * Dialog that lists PointInfo entries, marks the entry at pointIndex as selected, and reports a
 * tapped row's position to OnItemSelListener before closing. onCreate works out the dialog size
 * from the display, onCreateView strips the title and background and lets xUtils inflate the
 * layout and bind the ListView and click handlers, onViewCreated attaches the adapter, and onStart
 * applies the size. The positions sent to the listener match indexes into the same pointInfos list
 * the adapter shows.
 */
package com.yd.ydcheckinginsystem.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.adapters.BaseListViewAdapter;
import com.yd.ydcheckinginsystem.adapters.BaseViewHolder;
import com.yd.ydcheckinginsystem.adapters.ResId;
import com.yd.ydcheckinginsystem.beans.PointInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_summary_sel_point_dialog)
public class SummarySelPointDialogFragment extends DialogFragment {

    @ViewInject(R.id.lv)
    private ListView lv;
    private int pointIndex = 0;
    private ArrayList<PointInfo> pointInfos;
    private OnItemSelListener onItemSelListener;
    private int screenWidth;
    private int screenHeight;

    public SummarySelPointDialogFragment() {
    }

    /**
     * Takes the list to show, the index to highlight and the callback for a selection.
     */
    public SummarySelPointDialogFragment(ArrayList<PointInfo> pointInfos, int pointIndex, OnItemSelListener onItemSelListener) {
        this.pointInfos = pointInfos;
        this.pointIndex = pointIndex;
        this.onItemSelListener = onItemSelListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Divides before multiplying, so a 1080-pixel-wide display gives 1080 / 5 = 216, then 216
        // * 4 = 864 pixels; height is half the display height.
        screenWidth = dm.widthPixels / 5 * 4;
        screenHeight = dm.heightPixels / 2;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is added, which is why it
        // comes before the inflation below.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the inflated layout's own background and shape show
        // as the dialog's edge.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv.setAdapter(new LvAdapter(getActivity(), pointInfos));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The size is set here, once the dialog's window is in use, using the values computed in
        // onCreate.
        WindowManager.LayoutParams wm = getDialog().getWindow().getAttributes();
        wm.width = screenWidth;
        wm.height = screenHeight;
        getDialog().getWindow().setAttributes(wm);
    }

    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.lv)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemSelListener.onItemSel(position);
        dismiss();
    }

    @Event(R.id.closeIv)
    private void closeIvOnClick(View view) {
        dismiss();
    }

    @ResId(R.layout.listview_summary_sel_point)
    private class LvAdapter extends BaseListViewAdapter<PointInfo> {

        public LvAdapter(Context context, List<PointInfo> mDatas) {
            super(context, mDatas);
        }

        @Override
        public void convert(BaseViewHolder holder, PointInfo itemData, int position) {
            TextView pointNameTv = (TextView) holder.getView(R.id.pointNameTv);
            pointNameTv.setText(itemData.getPointName());
            if (pointIndex == holder.mPosition) {
                pointNameTv.setBackgroundResource(R.drawable.listview_sel_point_blue);
            } else {
                pointNameTv.setBackgroundResource(R.color.bg_white);
            }
        }
    }

    /**
     * Implemented by the caller to receive the index of the chosen point.
     */
    public interface OnItemSelListener {

        void onItemSel(int index);
    }
}
