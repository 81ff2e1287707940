/*
 * Binds one selectable list row from a PostItem: the card background marks whether this row's
 * position equals the selected position, and the TextView shows the post name. Setters store a
 * value, set one dirty bit (item 0x1, position 0x2, selPosition 0x4) and schedule a rebind.
 * executeBindings consumes those bits and updates only the affected views. Nothing inside PostItem
 * is observed, so edits to an item appear only when setItem is called again.
 */
package com.yd.ydcheckinginsystem.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.PostItem;

public class RvVisitorChangePostBindingImpl extends RvVisitorChangePostBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final CardView mboundView1;
    @NonNull
    private final TextView mboundView2;

    public RvVisitorChangePostBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RvVisitorChangePostBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local observable fields are needed, since no LiveData or observable objects are bound
        // here.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (CardView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full refresh bit 0x8 is covered by both the text mask 0x9 and the color mask
                // 0xe, so the first bind sets everything.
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
        // Only ids 7, 11 and 13 are accepted; the int ids unbox their argument, so a null there
        // throws.
        if (7 == variableId) {
            setItem((PostItem) variable);
        }
        else if (11 == variableId) {
            setPosition((int) variable);
        }
        else if (13 == variableId) {
            setSelPosition((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable PostItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setSelPosition(int SelPosition) {
        this.mSelPosition = SelPosition;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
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
            dirtyFlags = mDirtyFlags;
            // The bits are captured and cleared inside the lock, so setter calls made during
            // binding set fresh bits for the next pass.
            mDirtyFlags = 0;
        }
        String itemPostName = null;
        PostItem item = mItem;
        // Both indices start at 0; until they are set the row compares equal and is shown as
        // selected.
        int position = mPosition;
        int itemCardColor = 0;
        int selPosition = mSelPosition;

        // The post name is read only for an item change or a full refresh.
        if ((dirtyFlags & 0x9L) != 0) {



                // With a null item the name stays null, and that null is passed on to the text
                // view.
                if (item != null) {
                    // read item.postName
                    itemPostName = item.getPostName();
                }
        }
        // Any change to either index recomputes the color; for example selPosition moving from 1
        // to 4 turns row 1 white and row 4 into the selected color once each row rebinds.
        if ((dirtyFlags & 0xeL) != 0) {



                // read position == selPosition
                boolean positionSelPosition = position == selPosition;
            // The branch taken is noted in local bits 0x20 (equal) and 0x10 (not equal) of the
            // snapshot only.
            if((dirtyFlags & 0xeL) != 0) {
                if(positionSelPosition) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // the selected card is tinted light blue, the others stay white
                itemCardColor = ((positionSelPosition) ? (0xffe6f4ff) : (0xffffffff));
        }

        if ((dirtyFlags & 0xeL) != 0) {

            // The color is set on every color-mask change, so a recycled row that was selected is
            // reset to white.
            this.mboundView1.setCardBackgroundColor(itemCardColor);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Text is left alone when only the selection changes.
            TextViewBindingAdapter.setText(this.mboundView2, itemPostName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): position
        flag 2 (0x4L): selPosition
        flag 3 (0x8L): null
        flag 4 (0x10L): position == selPosition ? 0xffe6f4ff : 0xffffffff
        flag 5 (0x20L): position == selPosition ? 0xffe6f4ff : 0xffffffff
    flag mapping end*/
}
