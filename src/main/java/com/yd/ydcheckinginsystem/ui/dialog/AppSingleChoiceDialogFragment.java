/*
 * Shows a titled single-choice list and reports the tapped item. showDialog puts the title, the
 * caller's list and the checked index in the arguments, and the listener in a field. onCreate
 * reads the list back; onViewCreated sets single-choice mode, fills the list and marks the checked
 * row; onStart sets the window width.
 */
package com.yd.ydcheckinginsystem.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.adapters.BaseListViewAdapter;
import com.yd.ydcheckinginsystem.adapters.BaseViewHolder;
import com.yd.ydcheckinginsystem.adapters.ResId;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Single-choice list of the items passed in, each shown by its toString, with a radio mark on the
 * checked one (-1 checks none). A tap hands the position and the item to the listener and closes
 * the dialog; cancel closes it without a choice.
 */
@ContentView(R.layout.fragment_choice_dialog)
public class AppSingleChoiceDialogFragment<T extends Parcelable> extends DialogFragment implements AdapterView.OnItemClickListener {
    /**
     * Argument keys written in showDialog and read in onCreate and onViewCreated.
     */
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_ITEMS = "KEY_ITEMS";
    private static final String KEY_CHECKED_INDEX = "KEY_CHECKED_INDEX";

    @ViewInject(R.id.titleTv)
    private TextView titleTv;
    @ViewInject(R.id.lv)
    private ListView lv;

    private ArrayList<T> items;
    private OnItemChoiceListener<T> onItemChoiceListener;

    public static <T extends Parcelable> void showDialog(FragmentManager fragmentManager, String title, ArrayList<T> items,
                                                         int checkedIndex, OnItemChoiceListener<T> listener) {
        AppSingleChoiceDialogFragment<T> fragment = new AppSingleChoiceDialogFragment<>();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putParcelableArrayList(KEY_ITEMS, items);
        bundle.putInt(KEY_CHECKED_INDEX, checkedIndex);
        fragment.setArguments(bundle);
        fragment.onItemChoiceListener = listener;
        fragment.show(fragmentManager, AppSingleChoiceDialogFragment.class.getSimpleName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = getArguments().getParcelableArrayList(KEY_ITEMS);
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar must go before the dialog's content is set, which happens after this view
        // is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        // xUtils inflates the @ContentView layout, fills the @ViewInject fields and binds the
        // @Event cancel handler.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTv.setText(getArguments().getString(KEY_TITLE));
        // Single-choice mode makes the ListView keep one checked position and apply it to each
        // CheckedTextView row, so convert only sets the text.
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv.setAdapter(new LvAdapter());
        // A missing key reads as -1, which means the same as no checked row.
        int checkedIndex = getArguments().getInt(KEY_CHECKED_INDEX, -1);
        // Out-of-range indices are skipped rather than checked: with 3 items, an index of 3 or -1
        // checks nothing, and 2 checks the last row.
        if (checkedIndex >= 0 && checkedIndex < items.size()) {
            lv.setItemChecked(checkedIndex, true);
            // Scrolls the list so the checked row is in view when the dialog opens.
            lv.setSelection(checkedIndex);
        }
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // Four fifths of the screen width, with the division done first: 1080 px gives 1080 / 5 *
        // 4 = 864 px.
        lp.width = DensityUtil.getScreenWidth() / 5 * 4;
        getDialog().getWindow().setAttributes(lp);
    }

    @Event(R.id.clearTv)
    private void clearTvOnClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (onItemChoiceListener != null) {
            // position is the index into items, since LvAdapter shows that list in order; with no
            // listener, the tap only closes the dialog.
            onItemChoiceListener.onItemChoice(position, items.get(position));
        }
        dismiss();
    }

    @ResId(R.layout.listview_single_choice_dialog)
    private class LvAdapter extends BaseListViewAdapter<T> {
        LvAdapter() {
            // Uses the items field set in onCreate, so the adapter can only be built after
            // onCreate.
            super(getActivity(), items);
        }

        @Override
        public void convert(BaseViewHolder holder, T item, int type) {
            ((CheckedTextView) holder.getContentView()).setText(String.valueOf(item));
        }
    }

    /**
     * Called once per tap, before the dialog closes.
     */
    public interface OnItemChoiceListener<T> {
        void onItemChoice(int position, T item);
    }
}
