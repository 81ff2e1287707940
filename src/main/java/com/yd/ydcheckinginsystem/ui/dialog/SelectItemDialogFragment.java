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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Lists any kind of item. Each row shows the value of the field initData names (e.g.
 * "PointName"), read by reflection. A tap hands the position in the given list and the item to
 * the listener and closes the dialog; cancel closes it without a choice.
 * <p>
 * initData must be called before show. The items and listener are held in fields, not in
 * arguments.
 */
@ContentView(R.layout.fragment_choice_dialog)
public class SelectItemDialogFragment<T> extends DialogFragment implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.titleTv)
    private TextView titleTv;
    @ViewInject(R.id.lv)
    private ListView lv;

    private List<T> items = new ArrayList<>();
    private OnSelectItemListener<T> onSelectItemListener;
    private String fieldName;
    private String title;

    /**
     * @param fieldName name of the item field whose value each row shows
     */
    public void initData(List<T> items, OnSelectItemListener<T> onSelectItemListener, String fieldName, String title) {
        if (items != null) {
            this.items = items;
        }
        this.onSelectItemListener = onSelectItemListener;
        this.fieldName = fieldName;
        this.title = title;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTv.setText(title);
        lv.setAdapter(new LvAdapter());
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = DensityUtil.getScreenWidth() / 5 * 4;
        getDialog().getWindow().setAttributes(lp);
    }

    @Event(R.id.clearTv)
    private void clearTvOnClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (onSelectItemListener != null) {
            onSelectItemListener.onSelectItem(position, items.get(position));
        }
        dismiss();
    }

    /**
     * The named field's value, looked up in the item's class and its superclasses. Without such a
     * field the item's own text is shown.
     */
    private String getItemText(T item) {
        if (item == null) {
            return "";
        }
        if (fieldName != null) {
            for (Class<?> cls = item.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
                try {
                    Field field = cls.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    Object value = field.get(item);
                    return value == null ? "" : value.toString();
                } catch (NoSuchFieldException e) {
                    // look in the superclass
                } catch (IllegalAccessException e) {
                    LogUtil.e("getItemText", e);
                    break;
                }
            }
        }
        return item.toString();
    }

    @ResId(R.layout.listview_pop_lv)
    private class LvAdapter extends BaseListViewAdapter<T> {
        LvAdapter() {
            super(getActivity(), items);
        }

        @Override
        public void convert(BaseViewHolder holder, T item, int type) {
            ((TextView) holder.getContentView()).setText(getItemText(item));
        }
    }

    public interface OnSelectItemListener<T> {
        void onSelectItem(int position, T item);
    }
}
