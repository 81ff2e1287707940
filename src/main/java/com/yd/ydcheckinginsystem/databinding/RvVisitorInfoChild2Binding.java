/*
 * Abstract binding for the rv_visitor_info_child_2 layout. It exposes the views that other code
 * reaches directly: a center view, two name text views and two card views. It also holds the two
 * bindable variables, the item and the provider, and their read accessors. Subclasses implement
 * the setters, which are where view updates get scheduled. The static inflate and bind factories
 * all end in ViewDataBinding with this layout's resource id, and the overloads without a component
 * pass DataBindingUtil's default component.
 */
package com.yd.ydcheckinginsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildItem2;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildProvider2;

public abstract class RvVisitorInfoChild2Binding extends ViewDataBinding {
  /**
   * Read by the getter below but written only by the subclass's setItem, so assigning this field
   * directly schedules no rebind.
   */
  @Bindable
  protected ChildItem2 mItem;

  @Bindable
  protected ChildProvider2 mChildProvider2;

  public final View centerView;

  public final TextView nameTv1;

  public final TextView nameTv2;

  public final CardView picCv1;

  public final CardView picCv2;

  protected RvVisitorInfoChild2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      View centerView, TextView nameTv1, TextView nameTv2, CardView picCv1, CardView picCv2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.centerView = centerView;
    this.nameTv1 = nameTv1;
    this.nameTv2 = nameTv2;
    this.picCv1 = picCv1;
    this.picCv2 = picCv2;
  }

  /**
   * Implementations must store the value and request a rebind, since the getter returns the stored
   * field.
   */
  public abstract void setItem(@Nullable ChildItem2 item);

  @Nullable
  public ChildItem2 getItem() {
    return mItem;
  }

  public abstract void setChildProvider2(@Nullable ChildProvider2 childProvider2);

  @Nullable
  public ChildProvider2 getChildProvider2() {
    return mChildProvider2;
  }

  @NonNull
  public static RvVisitorInfoChild2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, with the default binding component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvVisitorInfoChild2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates rv_visitor_info_child_2 under root, attaching it only if attachToRoot is true, and
    // returns the binding built for it.
    return ViewDataBinding.<RvVisitorInfoChild2Binding>inflateInternal(inflater, R.layout.rv_visitor_info_child_2, root, attachToRoot, component);
  }

  @NonNull
  public static RvVisitorInfoChild2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvVisitorInfoChild2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view to
    // a container itself.
    return ViewDataBinding.<RvVisitorInfoChild2Binding>inflateInternal(inflater, R.layout.rv_visitor_info_child_2, null, false, component);
  }

  @NonNull
  public static RvVisitorInfoChild2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvVisitorInfoChild2Binding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view of this layout instead of inflating a new one, casting the
    // result to this type.
    return (RvVisitorInfoChild2Binding)bind(component, view, R.layout.rv_visitor_info_child_2);
  }
}
