/*
 * Declares the binding type for the activity_visitor_info layout. It exposes the bottom bar,
 * commit text, coordinator content view and RecyclerView as final fields, and holds a bindable
 * VisitorInfoVm. The static inflate and bind methods resolve that layout through ViewDataBinding
 * and cast the result to this type. A subclass supplies setVm.
 */
package com.yd.ydcheckinginsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorInfoVm;

public abstract class ActivityVisitorInfoBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout bottomLl;
    @NonNull
    public final TextView commitTv;
    @NonNull
    public final CoordinatorLayout contentView;
    @NonNull
    public final RecyclerView rv;
    /**
     * Bindable view model, read through getVm. It is assigned only by a subclass's setVm.
     */
    @Bindable
    protected VisitorInfoVm mVm;

    /**
     * _localFieldCount is passed straight to ViewDataBinding, which sizes its observer slots from
     * it. The four views are stored unchanged.
     */
    protected ActivityVisitorInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout bottomLl, TextView commitTv, CoordinatorLayout contentView, RecyclerView rv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomLl = bottomLl;
        this.commitTv = commitTv;
        this.contentView = contentView;
        this.rv = rv;
    }

    public abstract void setVm(@Nullable VisitorInfoVm vm);

    @Nullable
    public VisitorInfoVm getVm() {
        return mVm;
    }

    @NonNull
    public static ActivityVisitorInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent, so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityVisitorInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates activity_visitor_info into root, attaching it only when
        // attachToRoot is true, and returns the binding cast to this type.
        return ViewDataBinding.<ActivityVisitorInfoBinding>inflateInternal(inflater, R.layout.activity_visitor_info, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityVisitorInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityVisitorInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false, so the layout is inflated without being attached.
        return ViewDataBinding.<ActivityVisitorInfoBinding>inflateInternal(inflater, R.layout.activity_visitor_info, null, false, component);
    }

    public static ActivityVisitorInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityVisitorInfoBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated view, checking it against activity_visitor_info, and casts the
        // result to this type.
        return (ActivityVisitorInfoBinding)bind(component, view, R.layout.activity_visitor_info);
    }
}
