/*
 * Declares the bindable state of the rv_visitor_info_child_7 row layout and the static entry
 * points for getting a binding to it. A ChildProvider7, a ChildItem7 and an int position are held
 * in bindable fields and read back through plain getters. The setters are abstract, so the
 * implementing class marks what changed and schedules a rebind. All inflate overloads end in
 * ViewDataBinding.inflateInternal with this layout id. The bind overloads attach to an already
 * inflated view.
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
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildItem7;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildProvider7;

public abstract class RvVisitorInfoChild7Binding extends ViewDataBinding {
  /**
   * Read only when one of the two options is tapped; it has no effect on how the views look.
   */
  @Bindable
  protected ChildProvider7 mChildProvider7;

  @Bindable
  protected ChildItem7 mItem;

  /**
   * Stays 0 until setPosition is called, so that is the position reported for an unset row.
   */
  @Bindable
  protected int mPosition;

  /**
   * The local field count is forwarded unchanged; the implementation passes 0 because it watches
   * no observable fields.
   */
  protected RvVisitorInfoChild7Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setChildProvider7(@Nullable ChildProvider7 childProvider7);

  public ChildProvider7 getChildProvider7() {
    return mChildProvider7;
  }

  public abstract void setItem(@Nullable ChildItem7 item);

  public ChildItem7 getItem() {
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
  public static RvVisitorInfoChild7Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvVisitorInfoChild7Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RvVisitorInfoChild7Binding>inflateInternal(inflater, R.layout.rv_visitor_info_child_7, root, attachToRoot, component);
  }

  @NonNull
  public static RvVisitorInfoChild7Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvVisitorInfoChild7Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root
    // itself.
    return ViewDataBinding.<RvVisitorInfoChild7Binding>inflateInternal(inflater, R.layout.rv_visitor_info_child_7, null, false, component);
  }

  /**
   * The view must have been inflated from rv_visitor_info_child_7, because the lookup is keyed on
   * that layout id.
   */
  public static RvVisitorInfoChild7Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvVisitorInfoChild7Binding bind(@NonNull View view, @Nullable Object component) {
    return (RvVisitorInfoChild7Binding)bind(component, view, R.layout.rv_visitor_info_child_7);
  }
}
