/*
 * Binds the views of the activity_checking_appeal layout to Java fields and holds a
 * CheckingAppealVm view model for that layout's expressions. Every inflate and bind overload
 * without a component argument passes DataBindingUtil.getDefaultComponent() to the overload that
 * takes one. Those overloads are marked deprecated and call ViewDataBinding.inflateInternal or
 * bind with the layout id. setVm is abstract, so a concrete subclass stores the model and updates
 * the views, and getVm just reads the stored field.
 */
package com.yd.ydcheckinginsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.mapapi.map.MapView;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.modular.checking_appeal.activity.CheckingAppealVm;

public abstract class ActivityCheckingAppealBinding extends ViewDataBinding {
  @NonNull
  public final View blueBgView;

  @NonNull
  public final LinearLayout bottomLl;

  @NonNull
  public final TextView commitTv;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final View whiteBgView;

  @Bindable
  protected CheckingAppealVm mVm;

  protected ActivityCheckingAppealBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View blueBgView, LinearLayout bottomLl, TextView commitTv, MapView mapView,
      View whiteBgView) {
    // The base class receives the root view and the count of observable fields the layout watches;
    // the view fields below are final and set once here.
    super(_bindingComponent, _root, _localFieldCount);
    this.blueBgView = blueBgView;
    this.bottomLl = bottomLl;
    this.commitTv = commitTv;
    this.mapView = mapView;
    this.whiteBgView = whiteBgView;
  }

  public abstract void setVm(@Nullable CheckingAppealVm vm);

  @Nullable
  public CheckingAppealVm getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityCheckingAppealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the parent and the attach flag through, so the parent can supply layout params, and
    // attaches the views only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCheckingAppealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCheckingAppealBinding>inflateInternal(inflater, R.layout.activity_checking_appeal, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCheckingAppealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCheckingAppealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the root view gets no layout params from
    // a parent until the caller adds it somewhere.
    return ViewDataBinding.<ActivityCheckingAppealBinding>inflateInternal(inflater, R.layout.activity_checking_appeal, null, false, component);
  }

  @NonNull
  public static ActivityCheckingAppealBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCheckingAppealBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for an already inflated view through the layout id and casts it to this
    // type.
    return (ActivityCheckingAppealBinding)bind(component, view, R.layout.activity_checking_appeal);
  }
}
