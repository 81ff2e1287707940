/*
 * Declares the binding type for the rv_visitor_info_child_1 row layout, which carries a single
 * ChildItem1 variable exposed through a bindable getter and an abstract setter. The static inflate
 * and bind overloads create or attach the binding for that layout; those without a component
 * argument use DataBindingUtil's default component.
 */
package com.yd.ydcheckinginsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildItem1;

@SuppressWarnings("unchecked")
public abstract class RvVisitorInfoChild1Binding extends ViewDataBinding {
    // variable values
    @Nullable
    protected ChildItem1 mItem;
    /**
     * Bindable, so a change to item can be reported to observers under its variable id.
     */
    @Bindable
    public ChildItem1 getItem() {
            return mItem;
    }

    // variable methods
    public abstract void setItem(@Nullable ChildItem1 Item);


    /**
     * localFieldCount is how many observable fields the concrete binding tracks; the base class
     * sizes its listeners from it.
     */
    protected RvVisitorInfoChild1Binding(@Nullable Object bindingComponent, @NonNull View root_, int localFieldCount) {
        super(bindingComponent, root_, localFieldCount);
    }

    @NonNull
    public static RvVisitorInfoChild1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RvVisitorInfoChild1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object dataBindingComponent) {
        // The cast is valid because inflateInternal returns the binding registered for
        // rv_visitor_info_child_1.
        return (RvVisitorInfoChild1Binding) ViewDataBinding.inflateInternal(inflater, R.layout.rv_visitor_info_child_1, root, attachToRoot, dataBindingComponent);
    }
    @NonNull
    public static RvVisitorInfoChild1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RvVisitorInfoChild1Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object dataBindingComponent) {
        // Inflated with no parent and not attached, as a list adapter needs for a new row.
        return (RvVisitorInfoChild1Binding) ViewDataBinding.inflateInternal(inflater, R.layout.rv_visitor_info_child_1, null, false, dataBindingComponent);
    }
    @NonNull
    public static RvVisitorInfoChild1Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RvVisitorInfoChild1Binding bind(@NonNull View view, @Nullable Object dataBindingComponent) {
        // Binds a view already inflated from this layout; a view from any other layout fails the
        // cast.
        return (RvVisitorInfoChild1Binding)bind(dataBindingComponent, view, R.layout.rv_visitor_info_child_1);
    }
}
