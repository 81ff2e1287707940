/*
 * Fills a two-picture row from an item and a provider. Each setter stores its value, sets a dirty
 * bit under the object lock, notifies the property id and asks for a rebind. executeBindings then
 * takes a snapshot of the bits and clears them. It reads the item's vi1 and vi2 and the provider's
 * image options, loads both picture URLs, hides or shows the text and group views, and sets the
 * two names. Clicks on the two image views carry source ids 1 and 2 into _internalCallbackOnClick,
 * which forwards them to the item's matching preview method. The only state shared between threads
 * is mDirtyFlags, and every access to it is guarded by synchronized(this).
 */
package com.yd.ydcheckinginsystem.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildItem2;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildProvider2;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VerifyInfo;
import com.yd.ydcheckinginsystem.util.CommBindingAdapterKt;

import org.xutils.image.ImageOptions;

public class RvVisitorInfoChild2BindingImpl extends RvVisitorInfoChild2Binding implements com.yd.ydcheckinginsystem.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These three views have ids but no bound expressions, so they take the slots after the
        // bound views, 8 to 10, in the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.centerView, 8);
        sViewsWithIds.put(R.id.picCv1, 9);
        sViewsWithIds.put(R.id.picCv2, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final androidx.constraintlayout.widget.Group mboundView7;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;

    // standard constructor
    public RvVisitorInfoChild2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots cover indexes 0 to 10: slots 0 to 7 are views with bound expressions and
        // slots 8 to 10 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private RvVisitorInfoChild2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that the layout used to mark this view for lookup, so the view's tag is
        // free for other use.
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (androidx.constraintlayout.widget.Group) bindings[7];
        this.mboundView7.setTag(null);
        this.nameTv1.setTag(null);
        this.nameTv2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new com.yd.ydcheckinginsystem.generated.callback.OnClickListener(this, 2);
        mCallback20 = new com.yd.ydcheckinginsystem.generated.callback.OnClickListener(this, 1);
        // Sets bit 0x4, which lies inside the 0x7, 0x5 and 0x4 masks, so the first executeBindings
        // fills every view and attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: bit 0x4 alone already triggers every branch in
                // executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from a setter or from invalidateAll, counts as a pending
            // binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 goes to setItem and id 1 to setChildProvider2. Any other id returns false so the
        // caller knows this layout has no such variable. A value of the wrong type throws
        // ClassCastException in the cast.
        if (7 == variableId) {
            setItem((com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildItem2) variable);
        }
        else if (1 == variableId) {
            setChildProvider2((com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildProvider2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildItem2 Item) {
        // The views are not touched here. The change only sets bit 0x1 and waits for
        // executeBindings, so several setter calls before a frame produce one rebind.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setChildProvider2(@Nullable com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildProvider2 ChildProvider2) {
        // Bit 0x2 falls only inside the 0x7 mask, so a provider-only change reloads the two images
        // with the new options but leaves visibility and names alone.
        this.mChildProvider2 = ChildProvider2;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no field change can mark
        // this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the snapshot and clearing it under the lock means a setter that runs while the
        // views are being bound adds fresh bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChildItem2 item = mItem;
        ChildProvider2 childProvider2 = mChildProvider2;
        ImageOptions childProviderImageOptions = null;
        VerifyInfo itemVi1 = null;
        VerifyInfo itemVi2 = null;
        String itemVi1Url = null;
        String itemVi2Url = null;
        String itemVi1VerifyName = null;
        String itemVi2VerifyName = null;
        boolean itemVi1UrlNotEmpty = false;
        boolean itemVi2UrlNotEmpty = false;
        boolean itemVi2Null = false;
        int itemVi1UrlVisibility = 0;
        int itemVi2UrlVisibility = 0;
        int itemVi2TextVisibility = 0;
        int itemVi2GroupVisibility = 0;

        // Taken for an item change (0x1), a provider change (0x2) or a full invalidation (0x4). A
        // null item or a null provider leaves the URLs or the options null.
        if ((dirtyFlags & 0x7L) != 0) {

                if (item != null) {
                    // read item.vi1
                    itemVi1 = item.getVi1();
                    // read item.vi2
                    itemVi2 = item.getVi2();
                }
                if (childProvider2 != null) {
                    // read childProvider2.imageOptions
                    childProviderImageOptions = childProvider2.getImageOptions();
                }

                if (itemVi1 != null) {
                    // read item.vi1.url
                    itemVi1Url = itemVi1.getUrl();
                }
                if (itemVi2 != null) {
                    // read item.vi2.url
                    itemVi2Url = itemVi2.getUrl();
                }

            // Mask 0x5 means an item change or a full invalidation. Visibility and names depend
            // only on the item, so a provider-only change skips them.
            if ((dirtyFlags & 0x5L) != 0) {
                // read item.vi1.url is not empty
                itemVi1UrlNotEmpty = itemVi1Url != null && itemVi1Url.length() > 0;
                if(itemVi1UrlNotEmpty) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
                // read item.vi1.url is not empty ? View.GONE : View.VISIBLE
                itemVi1UrlVisibility = ((itemVi1UrlNotEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

                if (itemVi1 != null) {
                    // read item.vi1.verifyName
                    itemVi1VerifyName = itemVi1.getVerifyName();
                }
                if (itemVi2 != null) {
                    // read item.vi2.verifyName
                    itemVi2VerifyName = itemVi2.getVerifyName();
                }

                // read item.vi2 == null
                itemVi2Null = itemVi2 == null;
                if(itemVi2Null) {
                        // 0x140 is bits 0x40 and 0x100, and 0xa0 is bits 0x20 and 0x80. Bit 0x20
                        // marks a present vi2 and gates the URL check below.
                        dirtyFlags |= 0x140L;
                }
                else {
                        dirtyFlags |= 0xa0L;
                }
                // read item.vi2 == null ? View.INVISIBLE : View.VISIBLE
                itemVi2GroupVisibility = ((itemVi2Null) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
        }
        // the url of item.vi2 is only checked when item.vi2 is present
        if ((dirtyFlags & 0x20L) != 0) {
                // read item.vi2.url is not empty
                itemVi2UrlNotEmpty = itemVi2Url != null && itemVi2Url.length() > 0;
                if(itemVi2UrlNotEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
                // read item.vi2.url is not empty ? View.GONE : View.VISIBLE
                itemVi2UrlVisibility = ((itemVi2UrlNotEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x5L) != 0) {
                // read item.vi2 == null ? View.GONE : (item.vi2.url is not empty ? View.GONE : View.VISIBLE)
                itemVi2TextVisibility = ((itemVi2Null) ? (android.view.View.GONE) : (itemVi2UrlVisibility));
        }
        if ((dirtyFlags & 0x4L) != 0) {
                    // Attached only on a full invalidation. The listeners are final and read mItem
                    // when clicked, so later item changes need no re-attach.
                    CommBindingAdapterKt.setOnClick(this.mboundView3, mCallback20);
                    CommBindingAdapterKt.setOnClick(this.mboundView5, mCallback21);
        }
        if ((dirtyFlags & 0x7L) != 0) {
                    // Both images share the same options. A missing vi1 or vi2 passes a null URL
                    // to setImageSrc.
                    CommBindingAdapterKt.setImageSrc(this.mboundView3, itemVi1Url, childProviderImageOptions);
                    CommBindingAdapterKt.setImageSrc(this.mboundView5, itemVi2Url, childProviderImageOptions);
        }
        if ((dirtyFlags & 0x5L) != 0) {
                    this.mboundView4.setVisibility(itemVi1UrlVisibility);
                    this.mboundView6.setVisibility(itemVi2TextVisibility);
                    this.mboundView7.setVisibility(itemVi2GroupVisibility);
                    // Names are null when the item or the matching vi entry is missing.
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameTv1, itemVi1VerifyName);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameTv2, itemVi2VerifyName);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildItem2 item = mItem;
        // item != null
        boolean itemJavaLangObjectNull = false;

        // A null item makes the click do nothing. An id other than 1 or 2 matches no case and is
        // ignored.
        switch(sourceId) {
            case 1: {
                // item != null
                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {
                    item.previewPicOnClick1(callbackArg_0);
                }
                break;
            }
            case 2: {
                // item != null
                itemJavaLangObjectNull = (item) != (null);
                // item != null
                if (itemJavaLangObjectNull) {
                    item.previewPicOnClick2(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): childProvider2
        flag 2 (0x4L): null
        flag 3 (0x8L): item.vi2.url is not empty ? View.GONE : View.VISIBLE (false)
        flag 4 (0x10L): item.vi2.url is not empty ? View.GONE : View.VISIBLE (true)
        flag 5 (0x20L): item.vi2 == null (false)
        flag 6 (0x40L): item.vi2 == null (true)
        flag 7 (0x80L): item.vi2 == null ? View.INVISIBLE : View.VISIBLE (false)
        flag 8 (0x100L): item.vi2 == null ? View.INVISIBLE : View.VISIBLE (true)
        flag 9 (0x200L): item.vi1.url is not empty ? View.GONE : View.VISIBLE (false)
        flag 10 (0x400L): item.vi1.url is not empty ? View.GONE : View.VISIBLE (true)
    flag mapping end*/
}
