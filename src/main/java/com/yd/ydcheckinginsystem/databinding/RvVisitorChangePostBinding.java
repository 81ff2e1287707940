/*
 * Declares the binding type for the rv_visitor_change_post row layout, holding a PostItem, the
 * row's position and the selected position. The getters are bindable, and the setters are left to
 * the implementing class, which records what changed. The static inflate and bind overloads create
 * or attach this binding for that layout; those without a component argument fall back to
 * DataBindingUtil's default component.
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
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.PostItem;

@SuppressWarnings("unchecked")
public abstract class RvVisitorChangePostBinding extends ViewDataBinding {
    // variable values
    @Nullable
    protected PostItem mItem;
    /**
     * Bindable, so the framework can register these properties and report changes to them by id.
     */
    @Bindable
    public PostItem getItem() {
            return mItem;
    }
    /**
     * mPosition and mSelPosition are meaningful only as a pair: equality of the two marks the
     * selected row, and both default to 0.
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
    public abstract void setItem(@Nullable PostItem Item);
    public abstract void setPosition(int Position);
    public abstract void setSelPosition(int SelPosition);


    /**
     * The concrete binding passes how many observable fields it tracks; the base class sizes its
     * listener slots from it.
     */
    protected RvVisitorChangePostBinding(@Nullable Object bindingComponent, @NonNull View root_, int localFieldCount) {
        super(bindingComponent, root_, localFieldCount);
    }

    @NonNull
    public static RvVisitorChangePostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RvVisitorChangePostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object dataBindingComponent) {
        // inflateInternal creates the binding registered for rv_visitor_change_post, which is why
        // the downcast holds.
        return (RvVisitorChangePostBinding) ViewDataBinding.inflateInternal(inflater, R.layout.rv_visitor_change_post, root, attachToRoot, dataBindingComponent);
    }
    @NonNull
    public static RvVisitorChangePostBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RvVisitorChangePostBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object dataBindingComponent) {
        // Inflates without a parent and without attaching, leaving placement to the caller,
        // typically a list adapter.
        return (RvVisitorChangePostBinding) ViewDataBinding.inflateInternal(inflater, R.layout.rv_visitor_change_post, null, false, dataBindingComponent);
    }
    @NonNull
    public static RvVisitorChangePostBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RvVisitorChangePostBinding bind(@NonNull View view, @Nullable Object dataBindingComponent) {
        // Attaches to a view already inflated from rv_visitor_change_post; a view from another
        // layout would fail the cast.
        return (RvVisitorChangePostBinding)bind(dataBindingComponent, view, R.layout.rv_visitor_change_post);
    }
}
