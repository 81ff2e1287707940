/*
 * Declares the rv_visitor_info_header_1 header binding. It exposes three views with ids, photoIv,
 * postInfoTv and topBgView, as public final fields, and holds bindable GroupProvider1, GroupItem1
 * and position values. Callers can use the view fields directly, for example to load an image or
 * set text outside the layout expressions. The setters are abstract, so the implementing class
 * decides how a change is recorded and applied. The getters return whatever was last stored.
 * inflate and bind follow the same pattern as the row bindings, keyed on rv_visitor_info_header_1.
 */
package com.yd.ydcheckinginsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.GroupItem1;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.GroupProvider1;

public abstract class RvVisitorInfoHeader1Binding extends ViewDataBinding {
  /**
   * Final and non-null, so it always refers to the view found when the binding was created.
   */
  @NonNull
  public final ImageView photoIv;

  @NonNull
  public final TextView postInfoTv;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View topBgView;

  @Bindable
  protected GroupProvider1 mGroupProvider1;

  @Bindable
  protected GroupItem1 mItem;

  /**
   * Stays 0 until setPosition is called.
   */
  @Bindable
  protected int mPosition;

  /**
   * The implementing class passes the three views located by id, and they are stored once here.
   */
  protected RvVisitorInfoHeader1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView photoIv, TextView postInfoTv, View topBgView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.photoIv = photoIv;
    this.postInfoTv = postInfoTv;
    this.topBgView = topBgView;
  }

  /**
   * Abstract, so whether a change triggers a rebind depends on the implementing class.
   */
  public abstract void setGroupProvider1(@Nullable GroupProvider1 groupProvider1);

  public GroupProvider1 getGroupProvider1() {
    return mGroupProvider1;
  }

  public abstract void setItem(@Nullable GroupItem1 item);

  public GroupItem1 getItem() {
    return mItem;
  }

  public abstract void setPosition(int position);

  public int getPosition() {
    return mPosition;
  }

  /**
   * Uses the default component from DataBindingUtil, which is null when none was registered.
   */
  @NonNull
  public static RvVisitorInfoHeader1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvVisitorInfoHeader1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RvVisitorInfoHeader1Binding>inflateInternal(inflater, R.layout.rv_visitor_info_header_1, root, attachToRoot, component);
  }

  @NonNull
  public static RvVisitorInfoHeader1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvVisitorInfoHeader1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<RvVisitorInfoHeader1Binding>inflateInternal(inflater, R.layout.rv_visitor_info_header_1, null, false, component);
  }

  /**
   * The view must have been inflated from rv_visitor_info_header_1, because the binding is
   * resolved by that layout id.
   */
  public static RvVisitorInfoHeader1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvVisitorInfoHeader1Binding bind(@NonNull View view, @Nullable Object component) {
    return (RvVisitorInfoHeader1Binding)bind(component, view, R.layout.rv_visitor_info_header_1);
  }
}
