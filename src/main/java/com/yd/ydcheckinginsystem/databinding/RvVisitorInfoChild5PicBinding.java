/*
 * Declares the binding contract for a single picture slot: the PicInfo it shows, its own index,
 * its parent row's index and the provider that handles it. Implementing classes supply each setter
 * so that storing a value also schedules a rebind, while the getters return the stored fields
 * directly. The static inflate and bind methods create or attach a binding for the slot layout
 * using the default binding component.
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
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildProvider5;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.PicInfo;

public abstract class RvVisitorInfoChild5PicBinding extends ViewDataBinding {
  @Bindable
  protected PicInfo mPicInfo;
  @Bindable
  protected int mParentIndex;
  @Bindable
  protected int mIndex;
  @Bindable
  protected ChildProvider5 mPicProvider;

  protected RvVisitorInfoChild5PicBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setPicInfo(@Nullable PicInfo PicInfo);

  @Nullable
  public PicInfo getPicInfo() {
    return mPicInfo;
  }

  public abstract void setParentIndex(int ParentIndex);

  public int getParentIndex() {
    return mParentIndex;
  }

  public abstract void setIndex(int Index);

  public int getIndex() {
    return mIndex;
  }

  public abstract void setPicProvider(@Nullable ChildProvider5 PicProvider);

  @Nullable
  public ChildProvider5 getPicProvider() {
    return mPicProvider;
  }

  @NonNull
  public static RvVisitorInfoChild5PicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form, passing the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RvVisitorInfoChild5PicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RvVisitorInfoChild5PicBinding>inflateInternal(inflater, R.layout.rv_visitor_info_child_5_pic, root, attachToRoot, component);
  }

  @NonNull
  public static RvVisitorInfoChild5PicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RvVisitorInfoChild5PicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // hierarchy itself.
    return ViewDataBinding.<RvVisitorInfoChild5PicBinding>inflateInternal(inflater, R.layout.rv_visitor_info_child_5_pic, null, false, component);
  }

  public static RvVisitorInfoChild5PicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvVisitorInfoChild5PicBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated; the cast assumes the view belongs to the slot layout.
    return (RvVisitorInfoChild5PicBinding)bind(component, view, R.layout.rv_visitor_info_child_5_pic);
  }
}
