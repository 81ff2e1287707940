/*
 * Binds one picture slot. With a null URL it shows the first image view, whose click calls
 * takeOnClick. With a URL it shows a preview loaded with the provider's image options and, unless
 * the picture sets hideDel, a delete view. Setters record dirty bits and request a rebind, and
 * executeBindings turns those bits into visibility, image and listener updates. Three listeners
 * made in the constructor route clicks through _internalCallbackOnClick by source id, reading
 * index, parent index and picture at click time, so those indexes affect clicks but never the
 * views.
 */
package com.yd.ydcheckinginsystem.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.yd.ydcheckinginsystem.generated.callback.OnClickListener;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.ChildProvider5;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.PicInfo;
import com.yd.ydcheckinginsystem.util.CommBindingAdapterKt;

import org.xutils.image.ImageOptions;

public class RvVisitorInfoChild5PicBindingImpl extends RvVisitorInfoChild5PicBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final ImageView mboundView3;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback6;

    public RvVisitorInfoChild5PicBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the four views, the root frame plus three image views, before any field is
        // assigned.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RvVisitorInfoChild5PicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // These source ids are what _internalCallbackOnClick switches on: 1 for the first image
        // view, 2 for the preview and 3 for the delete view.
        mCallback7 = new OnClickListener(this, 3);
        mCallback5 = new OnClickListener(this, 1);
        mCallback6 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the all-values bit; click listeners are attached only when it is set.
                mDirtyFlags = 0x10L;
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
        // Ids 8, 6, 10 and 9 select the parent index, index, provider and picture. The cast to int
        // unboxes, so a null or non-Integer value throws.
        if (8 == variableId) {
            setParentIndex((int) variable);
        }
        else if (6 == variableId) {
            setIndex((int) variable);
        }
        else if (10 == variableId) {
            setPicProvider((ChildProvider5) variable);
        }
        else if (9 == variableId) {
            setPicInfo((PicInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setParentIndex(int ParentIndex) {
        this.mParentIndex = ParentIndex;
        synchronized(this) {
            // Bit 0x1 marks the parent index. No view update tests it, because the value is read
            // only when a click arrives.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setIndex(int Index) {
        this.mIndex = Index;
        synchronized(this) {
            // Bit 0x2 marks the index, which, like the parent index, is used only by the click
            // handler.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setPicProvider(@Nullable ChildProvider5 PicProvider) {
        this.mPicProvider = PicProvider;
        synchronized(this) {
            // Bit 0x4 marks the provider, which affects only the preview image load through mask
            // 0x1c.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setPicInfo(@Nullable PicInfo PicInfo) {
        this.mPicInfo = PicInfo;
        synchronized(this) {
            // Bit 0x8 marks the picture. Masks 0x18 and 0x1c both include it, so a new picture
            // refreshes the visibilities and the preview image.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter running during this pass marks work
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int parentIndex = mParentIndex;
        int index = mIndex;
        ChildProvider5 picProvider = mPicProvider;
        PicInfo picInfo = mPicInfo;
        boolean picInfoHideDel = false;
        String picInfoUrl = null;
        boolean picInfoUrlEmpty = false;
        boolean delPicHidden = false;
        int takePicVisibility = 0;
        int previewPicVisibility = 0;
        int delPicVisibility = View.GONE;
        ImageOptions picProviderImageOptions = null;

        if ((dirtyFlags & 0x1cL) != 0) {


                if (picProvider != null) {
                    // read picProvider.imageOptions
                    picProviderImageOptions = picProvider.getImageOptions();
                }


                if (picInfo != null) {
                    // read picInfo.url
                    picInfoUrl = picInfo.getUrl();
                }

            // A null URL, which includes a null picture, marks the slot as empty. 0x540 or 0x2a0
            // records the outcome, and the 0x80 bit inside 0x2a0 lets hideDel be read only when a
            // URL exists.
            if((dirtyFlags & 0x18L) != 0) {

                // read picInfo.url == null
                picInfoUrlEmpty = (picInfoUrl) == (null);
                if((dirtyFlags & 0x18L) != 0) {
                    if(picInfoUrlEmpty) {
                            dirtyFlags |= 0x540L;
                    }
                    else {
                            dirtyFlags |= 0x2a0L;
                    }
                }


                // read picInfo.url == null ? View.VISIBLE : View.GONE
                takePicVisibility = ((picInfoUrlEmpty) ? (View.VISIBLE) : (View.GONE));


                // read picInfo.url == null ? View.GONE : View.VISIBLE
                previewPicVisibility = ((picInfoUrlEmpty) ? (View.GONE) : (View.VISIBLE));
            }
        }

        if ((dirtyFlags & 0x80L) != 0) {

                if (picInfo != null) {
                    // read picInfo.hideDel
                    picInfoHideDel = picInfo.isHideDel();
                }
        }

        // Delete stays hidden without a URL and otherwise follows hideDel. Example: a URL with
        // hideDel false gives the first view GONE, the preview VISIBLE and delete VISIBLE. A null
        // URL gives the first view VISIBLE and both others GONE, regardless of hideDel.
        if ((dirtyFlags & 0x18L) != 0) {

                // read picInfo.url == null ? true : picInfo.hideDel
                delPicHidden = ((picInfoUrlEmpty) ? (true) : (picInfoHideDel));
            if((dirtyFlags & 0x18L) != 0) {
                if(delPicHidden) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }


                // read delPicHidden ? View.GONE : View.VISIBLE
                delPicVisibility = ((delPicHidden) ? (View.GONE) : (View.VISIBLE));
        }
        else {
                delPicVisibility = View.VISIBLE;
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.mboundView1.setVisibility(takePicVisibility);
            this.mboundView2.setVisibility(previewPicVisibility);
            this.mboundView3.setVisibility(delPicVisibility);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Listeners are attached once; since they read fields at click time, later index or
            // provider changes need no new listeners.
            CommBindingAdapterKt.setOnClick(this.mboundView1, mCallback5);
            CommBindingAdapterKt.setOnClick(this.mboundView2, mCallback6);
            CommBindingAdapterKt.setOnClick(this.mboundView3, mCallback7);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Reloads the preview whenever the picture or provider changes, passing the provider's
            // image options, which are null while no provider is set.
            CommBindingAdapterKt.setImageSrc(this.mboundView2, picInfoUrl, picProviderImageOptions);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        int parentIndex = 0;
        PicInfo picInfo = null;
        ChildProvider5 picProvider = null;
        int index = 0;

        if(sourceId == 1) {
            parentIndex = mParentIndex;
            picProvider = mPicProvider;
            picInfo = mPicInfo;
            // A click with no provider set does nothing; this view passes the picture and the
            // parent index.
            if (picProvider != null) {
                picProvider.takeOnClick(callbackArg_0, picInfo, parentIndex);
            }
        }
        else if(sourceId == 2) {
            parentIndex = mParentIndex;
            picProvider = mPicProvider;
            index = mIndex;
            if (picProvider != null) {
                // Preview and delete pass the row's parent index and this slot's index; for
                // example, slot 2 in row 3 calls previewPicOnClick(view, 3, 2).
                picProvider.previewPicOnClick(callbackArg_0, parentIndex, index);
            }
        }
        else if(sourceId == 3) {
            parentIndex = mParentIndex;
            picProvider = mPicProvider;
            index = mIndex;
            if (picProvider != null) {
                picProvider.delPicOnClick(callbackArg_0, parentIndex, index);
            }
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x10.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
