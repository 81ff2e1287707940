/*
 * Binds one visitor-info row that shows up to six picture slots for an item's picture list. It
 * also shows a text view only when that list is empty. Setting the item, position or provider
 * marks a dirty bit and requests a rebind. executeBindings later reads the list size once, derives
 * each slot's visibility and PicInfo from it, and pushes the slot index, the row position and the
 * shared provider into six included picture bindings, then runs those child bindings in the same
 * pass. The dirty flags are read and written under the instance lock.
 */
package com.yd.ydcheckinginsystem.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildItem5;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildProvider5;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.PicInfo;

import java.util.List;

public class RvVisitorInfoChild5BindingImpl extends RvVisitorInfoChild5Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Fifteen binding slots are used: 0 is the outer LinearLayout, 1 the empty text, 2 the
        // picture container, and 3 to 8 the six frames that each host an included picture layout.
        // Slots 9 to 14 hold those includes' bindings, paired in order, so frame 3 hosts slot 9
        // and frame 8 hosts slot 14.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(3, 
            new String[] {"rv_visitor_info_child_5_pic"},
            new int[] {9},
            new int[] {R.layout.rv_visitor_info_child_5_pic});
        sIncludes.setIncludes(4, 
            new String[] {"rv_visitor_info_child_5_pic"},
            new int[] {10},
            new int[] {R.layout.rv_visitor_info_child_5_pic});
        sIncludes.setIncludes(5, 
            new String[] {"rv_visitor_info_child_5_pic"},
            new int[] {11},
            new int[] {R.layout.rv_visitor_info_child_5_pic});
        sIncludes.setIncludes(6, 
            new String[] {"rv_visitor_info_child_5_pic"},
            new int[] {12},
            new int[] {R.layout.rv_visitor_info_child_5_pic});
        sIncludes.setIncludes(7, 
            new String[] {"rv_visitor_info_child_5_pic"},
            new int[] {13},
            new int[] {R.layout.rv_visitor_info_child_5_pic});
        sIncludes.setIncludes(8, 
            new String[] {"rv_visitor_info_child_5_pic"},
            new int[] {14},
            new int[] {R.layout.rv_visitor_info_child_5_pic});
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final ConstraintLayout mboundView2;
    /**
     * The six included picture bindings run in display order: mboundView3 shows pics[0] and
     * mboundView8 shows pics[5].
     */
    @NonNull
    private final RvVisitorInfoChild5PicBinding mboundView3;
    @NonNull
    private final RvVisitorInfoChild5PicBinding mboundView4;
    @NonNull
    private final RvVisitorInfoChild5PicBinding mboundView5;
    @NonNull
    private final RvVisitorInfoChild5PicBinding mboundView6;
    @NonNull
    private final RvVisitorInfoChild5PicBinding mboundView7;
    @NonNull
    private final RvVisitorInfoChild5PicBinding mboundView8;

    public RvVisitorInfoChild5BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the inflated view tree into the fifteen slots, using the include table from the
        // static block, before any field is assigned.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private RvVisitorInfoChild5BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable local fields are tracked. The six frames at slots 3 to 8 go to the
        // superclass, which exposes them as the picFl fields used below.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[3]
            , (FrameLayout) bindings[4]
            , (FrameLayout) bindings[5]
            , (FrameLayout) bindings[6]
            , (FrameLayout) bindings[7]
            , (FrameLayout) bindings[8]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Tags are cleared once each view is captured in a field; the root gets its own tag from
        // setRootTag below.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (RvVisitorInfoChild5PicBinding) bindings[9];
        // Registering the include as contained routes its rebind requests through this binding, so
        // parent and slot bind in one pass.
        setContainedBinding(this.mboundView3);
        this.mboundView4 = (RvVisitorInfoChild5PicBinding) bindings[10];
        setContainedBinding(this.mboundView4);
        this.mboundView5 = (RvVisitorInfoChild5PicBinding) bindings[11];
        setContainedBinding(this.mboundView5);
        this.mboundView6 = (RvVisitorInfoChild5PicBinding) bindings[12];
        setContainedBinding(this.mboundView6);
        this.mboundView7 = (RvVisitorInfoChild5PicBinding) bindings[13];
        setContainedBinding(this.mboundView7);
        this.mboundView8 = (RvVisitorInfoChild5PicBinding) bindings[14];
        setContainedBinding(this.mboundView8);
        this.picFl11.setTag(null);
        this.picFl12.setTag(null);
        this.picFl13.setTag(null);
        this.picFl21.setTag(null);
        this.picFl22.setTag(null);
        this.picFl23.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass binds every value, including the fixed slot
        // indices.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the all-values bit, and every condition in executeBindings includes it. A
                // full invalidation therefore refreshes every view and sets the slot indices,
                // which are otherwise never rebound.
                mDirtyFlags = 0x8L;
        }
        // Each included binding is invalidated too, because a slot attaches its click listeners
        // only on its own full invalidation.
        mboundView3.invalidateAll();
        mboundView4.invalidateAll();
        mboundView5.invalidateAll();
        mboundView6.invalidateAll();
        mboundView7.invalidateAll();
        mboundView8.invalidateAll();
        // Schedules executeBindings instead of running it now, so several setter calls in a row
        // collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true when this row or any of its six slots has unapplied changes, so one
            // call covers all pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        if (mboundView4.hasPendingBindings()) {
            return true;
        }
        if (mboundView5.hasPendingBindings()) {
            return true;
        }
        if (mboundView6.hasPendingBindings()) {
            return true;
        }
        if (mboundView7.hasPendingBindings()) {
            return true;
        }
        if (mboundView8.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a variable by its id: 7 is the item, 11 the position and 10 the provider. Any
        // other id returns false, so the caller knows it was not consumed.
        boolean variableSet = true;
        if (7 == variableId) {
            setItem((ChildItem5) variable);
        }
        else if (11 == variableId) {
            // A null value here throws NullPointerException when the Integer is unboxed for
            // setPosition.
            setPosition((Integer) variable);
        }
        else if (10 == variableId) {
            setPicProvider((ChildProvider5) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ChildItem5 Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 marks the item; executeBindings tests it together with 0x8 as mask 0x9.
            mDirtyFlags |= 0x1L;
        }
        // Listeners are told about the change at once, but the views change only when the
        // requested executeBindings runs.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x2 marks the position; only the slots' parent index depends on it, through mask
            // 0xa.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setPicProvider(@Nullable ChildProvider5 PicProvider) {
        this.mPicProvider = PicProvider;
        synchronized(this) {
            // Bit 0x4 marks the provider; only the slots' provider depends on it, through mask
            // 0xc.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The owner is forwarded to every included binding, so all six slots observe with the same
        // lifecycle as this row.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView3.setLifecycleOwner(lifecycleOwner);
        mboundView4.setLifecycleOwner(lifecycleOwner);
        mboundView5.setLifecycleOwner(lifecycleOwner);
        mboundView6.setLifecycleOwner(lifecycleOwner);
        mboundView7.setLifecycleOwner(lifecycleOwner);
        mboundView8.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, no field change can trigger a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter that runs during binding
        // sets a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChildItem5 item = mItem;
        int position = mPosition;
        ChildProvider5 picProvider = mPicProvider;
        List<PicInfo> itemPics = null;
        int itemPicsSize = 0;
        boolean itemPicsSizeInt0 = false;
        boolean itemPicsSizeGt0 = false;
        boolean itemPicsSizeGt1 = false;
        boolean itemPicsSizeGt2 = false;
        boolean itemPicsSizeGt3 = false;
        boolean itemPicsSizeGt4 = false;
        boolean itemPicsSizeGt5 = false;
        int mboundView1Visibility = 0;
        int mboundView2Visibility = 0;
        int picFl12Visibility = 0;
        int picFl13Visibility = 0;
        int picFl21Visibility = 0;
        int picFl22Visibility = 0;
        int picFl23Visibility = 0;
        PicInfo itemPicsGet0 = null;
        PicInfo itemPicsGet1 = null;
        PicInfo itemPicsGet2 = null;
        PicInfo itemPicsGet3 = null;
        PicInfo itemPicsGet4 = null;
        PicInfo itemPicsGet5 = null;
        PicInfo pic0 = null;
        PicInfo pic1 = null;
        PicInfo pic2 = null;
        PicInfo pic3 = null;
        PicInfo pic4 = null;
        PicInfo pic5 = null;

        // Everything in this block depends on the picture count, so it runs only when the item
        // changed or all values are dirty. A null item or a null list leaves the count at 0.
        if ((dirtyFlags & 0x9L) != 0) {


                if (item != null) {
                    // read item.pics
                    itemPics = item.getPics();
                }


                if (itemPics != null) {
                    // read item.pics.size()
                    itemPicsSize = itemPics.size();
                }


                // read item.pics.size() > 2
                itemPicsSizeGt2 = itemPicsSize > 2;
                // read item.pics.size() == 0
                itemPicsSizeInt0 = itemPicsSize == 0;
                // read item.pics.size() > 3
                itemPicsSizeGt3 = itemPicsSize > 3;
                // read item.pics.size() > 4
                itemPicsSizeGt4 = itemPicsSize > 4;
                // read item.pics.size() > 0
                itemPicsSizeGt0 = itemPicsSize > 0;
                // read item.pics.size() > 5
                itemPicsSizeGt5 = itemPicsSize > 5;
                // read item.pics.size() > 1
                itemPicsSizeGt1 = itemPicsSize > 1;
            // Each comparison sets one of two extra bits. The bit for the true side gates the
            // matching list read further down; for example, 0x20000000 is set only with more than
            // two pictures and gates the read of pics[2]. So pics[i] is read only when the list
            // has more than i entries.
            if((dirtyFlags & 0x9L) != 0) {
                if(itemPicsSizeGt2) {
                        dirtyFlags |= 0x20200000L;
                }
                else {
                        dirtyFlags |= 0x10100000L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(itemPicsSizeInt0) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(itemPicsSizeGt3) {
                        dirtyFlags |= 0x808000L;
                }
                else {
                        dirtyFlags |= 0x404000L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(itemPicsSizeGt4) {
                        dirtyFlags |= 0x22000L;
                }
                else {
                        dirtyFlags |= 0x11000L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(itemPicsSizeGt0) {
                        dirtyFlags |= 0x2000020L;
                }
                else {
                        dirtyFlags |= 0x1000010L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(itemPicsSizeGt5) {
                        dirtyFlags |= 0x80080L;
                }
                else {
                        dirtyFlags |= 0x40040L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(itemPicsSizeGt1) {
                        dirtyFlags |= 0x8000800L;
                }
                else {
                        dirtyFlags |= 0x4000400L;
                }
            }


                // read item.pics.size() > 2 ? View.VISIBLE : View.INVISIBLE
                picFl13Visibility = ((itemPicsSizeGt2) ? (View.VISIBLE) : (View.INVISIBLE));
                // read item.pics.size() == 0 ? View.VISIBLE : View.GONE
                mboundView1Visibility = ((itemPicsSizeInt0) ? (View.VISIBLE) : (View.GONE));
                // read item.pics.size() > 5 ? View.VISIBLE : View.GONE
                picFl23Visibility = ((itemPicsSizeGt5) ? (View.VISIBLE) : (View.GONE));
                // read item.pics.size() > 3 ? View.VISIBLE : View.GONE
                picFl21Visibility = ((itemPicsSizeGt3) ? (View.VISIBLE) : (View.GONE));
                // read item.pics.size() > 4 ? View.VISIBLE : View.GONE
                picFl22Visibility = ((itemPicsSizeGt4) ? (View.VISIBLE) : (View.GONE));
                // read item.pics.size() > 0 ? View.VISIBLE : View.GONE
                mboundView2Visibility = ((itemPicsSizeGt0) ? (View.VISIBLE) : (View.GONE));
                // read item.pics.size() > 1 ? View.VISIBLE : View.INVISIBLE
                picFl12Visibility = ((itemPicsSizeGt1) ? (View.VISIBLE) : (View.INVISIBLE));
        }

        if ((dirtyFlags & 0x20000000L) != 0) {

                if (itemPics != null) {
                    // read item.pics[2]
                    itemPicsGet2 = getFromList(itemPics, 2);
                }
        }

        if ((dirtyFlags & 0x800000L) != 0) {

                if (itemPics != null) {
                    // read item.pics[3]
                    itemPicsGet3 = getFromList(itemPics, 3);
                }
        }

        if ((dirtyFlags & 0x20L) != 0) {

                if (itemPics != null) {
                    // read item.pics[0]
                    itemPicsGet0 = getFromList(itemPics, 0);
                }
        }

        if ((dirtyFlags & 0x2000L) != 0) {

                if (itemPics != null) {
                    // read item.pics[4]
                    itemPicsGet4 = getFromList(itemPics, 4);
                }
        }

        if ((dirtyFlags & 0x80L) != 0) {

                if (itemPics != null) {
                    // read item.pics[5]
                    itemPicsGet5 = getFromList(itemPics, 5);
                }
        }

        if ((dirtyFlags & 0x800L) != 0) {

                if (itemPics != null) {
                    // read item.pics[1]
                    itemPicsGet1 = getFromList(itemPics, 1);
                }
        }

        // Each slot gets its picture only when the list is long enough, and null otherwise.
        // Example: with four pictures, pic0 to pic3 hold pics[0] to pics[3], while pic4 and pic5
        // are null, which clears those slots' content.
        if ((dirtyFlags & 0x9L) != 0) {

                // read item.pics.size() > 1 ? item.pics[1] : null
                pic1 = ((itemPicsSizeGt1) ? (itemPicsGet1) : (null));
                // read item.pics.size() > 2 ? item.pics[2] : null
                pic2 = ((itemPicsSizeGt2) ? (itemPicsGet2) : (null));
                // read item.pics.size() > 3 ? item.pics[3] : null
                pic3 = ((itemPicsSizeGt3) ? (itemPicsGet3) : (null));
                // read item.pics.size() > 0 ? item.pics[0] : null
                pic0 = ((itemPicsSizeGt0) ? (itemPicsGet0) : (null));
                // read item.pics.size() > 4 ? item.pics[4] : null
                pic4 = ((itemPicsSizeGt4) ? (itemPicsGet4) : (null));
                // read item.pics.size() > 5 ? item.pics[5] : null
                pic5 = ((itemPicsSizeGt5) ? (itemPicsGet5) : (null));
        }
        // The empty text shows only at zero pictures, and the container only above zero. picFl12
        // and picFl13 turn INVISIBLE, keeping their space, below two and three pictures, while
        // picFl21, picFl22 and picFl23 turn GONE below four, five and six. picFl11's visibility is
        // never set here. Example: with four pictures, picFl22 and picFl23 are GONE and the rest
        // show.
        if ((dirtyFlags & 0x9L) != 0) {

            this.mboundView1.setVisibility(mboundView1Visibility);
            this.mboundView2.setVisibility(mboundView2Visibility);
            this.mboundView3.setPicInfo(pic0);
            this.mboundView4.setPicInfo(pic1);
            this.mboundView5.setPicInfo(pic2);
            this.mboundView6.setPicInfo(pic3);
            this.mboundView7.setPicInfo(pic4);
            this.mboundView8.setPicInfo(pic5);
            this.picFl12.setVisibility(picFl12Visibility);
            this.picFl13.setVisibility(picFl13Visibility);
            this.picFl21.setVisibility(picFl21Visibility);
            this.picFl22.setVisibility(picFl22Visibility);
            this.picFl23.setVisibility(picFl23Visibility);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Slot indices are the constants 0 to 5, so they are pushed only on a full
            // invalidation.
            this.mboundView3.setIndex(0);
            this.mboundView4.setIndex(1);
            this.mboundView5.setIndex(2);
            this.mboundView6.setIndex(3);
            this.mboundView7.setIndex(4);
            this.mboundView8.setIndex(5);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // Every slot gets the same row position, so a click can report which row it came from.
            this.mboundView3.setParentIndex(position);
            this.mboundView4.setParentIndex(position);
            this.mboundView5.setParentIndex(position);
            this.mboundView6.setParentIndex(position);
            this.mboundView7.setParentIndex(position);
            this.mboundView8.setParentIndex(position);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // All six slots share one provider, which supplies both their image options and their
            // click handling.
            this.mboundView3.setPicProvider(picProvider);
            this.mboundView4.setPicProvider(picProvider);
            this.mboundView5.setPicProvider(picProvider);
            this.mboundView6.setPicProvider(picProvider);
            this.mboundView7.setPicProvider(picProvider);
            this.mboundView8.setPicProvider(picProvider);
        }
        // Runs the included bindings now, after their new values were set above, so the slots are
        // current when this pass ends.
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView4);
        executeBindingsOn(mboundView5);
        executeBindingsOn(mboundView6);
        executeBindingsOn(mboundView7);
        executeBindingsOn(mboundView8);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with the
     * all-values bit 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
