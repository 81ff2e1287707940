/*
 * Shows a titled list of Parcelable items and reports the tapped one. showDialog stores the title,
 * the hint and a copy of the items in the arguments, and puts the listener straight into a field.
 * onCreate reads the items back, onViewCreated fills the title, hint and list, and onStart sets
 * the window width. The items field is shared with LvAdapter, so a row position and a list index
 * are the same number.
 */
package com.yd.ydcheckinginsystem.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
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
import androidx.fragment.app.FragmentManager;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.adapters.BaseListViewAdapter;
import com.yd.ydcheckinginsystem.adapters.BaseViewHolder;
import com.yd.ydcheckinginsystem.adapters.ResId;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Lists the items passed in, each shown by its toString, under a title and an optional hint. A
 * tap hands the position and the item to the listener and closes the dialog; cancel closes it
 * without a choice.
 */
@ContentView(R.layout.fragment_choice_dialog)
public class AppChoiceDialogFragment<T extends Parcelable> extends DialogFragment implements AdapterView.OnItemClickListener {
    /**
     * Argument keys; each is written in showDialog and read back in onCreate or onViewCreated.
     */
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_HINT = "KEY_HINT";
    private static final String KEY_ITEMS = "KEY_ITEMS";

    @ViewInject(R.id.titleTv)
    private TextView titleTv;
    @ViewInject(R.id.hintTv)
    private TextView hintTv;
    @ViewInject(R.id.lv)
    private ListView lv;

    private ArrayList<T> items;
    private OnChoiceResultListener<T> onChoiceResultListener;

    /**
     * @param hint shown under the title; an empty hint is not shown
     */
    public static <T extends Parcelable> void showDialog(FragmentManager fragmentManager, String title, String hint,
                                                         List<T> items, OnChoiceResultListener<T> listener) {
        AppChoiceDialogFragment<T> fragment = new AppChoiceDialogFragment<>();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_HINT, hint);
        // putParcelableArrayList needs an ArrayList, so any List is copied into one; a null list
        // stays null here and is replaced later in onCreate.
        bundle.putParcelableArrayList(KEY_ITEMS, items == null ? null : new ArrayList<>(items));
        fragment.setArguments(bundle);
        fragment.onChoiceResultListener = listener;
        fragment.show(fragmentManager, AppChoiceDialogFragment.class.getSimpleName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = getArguments().getParcelableArrayList(KEY_ITEMS);
        // A list that has not been loaded yet shows as an empty list.
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar must be removed before the dialog's content is set, which happens after
        // this view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        // xUtils inflates the @ContentView layout, fills the @ViewInject fields and binds the
        // @Event method.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTv.setText(getArguments().getString(KEY_TITLE));
        String hint = getArguments().getString(KEY_HINT);
        // A null or empty hint leaves hintTv as the layout defines it.
        if (!TextUtils.isEmpty(hint)) {
            hintTv.setText(hint);
            hintTv.setVisibility(View.VISIBLE);
        }
        lv.setAdapter(new LvAdapter());
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // The width is four fifths of the screen, with the division done first: a 1080 px screen
        // gives 1080 / 5 * 4 = 864 px, and a 1083 px screen also gives 864.
        lp.width = DensityUtil.getScreenWidth() / 5 * 4;
        getDialog().getWindow().setAttributes(lp);
    }

    @Event(R.id.clearTv)
    private void clearTvOnClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (onChoiceResultListener != null) {
            // position indexes items directly because LvAdapter shows that same list in order.
            // Without a listener, the tap only closes the dialog.
            onChoiceResultListener.onChoiceResult(position, items.get(position));
        }
        dismiss();
    }

    @ResId(R.layout.listview_pop_lv)
    private class LvAdapter extends BaseListViewAdapter<T> {
        /**
         * Hands the adapter the items field read in onCreate, so this constructor must not run
         * before onCreate.
         */
        LvAdapter() {
            super(getActivity(), items);
        }

        /**
         * String.valueOf shows each item's toString, and shows "null" for a null item.
         */
        @Override
        public void convert(BaseViewHolder holder, T item, int type) {
            ((TextView) holder.getContentView()).setText(String.valueOf(item));
        }
    }

    public interface OnChoiceResultListener<T> {
        void onChoiceResult(int position, T item);
    }
}
