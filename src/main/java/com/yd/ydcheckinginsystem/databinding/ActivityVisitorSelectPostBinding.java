/*
 * Abstract binding for the activity_visitor_select_post layout that holds the bindable
 * VisitorSelectPostVm for a subclass to bind. Every static inflate and bind helper ends in
 * ViewDataBinding with that one layout id.
 */
package com.yd.ydcheckinginsystem.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorSelectPostVm;

public abstract class ActivityVisitorSelectPostBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected VisitorSelectPostVm mVm;

    protected ActivityVisitorSelectPostBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        // _localFieldCount tells the base class how many observed fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
    }

    public VisitorSelectPostVm getVm() {
        return mVm;
    }

    /**
     * Subclasses decide how assigning the vm schedules view updates.
     */
    public abstract void setVm(@Nullable VisitorSelectPostVm vm);


    public static ActivityVisitorSelectPostBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityVisitorSelectPostBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ActivityVisitorSelectPostBinding>inflateInternal(inflater, R.layout.activity_visitor_select_post, root, attachToRoot, component);
    }
    public static ActivityVisitorSelectPostBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityVisitorSelectPostBinding inflate(android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the root is not attached to any container.
        return androidx.databinding.ViewDataBinding.<ActivityVisitorSelectPostBinding>inflateInternal(inflater, R.layout.activity_visitor_select_post, null, false, component);
    }
    public static ActivityVisitorSelectPostBinding bind(android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityVisitorSelectPostBinding bind(android.view.View view, @Nullable Object component) {
        // The view passed in must be the root of an activity_visitor_select_post layout for the
        // cast to hold.
        return (ActivityVisitorSelectPostBinding)bind(component, view, R.layout.activity_visitor_select_post);
    }
}
