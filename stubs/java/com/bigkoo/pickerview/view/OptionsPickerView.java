// Stand-in for Android-PickerView (com.bigkoo.pickerview), not served by Maven Central:
// the options picker: up to three linked columns (the second and third lists depend on the items
// chosen before). show() opens a plain dialog with one NumberPicker a column; its submit button
// hands the chosen positions to the OnOptionsSelectListener, cancel closes it.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private final int[] selected = new int[3];
    private Dialog dialog;

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    /**
     * The positions are only stored for the next show() here, so an open dialog keeps its
     * positions, while the real picker moves its wheels at once.
     */
    public void setSelectOptions(int option1) {
        selected[0] = option1;
    }

    public void setSelectOptions(int option1, int option2) {
        selected[0] = option1;
        selected[1] = option2;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * This always opens an AlertDialog with NumberPickers, whatever isDialog says and without the
     * builder's colours and sizes, while the real picker shows its own wheel panel.
     */
    public void show() {
        LinearLayout content = new LinearLayout(options.context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker p1 = new NumberPicker(options.context);
        final NumberPicker p2 = options2Items != null ? new NumberPicker(options.context) : null;
        final NumberPicker p3 = options3Items != null && p2 != null ? new NumberPicker(options.context) : null;
        content.addView(p1);
        if (p2 != null) {
            content.addView(p2);
        }
        if (p3 != null) {
            content.addView(p3);
        }
        fill(p1, options1Items, selected[0]);
        refreshSecond(p1, p2, p3, selected[1], selected[2]);
        p1.setOnValueChangedListener((picker, oldVal, newVal) -> refreshSecond(p1, p2, p3,
                options.isRestoreItem ? 0 : value(p2), options.isRestoreItem ? 0 : value(p3)));
        if (p2 != null) {
            p2.setOnValueChangedListener((picker, oldVal, newVal) -> refreshThird(p1, p2, p3,
                    options.isRestoreItem ? 0 : value(p3)));
        }
        dialog = new AlertDialog.Builder(options.context)
                .setTitle(options.titleText)
                .setView(content)
                .setPositiveButton(options.submitText, (d, which) -> {
                    selected[0] = value(p1);
                    selected[1] = value(p2);
                    selected[2] = value(p3);
                    if (options.listener != null) {
                        // The dialog's layout goes to the listener as the view here, while the
                        // real picker passes the view given to show(View), or null after show().
                        options.listener.onOptionsSelect(selected[0], selected[1], selected[2], content);
                    }
                })
                .setNegativeButton(options.cancelText, null)
                .create();
        dialog.show();
    }

    private void refreshSecond(NumberPicker p1, NumberPicker p2, NumberPicker p3, int second, int third) {
        if (p2 == null) {
            return;
        }
        int i1 = value(p1);
        fill(p2, i1 < options2Items.size() ? options2Items.get(i1) : null, second);
        refreshThird(p1, p2, p3, third);
    }

    private void refreshThird(NumberPicker p1, NumberPicker p2, NumberPicker p3, int third) {
        if (p3 == null) {
            return;
        }
        int i1 = value(p1);
        int i2 = value(p2);
        List<List<T>> lists = i1 < options3Items.size() ? options3Items.get(i1) : null;
        fill(p3, lists != null && i2 < lists.size() ? lists.get(i2) : null, third);
    }

    private static int value(NumberPicker picker) {
        return picker == null ? 0 : picker.getValue();
    }

    private static void fill(NumberPicker picker, List<?> items, int selected) {
        int count = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(1, count)];
        labels[0] = "";
        for (int i = 0; i < count; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
    }
}
