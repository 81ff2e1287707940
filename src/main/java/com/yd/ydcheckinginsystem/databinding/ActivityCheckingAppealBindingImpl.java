/*
 * Binds the checking-appeal screen's layout to a CheckingAppealVm. It fills text views from the
 * appeal end time and the current CheckingAppealData, shows or hides the content block and the
 * offsite reason, enables the commit button and passes its clicks to the view model. Each of the
 * view model's five LiveData properties owns one observer slot and one dirty bit. A change sets
 * that bit and requests a rebind, and executeBindings then re-reads only the affected values and
 * pushes them into the views. An included toolbar binding is invalidated, given the lifecycle
 * owner and executed together with this one.
 */
package com.yd.ydcheckinginsystem.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Implements the click Listener so that clicks on the commit button come back into
 * _internalCallbackOnClick on this binding.
 */
public class ActivityCheckingAppealBindingImpl extends ActivityCheckingAppealBinding implements com.yd.ydcheckinginsystem.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Fifteen slots cover every view that mapBindings collects. Slot 0 is the root layout,
        // which includes toolbar_layout_vm, and that included binding lands in slot 10.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_layout_vm"},
            new int[] {10},
            new int[] {com.yd.ydcheckinginsystem.R.layout.toolbar_layout_vm});
        // Views located by resource id rather than by binding tag fill slots 11 to 14. Slot
        // numbers must match the indices cast in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.yd.ydcheckinginsystem.R.id.blueBgView, 11);
        sViewsWithIds.put(com.yd.ydcheckinginsystem.R.id.whiteBgView, 12);
        sViewsWithIds.put(com.yd.ydcheckinginsystem.R.id.mapView, 13);
        sViewsWithIds.put(com.yd.ydcheckinginsystem.R.id.bottomLl, 14);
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
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback22;

    public ActivityCheckingAppealBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the 15-slot array that the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityCheckingAppealBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of LiveData observer slots, matching cases 0 to 4 in onFieldChange.
        // The five views are handed to the parent in the order its constructor expects.
        super(bindingComponent, root, 5
            , (android.view.View) bindings[11]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (com.baidu.mapapi.map.MapView) bindings[13]
            , (android.view.View) bindings[12]
            );
        // Clears the tag that mapBindings used to find each view, so the tags don't stay on the
        // views after mapping.
        this.commitTv.setTag(null);
        this.mboundView0 = (com.yd.ydcheckinginsystem.databinding.ToolbarLayoutVmBinding) bindings[10];
        // Registers the toolbar binding as a child so that rebinds and lifecycle handling reach
        // it.
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        // Links the root view to this binding, so that a later bind on the same root can find it.
        setRootTag(root);
        // listeners
        mCallback22 = new com.yd.ydcheckinginsystem.generated.callback.OnClickListener(this, 1);
        // The listener must exist before this call, because the full-invalidate pass that follows
        // is what installs it on commitTv.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the 0x40 bit. Every mask tested in executeBindings
                // (0x61, 0x62, 0x64, 0x68, 0x70, 0x40) includes 0x40, so the next pass refreshes
                // all views and the click listener.
                mDirtyFlags = 0x40L;
        }
        // The toolbar binding tracks its own dirty state, so it has to be invalidated separately.
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any unprocessed bit in this binding is enough to report pending work. Otherwise the
            // answer depends on the included toolbar binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 14 belongs to this layout and is routed to setVm. Any other id returns
        // false, so the caller can tell the variable was not applied.
        if (14 == variableId) {
            setVm((com.yd.ydcheckinginsystem.ui.modular.checking_appeal.activity.CheckingAppealVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.yd.ydcheckinginsystem.ui.modular.checking_appeal.activity.CheckingAppealVm Vm) {
        // The field is stored before the bit is set, so the rebind reads the new view model. Bit
        // 0x20 is in every value mask but not in the 0x40-only listener mask, so the listener
        // stays as it is.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // Notifies observers of this binding that property 14 changed.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the toolbar's LiveData observers follow the same lifecycle as
        // this screen's.
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 appealBtnEnable, 1
        // appealEndTimeStr, 2 checkingAppealData, 3 showRootView, 4 toolbarData. Unknown slots
        // return false and mark nothing dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeVmAppealBtnEnable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmAppealEndTimeStr((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmCheckingAppealData((androidx.lifecycle.MutableLiveData<com.yd.ydcheckinginsystem.ui.modular.checking_appeal.activity.CheckingAppealData>) object, fieldId);
            case 3 :
                return onChangeVmShowRootView((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeVmToolbarData((androidx.lifecycle.MutableLiveData<com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel.ToolbarData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmAppealBtnEnable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmAppealBtnEnable, int fieldId) {
        // fieldId 0 signals that the LiveData value itself changed. Any other id is ignored and
        // returns false, so no rebind follows. The four handlers below follow the same pattern
        // with bits 0x2, 0x4, 0x8 and 0x10.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmAppealEndTimeStr(androidx.lifecycle.MutableLiveData<java.lang.String> VmAppealEndTimeStr, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmCheckingAppealData(androidx.lifecycle.MutableLiveData<com.yd.ydcheckinginsystem.ui.modular.checking_appeal.activity.CheckingAppealData> VmCheckingAppealData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmShowRootView(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmShowRootView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmToolbarData(androidx.lifecycle.MutableLiveData<com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel.ToolbarData> VmToolbarData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a copy of the flags and clears them under the lock. A change that arrives during
        // this pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmCheckingAppealDataCheckWorkStr = null;
        int vmCheckingAppealDataIsOffsite = 0;
        com.yd.ydcheckinginsystem.ui.modular.checking_appeal.activity.CheckingAppealData vmCheckingAppealData = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmAppealBtnEnable = null;
        java.lang.String vmCheckingAppealDataPointNameStr = null;
        java.lang.String vmAppealEndTimeStrValue = null;
        java.lang.String vmCheckingAppealDataOffsiteReasonStr = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmAppealEndTimeStr = null;
        int vmShowRootViewBooleanViewGONEViewVISIBLE = 0;
        boolean vmAppealBtnEnableValue = false;
        androidx.lifecycle.MutableLiveData<com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel.ToolbarData> vmToolbarData = null;
        java.lang.String vmCheckingAppealDataPostNameStr = null;
        androidx.lifecycle.MutableLiveData<com.yd.ydcheckinginsystem.ui.modular.checking_appeal.activity.CheckingAppealData> vmCheckingAppealData1 = null;
        com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel.ToolbarData vmToolbarDataValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmShowRootView = null;
        java.lang.String vmCheckingAppealDataTagReason = null;
        com.yd.ydcheckinginsystem.ui.modular.checking_appeal.activity.CheckingAppealVm vm = mVm;
        java.lang.String vmCheckingAppealDataPostClassNameStr = null;
        int vmCheckingAppealDataIsOffsiteInt1ViewVISIBLEViewGONE = 0;
        boolean vmShowRootViewBooleanValue = false;
        boolean vmCheckingAppealDataIsOffsiteInt1 = false;

        // 0x7f covers the five LiveData bits, the view-model bit 0x20 and the full-invalidate bit
        // 0x40. If none is set there is nothing to read.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {

                    if (vm != null) {
                        // read vm.appealBtnEnable
                        vmAppealBtnEnable = vm.getAppealBtnEnable();
                    }
                    // Points slot 0 at the current LiveData, or at none when vm is null, so later
                    // changes come back through onFieldChange with id 0.
                    updateLiveDataRegistration(0, vmAppealBtnEnable);


                    // safeUnbox turns a null Boolean into false, so a missing view model or unset
                    // value leaves the commit button disabled.
                    if (vmAppealBtnEnable != null) {
                        // read vm.appealBtnEnable.getValue()
                        vmAppealBtnEnableValue = ViewDataBinding.safeUnbox(vmAppealBtnEnable.getValue());
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (vm != null) {
                        // read vm.appealEndTimeStr
                        vmAppealEndTimeStr = vm.getAppealEndTimeStr();
                    }
                    updateLiveDataRegistration(1, vmAppealEndTimeStr);


                    if (vmAppealEndTimeStr != null) {
                        // read vm.appealEndTimeStr.getValue()
                        vmAppealEndTimeStrValue = vmAppealEndTimeStr.getValue();
                    }
            }
            // Example: when only checkingAppealData changes, onFieldChange sets 0x4 and dirtyFlags
            // is 0x4. That matches 0x64 but not 0x61, 0x62, 0x68 or 0x70, so only the texts from
            // CheckingAppealData and the offsite visibility are recomputed.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (vm != null) {
                        // read vm.checkingAppealData
                        vmCheckingAppealData1 = vm.getCheckingAppealData();
                    }
                    updateLiveDataRegistration(2, vmCheckingAppealData1);


                    if (vmCheckingAppealData1 != null) {
                        // read vm.checkingAppealData.getValue()
                        vmCheckingAppealData = vmCheckingAppealData1.getValue();
                    }

                if ((dirtyFlags & 0x64L) != 0) {
                    // With no data object, all text values stay null and isOffsite stays 0.
                    if(vmCheckingAppealData != null) {
                        // read vm.checkingAppealData.checkWorkStr
                        vmCheckingAppealDataCheckWorkStr = vmCheckingAppealData.getCheckWorkStr();
                        // read vm.checkingAppealData.tagReason
                        vmCheckingAppealDataTagReason = vmCheckingAppealData.getTagReason();
                        // read vm.checkingAppealData.postClassNameStr
                        vmCheckingAppealDataPostClassNameStr = vmCheckingAppealData.getPostClassNameStr();
                        // read vm.checkingAppealData.isOffsite
                        vmCheckingAppealDataIsOffsite = vmCheckingAppealData.getIsOffsite();
                        // read vm.checkingAppealData.offsiteReasonStr
                        vmCheckingAppealDataOffsiteReasonStr = vmCheckingAppealData.getOffsiteReasonStr();
                        // read vm.checkingAppealData.postNameStr
                        vmCheckingAppealDataPostNameStr = vmCheckingAppealData.getPostNameStr();
                        // read vm.checkingAppealData.pointNameStr
                        vmCheckingAppealDataPointNameStr = vmCheckingAppealData.getPointNameStr();
                    }


                    // read (vm.checkingAppealData.isOffsite) == (1)
                    vmCheckingAppealDataIsOffsiteInt1 = (vmCheckingAppealDataIsOffsite) == (1);
                if((dirtyFlags & 0x64L) != 0) {
                    if(vmCheckingAppealDataIsOffsiteInt1) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read (vm.checkingAppealData.isOffsite) == (1) ? View.VISIBLE : View.GONE
                    vmCheckingAppealDataIsOffsiteInt1ViewVISIBLEViewGONE = ((vmCheckingAppealDataIsOffsiteInt1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
            }
            // A missing view model or a null showRootView value unboxes to false, so the content
            // block is GONE until the value becomes true.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (vm != null) {
                        // read vm.showRootView
                        vmShowRootView = vm.getShowRootView();
                    }
                    updateLiveDataRegistration(3, vmShowRootView);


                    if (vmShowRootView != null) {
                        // read vm.showRootView.getValue()
                        vmShowRootViewBooleanValue = ViewDataBinding.safeUnbox(vmShowRootView.getValue());
                    }
                if((dirtyFlags & 0x68L) != 0) {
                    if(vmShowRootViewBooleanValue) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read vm.showRootView.getValue() ? View.VISIBLE : View.GONE
                    vmShowRootViewBooleanViewGONEViewVISIBLE = ((vmShowRootViewBooleanValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The toolbar value is only read here. It is pushed into the included binding further
            // down.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (vm != null) {
                        // read vm.toolbarData
                        vmToolbarData = vm.getToolbarData();
                    }
                    updateLiveDataRegistration(4, vmToolbarData);


                    if (vmToolbarData != null) {
                        // read vm.toolbarData.getValue()
                        vmToolbarDataValue = vmToolbarData.getValue();
                    }
            }
        }
        // Write phase: each view is touched only when one of the bits feeding it is set, using
        // values computed above.
        if ((dirtyFlags & 0x61L) != 0) {

            this.commitTv.setEnabled(vmAppealBtnEnableValue);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // The callback object is fixed for this binding's lifetime, so it is set only on a
            // full invalidation and not each time the view model changes.
            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setOnClick(this.commitTv, mCallback22);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // Hands the toolbar value to the included binding, which refreshes itself when
            // executeBindingsOn runs below.
            this.mboundView0.setData(vmToolbarDataValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            this.mboundView1.setVisibility(vmShowRootViewBooleanViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, vmAppealEndTimeStrValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, vmCheckingAppealDataPointNameStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, vmCheckingAppealDataPostNameStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, vmCheckingAppealDataPostClassNameStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, vmCheckingAppealDataCheckWorkStr);
            // isOffsite must equal exactly 1 for the offsite reason to show. Any other value,
            // including 0 from missing data, gives GONE while the text is still set.
            this.mboundView7.setVisibility(vmCheckingAppealDataIsOffsiteInt1ViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, vmCheckingAppealDataOffsiteReasonStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, vmCheckingAppealDataTagReason);
        }
        // Runs the included toolbar binding after setData, so it sees the value assigned in this
        // pass.
        executeBindingsOn(mboundView0);
    }
    /**
     * sourceId is not checked because this binding creates only one click callback, with id 1. mVm
     * is copied to a local so a concurrent setVm cannot swap it between the null check and the
     * call.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.yd.ydcheckinginsystem.ui.modular.checking_appeal.activity.CheckingAppealVm vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        // With no view model, the click does nothing.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.commitAppeal(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
