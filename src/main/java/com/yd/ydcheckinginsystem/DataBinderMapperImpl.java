/*
 * Turns an inflated view's layout resource id and root tag into the matching generated binding
 * object, and answers the reverse lookups of tag to layout and variable number to name.
 * getDataBinder first converts the resource id to a small internal number through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then switches on that number and checks the view's tag against the
 * single expected string before constructing the binding. getLayoutId and convertBrIdToString read
 * two lazily built static tables, and collectDependencies returns three further mappers. All
 * tables are static, filled once in class initializers and only read afterwards.
 */
package com.yd.ydcheckinginsystem;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.yd.ydcheckinginsystem.databinding.ActivityCheckingAppealBindingImpl;
import com.yd.ydcheckinginsystem.databinding.ActivityVisitorInfoBindingImpl;
import com.yd.ydcheckinginsystem.databinding.ActivityVisitorManageBindingImpl;
import com.yd.ydcheckinginsystem.databinding.ActivityVisitorRegisterCodeBindingImpl;
import com.yd.ydcheckinginsystem.databinding.ActivityVisitorSearchBindingImpl;
import com.yd.ydcheckinginsystem.databinding.ActivityVisitorSelectPostBindingImpl;
import com.yd.ydcheckinginsystem.databinding.RvVisitorChangeCustomBindingImpl;
import com.yd.ydcheckinginsystem.databinding.RvVisitorChangePostBindingImpl;
import com.yd.ydcheckinginsystem.databinding.RvVisitorInfoChild1BindingImpl;
import com.yd.ydcheckinginsystem.databinding.RvVisitorInfoChild2BindingImpl;
import com.yd.ydcheckinginsystem.databinding.RvVisitorInfoChild5BindingImpl;
import com.yd.ydcheckinginsystem.databinding.RvVisitorInfoChild5PicBindingImpl;
import com.yd.ydcheckinginsystem.databinding.RvVisitorInfoChild6BindingImpl;
import com.yd.ydcheckinginsystem.databinding.RvVisitorInfoChild7BindingImpl;
import com.yd.ydcheckinginsystem.databinding.RvVisitorInfoHeader1BindingImpl;
import com.yd.ydcheckinginsystem.databinding.RvVisitorInfoHeader2BindingImpl;
import com.yd.ydcheckinginsystem.databinding.RvVisitorManageBindingImpl;
import com.yd.ydcheckinginsystem.databinding.RvVisitorSearchBindingImpl;
import com.yd.ydcheckinginsystem.databinding.RvVisitorSelectPostBindingImpl;
import com.yd.ydcheckinginsystem.databinding.ToolbarLayoutVmBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal layout numbers run from 1 to 20 with no gaps and no zero, because a SparseIntArray
   * lookup returns 0 for an absent key and getDataBinder treats 0 as a layout it does not handle.
   */
  private static final int LAYOUT_ACTIVITYCHECKINGAPPEAL = 1;

  private static final int LAYOUT_ACTIVITYVISITORINFO = 2;

  private static final int LAYOUT_ACTIVITYVISITORMANAGE = 3;

  private static final int LAYOUT_ACTIVITYVISITORREGISTERCODE = 4;

  private static final int LAYOUT_ACTIVITYVISITORSEARCH = 5;

  private static final int LAYOUT_ACTIVITYVISITORSELECTPOST = 6;

  private static final int LAYOUT_RVVISITORCHANGECUSTOM = 7;

  private static final int LAYOUT_RVVISITORCHANGEPOST = 8;

  private static final int LAYOUT_RVVISITORINFOCHILD1 = 9;

  private static final int LAYOUT_RVVISITORINFOCHILD2 = 10;

  private static final int LAYOUT_RVVISITORINFOCHILD5 = 11;

  private static final int LAYOUT_RVVISITORINFOCHILD5PIC = 12;

  private static final int LAYOUT_RVVISITORINFOCHILD6 = 13;

  private static final int LAYOUT_RVVISITORINFOCHILD7 = 14;

  private static final int LAYOUT_RVVISITORINFOHEADER1 = 15;

  private static final int LAYOUT_RVVISITORINFOHEADER2 = 16;

  private static final int LAYOUT_RVVISITORMANAGE = 17;

  private static final int LAYOUT_RVVISITORSEARCH = 18;

  private static final int LAYOUT_RVVISITORSELECTPOST = 19;

  private static final int LAYOUT_TOOLBARLAYOUTVM = 20;

  /**
   * Maps real layout resource ids to the internal numbers above; it is sized for exactly the 20
   * entries the static block adds.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(20);

  static {
    // The four tables must agree: an id registered here but lacking a switch case falls through to
    // return null, and a tag missing from InnerLayoutIdLookup makes getLayoutId return 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_checking_appeal, LAYOUT_ACTIVITYCHECKINGAPPEAL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_visitor_info, LAYOUT_ACTIVITYVISITORINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_visitor_manage, LAYOUT_ACTIVITYVISITORMANAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_visitor_register_code, LAYOUT_ACTIVITYVISITORREGISTERCODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_visitor_search, LAYOUT_ACTIVITYVISITORSEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_visitor_select_post, LAYOUT_ACTIVITYVISITORSELECTPOST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_visitor_change_custom, LAYOUT_RVVISITORCHANGECUSTOM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_visitor_change_post, LAYOUT_RVVISITORCHANGEPOST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_visitor_info_child_1, LAYOUT_RVVISITORINFOCHILD1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_visitor_info_child_2, LAYOUT_RVVISITORINFOCHILD2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_visitor_info_child_5, LAYOUT_RVVISITORINFOCHILD5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_visitor_info_child_5_pic, LAYOUT_RVVISITORINFOCHILD5PIC);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_visitor_info_child_6, LAYOUT_RVVISITORINFOCHILD6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_visitor_info_child_7, LAYOUT_RVVISITORINFOCHILD7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_visitor_info_header_1, LAYOUT_RVVISITORINFOHEADER1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_visitor_info_header_2, LAYOUT_RVVISITORINFOHEADER2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_visitor_manage, LAYOUT_RVVISITORMANAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_visitor_search, LAYOUT_RVVISITORSEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_visitor_select_post, LAYOUT_RVVISITORSELECTPOST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_layout_vm, LAYOUT_TOOLBARLAYOUTVM);
      }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.rv_visitor_manage yields 17, while any resource id not registered above
    // yields the default 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A zero result means this mapper does not handle the layout, so control skips to return null
    // without reading the view's tag.
    if(localizedLayoutId > 0) {
      // The root view's tag is read only once the layout is known, and a null tag raises a
      // RuntimeException rather than counting as a mismatch.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, the layout name plus the suffix _0, compared with
      // equals so the tag may be any Object; for 17 the tag must be layout/rv_visitor_manage_0 to
      // build RvVisitorManageBindingImpl.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHECKINGAPPEAL: {
          if ("layout/activity_checking_appeal_0".equals(tag)) {
            return new ActivityCheckingAppealBindingImpl(component, view);
          }
          // Any other tag, such as one with a _1 suffix or another layout's name, throws instead
          // of returning null, and the message includes the received tag.
          throw new IllegalArgumentException("The tag for activity_checking_appeal is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVISITORINFO: {
          if ("layout/activity_visitor_info_0".equals(tag)) {
            return new ActivityVisitorInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_visitor_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVISITORMANAGE: {
          if ("layout/activity_visitor_manage_0".equals(tag)) {
            return new ActivityVisitorManageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_visitor_manage is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVISITORREGISTERCODE: {
          if ("layout/activity_visitor_register_code_0".equals(tag)) {
            return new ActivityVisitorRegisterCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_visitor_register_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVISITORSEARCH: {
          if ("layout/activity_visitor_search_0".equals(tag)) {
            return new ActivityVisitorSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_visitor_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVISITORSELECTPOST: {
          if ("layout/activity_visitor_select_post_0".equals(tag)) {
            return new ActivityVisitorSelectPostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_visitor_select_post is invalid. Received: " + tag);
        }
        case  LAYOUT_RVVISITORCHANGECUSTOM: {
          if ("layout/rv_visitor_change_custom_0".equals(tag)) {
            return new RvVisitorChangeCustomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_visitor_change_custom is invalid. Received: " + tag);
        }
        case  LAYOUT_RVVISITORCHANGEPOST: {
          if ("layout/rv_visitor_change_post_0".equals(tag)) {
            return new RvVisitorChangePostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_visitor_change_post is invalid. Received: " + tag);
        }
        case  LAYOUT_RVVISITORINFOCHILD1: {
          if ("layout/rv_visitor_info_child_1_0".equals(tag)) {
            return new RvVisitorInfoChild1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_visitor_info_child_1 is invalid. Received: " + tag);
        }
        case  LAYOUT_RVVISITORINFOCHILD2: {
          if ("layout/rv_visitor_info_child_2_0".equals(tag)) {
            return new RvVisitorInfoChild2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_visitor_info_child_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_RVVISITORINFOCHILD5: {
          if ("layout/rv_visitor_info_child_5_0".equals(tag)) {
            return new RvVisitorInfoChild5BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_visitor_info_child_5 is invalid. Received: " + tag);
        }
        case  LAYOUT_RVVISITORINFOCHILD5PIC: {
          if ("layout/rv_visitor_info_child_5_pic_0".equals(tag)) {
            return new RvVisitorInfoChild5PicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_visitor_info_child_5_pic is invalid. Received: " + tag);
        }
        case  LAYOUT_RVVISITORINFOCHILD6: {
          if ("layout/rv_visitor_info_child_6_0".equals(tag)) {
            return new RvVisitorInfoChild6BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_visitor_info_child_6 is invalid. Received: " + tag);
        }
        case  LAYOUT_RVVISITORINFOCHILD7: {
          if ("layout/rv_visitor_info_child_7_0".equals(tag)) {
            return new RvVisitorInfoChild7BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_visitor_info_child_7 is invalid. Received: " + tag);
        }
        case  LAYOUT_RVVISITORINFOHEADER1: {
          if ("layout/rv_visitor_info_header_1_0".equals(tag)) {
            return new RvVisitorInfoHeader1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_visitor_info_header_1 is invalid. Received: " + tag);
        }
        case  LAYOUT_RVVISITORINFOHEADER2: {
          if ("layout/rv_visitor_info_header_2_0".equals(tag)) {
            return new RvVisitorInfoHeader2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_visitor_info_header_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_RVVISITORMANAGE: {
          if ("layout/rv_visitor_manage_0".equals(tag)) {
            return new RvVisitorManageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_visitor_manage is invalid. Received: " + tag);
        }
        case  LAYOUT_RVVISITORSEARCH: {
          if ("layout/rv_visitor_search_0".equals(tag)) {
            return new RvVisitorSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_visitor_search is invalid. Received: " + tag);
        }
        case  LAYOUT_RVVISITORSELECTPOST: {
          if ("layout/rv_visitor_select_post_0".equals(tag)) {
            return new RvVisitorSelectPostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_visitor_select_post is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARLAYOUTVM: {
          if ("layout/toolbar_layout_vm_0".equals(tag)) {
            return new ToolbarLayoutVmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_layout_vm is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for an unknown resource id, because every case either returns a binding or
    // throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Covers layouts inflated as several root views; a null or empty array returns null before any
    // lookup, so views[0] below cannot go out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view overload, with the tag taken from the first view only.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a recognized layout whose first view carries a tag still falls
      // through to return null; only a missing tag on a recognized layout throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value an unknown tag gets, so callers cannot tell the two
    // apart.
    if (tag == null) {
      return 0;
    }
    // The first use of InnerLayoutIdLookup runs its static initializer, so the HashMap is built on
    // the first call. Example: layout/toolbar_layout_vm_0 returns R.layout.toolbar_layout_vm,
    // while layout/toolbar_layout_vm_1 finds no key and its null becomes 0 instead of being
    // unboxed, which would throw a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The keys of InnerBrLookup match the BR constants: 14 gives vm, 0 gives _all, and any number
    // outside 0 to 14 gives null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added below; each call creates new mapper instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // The AndroidX base-adapters mapper comes first, then mappers from two other packages, named
    // in full because they share this class's simple name.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.donkingliang.groupedadapter.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the variable-name table; as a separate nested class it is initialized only when
   * convertBrIdToString first reads sKeys.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(15);

    static {
      // The entries mirror BR one for one, with the same numbers and names; if BR gains or
      // renumbers a variable without this block changing too, convertBrIdToString returns null or
      // a wrong name.
      sKeys.put(0, "_all");
      sKeys.put(1, "childProvider2");
      sKeys.put(2, "childProvider6");
      sKeys.put(3, "childProvider7");
      sKeys.put(4, "data");
      sKeys.put(5, "groupProvider1");
      sKeys.put(6, "index");
      sKeys.put(7, "item");
      sKeys.put(8, "parentIndex");
      sKeys.put(9, "picInfo");
      sKeys.put(10, "picProvider");
      sKeys.put(11, "position");
      sKeys.put(12, "rvAdapter");
      sKeys.put(13, "selPosition");
      sKeys.put(14, "vm");
    }
  }

  /**
   * Holder for the tag-to-layout table used by getLayoutId, initialized on first access like
   * InnerBrLookup.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(20);

    static {
      // The keys are exactly the tags getDataBinder accepts, and the values are the resource ids
      // registered in INTERNAL_LAYOUT_ID_LOOKUP, so a tag resolved here leads back to the same
      // switch case.
      sKeys.put("layout/activity_checking_appeal_0", R.layout.activity_checking_appeal);
      sKeys.put("layout/activity_visitor_info_0", R.layout.activity_visitor_info);
      sKeys.put("layout/activity_visitor_manage_0", R.layout.activity_visitor_manage);
      sKeys.put("layout/activity_visitor_register_code_0", R.layout.activity_visitor_register_code);
      sKeys.put("layout/activity_visitor_search_0", R.layout.activity_visitor_search);
      sKeys.put("layout/activity_visitor_select_post_0", R.layout.activity_visitor_select_post);
      sKeys.put("layout/rv_visitor_change_custom_0", R.layout.rv_visitor_change_custom);
      sKeys.put("layout/rv_visitor_change_post_0", R.layout.rv_visitor_change_post);
      sKeys.put("layout/rv_visitor_info_child_1_0", R.layout.rv_visitor_info_child_1);
      sKeys.put("layout/rv_visitor_info_child_2_0", R.layout.rv_visitor_info_child_2);
      sKeys.put("layout/rv_visitor_info_child_5_0", R.layout.rv_visitor_info_child_5);
      sKeys.put("layout/rv_visitor_info_child_5_pic_0", R.layout.rv_visitor_info_child_5_pic);
      sKeys.put("layout/rv_visitor_info_child_6_0", R.layout.rv_visitor_info_child_6);
      sKeys.put("layout/rv_visitor_info_child_7_0", R.layout.rv_visitor_info_child_7);
      sKeys.put("layout/rv_visitor_info_header_1_0", R.layout.rv_visitor_info_header_1);
      sKeys.put("layout/rv_visitor_info_header_2_0", R.layout.rv_visitor_info_header_2);
      sKeys.put("layout/rv_visitor_manage_0", R.layout.rv_visitor_manage);
      sKeys.put("layout/rv_visitor_search_0", R.layout.rv_visitor_search);
      sKeys.put("layout/rv_visitor_select_post_0", R.layout.rv_visitor_select_post);
      sKeys.put("layout/toolbar_layout_vm_0", R.layout.toolbar_layout_vm);
    }
  }
}
