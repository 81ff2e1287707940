// Stand-in for Android-PickerView (com.bigkoo.pickerview / com.contrarywind), not served by Maven Central:
// a wheel of items, here a plain TextView showing the selected item; a click moves to the next item
// (to the first after the last when cyclic, else stops) and tells the OnItemSelectedListener.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends TextView {
    private WheelAdapter<?> adapter;
    private int currentItem;
    private boolean cyclic = true;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // A click steps to the next item here, while the real wheel is moved by dragging and
        // flinging.
        setOnClickListener(v -> {
            int count = getItemsCount();
            if (count == 0) {
                return;
            }
            int next = currentItem + 1;
            if (next >= count) {
                if (!cyclic) {
                    return;
                }
                next = 0;
            }
            setCurrentItem(next);
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(currentItem);
            }
        });
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(0, getItemsCount() - 1);
        }
        showCurrent();
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = Math.max(0, Math.min(currentItem, Math.max(0, getItemsCount() - 1)));
        showCurrent();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void showCurrent() {
        Object item = adapter == null || getItemsCount() == 0 ? null : adapter.getItem(currentItem);
        setText(item == null ? "" : String.valueOf(item));
    }
}
