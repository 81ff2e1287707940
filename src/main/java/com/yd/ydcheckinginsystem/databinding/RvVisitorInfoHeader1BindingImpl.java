/*
 * Binds one header row of the visitor info list: a root LinearLayout, a post-info TextView, a
 * photo ImageView, two more TextViews and a background view found only by id. The setters store
 * item, position and groupProvider1 and OR a bit into mDirtyFlags (0x1, 0x2 and 0x4, with 0x8
 * meaning everything). executeBindings later reads those bits to decide which views to refresh.
 * The two click listeners are created once and route back through _internalCallbackOnClick, which
 * reads the current fields at click time, so later changes to position or provider affect clicks
 * without new listeners.
 */
package com.yd.ydcheckinginsystem.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yd.ydcheckinginsystem.R;

public class RvVisitorInfoHeader1BindingImpl extends RvVisitorInfoHeader1Binding implements com.yd.ydcheckinginsystem.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // topBgView has no bound expression, so it is found by id and stored in slot 5 of the
        // bindings array; mapBindings fills slots 0 to 4 from the layout.
        sViewsWithIds.put(R.id.topBgView, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    // listeners
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback4;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public RvVisitorInfoHeader1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: indexes 0 to 4 for the bound views and 5 for topBgView from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RvVisitorInfoHeader1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields, which is why onFieldChange has nothing to handle; slots 2,
        // 1 and 5 become the parent's photoIv, postInfoTv and topBgView.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.photoIv.setTag(null);
        this.postInfoTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.yd.ydcheckinginsystem.generated.callback.OnClickListener(this, 1);
        mCallback4 = new com.yd.ydcheckinginsystem.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Because each mask in executeBindings (0xd, 0x9, 0x8) includes 0x8, this value
                // alone makes every branch run, and it is the only bit that attaches the click
                // listeners.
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
        // Ids 7, 11 and 5 map to item, position and groupProvider1; any other id returns false so
        // the caller knows this layout has no such variable.
        boolean variableSet = true;
        if (7 == variableId) {
            setItem((com.yd.ydcheckinginsystem.ui.modular.visitor.activity.GroupItem1) variable);
        }
        else if (11 == variableId) {
            // The Integer is unboxed into setPosition's int parameter, so passing null here throws
            // NullPointerException.
            setPosition((java.lang.Integer) variable);
        }
        else if (5 == variableId) {
            setGroupProvider1((com.yd.ydcheckinginsystem.ui.modular.visitor.activity.GroupProvider1) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.yd.ydcheckinginsystem.ui.modular.visitor.activity.GroupItem1 Item) {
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
            // Bit 0x2 is in none of executeBindings' masks, so a position change alone refreshes
            // no view; only the post-info click handler reads the value.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public void setGroupProvider1(@Nullable com.yd.ydcheckinginsystem.ui.modular.visitor.activity.GroupProvider1 groupProvider1) {
        this.mGroupProvider1 = groupProvider1;
        synchronized(this) {
            // Bit 0x4 falls only under mask 0xd, so a new provider reloads the photo with its
            // imageOptions but leaves the texts untouched.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setter running during binding sets a
        // fresh bit and requests another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.GroupItem1 item = mItem;
        int position = mPosition;
        boolean itemPostNameIsNull = false;
        int itemPostNameIsNullViewINVISIBLEViewVISIBLE = 0;
        java.lang.String itemPostName = null;
        java.lang.String itemPhotoUrl = null;
        java.lang.String itemVisitorName = null;
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.GroupProvider1 groupProvider1 = mGroupProvider1;
        org.xutils.image.ImageOptions groupProvider1ImageOptions = null;
        java.lang.String itemEnglishName = null;

        // Values are read only when item (0x1), groupProvider1 (0x4) or the full-rebind bit (0x8)
        // is dirty; a null item leaves every string null and a null provider leaves the image
        // options null.
        if ((dirtyFlags & 0xdL) != 0) {
            // Texts are read only for item changes or full rebinds; with postName null, including
            // when item is null, postInfoTv becomes INVISIBLE and keeps its space, otherwise
            // VISIBLE.
            if ((dirtyFlags & 0x9L) != 0) {
                if (item != null) {
                    // read item.englishName
                    itemEnglishName = item.getEnglishName();
                    // read item.postName
                    itemPostName = item.getPostName();
                    // read item.visitorName
                    itemVisitorName = item.getVisitorName();
                }

                // read item.postName == null
                itemPostNameIsNull = (itemPostName) == (null);
                if ((dirtyFlags & 0x9L) != 0) {
                    if (itemPostNameIsNull) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // read item.postName == null ? View.INVISIBLE : View.VISIBLE
                itemPostNameIsNullViewINVISIBLEViewVISIBLE = ((itemPostNameIsNull) ? (View.INVISIBLE) : (View.VISIBLE));
            }
            // photoUrl is read outside the 0x9 block because the photo must also reload when only
            // the provider changes.
            if (item != null) {
                    // read item.photoUrl
                    itemPhotoUrl = item.getPhotoUrl();
            }
            if (groupProvider1 != null) {
                    // read groupProvider1.imageOptions
                    groupProvider1ImageOptions = groupProvider1.getImageOptions();
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemVisitorName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemEnglishName);
            this.postInfoTv.setVisibility(itemPostNameIsNullViewINVISIBLEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.postInfoTv, itemPostName);
        }
        // Listeners are attached only on a full rebind; they dispatch through fields read at click
        // time, so they never need reattaching.
        if ((dirtyFlags & 0x8L) != 0) {
            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setOnClick(this.photoIv, this.mCallback4);
            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setOnClick(this.postInfoTv, this.mCallback3);
        }
        // Example: setGroupProvider1 alone gives flags 0x4, and 0x4 & 0xd is nonzero, so
        // setImageSrc runs with the current item's photoUrl and the new options while the 0x9 text
        // branch is skipped.
        if ((dirtyFlags & 0xdL) != 0) {
            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setImageSrc(this.photoIv, itemPhotoUrl, groupProvider1ImageOptions);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // item
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.GroupItem1 item = mItem;
        // position
        int position = mPosition;
        // groupProvider1
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.GroupProvider1 groupProvider1 = mGroupProvider1;



        // Case 1 comes from postInfoTv's listener and case 2 from photoIv's; both do nothing while
        // item is null.
        switch(sourceId) {
            case 1: {
                // item != null
                boolean itemJavaLangObjectNull = false;



                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {




                    item.onItemPostClick(callbackArg_0, item, position, groupProvider1);
                }
                break;
            }
            case 2: {
                // item != null
                boolean itemJavaLangObjectNull = false;



                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {




                    item.previewPicOnClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
