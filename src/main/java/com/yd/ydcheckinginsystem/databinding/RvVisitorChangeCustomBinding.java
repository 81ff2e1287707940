/*
 * Declares the binding type for the rv_visitor_change_custom row layout. It holds the row's
 * VisitorCustom item, the row position and the currently selected position, exposes them through
 * bindable getters, and leaves the setters to the implementing class. The static factories inflate
 * or bind that layout; the overloads without a component argument pass DataBindingUtil's default
 * component.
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
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorCustom;

@SuppressWarnings("unchecked")
public abstract class RvVisitorChangeCustomBinding extends ViewDataBinding {
    // variable values
    @Nullable
    protected VisitorCustom mItem;
    /**
     * The getters are marked bindable so the binding framework can register these properties and
     * report changes to them by id.
     */
    @Bindable
    public VisitorCustom getItem() {
            return mItem;
    }
    /**
     * position and selPosition are compared together to decide the row's highlight; both are plain
     * ints, so before they are set they start at 0.
     */
    protected int mPosition;
    @Bindable
    public int getPosition() {
            return mPosition;
    }
    protected int mSelPosition;
    @Bindable
    public int getSelPosition() {
            return mSelPosition;
    }

    // variable methods
    public abstract void setItem(@Nullable VisitorCustom Item);
    public abstract void setPosition(int Position);
    public abstract void setSelPosition(int SelPosition);


    /**
     * localFieldCount tells the base class how many observable fields the concrete binding will
     * watch.
     */
    protected RvVisitorChangeCustomBinding(@Nullable Object bindingComponent, @NonNull View root_, int localFieldCount) {
        super(bindingComponent, root_, localFieldCount);
    }

    @NonNull
    public static RvVisitorChangeCustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RvVisitorChangeCustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object dataBindingComponent) {
        // The cast holds because inflateInternal builds the binding registered for this layout id;
        // attachToRoot decides whether the view is added to root.
        return (RvVisitorChangeCustomBinding) ViewDataBinding.inflateInternal(inflater, R.layout.rv_visitor_change_custom, root, attachToRoot, dataBindingComponent);
    }
    @NonNull
    public static RvVisitorChangeCustomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RvVisitorChangeCustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object dataBindingComponent) {
        // No parent is given, so the row view is created unattached, with no parent layout
        // parameters applied.
        return (RvVisitorChangeCustomBinding) ViewDataBinding.inflateInternal(inflater, R.layout.rv_visitor_change_custom, null, false, dataBindingComponent);
    }
    @NonNull
    public static RvVisitorChangeCustomBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RvVisitorChangeCustomBinding bind(@NonNull View view, @Nullable Object dataBindingComponent) {
        // Binds an already inflated view of this layout; the view must come from
        // rv_visitor_change_custom for the cast to hold.
        return (RvVisitorChangeCustomBinding)bind(dataBindingComponent, view, R.layout.rv_visitor_change_custom);
    }
}
