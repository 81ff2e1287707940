/*
 * Abstract binding for the rv_visitor_info_child_5 layout. It exposes six frame layouts and holds
 * three bindable variables: an item, an int position and a picture provider. The getters return
 * the stored fields. The abstract setters are left to a subclass, which is where a rebind must be
 * requested. The inflate and bind factories all pass the rv_visitor_info_child_5 resource id to
 * ViewDataBinding, and the overloads without a component use DataBindingUtil's default component.
 */
package com.yd.ydcheckinginsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildItem5;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildProvider5;

public abstract class RvVisitorInfoChild5Binding extends ViewDataBinding {
  @Bindable
  protected ChildItem5 mItem;

  /**
   * A primitive int, so it reads 0 until setPosition is called, not null like the other two
   * variables.
   */
  @Bindable
  protected int mPosition;

  @Bindable
  protected ChildProvider5 mPicProvider;

  /**
   * Each frame is set once from the constructor and never changes for the life of this binding.
   */
  public final FrameLayout picFl11;

  public final FrameLayout picFl12;

  public final FrameLayout picFl13;

  public final FrameLayout picFl21;

  public final FrameLayout picFl22;

  public final FrameLayout picFl23;

  protected RvVisitorInfoChild5Binding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout picFl11, FrameLayout picFl12, FrameLayout picFl13, FrameLayout picFl21,
      FrameLayout picFl22, FrameLayout picFl23) {
    super(_bindingComponent, _root, _localFieldCount);
    this.picFl11 = picFl11;
    this.picFl12 = picFl12;
    this.picFl13 = picFl13;
    this.picFl21 = picFl21;
    this.picFl22 = picFl22;
    this.picFl23 = picFl23;
  }

  public abstract void setItem(@Nullable ChildItem5 item);

  @Nullable
  public ChildItem5 getItem() {
    return mItem;
  }

  /**
   * Implementations must store the value in mPosition, because getPosition reads only that field.
   */
  public abstract void setPosition(int position);

  public int getPosition() {
    return mPosition;
  }

  /**
   * Writing mPicProvider directly instead of calling this setter stores the value but schedules no
   * view update.
   */
  public abstract void setPicProvider(@Nullable ChildProvider5 picProvider);

  @Nullable
  public ChildProvider5 getPicProvider() {
    return mPicProvider;
  }

  @NonNull
  public static RvVisitorInfoChild5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvVisitorInfoChild5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates rv_visitor_info_child_5 under root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<RvVisitorInfoChild5Binding>inflateInternal(inflater, R.layout.rv_visitor_info_child_5, root, attachToRoot, component);
  }

  @NonNull
  public static RvVisitorInfoChild5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvVisitorInfoChild5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false, so the returned root view is not yet in any
    // hierarchy.
    return ViewDataBinding.<RvVisitorInfoChild5Binding>inflateInternal(inflater, R.layout.rv_visitor_info_child_5, null, false, component);
  }

  @NonNull
  public static RvVisitorInfoChild5Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvVisitorInfoChild5Binding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding over an existing view of this layout instead of inflating one, and casts
    // the result to this type.
    return (RvVisitorInfoChild5Binding)bind(component, view, R.layout.rv_visitor_info_child_5);
  }
}
