/*
 * Abstract binding for the rv_visitor_manage list row, exposing three bindable values: the
 * VisitorItem shown, the VisitorManageVm.RvAdapter that receives clicks, and the row position.
 * Getters return the stored fields, and the subclass implements the setters and records which
 * value changed. Instances come from the static inflate overloads, which inflate
 * R.layout.rv_visitor_manage, or from bind on a view that is already inflated.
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
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorManageVm;

public abstract class RvVisitorManageBinding extends ViewDataBinding {
  @Bindable
  protected VisitorItem mItem;

  @Bindable
  protected VisitorManageVm.RvAdapter mRvAdapter;

  /**
   * Plain int, so it is 0 until setPosition is called; the implementation picks the row background
   * from its parity.
   */
  @Bindable
  protected int mPosition;

  protected RvVisitorManageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public VisitorItem getItem() {
    return mItem;
  }

  public VisitorManageVm.RvAdapter getRvAdapter() {
    return mRvAdapter;
  }

  public int getPosition() {
    return mPosition;
  }

  public abstract void setItem(@Nullable VisitorItem item);

  public abstract void setRvAdapter(@Nullable VisitorManageVm.RvAdapter rvAdapter);

  public abstract void setPosition(int position);

  @NonNull
  public static RvVisitorManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component; when attachToRoot is true the inflated
    // root is added to root, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvVisitorManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RvVisitorManageBinding>inflateInternal(inflater, R.layout.rv_visitor_manage, root, attachToRoot, component);
  }

  @NonNull
  public static RvVisitorManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvVisitorManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attachToRoot, so the returned root is not attached
    // anywhere.
    return ViewDataBinding.<RvVisitorManageBinding>inflateInternal(inflater, R.layout.rv_visitor_manage, null, false, component);
  }

  public static RvVisitorManageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvVisitorManageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from rv_visitor_manage.
    return (RvVisitorManageBinding)bind(component, view, R.layout.rv_visitor_manage);
  }
}
