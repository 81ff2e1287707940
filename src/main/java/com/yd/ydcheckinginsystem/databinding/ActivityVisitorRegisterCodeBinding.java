/*
 * Declares the binding for the activity_visitor_register_code layout, exposing leftView, qrcodeIv
 * and rightView plus a VisitorRegisterCodeVm variable. Static inflate and bind factories obtain a
 * concrete subclass through ViewDataBinding. Each non-deprecated overload supplies
 * DataBindingUtil's default component and delegates to the deprecated overload that takes an
 * explicit component.
 */
package com.yd.ydcheckinginsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorRegisterCodeVm;

public abstract class ActivityVisitorRegisterCodeBinding extends ViewDataBinding {
  @NonNull
  public final View leftView;

  @NonNull
  public final ImageView qrcodeIv;

  @NonNull
  public final View rightView;

  @Bindable
  protected VisitorRegisterCodeVm mVm;

  /**
   * The subclass passes its own observable-field count and the views it located in the layout.
   */
  protected ActivityVisitorRegisterCodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View leftView, ImageView qrcodeIv, View rightView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftView = leftView;
    this.qrcodeIv = qrcodeIv;
    this.rightView = rightView;
  }

  /**
   * Concrete subclasses store the vm and schedule a rebind.
   */
  public abstract void setVm(@Nullable VisitorRegisterCodeVm vm);

  @Nullable
  public VisitorRegisterCodeVm getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityVisitorRegisterCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVisitorRegisterCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding. With attachToRoot false, root
    // is used only for layout parameters and the view is not added.
    return ViewDataBinding.<ActivityVisitorRegisterCodeBinding>inflateInternal(inflater, R.layout.activity_visitor_register_code, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVisitorRegisterCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVisitorRegisterCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and no attachment, the parent's layout parameters are not applied to the
    // inflated view.
    return ViewDataBinding.<ActivityVisitorRegisterCodeBinding>inflateInternal(inflater, R.layout.activity_visitor_register_code, null, false, component);
  }

  public static ActivityVisitorRegisterCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVisitorRegisterCodeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an activity_visitor_register_code layout; the result is cast to
    // this type.
    return (ActivityVisitorRegisterCodeBinding)bind(component, view, R.layout.activity_visitor_register_code);
  }
}
