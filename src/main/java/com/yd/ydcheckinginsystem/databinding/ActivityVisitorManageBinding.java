/*
 * Declares the binding for the activity_visitor_manage layout, which exposes the contentView and
 * rv views and the bindable vm. Every inflate and bind overload uses
 * R.layout.activity_visitor_manage. Overloads without a component use DataBindingUtil's default
 * component. setVm is abstract, so subclasses decide how a new vm marks bindings dirty.
 */
package com.yd.ydcheckinginsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorManageVm;

public abstract class ActivityVisitorManageBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout contentView;

  @NonNull
  public final RecyclerView rv;

  @Bindable
  protected VisitorManageVm mVm;

  /**
   * _localFieldCount is passed straight to ViewDataBinding and sets how many observable
   * registration ids a subclass may use.
   */
  protected ActivityVisitorManageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout contentView, RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentView = contentView;
    this.rv = rv;
  }

  public abstract void setVm(@Nullable VisitorManageVm vm);

  @Nullable
  public VisitorManageVm getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityVisitorManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This passes root and attachToRoot through unchanged. With attachToRoot false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVisitorManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVisitorManageBinding>inflateInternal(inflater, R.layout.activity_visitor_manage, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVisitorManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVisitorManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and no attaching, so the caller must add the returned root view itself.
    return ViewDataBinding.<ActivityVisitorManageBinding>inflateInternal(inflater, R.layout.activity_visitor_manage, null, false, component);
  }

  public static ActivityVisitorManageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVisitorManageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that view was inflated from activity_visitor_manage.
    return (ActivityVisitorManageBinding)bind(component, view, R.layout.activity_visitor_manage);
  }
}
