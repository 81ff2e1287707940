/*
 * Declares the binding contract for a post-selection row laid out by
 * R.layout.rv_visitor_select_post: a bindable PostItem held in mItem, an abstract setItem for the
 * concrete binding to implement, and static factories. Each inflate and bind overload without a
 * component argument forwards to its sibling with DataBindingUtil.getDefaultComponent(), and those
 * siblings hand the layout id to ViewDataBinding, which builds the matching binding object.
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

import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.PostItem;

public abstract class RvVisitorSelectPostBinding extends ViewDataBinding {


    // variables
    @Bindable
    protected PostItem mItem;

    /**
     * _localFieldCount is how many observable fields the subclass tracks;
     * RvVisitorSelectPostBindingImpl passes 0.
     */
    protected RvVisitorSelectPostBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setItem(@Nullable PostItem Item);

    @Nullable
    public PostItem getItem() {
        return mItem;
    }

    /**
     * Root may be null; the view is added to it only when attachToRoot is true.
     */
    @Nullable
    public static RvVisitorSelectPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Nullable
    @Deprecated
    public static RvVisitorSelectPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<RvVisitorSelectPostBinding>inflateInternal(inflater, com.yd.ydcheckinginsystem.R.layout.rv_visitor_select_post, root, attachToRoot, component);
    }
    @Nullable
    public static RvVisitorSelectPostBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Nullable
    @Deprecated
    public static RvVisitorSelectPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // view itself.
        return ViewDataBinding.<RvVisitorSelectPostBinding>inflateInternal(inflater, com.yd.ydcheckinginsystem.R.layout.rv_visitor_select_post, null, false, component);
    }
    @Nullable
    public static RvVisitorSelectPostBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Nullable
    @Deprecated
    public static RvVisitorSelectPostBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from this layout instead of inflating a new one.
        return ViewDataBinding.<RvVisitorSelectPostBinding>bind(component, view, com.yd.ydcheckinginsystem.R.layout.rv_visitor_select_post);
    }
}
