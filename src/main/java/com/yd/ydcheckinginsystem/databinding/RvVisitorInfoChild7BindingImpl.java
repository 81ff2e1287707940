/*
 * Binds a ChildItem7 to a row with two selectable options, and reports a tap on either option to
 * ChildProvider7.onSelClick as option 1 or 2. item.status picks the option that looks selected: 1
 * highlights the first, 2 the second, and any other value shows both unselected. Setters set dirty
 * bits and request a rebind. executeBindings restyles both options when the item bit or the
 * full-invalidation bit is set, and attaches the two click listeners only on a full invalidation.
 * Item, provider and position are read when the tap happens.
 */
package com.yd.ydcheckinginsystem.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.yd.ydcheckinginsystem.R;

public class RvVisitorInfoChild7BindingImpl extends RvVisitorInfoChild7Binding implements com.yd.ydcheckinginsystem.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no views known only by id; mapBindings finds all seven
        // views by their binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Container of the first option; it gets the status-dependent background and the listener with
     * source id 1.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Visible only while status is 1.
     */
    @NonNull
    private final android.widget.ImageView mboundView2;
    /**
     * White when status is 1, otherwise text_blue_1.
     */
    @NonNull
    private final android.widget.TextView mboundView3;
    /**
     * Container of the second option; it gets the status-dependent background and the listener
     * with source id 2.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    /**
     * Visible only while status is 2.
     */
    @NonNull
    private final android.widget.ImageView mboundView5;
    /**
     * White when status is 2, otherwise text_blue_1.
     */
    @NonNull
    private final android.widget.TextView mboundView6;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    /**
     * Second-option listener; its source id 2 sends the tap to case 2 of the click handler.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback24;

    public RvVisitorInfoChild7BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the number of bound views, indexed 0 to 6 to match the mboundView fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RvVisitorInfoChild7BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is watched, so onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        // After the view tags are cleared, the root is tagged with this binding so it can be found
        // again later.
        setRootTag(root);
        // listeners
        mCallback23 = new com.yd.ydcheckinginsystem.generated.callback.OnClickListener(this, 1);
        // Source ids 1 and 2 become the option numbers that the click handler passes to
        // onSelClick.
        mCallback24 = new com.yd.ydcheckinginsystem.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone is enough for a full pass: 0x8 & 0x9 restyles both options, and 0x8 &
                // 0x8 attaches the listeners.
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
        // The provider id here is 3, unlike the child 6 row. Each id matches the one its setter
        // passes to notifyPropertyChanged.
        boolean variableSet = true;
        if (7 == variableId) {
            setItem((com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildItem7) variable);
        }
        else if (3 == variableId) {
            setChildProvider7((com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildProvider7) variable);
        }
        else if (11 == variableId) {
            // A null Integer fails on unboxing with NullPointerException, and a wrong type fails
            // with ClassCastException.
            setPosition((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildItem7 Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    /**
     * Bit 0x2 restyles nothing; the new provider is used from the next tap on.
     */
    public void setChildProvider7(@Nullable com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildProvider7 ChildProvider7) {
        this.mChildProvider7 = ChildProvider7;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * Bit 0x4 restyles nothing; the new position is used from the next tap on.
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
            // Swapping the flags under the lock keeps changes made during this pass queued for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildItem7 item = mItem;
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildProvider7 childProvider7 = mChildProvider7;
        int position = mPosition;
        boolean itemStatusInt1 = false;
        boolean itemStatusInt2 = false;
        int itemStatus = 0;
        int firstOptionTextColor = 0;
        Drawable firstOptionBackground = null;
        int secondOptionTextColor = 0;
        Drawable secondOptionBackground = null;

        // Both the item bit 0x1 and the full-invalidation bit 0x8 trigger the status-based
        // styling.
        if ((dirtyFlags & 0x9L) != 0) {



                // A null item keeps itemStatus at 0, so neither comparison is true and both
                // options get the unselected look.
                if (item != null) {
                    // read item.status
                    itemStatus = item.getStatus();
                }


                // read item.status == 1
                itemStatusInt1 = (itemStatus) == (1);
                // read item.status == 2
                itemStatusInt2 = (itemStatus) == (2);
            // These or-operations change only the local copy, so they never reach mDirtyFlags or
            // hasPendingBindings.
            if((dirtyFlags & 0x9L) != 0) {
                if(itemStatusInt1) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x4000L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(itemStatusInt2) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                }
            }


            // read item.status == 1 ? @color/text_white : @color/text_blue_1
            firstOptionTextColor = (itemStatusInt1)?(getColorFromResource(mboundView3, R.color.text_white))
            :(getColorFromResource(mboundView3, R.color.text_blue_1));
            // read item.status == 1 ? @drawable/shape_border_content_10a1ff : @drawable/shape_border_10a1ff
            firstOptionBackground = (itemStatusInt1)?(AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.shape_border_content_10a1ff))
            :(AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.shape_border_10a1ff));
            // read item.status == 2 ? @color/text_white : @color/text_blue_1
            secondOptionTextColor = (itemStatusInt2)?(getColorFromResource(mboundView6, R.color.text_white))
            :(getColorFromResource(mboundView6, R.color.text_blue_1));
            // read item.status == 2 ? @drawable/shape_border_content_10a1ff : @drawable/shape_border_10a1ff
            secondOptionBackground = (itemStatusInt2)?(AppCompatResources.getDrawable(mboundView4.getContext(), R.drawable.shape_border_content_10a1ff))
            :(AppCompatResources.getDrawable(mboundView4.getContext(), R.drawable.shape_border_10a1ff));
        }
        // Example: status 2 gives the first option shape_border_10a1ff, a hidden image and
        // text_blue_1 text, and gives the second option shape_border_content_10a1ff, a visible
        // image and white text.
        if ((dirtyFlags & 0x9L) != 0) {

            ViewBindingAdapter.setBackground(this.mboundView1, firstOptionBackground);
            // GONE rather than INVISIBLE, so a hidden check image takes no space in its option.
            this.mboundView2.setVisibility((itemStatusInt1) ? View.VISIBLE : View.GONE);
            this.mboundView3.setTextColor(firstOptionTextColor);
            ViewBindingAdapter.setBackground(this.mboundView4, secondOptionBackground);
            this.mboundView5.setVisibility((itemStatusInt2) ? View.VISIBLE : View.GONE);
            this.mboundView6.setTextColor(secondOptionTextColor);
        }
        // Both listeners are attached only on a full invalidation and persist through later item
        // changes.
        if ((dirtyFlags & 0x8L) != 0) {

            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setOnClick(this.mboundView1, mCallback23);
            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setOnClick(this.mboundView4, mCallback24);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Any source id other than 1 or 2 falls through the switch and does nothing.
        switch(sourceId) {
            case 1: {
                // item
                com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildItem7 item = mItem;
                // position
                int position = mPosition;
                // childProvider7
                com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildProvider7 childProvider7 = mChildProvider7;
                // childProvider7 != null
                boolean childProvider7JavaLangObjectNull = false;



                childProvider7JavaLangObjectNull = (childProvider7) != (null);
                // A tap made before a provider is set is dropped.
                if (childProvider7JavaLangObjectNull) {




                    // Passes option 1 with the current item and position; the item may be null.
                    childProvider7.onSelClick(callbackArg_0, item, position, 1);
                }
                break;
            }
            case 2: {
                // item
                com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildItem7 item = mItem;
                // position
                int position = mPosition;
                // childProvider7
                com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildProvider7 childProvider7 = mChildProvider7;
                // childProvider7 != null
                boolean childProvider7JavaLangObjectNull = false;



                childProvider7JavaLangObjectNull = (childProvider7) != (null);
                // A tap made before a provider is set is dropped.
                if (childProvider7JavaLangObjectNull) {




                    // Passes option 2, so the provider can tell which of the two options was
                    // tapped.
                    childProvider7.onSelClick(callbackArg_0, item, position, 2);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): childProvider7
        flag 2 (0x4L): position
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
