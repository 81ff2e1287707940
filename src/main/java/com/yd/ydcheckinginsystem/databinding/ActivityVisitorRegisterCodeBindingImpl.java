/*
 * Binds a VisitorRegisterCodeVm to the register-code layout. The layout shows the selected
 * customer's name twice and loads a QR image from that customer's URL. It hides two containers
 * while no customer is selected and adds a right-hand drawable to the name when the customer count
 * exceeds one. It also feeds toolbar data to an included toolbar binding. Setters and LiveData
 * callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the lock, re-reads only the values the set bits cover, re-registers the
 * LiveData observers and pushes the results to views.
 */
package com.yd.ydcheckinginsystem.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yd.ydcheckinginsystem.R;

/**
 * Implements the click callback interface so the listener created in the constructor calls back
 * into _internalCallbackOnClick.
 */
public class ActivityVisitorRegisterCodeBindingImpl extends ActivityVisitorRegisterCodeBinding implements com.yd.ydcheckinginsystem.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine binding slots: slot 0 is the root LinearLayout, slots 1 to 5 are the bound views,
        // slot 6 holds the included toolbar binding, and slots 7 and 8 are views found only by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        // Inside the view at slot 0, the toolbar_layout_vm layout is included and its binding is
        // stored in slot 6.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_layout_vm"},
            new int[] {6},
            new int[] {com.yd.ydcheckinginsystem.R.layout.toolbar_layout_vm});
        // These views have an id but no expression; mapBindings puts leftView in slot 7 and
        // rightView in slot 8 so the constructor can hand them to the base class.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.yd.ydcheckinginsystem.R.id.leftView, 7);
        sViewsWithIds.put(com.yd.ydcheckinginsystem.R.id.rightView, 8);
    }
    // views
    @NonNull
    private final com.yd.ydcheckinginsystem.databinding.ToolbarLayoutVmBinding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView01;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.FrameLayout mboundView3;
    @NonNull
    private final android.widget.TextView mboundView5;

    // click handler for mboundView2
    private final View.OnClickListener mCallback25;

    public ActivityVisitorRegisterCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 9-element array, which the private
        // constructor unpacks by slot index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityVisitorRegisterCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed LiveData slots (0 to 2 in onFieldChange); the views at slots
        // 7, 4 and 8 go to the base class, which holds qrcodeIv.
        super(bindingComponent, root, 3
            , (android.view.View) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[8]
            );
        this.mboundView0 = (com.yd.ydcheckinginsystem.databinding.ToolbarLayoutVmBinding) bindings[6];
        // Links the included toolbar binding to this one; executeBindings runs it at the end
        // through executeBindingsOn.
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        // Each bound view's lookup tag is cleared once mapBindings has used it.
        this.mboundView01.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.qrcodeIv.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can find it from the root.
        setRootTag(root);
        // listeners
        mCallback25 = new com.yd.ydcheckinginsystem.generated.callback.OnClickListener(this, 1);
        // The click listener above carries source id 1; invalidateAll then schedules the first
        // full pass, which fills every view and attaches that listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-refresh bit: it is part of every read mask (0x19, 0x1a, 0x1c)
                // and alone gates the click listener setup, so assigning it covers any bits it
                // replaces.
                mDirtyFlags = 0x10L;
        }
        // The included toolbar keeps its own flags, so it is invalidated separately.
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work is still pending while the toolbar has unbound changes, even when this binding's
        // own bits are clear.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 14 is the only variable id accepted here; any other id returns false so the caller knows
        // nothing was set.
        if (14 == variableId) {
            setVm((com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorRegisterCodeVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorRegisterCodeVm Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x8 is in all three read masks, so a new vm makes selCustom, customCount and
            // toolbarData be read again and their observers move to the new vm's LiveData.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 selCustom, 1
        // customCount, 2 toolbarData; other slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeVmSelCustom((androidx.lifecycle.MutableLiveData<com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorCustom>) object, fieldId);
            case 1 :
                return onChangeVmCustomCount((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeVmToolbarData((androidx.lifecycle.MutableLiveData<com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel.ToolbarData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmSelCustom(androidx.lifecycle.MutableLiveData<com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorCustom> VmSelCustom, int fieldId) {
        // fieldId 0 means the LiveData value changed; only then is bit 0x1 set and true returned,
        // so the base class schedules a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmCustomCount(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmCustomCount, int fieldId) {
        // Same rule, marking bit 0x2 for the count.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmToolbarData(androidx.lifecycle.MutableLiveData<com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel.ToolbarData> VmToolbarData, int fieldId) {
        // Same rule, marking bit 0x4 for the toolbar data.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included toolbar observes its own LiveData, so it is given the same lifecycle owner.
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and cleared in one locked step; a change arriving while views update
        // sets a new bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmSelCustomWxQrcodeUrl = null;
        android.graphics.drawable.Drawable mboundView2DrawableRight = null;
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorRegisterCodeVm vm = mVm;
        int vmSelCustomVisibility = 0;
        java.lang.String vmSelCustomCustomerName = null;
        com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel.ToolbarData vmToolbarDataValue = null;
        org.xutils.image.ImageOptions vmImageOptions = null;
        boolean vmSelCustomValueIsNull = false;
        java.lang.Integer vmCustomCountValue = null;
        boolean vmCustomCountMoreThanOne = false;
        androidx.lifecycle.MutableLiveData<com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorCustom> vmSelCustom = null;
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorCustom vmSelCustomValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmCustomCount = null;
        androidx.lifecycle.MutableLiveData<com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel.ToolbarData> vmToolbarData = null;

        // With none of the five input bits set, nothing is read and every view step below is
        // skipped; only the toolbar's own pending bindings run.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 = selCustom, vm or full refresh; these values drive visibility, both name views
            // and the QR image.
            if ((dirtyFlags & 0x19L) != 0) {

                // With a null vm every value below stays null, so the containers end up GONE and
                // the names empty.
                if (vm != null) {
                    // read vm.selCustom
                    vmSelCustom = vm.getSelCustom();
                    // read vm.imageOptions
                    vmImageOptions = vm.getImageOptions();
                }
                // Slot 0 now observes the current selCustom; passing null, as after setVm(null),
                // drops the earlier observation.
                updateLiveDataRegistration(0, vmSelCustom);


                if (vmSelCustom != null) {
                    // read vm.selCustom.getValue()
                    vmSelCustomValue = vmSelCustom.getValue();
                }


                if(vmSelCustomValue != null) {
                    // read vm.selCustom.getValue().wxQrcodeUrl
                    vmSelCustomWxQrcodeUrl = vmSelCustomValue.getWxQrcodeUrl();
                    // read vm.selCustom.getValue().customerName
                    vmSelCustomCustomerName = vmSelCustomValue.getCustomerName();
                }
                // read vm.selCustom.getValue() == null
                vmSelCustomValueIsNull = (vmSelCustomValue==null);
                if((dirtyFlags & 0x19L) != 0) {
                    if(vmSelCustomValueIsNull) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // read vm.selCustom.getValue() == null ? View.GONE : View.VISIBLE
                vmSelCustomVisibility = ((vmSelCustomValueIsNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // 0x1a = customCount, vm or full refresh.
            if ((dirtyFlags & 0x1aL) != 0) {

                if (vm != null) {
                    // read vm.customCount
                    vmCustomCount = vm.getCustomCount();
                }
                updateLiveDataRegistration(1, vmCustomCount);


                // safeUnbox turns a null count into 0, so a count of 3 gives the drawable while 0,
                // 1 or null give null.
                if (vmCustomCount != null) {
                    // read vm.customCount.getValue()
                    vmCustomCountValue = vmCustomCount.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.customCount.getValue()) > 1
                vmCustomCountMoreThanOne = (androidx.databinding.ViewDataBinding.safeUnbox(vmCustomCountValue)) > (1);
                if((dirtyFlags & 0x1aL) != 0) {
                    if(vmCustomCountMoreThanOne) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.customCount.getValue()) > 1 ? @drawable/zhankai_xia : null
                mboundView2DrawableRight = ((vmCustomCountMoreThanOne) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView2.getContext(), R.drawable.zhankai_xia)) : (null));
            }
            // 0x1c = toolbarData, vm or full refresh; the value read here is handed to the
            // included toolbar below.
            if ((dirtyFlags & 0x1cL) != 0) {

                if (vm != null) {
                    // read vm.toolbarData
                    vmToolbarData = vm.getToolbarData();
                }
                updateLiveDataRegistration(2, vmToolbarData);


                if (vmToolbarData != null) {
                    // read vm.toolbarData.getValue()
                    vmToolbarDataValue = vmToolbarData.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1cL) != 0) {

            // The toolbar only records the data here; its views change in executeBindingsOn at the
            // end.
            this.mboundView0.setData(vmToolbarDataValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // mboundView1 and mboundView3 share one visibility: GONE while selCustom's value is
            // null, VISIBLE otherwise.
            this.mboundView1.setVisibility(vmSelCustomVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, vmSelCustomCustomerName);
            this.mboundView3.setVisibility(vmSelCustomVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, vmSelCustomCustomerName);
            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setImageSrc(this.qrcodeIv, vmSelCustomWxQrcodeUrl, vmImageOptions);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // A null drawable removes the one an earlier pass set, e.g. when the count drops from
            // 3 to 1.
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.mboundView2, mboundView2DrawableRight);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Runs only on a full refresh, since the listener depends on no data.
            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setOnClick(this.mboundView2, mCallback25);
        }
        executeBindingsOn(mboundView0);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorRegisterCodeVm vm = mVm;



        // Only one click callback exists, so sourceId is not checked; with no vm the click is
        // ignored, otherwise the clicked view goes to changeCustomOnClick.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.changeCustomOnClick(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.selCustom
        flag 1 (0x2L): vm.customCount
        flag 2 (0x4L): vm.toolbarData
        flag 3 (0x8L): vm
        flag 4 (0x10L): null
        flag 5 (0x20L): vm.selCustom.getValue() == null ? View.GONE : View.VISIBLE
        flag 6 (0x40L): vm.selCustom.getValue() == null ? View.GONE : View.VISIBLE
        flag 7 (0x80L): vm.customCount.getValue() > 1 ? @drawable/zhankai_xia : null
        flag 8 (0x100L): vm.customCount.getValue() > 1 ? @drawable/zhankai_xia : null
    flag mapping end*/
}
