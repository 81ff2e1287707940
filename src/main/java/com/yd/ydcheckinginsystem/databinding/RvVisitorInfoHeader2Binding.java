/*
 * Abstract binding for the rv_visitor_info_header_2 layout, holding one bindable GroupItem2 item
 * whose setter a subclass implements. The static inflate and bind methods are the ways to obtain
 * an instance: the shorter overloads supply DataBindingUtil's default component and delegate to
 * the deprecated ones that take an explicit component.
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
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.GroupItem2;

public abstract class RvVisitorInfoHeader2Binding extends ViewDataBinding {
  @Bindable
  protected GroupItem2 mItem;

  protected RvVisitorInfoHeader2Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public GroupItem2 getItem() {
    return mItem;
  }

  /**
   * The implementation stores the item and requests a rebind; getItem returns whatever was last
   * stored, possibly null.
   */
  public abstract void setItem(@Nullable GroupItem2 item);

  @NonNull
  public static RvVisitorInfoHeader2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvVisitorInfoHeader2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RvVisitorInfoHeader2Binding>inflateInternal(inflater, R.layout.rv_visitor_info_header_2, root, attachToRoot, component);
  }

  @NonNull
  public static RvVisitorInfoHeader2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvVisitorInfoHeader2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view itself.
    return ViewDataBinding.<RvVisitorInfoHeader2Binding>inflateInternal(inflater, R.layout.rv_visitor_info_header_2, null, false, component);
  }

  public static RvVisitorInfoHeader2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvVisitorInfoHeader2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from rv_visitor_info_header_2.
    return (RvVisitorInfoHeader2Binding)bind(component, view, R.layout.rv_visitor_info_header_2);
  }
}
