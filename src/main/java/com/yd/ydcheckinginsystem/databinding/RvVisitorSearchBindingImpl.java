/*
 * Binds one visitor search-result row. The row has a LinearLayout root whose background alternates
 * by position, two TextViews for the visitor name and entrance time, and two clickable TextViews
 * that pass the clicked view and the item id to a VisitorSearchVm.RvAdapter. Each setter stores
 * its value, sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and
 * clears those bits and refreshes only the views whose inputs changed. Clicks come back through
 * _internalCallbackOnClick with source id 1 or 2 and read the item and adapter current at that
 * moment, not at bind time.
 */
package com.yd.ydcheckinginsystem.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class RvVisitorSearchBindingImpl extends RvVisitorSearchBinding implements com.yd.ydcheckinginsystem.generated.callback.OnClickListener.Listener {

    /**
     * Both tables stay null because the row has no included layouts and no id-only views; all five
     * views are bound.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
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
    // click callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    /**
     * mCallback8 (source id 1) goes on mboundView3 and mCallback9 (source id 2) on mboundView4;
     * both are created once in the constructor and reused on every rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback8;

    public RvVisitorSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 5 views, indexed 0 to 4 in the layout, and hands the array to the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RvVisitorSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        // Each captured view drops the marker tag mapBindings used to find it; index 0 is the root
        // LinearLayout.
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
        // Stores this binding on the root view so DataBindingUtil.getBinding on that view returns
        // it.
        setRootTag(root);
        // listeners
        mCallback9 = new com.yd.ydcheckinginsystem.generated.callback.OnClickListener(this, 2);
        mCallback8 = new com.yd.ydcheckinginsystem.generated.callback.OnClickListener(this, 1);
        // invalidateAll must come after both callbacks exist, because the first executeBindings
        // attaches them to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces the all-ones start value with just bit
                // 0x8. That bit lies inside every mask in executeBindings (0x9, 0xa and 0x8), so a
                // full pass refreshes all views and also attaches the click listeners, which only
                // this bit triggers.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a setter or invalidateAll ran since the last executeBindings
            // cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches on variable id: 7 is item, 11 is position and 12 is rvAdapter; any other id
        // returns false and changes nothing. For id 11 the value is cast to Integer and unboxed,
        // so a null throws NullPointerException.
        boolean variableSet = true;
        if (7 == variableId) {
            setItem((com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorItem) variable);
        }
        else if (11 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (12 == variableId) {
            setRvAdapter((com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorSearchVm.RvAdapter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 selects the name, entrance-time and reconfirm refresh (mask 0x9) in
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x2 falls only in mask 0xa, so a position change redraws the background without
            // touching the texts.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setRvAdapter(@Nullable com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorSearchVm.RvAdapter RvAdapter) {
        this.mRvAdapter = RvAdapter;
        synchronized(this) {
            // Bit 0x4 is in none of the masks executeBindings checks, so a new adapter repaints
            // nothing; it takes effect on the next click, when the callbacks read mRvAdapter.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a setter called while the views
        // update sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemEntranceTime = null;
        java.lang.String itemVisitorName = null;
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorItem item = mItem;
        int itemReconfirm = 0;
        boolean itemReconfirmBoolean = false;
        int position = mPosition;
        boolean positionEven = false;
        int itemReconfirmViewVISIBLE = 0;
        android.graphics.drawable.Drawable mboundView0PositionDrawable = null;

        // Runs for an item change or a full invalidate. Only reconfirm exactly 1 makes mboundView4
        // VISIBLE; 0, 2 or any other value gives GONE, which also takes the view out of layout.
        if ((dirtyFlags & 0x9L) != 0) {

                // With a null item both texts stay null and reconfirm stays 0, so the views are
                // cleared and mboundView4 is hidden.
                if (item != null) {
                    // read item.entranceTime
                    itemEntranceTime = item.getEntranceTime();
                    // read item.visitorName
                    itemVisitorName = item.getVisitorName();
                    // read item.reconfirm
                    itemReconfirm = item.getReconfirm();
                }

                // read item.reconfirm == 1
                itemReconfirmBoolean = itemReconfirm == 1;
            if((dirtyFlags & 0x9L) != 0) {
                if(itemReconfirmBoolean) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read item.reconfirm == 1 ? View.VISIBLE : View.GONE
                itemReconfirmViewVISIBLE = ((itemReconfirmBoolean) ? (View.VISIBLE) : (View.GONE));
        }
        // Java's % keeps the sign, so position -3 gives -1 and counts as odd. Position 4 gives 0
        // and picks lv_bg_list_bottom_f8f9fe_dedede, and position 5 gives 1 and picks
        // lv_bg_list_bottom_ffffff_dedede. The drawable is loaded through AppCompatResources with
        // the root's context on each position change.
        if ((dirtyFlags & 0xaL) != 0) {

                // read (position % 2) == 0
                positionEven = ((position) % (2)) == (0);
            if((dirtyFlags & 0xaL) != 0) {
                if(positionEven) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // read (position % 2) == 0 ? @drawable/lv_bg_list_bottom_f8f9fe_dedede : @drawable/lv_bg_list_bottom_ffffff_dedede
                mboundView0PositionDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView0.getContext(),
                        ((positionEven) ? (com.yd.ydcheckinginsystem.R.drawable.lv_bg_list_bottom_f8f9fe_dedede) : (com.yd.ydcheckinginsystem.R.drawable.lv_bg_list_bottom_ffffff_dedede)));
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // Applied only when position changed or on a full invalidate; an item change alone
            // keeps the current background.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, mboundView0PositionDrawable);
        }
        // Listeners are attached only on a full invalidate (bit 0x8); the callback objects never
        // change, so ordinary setter passes skip this.
        if ((dirtyFlags & 0x8L) != 0) {

            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setOnClick(this.mboundView3, (android.view.View.OnClickListener) mCallback8);
            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setOnClick(this.mboundView4, (android.view.View.OnClickListener) mCallback9);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Name goes to mboundView1 and entrance time to mboundView2, where null strings clear
            // the text; mboundView4's visibility follows reconfirm from above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemVisitorName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemEntranceTime);
            this.mboundView4.setVisibility(itemReconfirmViewVISIBLE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorItem item = mItem;
                com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorSearchVm.RvAdapter rvAdapter = mRvAdapter;
                // Both adapter and item must be set, or the click is silently ignored; the id
                // comes from the item current at click time.
                if (rvAdapter != null && item != null) {
                    // rvAdapter.checkVisitorInfoOnClick(callbackArg_0, item.getId())
                    rvAdapter.checkVisitorInfoOnClick(callbackArg_0, item.getId());
                }
                break;
            }
            case 2: {
                com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorItem item = mItem;
                com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorSearchVm.RvAdapter rvAdapter = mRvAdapter;
                // Same guard as source id 1; departureTvOnClick receives the clicked mboundView4
                // and the current item's id.
                if (rvAdapter != null && item != null) {
                    // rvAdapter.departureTvOnClick(callbackArg_0, item.getId())
                    rvAdapter.departureTvOnClick(callbackArg_0, item.getId());
                }
                break;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The row observes no fields (local field count 0 passed to super), so no field change
        // triggers a rebind.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): position
        flag 2 (0x4L): rvAdapter
        flag 3 (0x8L): null
        flag 4 (0x10L): item.reconfirm == 1 ? View.VISIBLE : View.GONE
        flag 5 (0x20L): item.reconfirm == 1 ? View.VISIBLE : View.GONE
        flag 6 (0x40L): (position % 2) == 0 ? @drawable/lv_bg_list_bottom_f8f9fe_dedede : @drawable/lv_bg_list_bottom_ffffff_dedede
        flag 7 (0x80L): (position % 2) == 0 ? @drawable/lv_bg_list_bottom_f8f9fe_dedede : @drawable/lv_bg_list_bottom_ffffff_dedede
    flag mapping end*/
}
