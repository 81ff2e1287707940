/*
 * Binds one row of the visitor management list: the visitor name and entrance time in two
 * TextViews, a background that alternates by position, and a TextView whose visibility follows
 * item.reconfirm. Two clickable TextViews forward the item's id to the RvAdapter. Setters record
 * item, position and rvAdapter as dirty bits 0x1, 0x2 and 0x4, invalidateAll sets 0x8, and
 * executeBindings refreshes only the views whose inputs those bits cover. The click listeners are
 * built once in the constructor and read mItem and mRvAdapter when a click happens.
 */
package com.yd.ydcheckinginsystem.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.yd.ydcheckinginsystem.R;

public class RvVisitorManageBindingImpl extends RvVisitorManageBinding implements com.yd.ydcheckinginsystem.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There are no includes and no id-only views, so all five slots passed to mapBindings are
        // bound views: the root LinearLayout at 0 and TextViews at 1 to 4.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    // listeners
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback11;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public RvVisitorManageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RvVisitorManageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new com.yd.ydcheckinginsystem.generated.callback.OnClickListener(this, 1);
        mCallback11 = new com.yd.ydcheckinginsystem.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 belongs to every mask in executeBindings (0x9, 0xa, 0x8), so a full rebind
                // refreshes texts, background and listeners.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (7 == variableId) {
            setItem((com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorItem) variable);
        }
        else if (11 == variableId) {
            // Unboxing a null Integer into setPosition's int parameter throws
            // NullPointerException.
            setPosition((java.lang.Integer) variable);
        }
        else if (12 == variableId) {
            setRvAdapter((com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorManageVm.RvAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x2 reaches only the 0xa mask, so a new position changes just the row
            // background.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public void setRvAdapter(@Nullable com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorManageVm.RvAdapter rvAdapter) {
        this.mRvAdapter = rvAdapter;
        synchronized(this) {
            // Bit 0x4 is in no mask of executeBindings; the adapter is read only when a row is
            // clicked, so setting it redraws nothing.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock; bits that a setter sets while binding runs survive
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorItem item = mItem;
        int position = mPosition;
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorManageVm.RvAdapter rvAdapter = mRvAdapter;
        int itemReconfirm = 0;
        int positionJavaLangIntegerRemainderInt2 = 0;
        java.lang.String itemEntranceTime = null;
        boolean positionJavaLangIntegerRemainderInt2Boolean = false;
        android.graphics.drawable.Drawable positionBackground = null;
        int itemReconfirmViewVISIBLEViewGONE = 0;
        java.lang.String itemVisitorName = null;

        if ((dirtyFlags & 0x9L) != 0) {



                // With item null, reconfirm stays 0 and both strings stay null, so the texts get
                // null and mboundView4 becomes GONE.
                if (item != null) {
                    // read item.entranceTime
                    itemEntranceTime = item.getEntranceTime();
                    // read item.visitorName
                    itemVisitorName = item.getVisitorName();
                    // read item.reconfirm
                    itemReconfirm = item.getReconfirm();
                }


                // read item.reconfirm == 1
                boolean itemReconfirmEq1 = (((itemReconfirm) == (1))) ? (true) : (false);
            if((dirtyFlags & 0x9L) != 0) {
                if(itemReconfirmEq1) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read item.reconfirm == 1 ? View.VISIBLE : View.GONE
                itemReconfirmViewVISIBLEViewGONE = ((itemReconfirmEq1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The background depends only on position. Position 3 gives 3 % 2 = 1, which is not zero,
        // so lv_bg_list_bottom_ffffff_dedede is used; 0, 2 and 4 use
        // lv_bg_list_bottom_f8f9fe_dedede. Java's remainder keeps the sign, so -1 gives -1 and
        // also takes the ffffff variant.
        if ((dirtyFlags & 0xaL) != 0) {



                // read position % 2
                positionJavaLangIntegerRemainderInt2 = ((position) % (2));


                // read position % 2 == 0
                positionJavaLangIntegerRemainderInt2Boolean = (positionJavaLangIntegerRemainderInt2) == (0);
            if((dirtyFlags & 0xaL) != 0) {
                if(positionJavaLangIntegerRemainderInt2Boolean) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read position % 2 == 0 ? @drawable/lv_bg_list_bottom_f8f9fe_dedede : @drawable/lv_bg_list_bottom_ffffff_dedede
                positionBackground = AppCompatResources.getDrawable(mboundView0.getContext(), ((positionJavaLangIntegerRemainderInt2Boolean) ? (R.drawable.lv_bg_list_bottom_f8f9fe_dedede) : (R.drawable.lv_bg_list_bottom_ffffff_dedede)));
        }
        // Each time this branch runs, the drawable is loaded through AppCompatResources with the
        // root's context and set as the root's background.
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, positionBackground);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemVisitorName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemEntranceTime);
            // mboundView4 is both the reconfirm-controlled view and the departure click target, so
            // that click can only happen while item.reconfirm is 1, since GONE views receive no
            // touches.
            this.mboundView4.setVisibility(itemReconfirmViewVISIBLEViewGONE);
        }
        // Listeners are attached only on a full rebind; they read current fields when clicked, so
        // they never need reattaching.
        if ((dirtyFlags & 0x8L) != 0) {
            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setOnClick(this.mboundView3, this.mCallback10);
            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setOnClick(this.mboundView4, this.mCallback11);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // item
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorItem item = mItem;
        // rvAdapter
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorManageVm.RvAdapter rvAdapter = mRvAdapter;



        // Both cases require rvAdapter and item to be non-null and ignore the click otherwise;
        // position is not passed on.
        switch(sourceId) {
            case 1: {
                // rvAdapter != null && item != null
                boolean rvAdapterJavaLangObjectNullItemJavaLangObjectNull = false;


                rvAdapterJavaLangObjectNullItemJavaLangObjectNull = ((rvAdapter) != (null)) && ((item) != (null));
                if (rvAdapterJavaLangObjectNullItemJavaLangObjectNull) {




                    // Only the clicked view and the item's id, read at click time, are forwarded.
                    rvAdapter.checkVisitorInfoOnClick(callbackArg_0, // item.id
                        item.getId());
                }
                break;
            }
            case 2: {
                // rvAdapter != null && item != null
                boolean rvAdapterJavaLangObjectNullItemJavaLangObjectNull = false;


                rvAdapterJavaLangObjectNullItemJavaLangObjectNull = ((rvAdapter) != (null)) && ((item) != (null));
                if (rvAdapterJavaLangObjectNullItemJavaLangObjectNull) {




                    rvAdapter.departureTvOnClick(callbackArg_0, // item.id
                        item.getId());
                }
                break;
            }
        }
    }
}
