/*
 * Binds the visitor-management screen's views to a VisitorManageVm. A dirty-flag bitmask in
 * mDirtyFlags records which of the view model's five LiveData values, the view model itself, or
 * everything needs refreshing. executeBindings reads only the flagged values, re-registers
 * LiveData observers, and pushes the results to a refresh layout, a date text, a frame's
 * visibility, a list adapter and an included toolbar binding. Four callback objects built once in
 * the constructor route refresh, load-more, layout-setup and click events into the
 * _internalCallback methods, which forward them to the current view model when one is set.
 * mDirtyFlags is read and written under synchronized(this).
 */
package com.yd.ydcheckinginsystem.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The four Listener interfaces let the callback objects built in the constructor call back into
 * this instance, each carrying its source id (1 to 4).
 */
public class ActivityVisitorManageBindingImpl extends ActivityVisitorManageBinding implements com.yd.ydcheckinginsystem.generated.callback.OnClickListener.Listener, com.yd.ydcheckinginsystem.generated.callback.OnRefreshListener.Listener, com.yd.ydcheckinginsystem.generated.callback.OnLoadMoreListener.Listener, com.yd.ydcheckinginsystem.generated.callback.InitSrlListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight binding slots. Indexes 0 to 5 are views of this layout, 6 is the included toolbar
        // layout and 7 is the contentView id; mapBindings fills an Object array in that order for
        // the private constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        // Slot 6 receives a ToolbarLayoutVmBinding for the toolbar_layout_vm layout included under
        // root index 0.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_layout_vm"},
            new int[] {6},
            new int[] {com.yd.ydcheckinginsystem.R.layout.toolbar_layout_vm});
        sViewsWithIds = new android.util.SparseIntArray();
        // contentView has an id but no expressions, so it is only located; it ends up in
        // bindings[7] and is handed to the superclass as the CoordinatorLayout.
        sViewsWithIds.put(com.yd.ydcheckinginsystem.R.id.contentView, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.yd.ydcheckinginsystem.databinding.ToolbarLayoutVmBinding mboundView01;
    @NonNull
    private final com.scwang.smartrefresh.layout.SmartRefreshLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.FrameLayout mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final com.scwang.smartrefresh.layout.listener.OnRefreshListener mCallback15;
    @Nullable
    private final com.scwang.smartrefresh.layout.listener.OnLoadMoreListener mCallback16;
    @Nullable
    private final com.yd.ydcheckinginsystem.util.InitSrlListener mCallback14;

    /**
     * mapBindings walks the root view once and fills the eight-slot array that the private
     * constructor casts into typed fields.
     */
    public ActivityVisitorManageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityVisitorManageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the count of local observable fields, matching localFieldId 0 to 4 in onFieldChange
        // and in the updateLiveDataRegistration calls.
        super(bindingComponent, root, 5
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.rv.setTag(null);
        this.mboundView01 = (com.yd.ydcheckinginsystem.databinding.ToolbarLayoutVmBinding) bindings[6];
        // Links the toolbar binding as a child; invalidateAll, hasPendingBindings,
        // setLifecycleOwner and executeBindings also forward to it explicitly.
        setContainedBinding(this.mboundView01);
        setRootTag(root);
        // listeners
        mCallback17 = new com.yd.ydcheckinginsystem.generated.callback.OnClickListener(this, 4);
        mCallback15 = new com.yd.ydcheckinginsystem.generated.callback.OnRefreshListener(this, 2);
        mCallback16 = new com.yd.ydcheckinginsystem.generated.callback.OnLoadMoreListener(this, 3);
        mCallback14 = new com.yd.ydcheckinginsystem.generated.callback.InitSrlListener(this, 1);
        // Marks everything dirty, so the first executeBindings installs the listeners and reads
        // every view-model value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment instead of OR is enough here. Bit 0x40 is included in every value
                // mask in executeBindings, so it alone reruns all branches. It is also the only
                // bit that triggers listener and layout-manager setup.
                mDirtyFlags = 0x40L;
        }
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if this binding has any flag set, or if the included toolbar binding reports
            // pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 14 is the vm variable id, the same one passed to notifyPropertyChanged in setVm. Any
        // other id returns false, telling the caller the variable was not applied.
        if (14 == variableId) {
            setVm((com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorManageVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorManageVm Vm) {
        // mVm is written outside the lock. Flag 0x20 is in every value mask, so a new vm causes
        // every LiveData to be re-read and its observer moved. Because 0x20 is not 0x40, the
        // listeners are not reinstalled.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar binding gets the same owner, so its LiveData bindings follow the same
        // lifecycle.
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings. Unknown
        // ids return false, so no rebind is scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeVmSrlRefreshState((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmIsQrcode((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeVmNowDateStr((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmSrlLoadMoreState((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeVmToolbarData((androidx.lifecycle.MutableLiveData<com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel.ToolbarData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmSrlRefreshState(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmSrlRefreshState, int fieldId) {
        // Only a whole-object change (BR._all) marks flag 0x1; returning true lets the base class
        // schedule a rebind. Any other fieldId is ignored.
        if (fieldId == com.yd.ydcheckinginsystem.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsQrcode(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmIsQrcode, int fieldId) {
        // Same pattern for isQrcode, using flag 0x2.
        if (fieldId == com.yd.ydcheckinginsystem.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmNowDateStr(androidx.lifecycle.MutableLiveData<java.lang.String> VmNowDateStr, int fieldId) {
        // Same pattern for nowDateStr, using flag 0x4.
        if (fieldId == com.yd.ydcheckinginsystem.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmSrlLoadMoreState(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmSrlLoadMoreState, int fieldId) {
        // Same pattern for srlLoadMoreState, using flag 0x8.
        if (fieldId == com.yd.ydcheckinginsystem.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmToolbarData(androidx.lifecycle.MutableLiveData<com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel.ToolbarData> VmToolbarData, int fieldId) {
        // Same pattern for toolbarData, using flag 0x10.
        if (fieldId == com.yd.ydcheckinginsystem.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are snapshotted and cleared under the lock. A change arriving while views are
        // being updated sets fresh bits for the next pass instead of being wiped afterwards.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmSrlRefreshState = null;
        boolean safeUnboxVmSrlRefreshStateGetValue = false;
        java.lang.Integer vmIsQrcodeGetValue = null;
        java.lang.Boolean vmSrlLoadMoreStateGetValue = null;
        boolean safeUnboxVmSrlLoadMoreStateGetValue = false;
        androidx.lifecycle.MutableLiveData<com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel.ToolbarData> vmToolbarData = null;
        java.lang.String vmNowDateStrGetValue = null;
        com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel.ToolbarData vmToolbarDataGetValue = null;
        java.lang.Boolean vmSrlRefreshStateGetValue = null;
        int safeUnboxVmIsQrcodeGetValue = 0;
        boolean vmIsQrcodeGetValueInt1 = false;
        int valueOfVmIsQrcodeGetValueInt0VM8 = 0;
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorManageVm vm = mVm;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmIsQrcode = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmNowDateStr = null;
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorManageVm.RvAdapter vmRvAdapter = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmSrlLoadMoreState = null;

        // 0x7f covers flags 0 to 6, the only bits set outside this method.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is the refresh-state bit 0x1, plus vm 0x20, plus full 0x40. Example: if only
            // srlLoadMoreState changed, dirtyFlags is 0x8, and 0x8 & 0x61 is 0, so this block is
            // skipped while the 0x68 block runs.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (vm != null) {
                        // read Vm.srlRefreshState
                        vmSrlRefreshState = vm.getSrlRefreshState();
                    }
                    // This runs even when vm or the getter yields null, so an observer on a
                    // previous LiveData is dropped. Slot 0 matches case 0 in onFieldChange.
                    updateLiveDataRegistration(0, vmSrlRefreshState);


                    if (vmSrlRefreshState != null) {
                        // read Vm.srlRefreshState.getValue()
                        vmSrlRefreshStateGetValue = vmSrlRefreshState.getValue();
                    }
                    // A null LiveData or null value leaves the default false, so the refresh state
                    // is set to false.
                    if (vmSrlRefreshStateGetValue != null) {
                        // read safeUnbox(Vm.srlRefreshState.getValue())
                        safeUnboxVmSrlRefreshStateGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmSrlRefreshStateGetValue);
                    }
            }
            // Example: isQrcode holding 1 gives View.VISIBLE for mboundView3. A value of 0 or 2, a
            // null value or a null vm leaves the unboxed int at 0 or unequal to 1, giving
            // View.GONE.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (vm != null) {
                        // read Vm.isQrcode
                        vmIsQrcode = vm.isQrcode();
                    }
                    updateLiveDataRegistration(1, vmIsQrcode);


                    if (vmIsQrcode != null) {
                        // read Vm.isQrcode.getValue()
                        vmIsQrcodeGetValue = vmIsQrcode.getValue();
                    }

                    if (vmIsQrcodeGetValue != null) {
                        // read safeUnbox(Vm.isQrcode.getValue())
                        safeUnboxVmIsQrcodeGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmIsQrcodeGetValue);
                    }

                    // read Value of Value of Vm.isQrcode.getValue() == 1
                    vmIsQrcodeGetValueInt1 = (safeUnboxVmIsQrcodeGetValue) == (1);
                if((dirtyFlags & 0x62L) != 0) {
                    if(vmIsQrcodeGetValueInt1) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read Value of Value of Value of Vm.isQrcode.getValue() == 1 ? View.VISIBLE : View.GONE
                    valueOfVmIsQrcodeGetValueInt0VM8 = ((vmIsQrcodeGetValueInt1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The adapter is a plain getter, not LiveData. It is re-read only when the vm is
            // replaced or everything is invalidated.
            if ((dirtyFlags & 0x60L) != 0) {

                    if (vm != null) {
                        // read Vm.rvAdapter
                        vmRvAdapter = vm.getRvAdapter();
                    }
            }
            // Text for mboundView2; a null LiveData or value leaves the text null.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (vm != null) {
                        // read Vm.nowDateStr
                        vmNowDateStr = vm.getNowDateStr();
                    }
                    updateLiveDataRegistration(2, vmNowDateStr);


                    if (vmNowDateStr != null) {
                        // read Vm.nowDateStr.getValue()
                        vmNowDateStrGetValue = vmNowDateStr.getValue();
                    }
            }
            // Mirrors the refresh-state block for load-more state, using slot 3 and flag 0x8.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (vm != null) {
                        // read Vm.srlLoadMoreState
                        vmSrlLoadMoreState = vm.getSrlLoadMoreState();
                    }
                    updateLiveDataRegistration(3, vmSrlLoadMoreState);


                    if (vmSrlLoadMoreState != null) {
                        // read Vm.srlLoadMoreState.getValue()
                        vmSrlLoadMoreStateGetValue = vmSrlLoadMoreState.getValue();
                    }
                    if (vmSrlLoadMoreStateGetValue != null) {
                        // read safeUnbox(Vm.srlLoadMoreState.getValue())
                        safeUnboxVmSrlLoadMoreStateGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmSrlLoadMoreStateGetValue);
                    }
            }
            // Slot 4 observes toolbarData; its current value, possibly null, is handed to the
            // toolbar binding below.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (vm != null) {
                        // read Vm.toolbarData
                        vmToolbarData = vm.getToolbarData();
                    }
                    updateLiveDataRegistration(4, vmToolbarData);


                    if (vmToolbarData != null) {
                        // read Vm.toolbarData.getValue()
                        vmToolbarDataGetValue = vmToolbarData.getValue();
                    }
            }
        }
        // setData on the included binding only marks it dirty; its views update in
        // executeBindingsOn at the end of this method.
        if ((dirtyFlags & 0x70L) != 0) {

            this.mboundView01.setData(vmToolbarDataGetValue);
        }
        // Runs only after a full invalidation, from the constructor or invalidateAll. It installs
        // the layout setup, refresh, load-more and click callbacks, and a "linear" layout manager
        // on rv.
        if ((dirtyFlags & 0x40L) != 0) {

            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.initSrl(this.mboundView1, mCallback14);
            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setSrlRefreshListener(this.mboundView1, mCallback15);
            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setSrlLoadMoreListener(this.mboundView1, mCallback16);
            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setOnClick(this.mboundView4, mCallback17);
            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setLayoutManager(this.rv, "linear", null, null);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // Receives false whenever the value was null.
            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setSrlRefreshState(this.mboundView1, safeUnboxVmSrlRefreshStateGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setSrlLoadMoreState(this.mboundView1, safeUnboxVmSrlLoadMoreStateGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, vmNowDateStrGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // Applies the VISIBLE or GONE value computed from isQrcode.
            this.mboundView3.setVisibility(valueOfVmIsQrcodeGetValueInt0VM8);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // vmRvAdapter is null when vm is null, so rv is given a null adapter.
            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setAdapter(this.rv, vmRvAdapter);
        }
        // Runs the toolbar binding's pending work after this one's, including the data set above,
        // so both update in the same pass.
        executeBindingsOn(mboundView01);
    }
    /**
     * Click on mboundView4. mVm is read once into a local so the null check and the call see the
     * same object; with no vm the click is dropped. sourceId is ignored.
     */
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // Vm
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorManageVm vm = mVm;
        // Vm != null
        boolean vmJavaLangObjectNull = false;
        // Vm != null
        vmJavaLangObjectNull = (vm) != (null);
        // Vm != null
        if (vmJavaLangObjectNull) {


            vm.checkQRCodeOnClick(callbackArg_0);
        }
    }
    /**
     * Refresh from the SmartRefreshLayout, forwarded to the vm only when one is set.
     */
    public final void _internalCallbackOnRefresh(int sourceId, com.scwang.smartrefresh.layout.api.RefreshLayout callbackArg_0) {
        // localize variables for thread safety
        // Vm
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorManageVm vm = mVm;
        // Vm != null
        boolean vmJavaLangObjectNull = false;
        // Vm != null
        vmJavaLangObjectNull = (vm) != (null);
        // Vm != null
        if (vmJavaLangObjectNull) {


            vm.onSrlRefreshListener(callbackArg_0);
        }
    }
    /**
     * Called through initSrl with the SmartRefreshLayout itself, letting the vm configure it; it
     * does nothing while vm is null.
     */
    public final void _internalCallbackInitSrl(int sourceId, com.scwang.smartrefresh.layout.SmartRefreshLayout callbackArg_0) {
        // localize variables for thread safety
        // Vm
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorManageVm vm = mVm;
        // Vm != null
        boolean vmJavaLangObjectNull = false;
        // Vm != null
        vmJavaLangObjectNull = (vm) != (null);
        // Vm != null
        if (vmJavaLangObjectNull) {


            vm.initSrl(callbackArg_0);
        }
    }
    /**
     * Load-more from the SmartRefreshLayout, forwarded to the vm only when one is set.
     */
    public final void _internalCallbackOnLoadMore(int sourceId, com.scwang.smartrefresh.layout.api.RefreshLayout callbackArg_0) {
        // localize variables for thread safety
        // Vm
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorManageVm vm = mVm;
        // Vm != null
        boolean vmJavaLangObjectNull = false;
        // Vm != null
        vmJavaLangObjectNull = (vm) != (null);
        // Vm != null
        if (vmJavaLangObjectNull) {


            vm.onSrlLoadMoreListener(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Vm.srlRefreshState
        flag 1 (0x2L): Vm.isQrcode
        flag 2 (0x4L): Vm.nowDateStr
        flag 3 (0x8L): Vm.srlLoadMoreState
        flag 4 (0x10L): Vm.toolbarData
        flag 5 (0x20L): Vm
        flag 6 (0x40L): null
        flag 7 (0x80L): android.view.View.GONE
        flag 8 (0x100L): android.view.View.VISIBLE
    flag mapping end*/
}
