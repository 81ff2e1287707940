/*
 * Declares the binding contract for the toolbar_layout_vm toolbar: eight public view references, a
 * bindable BaseViewModel.ToolbarData in mData with an abstract setData, and static inflate and
 * bind factories. The protected constructor receives views already found in the inflated layout
 * and stores them in final fields, so callers reach every toolbar view through the binding.
 * Overloads without a component forward with DataBindingUtil.getDefaultComponent(), and the others
 * pass R.layout.toolbar_layout_vm to ViewDataBinding.
 */
package com.yd.ydcheckinginsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel;

public abstract class ToolbarLayoutVmBinding extends ViewDataBinding {

    @NonNull
    public final ImageView leftRedIv;
    @NonNull
    public final TextView returnTv;
    @NonNull
    public final TextView titleLeftTv;
    @NonNull
    public final TextView titleRightTv;
    @NonNull
    public final TextView titleTv;
    @NonNull
    public final RelativeLayout toolbarLayout;
    @NonNull
    public final RelativeLayout toolbarRl;
    @NonNull
    public final TextView toolsTv;

    // variables
    @Bindable
    protected BaseViewModel.ToolbarData mData;

    /**
     * The argument order must match the positional call in ToolbarLayoutVmBindingImpl's
     * constructor, which casts each mapped view to these types.
     */
    protected ToolbarLayoutVmBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView leftRedIv, TextView returnTv, TextView titleLeftTv, TextView titleRightTv, TextView titleTv, RelativeLayout toolbarLayout, RelativeLayout toolbarRl, TextView toolsTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftRedIv = leftRedIv;
        this.returnTv = returnTv;
        this.titleLeftTv = titleLeftTv;
        this.titleRightTv = titleRightTv;
        this.titleTv = titleTv;
        this.toolbarLayout = toolbarLayout;
        this.toolbarRl = toolbarRl;
        this.toolsTv = toolsTv;
    }
    public abstract void setData(@Nullable BaseViewModel.ToolbarData Data);

    @Nullable
    public BaseViewModel.ToolbarData getData() {
        return mData;
    }

    @NonNull
    public static ToolbarLayoutVmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ToolbarLayoutVmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false and a non-null root, LayoutInflater uses root only for layout
        // params and does not add the view.
        return ViewDataBinding.<ToolbarLayoutVmBinding>inflateInternal(inflater, com.yd.ydcheckinginsystem.R.layout.toolbar_layout_vm, root, attachToRoot, component);
    }
    @NonNull
    public static ToolbarLayoutVmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ToolbarLayoutVmBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attach, so the caller adds the returned toolbar root itself.
        return ViewDataBinding.<ToolbarLayoutVmBinding>inflateInternal(inflater, com.yd.ydcheckinginsystem.R.layout.toolbar_layout_vm, null, false, component);
    }
    @NonNull
    public static ToolbarLayoutVmBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ToolbarLayoutVmBinding bind(@NonNull View view, @Nullable Object component) {
        return ViewDataBinding.<ToolbarLayoutVmBinding>bind(component, view, com.yd.ydcheckinginsystem.R.layout.toolbar_layout_vm);
    }
}
