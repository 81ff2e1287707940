/*
 * Declares the bindable state of the rv_visitor_info_child_6 row layout and the static entry
 * points for getting a binding to it. Three bindable fields hold a ChildProvider6, a ChildItem6
 * and an int position, and plain getters read them back. The setters are abstract, so the
 * implementing class records each change and schedules a rebind. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with the same layout id. The bind overloads wrap a view that
 * already exists.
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
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildItem6;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildProvider6;

public abstract class RvVisitorInfoChild6Binding extends ViewDataBinding {
  /**
   * Receives click callbacks; the implementation reads it only when a tap happens, not while
   * binding views.
   */
  @Bindable
  protected ChildProvider6 mChildProvider6;

  @Bindable
  protected ChildItem6 mItem;

  /**
   * Stays 0 until setPosition is called, so an unset row reports position 0 to the provider.
   */
  @Bindable
  protected int mPosition;

  /**
   * The local field count is passed through unchanged; the implementation passes 0 because it
   * watches no observable fields.
   */
  protected RvVisitorInfoChild6Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setChildProvider6(@Nullable ChildProvider6 childProvider6);

  public ChildProvider6 getChildProvider6() {
    return mChildProvider6;
  }

  public abstract void setItem(@Nullable ChildItem6 item);

  public ChildItem6 getItem() {
    return mItem;
  }

  public abstract void setPosition(int position);

  public int getPosition() {
    return mPosition;
  }

  /**
   * Uses the component registered through DataBindingUtil, which is null when none was set.
   */
  @NonNull
  public static RvVisitorInfoChild6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvVisitorInfoChild6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RvVisitorInfoChild6Binding>inflateInternal(inflater, R.layout.rv_visitor_info_child_6, root, attachToRoot, component);
  }

  @NonNull
  public static RvVisitorInfoChild6Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvVisitorInfoChild6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the returned root has no parent layout
    // params yet.
    return ViewDataBinding.<RvVisitorInfoChild6Binding>inflateInternal(inflater, R.layout.rv_visitor_info_child_6, null, false, component);
  }

  /**
   * The view must come from rv_visitor_info_child_6, because bind resolves the binding by that
   * layout id.
   */
  public static RvVisitorInfoChild6Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvVisitorInfoChild6Binding bind(@NonNull View view, @Nullable Object component) {
    return (RvVisitorInfoChild6Binding)bind(component, view, R.layout.rv_visitor_info_child_6);
  }
}
