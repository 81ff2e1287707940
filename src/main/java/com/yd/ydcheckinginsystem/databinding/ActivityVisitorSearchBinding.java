/*
 * Abstract binding for the activity_visitor_search layout that holds the bindable VisitorSearchVm,
 * which the concrete subclass reads when binding views. Every static inflate and bind helper ends
 * in ViewDataBinding with that one layout id.
 */
package com.yd.ydcheckinginsystem.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorSearchVm;

public abstract class ActivityVisitorSearchBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected VisitorSearchVm mVm;

    /**
     * _localFieldCount is the number of LiveData slots the subclass observes;
     * ActivityVisitorSearchBindingImpl passes 3.
     */
    protected ActivityVisitorSearchBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public VisitorSearchVm getVm() {
        return mVm;
    }

    /**
     * The implementation stores the vm, marks it dirty and requests a rebind instead of updating
     * views at once.
     */
    public abstract void setVm(@Nullable VisitorSearchVm vm);


    public static ActivityVisitorSearchBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityVisitorSearchBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ActivityVisitorSearchBinding>inflateInternal(inflater, R.layout.activity_visitor_search, root, attachToRoot, component);
    }
    public static ActivityVisitorSearchBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityVisitorSearchBinding inflate(android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the root is not attached to any container.
        return androidx.databinding.ViewDataBinding.<ActivityVisitorSearchBinding>inflateInternal(inflater, R.layout.activity_visitor_search, null, false, component);
    }
    public static ActivityVisitorSearchBinding bind(android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityVisitorSearchBinding bind(android.view.View view, @Nullable Object component) {
        // The view passed in must be the root of an activity_visitor_search layout for the cast to
        // hold.
        return (ActivityVisitorSearchBinding)bind(component, view, R.layout.activity_visitor_search);
    }
}
