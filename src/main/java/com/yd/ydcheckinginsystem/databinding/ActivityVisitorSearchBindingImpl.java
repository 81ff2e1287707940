/*
 * Binds a VisitorSearchVm to a search layout with an EditText two-way bound to vm.searchStr and a
 * search icon plus keyboard action that call into the vm. A LinearLayout is shown or hidden by
 * vm.isShowTitle, a RecyclerView uses the vm's adapter with an empty-state view, and an included
 * toolbar receives the vm's toolbar data. Setters and LiveData callbacks only set bits in
 * mDirtyFlags, and executeBindings takes and clears them under the lock, re-reading only what the
 * set bits cover. Edits flow back through the text watcher's inverse listener into vm.searchStr,
 * which then rebinds the text.
 */
package com.yd.ydcheckinginsystem.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yd.ydcheckinginsystem.R;

/**
 * Implements both callback interfaces, so the click and editor-action listeners created in the
 * constructor call back into the two _internalCallback methods.
 */
public class ActivityVisitorSearchBindingImpl extends ActivityVisitorSearchBinding implements com.yd.ydcheckinginsystem.generated.callback.OnClickListener.Listener, com.yd.ydcheckinginsystem.generated.callback.OnEditorActionListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six slots: 0 is the root, 1 to 4 are the bound views, and 5 holds the included toolbar
        // binding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_layout_vm"},
            new int[] {5},
            new int[] {com.yd.ydcheckinginsystem.R.layout.toolbar_layout_vm});
        // No views are found by id alone, so no extra views reach the base constructor.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.yd.ydcheckinginsystem.databinding.ToolbarLayoutVmBinding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView01;
    @NonNull
    private final android.widget.EditText mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView4;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener mboundView1androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on each text change through the watcher set during the full refresh; it copies the
        // EditText's text into vm.searchStr and does nothing while vm or searchStr is null.
        @Override
        public void onChange() {
            // Inverse of vm.searchStr.getValue()
            //         is vm.searchStr.setValue((java.lang.String) callbackArg_0)
            java.lang.String mboundView1TextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView1);
            // localize variables for thread safety
            // vm.searchStr != null
            boolean vmSearchStrJavaLangObjectNull = false;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.searchStr
            androidx.lifecycle.MutableLiveData<java.lang.String> vmSearchStr = null;
            // vm
            com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorSearchVm vm = mVm;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                // read vm.searchStr
                vmSearchStr = vm.getSearchStr();

                vmSearchStrJavaLangObjectNull = (vmSearchStr) != (null);
                if (vmSearchStrJavaLangObjectNull) {




                    // Setting the value fires onChangeVmSearchStr, which marks bit 0x1 and rebinds
                    // the text; TextViewBindingAdapter.setText leaves the EditText alone when the
                    // text already matches, so the round trip stops there.
                    vmSearchStr.setValue(((java.lang.String) mboundView1TextString));
                }
            }
        }
    };

    // click handler for mboundView2
    private final View.OnClickListener mCallback13;

    // editor action handler for mboundView1
    private final TextView.OnEditorActionListener mCallback12;

    public ActivityVisitorSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 6-element array that the private constructor unpacks by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityVisitorSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed LiveData slots: 0 searchStr, 1 isShowTitle, 2 toolbarData.
        super(bindingComponent, root, 3
            );
        this.mboundView0 = (com.yd.ydcheckinginsystem.databinding.ToolbarLayoutVmBinding) bindings[5];
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.mboundView1 = (android.widget.EditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.recyclerview.widget.RecyclerView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback13 = new com.yd.ydcheckinginsystem.generated.callback.OnClickListener(this, 2);
        mCallback12 = new com.yd.ydcheckinginsystem.generated.callback.OnEditorActionListener(this, 1);
        // The editor listener carries source id 1 and the click listener id 2; invalidateAll
        // schedules the first full pass that attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-refresh bit: it is in every read mask and alone runs the setup
                // of focus, listeners, text watcher and layout manager.
                mDirtyFlags = 0x10L;
        }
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
        // The included toolbar's unbound changes also count as pending work.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 14 is accepted; any other id returns false.
        if (14 == variableId) {
            setVm((com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorSearchVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorSearchVm Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x8 is in every read mask (0x19, 0x18, 0x1a, 0x1c), so a new vm re-reads
            // everything, including the unobserved adapter.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 searchStr, 1
        // isShowTitle, 2 toolbarData.
        switch (localFieldId) {
            case 0 :
                return onChangeVmSearchStr((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmIsShowTitle((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVmToolbarData((androidx.lifecycle.MutableLiveData<com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel.ToolbarData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmSearchStr(androidx.lifecycle.MutableLiveData<java.lang.String> VmSearchStr, int fieldId) {
        // Only a change of the LiveData's value (fieldId 0) marks bit 0x1 and asks for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsShowTitle(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsShowTitle, int fieldId) {
        // Same rule, marking bit 0x2 for isShowTitle.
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
        // The included toolbar observes its own LiveData, so it needs the same owner.
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are taken and cleared together, so a change during the pass sets a new bit for
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable androidxAppcompatContentResResAppCompatResourcesGetDrawableMboundView4ContextVmRvAdapterEmptyVIEW = null;
        java.lang.String vmSearchStrValue = null;
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorSearchVm vm = mVm;
        int vmIsShowTitleVISIBLEVmIsShowTitleGONE = 0;
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorSearchVm.RvAdapter vmRvAdapter = null;
        com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel.ToolbarData vmToolbarDataValue = null;
        boolean vmIsShowTitle = false;
        java.lang.Boolean vmIsShowTitleValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmSearchStr = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmIsShowTitle1 = null;
        androidx.lifecycle.MutableLiveData<com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel.ToolbarData> vmToolbarData = null;


        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 = searchStr, vm or full refresh.
            if ((dirtyFlags & 0x19L) != 0) {

                if (vm != null) {
                    // read vm.searchStr
                    vmSearchStr = vm.getSearchStr();
                }
                // Slot 0 now observes the current searchStr; null drops an earlier observation.
                updateLiveDataRegistration(0, vmSearchStr);


                if (vmSearchStr != null) {
                    // read vm.searchStr.getValue()
                    vmSearchStrValue = vmSearchStr.getValue();
                }
            }
            // 0x18 = vm or full refresh only: the adapter comes from a plain getter with no
            // observer, so a new adapter in the vm is seen only after setVm or invalidateAll.
            if ((dirtyFlags & 0x18L) != 0) {

                    // read vm.RvAdapter
                    vmRvAdapter = ((vm != null) ? vm.getRvAdapter() : null);
            }
            // 0x1a = isShowTitle, vm or full refresh.
            if ((dirtyFlags & 0x1aL) != 0) {

                if (vm != null) {
                    // read vm.isShowTitle
                    vmIsShowTitle1 = vm.isShowTitle();
                }
                updateLiveDataRegistration(1, vmIsShowTitle1);


                // safeUnbox maps a null Boolean to false, so null or false gives GONE for
                // mboundView3 and true gives VISIBLE.
                if (vmIsShowTitle1 != null) {
                    // read vm.isShowTitle.getValue()
                    vmIsShowTitleValue = vmIsShowTitle1.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.isShowTitle.getValue())
                vmIsShowTitle = androidx.databinding.ViewDataBinding.safeUnbox(vmIsShowTitleValue);
                if((dirtyFlags & 0x1aL) != 0) {
                    if(vmIsShowTitle) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.isShowTitle.getValue()) ? View.VISIBLE : View.GONE
                vmIsShowTitleVISIBLEVmIsShowTitleGONE = ((vmIsShowTitle) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x1c = toolbarData, vm or full refresh.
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

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, vmSearchStrValue);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setEtRequestFocus(this.mboundView1, true);
            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setEtEditorAction(this.mboundView1, this.mCallback12);
            // Only the after-change hook is set, and it is the inverse listener that writes the
            // text back to vm.searchStr.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView1, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView1androidTextAttrChanged);
            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setOnClick(this.mboundView2, this.mCallback13);
            // Gives the RecyclerView a "linear" layout manager, with the other two options null.
            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setLayoutManager(this.mboundView4, "linear", null, null);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.mboundView3.setVisibility(vmIsShowTitleVISIBLEVmIsShowTitleGONE);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // The empty-state drawable is resolved from the RecyclerView's context on each vm
            // change or full refresh, then passed with the adapter and a fixed message.
            androidxAppcompatContentResResAppCompatResourcesGetDrawableMboundView4ContextVmRvAdapterEmptyVIEW = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mboundView4.getContext(), R.drawable.zanwubaogao);
            com.yd.ydcheckinginsystem.util.CommBindingAdapterKt.setRvBQEmptyView(this.mboundView4, ((com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorSearchVm.RvAdapter) vmRvAdapter), "暂未搜索到来访人信息", androidxAppcompatContentResResAppCompatResourcesGetDrawableMboundView4ContextVmRvAdapterEmptyVIEW, false);
        }
        // Runs the toolbar's pending bindings after its data was set above.
        executeBindingsOn(mboundView0);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorSearchVm vm = mVm;



        // Only one click callback exists, so sourceId is not checked; with no vm the click is
        // ignored.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.searchIvOnClick(callbackArg_0);
        }
    }
    @Override
    public final boolean _internalCallbackOnEditorAction(int sourceId , android.widget.TextView callbackArg_0, int callbackArg_1, android.view.KeyEvent callbackArg_2) {
        // localize variables for thread safety
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorSearchVm vm = mVm;
        // vm::onEditorAction()
        boolean vmOnEditorAction = false;



        // With no vm this returns false, leaving the editor action unconsumed; otherwise the vm's
        // own result is returned.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vmOnEditorAction = vm.onEditorAction(callbackArg_0, callbackArg_1, callbackArg_2);
        }
        return vmOnEditorAction;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.searchStr
        flag 1 (0x2L): vm.isShowTitle
        flag 2 (0x4L): vm.toolbarData
        flag 3 (0x8L): vm
        flag 4 (0x10L): null
        flag 5 (0x20L): androidx.databinding.ViewDataBinding.safeUnbox(vm.isShowTitle.getValue()) ? View.VISIBLE : View.GONE
        flag 6 (0x40L): androidx.databinding.ViewDataBinding.safeUnbox(vm.isShowTitle.getValue()) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
