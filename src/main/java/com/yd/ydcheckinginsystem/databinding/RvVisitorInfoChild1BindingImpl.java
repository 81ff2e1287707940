/*
 * Shows one info row from a ChildItem1: field goes into the first TextView and field1 into the
 * second. The second view is hidden when field1 equals the empty string. setItem sets dirty bit
 * 0x1 and requests a rebind; executeBindings then reads both fields and updates the text and
 * visibility together. Nothing inside ChildItem1 is observed, so field edits appear only after
 * setItem is called again.
 */
package com.yd.ydcheckinginsystem.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildItem1;

public class RvVisitorInfoChild1BindingImpl extends RvVisitorInfoChild1Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;

    public RvVisitorInfoChild1BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RvVisitorInfoChild1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because the item's fields are read directly rather than observed.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit, and it falls inside the single mask 0x3 that drives
                // every update.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 7 binds the item; any other id returns false.
        if (7 == variableId) {
            setItem((ChildItem1) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ChildItem1 Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock means a setItem call during this pass schedules
            // a fresh pass rather than being lost.
            mDirtyFlags = 0;
        }
        String itemField1 = null;
        String itemField = null;
        ChildItem1 item = mItem;
        // 0 equals View.VISIBLE, so the second view is shown unless the check below finds an empty
        // field1.
        int itemField1ViewVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves both strings null; "".equals(null) is false, so the second
                // view then stays visible with null text.
                if (item != null) {
                    // read item.field1
                    itemField1 = item.getField1();
                    // read item.field
                    itemField = item.getField();
                }
                // read item.field1 == ""
                boolean itemField1Empty = "".equals(itemField1);
            // The result is also recorded in local bits 0x8 (empty) and 0x4 (non-empty) of the
            // snapshot only.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemField1Empty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // an empty field1 hides its line
                if (itemField1Empty) {
                        itemField1ViewVisibility = View.GONE;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, itemField);
            // Visibility is set on every pass, so a recycled row that was hidden becomes visible
            // again when its new field1 is not empty.
            this.mboundView2.setVisibility(itemField1ViewVisibility);
            TextViewBindingAdapter.setText(this.mboundView2, itemField1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 2 (0x4L): item.field1 == "" ? View.GONE : View.VISIBLE
        flag 3 (0x8L): item.field1 == "" ? View.GONE : View.VISIBLE
    flag mapping end*/
}
