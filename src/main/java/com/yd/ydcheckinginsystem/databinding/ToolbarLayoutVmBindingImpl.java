/*
 * Binds the toolbar to a ToolbarData. It sets the title text, pads the top of toolbarLayout by the
 * status-bar height, shows or hides toolsTv with its text, and routes clicks on returnTv and
 * toolsTv to Kotlin lambdas held by the data. setData sets bit 0x1 and invalidateAll sets bit 0x2.
 * executeBindings snapshots and clears the flags, updates views for mask 0x3, and attaches
 * listeners only for bit 0x2. Lambdas are looked up on the current data at click time, so swapping
 * data changes handlers without reattaching listeners.
 */
package com.yd.ydcheckinginsystem.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.yd.ydcheckinginsystem.R;

public class ToolbarLayoutVmBindingImpl extends ToolbarLayoutVmBinding implements com.yd.ydcheckinginsystem.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists the views that have ids but no bindings, placing toolbarRl at slot 4, leftRedIv at
        // 5, titleLeftTv at 6 and titleRightTv at 7; the bound views fill slots 0 to 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbarRl, 4);
        sViewsWithIds.put(R.id.leftRedIv, 5);
        sViewsWithIds.put(R.id.titleLeftTv, 6);
        sViewsWithIds.put(R.id.titleRightTv, 7);
    }
    // click callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ToolbarLayoutVmBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 toolbarLayout (the root), 1 returnTv, 2 titleTv, 3 toolsTv, then the four
        // id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ToolbarLayoutVmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Only the four bound views in slots 0 to 3 drop their marker tags.
        this.returnTv.setTag(null);
        this.titleTv.setTag(null);
        this.toolbarLayout.setTag(null);
        this.toolsTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.yd.ydcheckinginsystem.generated.callback.OnClickListener(this, 2);
        // Source id 1 is the back handler on returnTv and id 2 the tools handler on toolsTv, as
        // dispatched in _internalCallbackOnClick.
        mCallback1 = new com.yd.ydcheckinginsystem.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with bit 0x2. That bit also falls inside mask
                // 0x3, so the first pass both attaches listeners and fills every data-driven view.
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
        // Only variable id 4 maps to setData; other ids return false without changing anything.
        if (4 == variableId) {
            setData((com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel.ToolbarData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel.ToolbarData Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 refreshes title, padding and tools text but not the listeners, which need
            // bit 0x2.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setData during the update schedules another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int dataStatusBarHeight = 0;
        boolean dataToolsTextEquals = false;
        java.lang.String dataTitleText = null;
        com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel.ToolbarData data = mData;
        java.lang.String dataToolsText = null;
        int dataToolsTextEqualsViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null data leaves title and tools text null and statusBarHeight 0, so the top
                // padding becomes 0.
                if (data != null) {
                    // read data.titleText
                    dataTitleText = data.getTitleText();
                    // read data.statusBarHeight
                    dataStatusBarHeight = data.getStatusBarHeight();
                    // read data.toolsText
                    dataToolsText = data.getToolsText();
                }


                // read data.toolsText == ""
                dataToolsTextEquals = (dataToolsText) == ("");
        // Only the local copy of the flags gains these bits; they are not written back to
        // mDirtyFlags.
        if((dirtyFlags & 0x3L) != 0) {
                if(dataToolsTextEquals) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
        }


                // read data.toolsText == "" ? View.GONE : View.VISIBLE
                dataToolsTextEqualsViewGONE = ((dataToolsTextEquals) ? ((View.GONE)) : ((View.VISIBLE)));
        }
        if ((dirtyFlags & 0x2L) != 0) {

            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setOnClick(this.returnTv, mCallback1);
            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setOnClick(this.toolsTv, mCallback2);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTv, dataTitleText);
            // Only the top padding changes; left, right and bottom stay as they are. A
            // statusBarHeight of 72, for example, gives 72 px of top padding.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.toolbarLayout, dataStatusBarHeight);
            // Visibility comes from the branch chosen above, and GONE removes toolsTv from layout
            // as well as hiding it. The text is still set while the view is hidden.
            this.toolsTv.setVisibility(dataToolsTextEqualsViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolsTv, dataToolsText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel.ToolbarData data = mData;
                // Nothing happens if data or its backOnClick lambda is null; otherwise the lambda
                // receives the clicked view.
                if (data != null) {
                    // data.getBackOnClick()
                    kotlin.jvm.functions.Function1<android.view.View, kotlin.Unit> dataGetBackOnClick = data.getBackOnClick();
                    if (dataGetBackOnClick != null) {
                        dataGetBackOnClick.invoke(callbackArg_0);
                    }
                }
                break;
            }
            case 2: {
                com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel.ToolbarData data = mData;
                // Same guard for the tools lambda, which receives the clicked toolsTv.
                if (data != null) {
                    // data.getToolsOnClick()
                    kotlin.jvm.functions.Function1<android.view.View, kotlin.Unit> dataGetToolsOnClick = data.getToolsOnClick();
                    if (dataGetToolsOnClick != null) {
                        dataGetToolsOnClick.invoke(callbackArg_0);
                    }
                }
                break;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (count 0 passed to super), so ToolbarData changes reach
        // the views only through a new setData or invalidateAll.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
        flag 2 (0x4L): data.toolsText == "" ? View.GONE : View.VISIBLE
        flag 3 (0x8L): data.toolsText == "" ? View.GONE : View.VISIBLE
    flag mapping end*/
}
