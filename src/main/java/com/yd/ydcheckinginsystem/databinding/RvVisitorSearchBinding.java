/*
 * Abstract binding for the rv_visitor_search list row, holding a VisitorItem, a
 * VisitorSearchVm.RvAdapter and the row position as bindable fields. The getters return those
 * fields as last stored, and the three setters are abstract, left to a subclass. The static
 * inflate overloads create the row from R.layout.rv_visitor_search, and bind wraps a view already
 * inflated from it.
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
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorItem;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorSearchVm;

public abstract class RvVisitorSearchBinding extends ViewDataBinding {
  @Bindable
  protected VisitorItem mItem;

  @Bindable
  protected VisitorSearchVm.RvAdapter mRvAdapter;

  /**
   * Primitive int, so it reads 0 until a position is set.
   */
  @Bindable
  protected int mPosition;

  protected RvVisitorSearchBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public VisitorItem getItem() {
    return mItem;
  }

  public VisitorSearchVm.RvAdapter getRvAdapter() {
    return mRvAdapter;
  }

  public int getPosition() {
    return mPosition;
  }

  public abstract void setItem(@Nullable VisitorItem item);

  public abstract void setRvAdapter(@Nullable VisitorSearchVm.RvAdapter rvAdapter);

  public abstract void setPosition(int position);

  @NonNull
  public static RvVisitorSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvVisitorSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RvVisitorSearchBinding>inflateInternal(inflater, R.layout.rv_visitor_search, root, attachToRoot, component);
  }

  @NonNull
  public static RvVisitorSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvVisitorSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attachToRoot, so the caller attaches the returned root
    // itself.
    return ViewDataBinding.<RvVisitorSearchBinding>inflateInternal(inflater, R.layout.rv_visitor_search, null, false, component);
  }

  public static RvVisitorSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvVisitorSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from rv_visitor_search.
    return (RvVisitorSearchBinding)bind(component, view, R.layout.rv_visitor_search);
  }
}
