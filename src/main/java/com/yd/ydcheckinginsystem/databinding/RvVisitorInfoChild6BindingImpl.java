/*
 * Binds a ChildItem6 to a row that shows one text field, and sends taps on that text to
 * ChildProvider6.onEditClick. Each setter sets one bit in mDirtyFlags and requests a rebind.
 * executeBindings takes and clears those bits under the lock, then rewrites only the views they
 * affect. The single click listener is built once in the constructor and attached only on a full
 * invalidation. The click handler reads item, provider and position at tap time, so later setter
 * calls take effect without attaching the listener again.
 */
package com.yd.ydcheckinginsystem.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RvVisitorInfoChild6BindingImpl extends RvVisitorInfoChild6Binding implements com.yd.ydcheckinginsystem.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no views known only by id, so mapBindings collects
        // just the tagged views.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback18;

    public RvVisitorInfoChild6BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the number of bound views: bindings[0] is the root LinearLayout and bindings[1] is
        // the TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private RvVisitorInfoChild6BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable objects are watched, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags removes the markers mapBindings used to find the views; setRootTag
        // then ties the root to this binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback18 = new com.yd.ydcheckinginsystem.generated.callback.OnClickListener(this, 1);
        // Marks the whole binding dirty so the first pass sets both the text and the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-invalidation bit. In executeBindings it passes both masks: 0x8 &
                // 0x9 rewrites the text, and 0x8 & 0x8 attaches the listener.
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
        // The ids 7, 2 and 11 match those each setter passes to notifyPropertyChanged. Any other
        // id returns false, meaning this layout has no such variable.
        boolean variableSet = true;
        if (7 == variableId) {
            setItem((com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildItem6) variable);
        }
        else if (2 == variableId) {
            setChildProvider6((com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildProvider6) variable);
        }
        else if (11 == variableId) {
            // A null Integer throws NullPointerException when unboxed, and a non-Integer throws
            // ClassCastException.
            setPosition((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The order is store, mark dirty, notify listeners, then request a rebind, so the scheduled
     * pass sees the new value and bit 0x1.
     */
    public void setItem(@Nullable com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildItem6 Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    /**
     * Bit 0x2 changes no view in executeBindings; the provider matters only inside the click
     * handler.
     */
    public void setChildProvider6(@Nullable com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildProvider6 ChildProvider6) {
        this.mChildProvider6 = ChildProvider6;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Bit 0x4 changes no view either. For example, setPosition alone leaves 0x4, and 0x4 & 0x9 is
     * 0, so nothing is rewritten.
     */
    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock lets a setter that runs during this pass set
            // fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildItem6 item = mItem;
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildProvider6 childProvider6 = mChildProvider6;
        int position = mPosition;
        java.lang.String itemField = null;

        // 0x9 is the item bit 0x1 or'd with the full-invalidation bit 0x8, so the text is
        // refreshed after either one.
        if ((dirtyFlags & 0x9L) != 0) {



                // A null item leaves itemField null, and that null is passed to the text adapter.
                if (item != null) {
                    // read item.field
                    itemField = item.getField();
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemField);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The listener is attached only on a full invalidation and stays in place when the
            // item changes later.
            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setOnClick(this.mboundView1, mCallback18);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // item
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildItem6 item = mItem;
        // position
        int position = mPosition;
        // childProvider6
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildProvider6 childProvider6 = mChildProvider6;
        // childProvider6 != null
        boolean childProvider6JavaLangObjectNull = false;



        childProvider6JavaLangObjectNull = (childProvider6) != (null);
        // A tap made before a provider is set does nothing. The item is passed as it is, even when
        // null.
        if (childProvider6JavaLangObjectNull) {

            childProvider6.onEditClick(callbackArg_0, item, position);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): childProvider6
        flag 2 (0x4L): position
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
