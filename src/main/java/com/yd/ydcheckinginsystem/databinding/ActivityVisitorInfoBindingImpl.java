/*
 * Keeps the visitor-info screen in sync with a VisitorInfoVm: the entrance and exit time and
 * location texts, a bottom bar whose visibility follows the visitor state, the RecyclerView
 * adapter, an included toolbar, and a click on the commit view. Each change marks a bit in
 * mDirtyFlags under the object lock and asks for a rebind. A new vm sets 0x40 through setVm, a
 * LiveData update sets a bit from 0x1 to 0x20 through onFieldChange, and invalidateAll sets 0x80.
 * executeBindings then takes and clears those bits, re-reads only the sources they cover,
 * re-registers the LiveData observers and writes the views. Clicks reach vm.commitTvOnClick
 * through mCallback19 and _internalCallbackOnClick.
 */
package com.yd.ydcheckinginsystem.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.yd.ydcheckinginsystem.BR;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.generated.callback.OnClickListener;
import com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorInfoVm;
import com.yd.ydcheckinginsystem.util.CommBindingAdapterKt;

/**
 * Implements OnClickListener.Listener so that the single click callback, created with source id 1,
 * calls back into this object.
 */
public class ActivityVisitorInfoBindingImpl extends ActivityVisitorInfoBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 11 slots match the array filled by mapBindings: slot 0 is the root, and that root
        // includes toolbar_layout_vm, whose binding lands in slot 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_layout_vm"},
            new int[] {9},
            new int[] {R.layout.toolbar_layout_vm});
        // contentView has an id but no bound expression, so it is mapped by id to slot 10 and
        // passed to the superclass from there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentView, 10);
    }
    // views
    @NonNull
    private final ToolbarLayoutVmBinding mboundView0;
    @NonNull
    private final LinearLayout mboundView01;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    // listeners
    private final View.OnClickListener mCallback19;

    public ActivityVisitorInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills the slots: 0–5 are the bound layouts and
        // texts, 6 is rv, 7 is bottomLl, 8 is commitTv, 9 is the toolbar binding and 10 is
        // contentView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityVisitorInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of LiveData registration ids, 0 to 5, that executeBindings and
        // onFieldChange use.
        super(bindingComponent, root, 6
            , (LinearLayout) bindings[7]
            , (TextView) bindings[8]
            , (CoordinatorLayout) bindings[10]
            , (RecyclerView) bindings[6]
            );
        // Clearing the tags removes the markers that mapBindings read, so the views carry no stale
        // binding tags.
        this.bottomLl.setTag(null);
        this.commitTv.setTag(null);
        this.mboundView0 = (ToolbarLayoutVmBinding) bindings[9];
        // Registering the toolbar binding as contained makes it a child of this binding for
        // lifecycle and rebinding.
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.rv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new OnClickListener(this, 1);
        // Invalidating at the end of construction makes the first pass bind every view, including
        // the one-time click and layout-manager setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned rather than OR-ed. That is enough because every mask in
                // executeBindings includes 0x80, so this single bit forces a full re-read.
                mDirtyFlags = 0x80L;
        }
        // The included toolbar is invalidated as well so that it redraws in the same pass.
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work is reported if this binding has dirty bits or if the contained toolbar
            // binding still has pending work.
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
        // 14 is the variable id for vm, the same id that setVm passes to notifyPropertyChanged.
        // Any other id returns false so the caller knows it was not handled.
        if (14 == variableId) {
            setVm((VisitorInfoVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable VisitorInfoVm Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x40 is part of every read mask (0xc1, 0xc2, 0xc4, 0xc8, 0xd0, 0xe0). A new vm
            // therefore re-reads every field and moves every observer to the new LiveData objects.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner is forwarded so that LiveData inside the toolbar binding is observed with the
        // same lifecycle.
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id that was given to updateLiveDataRegistration, and id n marks bit
        // 1<<n. For example, exitTimeStr uses id 4 and marks 0x10. Unknown ids return false and
        // cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmEntranceTimeStr((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeVmExitLocStr((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeVmEntranceLocStr((MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangeVmVisitorState((MutableLiveData<Integer>) object, fieldId);
            case 4 :
                return onChangeVmExitTimeStr((MutableLiveData<String>) object, fieldId);
            case 5 :
                return onChangeVmToolbarData((MutableLiveData<BaseViewModel.ToolbarData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmEntranceTimeStr(MutableLiveData<String> VmEntranceTimeStr, int fieldId) {
        // Only a whole-value change (BR._all) marks the field dirty. Any other fieldId returns
        // false and leaves the flags untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmExitLocStr(MutableLiveData<String> VmExitLocStr, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmEntranceLocStr(MutableLiveData<String> VmEntranceLocStr, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmVisitorState(MutableLiveData<Integer> VmVisitorState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmExitTimeStr(MutableLiveData<String> VmExitTimeStr, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmToolbarData(MutableLiveData<BaseViewModel.ToolbarData> VmToolbarData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset inside the lock. A change that arrives while the views
        // are being written sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VisitorInfoVm vm = mVm;
        String vmEntranceTimeStrGetValue = null;
        int vmEntranceTimeStrVisibility = 0;
        String vmExitLocStrGetValue = null;
        String vmEntranceLocStrGetValue = null;
        VisitorInfoVm.RvAdapter vmRvAdapter = null;
        int vmVisitorStateValue = 0;
        boolean vmVisitorStateIs3 = false;
        String vmExitTimeStrGetValue = null;
        int vmExitTimeStrVisibility = 0;
        BaseViewModel.ToolbarData vmToolbarDataGetValue = null;
        boolean vmVisitorStateIsMinus1 = false;
        boolean bottomLlHidden = false;
        int bottomLlVisibility = 0;

        // 0xff covers the eight input bits. The higher bits, 0x100 and up, are only OR-ed into the
        // local copy further down this method.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xc1 is entranceTimeStr (0x1), the vm (0x40) or invalidateAll (0x80).
            if ((dirtyFlags & 0xc1L) != 0) {
                    MutableLiveData<String> vmEntranceTimeStr = null;

                    if (vm != null) {
                        // read vm.entranceTimeStr
                        vmEntranceTimeStr = vm.getEntranceTimeStr();
                    }
                    // Re-registering under id 0 moves the observer to the current vm's LiveData. A
                    // null vm passes null and leaves that id without a source.
                    updateLiveDataRegistration(0, vmEntranceTimeStr);


                    // A missing vm or LiveData leaves the value null, so the entrance row below
                    // becomes GONE.
                    if (vmEntranceTimeStr != null) {
                        // read vm.entranceTimeStr.getValue()
                        vmEntranceTimeStrGetValue = vmEntranceTimeStr.getValue();
                    }


                    // read vm.entranceTimeStr.getValue() == null
                    boolean vmEntranceTimeStrIsNull = vmEntranceTimeStrGetValue == null;
                if((dirtyFlags & 0xc1L) != 0) {
                    if(vmEntranceTimeStrIsNull) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read vm.entranceTimeStr.getValue() == null ? View.GONE : View.VISIBLE
                    vmEntranceTimeStrVisibility = ((vmEntranceTimeStrIsNull) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                    MutableLiveData<String> vmExitLocStr = null;

                    if (vm != null) {
                        // read vm.exitLocStr
                        vmExitLocStr = vm.getExitLocStr();
                    }
                    updateLiveDataRegistration(1, vmExitLocStr);


                    if (vmExitLocStr != null) {
                        // read vm.exitLocStr.getValue()
                        vmExitLocStrGetValue = vmExitLocStr.getValue();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                    MutableLiveData<String> vmEntranceLocStr = null;

                    if (vm != null) {
                        // read vm.entranceLocStr
                        vmEntranceLocStr = vm.getEntranceLocStr();
                    }
                    updateLiveDataRegistration(2, vmEntranceLocStr);


                    if (vmEntranceLocStr != null) {
                        // read vm.entranceLocStr.getValue()
                        vmEntranceLocStrGetValue = vmEntranceLocStr.getValue();
                    }
            }
            // rvAdapter is a plain getter, not LiveData. It is re-read only when the vm changes or
            // on invalidateAll, and later changes to it are not observed.
            if ((dirtyFlags & 0xc0L) != 0) {

                    if (vm != null) {
                        // read vm.rvAdapter
                        vmRvAdapter = vm.getRvAdapter();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                    MutableLiveData<Integer> vmVisitorState = null;

                    if (vm != null) {
                        // read vm.visitorState
                        vmVisitorState = vm.getVisitorState();
                    }
                    updateLiveDataRegistration(3, vmVisitorState);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.visitorState.getValue())
                    vmVisitorStateValue = ViewDataBinding.safeUnbox(vmVisitorState != null ? vmVisitorState.getValue() : null);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.visitorState.getValue()) == 3
                    vmVisitorStateIs3 = vmVisitorStateValue == 3;
                // 0x2000 records state 3 and 0x1000 records anything else. Only 0x1000 opens the
                // -1 check below, so -1 is tested only when the state is not 3.
                if((dirtyFlags & 0xc8L) != 0) {
                    if(vmVisitorStateIs3) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
            }
            // 0xd0 is exitTimeStr (0x10) together with the vm and invalidateAll bits.
            if ((dirtyFlags & 0xd0L) != 0) {
                    MutableLiveData<String> vmExitTimeStr = null;

                    if (vm != null) {
                        // read vm.exitTimeStr
                        vmExitTimeStr = vm.getExitTimeStr();
                    }
                    updateLiveDataRegistration(4, vmExitTimeStr);


                    if (vmExitTimeStr != null) {
                        // read vm.exitTimeStr.getValue()
                        vmExitTimeStrGetValue = vmExitTimeStr.getValue();
                    }


                    // read vm.exitTimeStr.getValue() == null
                    boolean vmExitTimeStrIsNull = vmExitTimeStrGetValue == null;
                if((dirtyFlags & 0xd0L) != 0) {
                    if(vmExitTimeStrIsNull) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read vm.exitTimeStr.getValue() == null ? View.GONE : View.VISIBLE
                    vmExitTimeStrVisibility = ((vmExitTimeStrIsNull) ? (View.GONE) : (View.VISIBLE));
            }
            // 0xe0 is toolbarData (0x20) together with the vm and invalidateAll bits.
            if ((dirtyFlags & 0xe0L) != 0) {
                    MutableLiveData<BaseViewModel.ToolbarData> vmToolbarData = null;

                    if (vm != null) {
                        // read vm.toolbarData
                        vmToolbarData = vm.getToolbarData();
                    }
                    updateLiveDataRegistration(5, vmToolbarData);


                    if (vmToolbarData != null) {
                        // read vm.toolbarData.getValue()
                        vmToolbarDataGetValue = vmToolbarData.getValue();
                    }
            }
        }
        // batch finished

        if ((dirtyFlags & 0x1000L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.visitorState.getValue()) == -1
                vmVisitorStateIsMinus1 = vmVisitorStateValue == -1;
        }

        // The bottom bar is hidden for state 3 or -1. State 3 gives hidden and GONE. State -1 sets
        // 0x1000, the -1 check is true and the bar is GONE. State 0 or null shows the bar as
        // VISIBLE.
        if ((dirtyFlags & 0xc8L) != 0) {

                // read vm.visitorState == 3 ? true : vm.visitorState == -1
                bottomLlHidden = ((vmVisitorStateIs3) ? (true) : (vmVisitorStateIsMinus1));
            if((dirtyFlags & 0xc8L) != 0) {
                if(bottomLlHidden) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read bottomLlHidden ? View.GONE : View.VISIBLE
                bottomLlVisibility = ((bottomLlHidden) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            // This runs whenever visitorState or the vm changed, so the bar follows every state
            // update.
            this.bottomLl.setVisibility(bottomLlVisibility);
        }
        if ((dirtyFlags & 0x80L) != 0) {

            // The click listener and the "linear" layout manager are set only under 0x80, not on a
            // vm change. This works because mCallback19 reads mVm at click time.
            CommBindingAdapterKt.setOnClick(this.commitTv, mCallback19);
            CommBindingAdapterKt.setLayoutManager(this.rv, "linear", null, null);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            // The toolbar value is pushed into the included binding, which applies it when
            // executeBindingsOn runs below.
            this.mboundView0.setData(vmToolbarDataGetValue);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // When the entrance time is null, the whole entrance container (mboundView1) is GONE
            // and its time text is null.
            this.mboundView1.setVisibility(vmEntranceTimeStrVisibility);
            TextViewBindingAdapter.setText(this.mboundView2, vmEntranceTimeStrGetValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, vmEntranceLocStrGetValue);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            // A null exit time hides both the exit-time text and the exit-location text, even
            // though the location text itself is set under the separate 0xc2 mask.
            this.mboundView4.setVisibility(vmExitTimeStrVisibility);
            TextViewBindingAdapter.setText(this.mboundView4, vmExitTimeStrGetValue);
            this.mboundView5.setVisibility(vmExitTimeStrVisibility);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView5, vmExitLocStrGetValue);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            // The adapter is reapplied only on a vm change or on invalidateAll.
            CommBindingAdapterKt.setAdapter(this.rv, vmRvAdapter);
        }
        // The child binding runs last so that it picks up the toolbar data set above in the same
        // frame.
        executeBindingsOn(mboundView0);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // vm
        VisitorInfoVm vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        // mVm is read once into a local variable. When no vm is set, the click does nothing.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {




            vm.commitTvOnClick(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.entranceTimeStr
        flag 1 (0x2L): vm.exitLocStr
        flag 2 (0x3L): vm.entranceLocStr
        flag 3 (0x4L): vm.visitorState
        flag 4 (0x5L): vm.exitTimeStr
        flag 5 (0x6L): vm.toolbarData
        flag 6 (0x7L): vm
        flag 7 (0x8L): null
        flag 8 (0x9L): bottomLlHidden ? View.GONE : View.VISIBLE
        flag 9 (0xaL): bottomLlHidden ? View.GONE : View.VISIBLE
        flag 10 (0xbL): vm.exitTimeStr.getValue() == null ? View.GONE : View.VISIBLE
        flag 11 (0xcL): vm.exitTimeStr.getValue() == null ? View.GONE : View.VISIBLE
        flag 12 (0xdL): vm.visitorState == 3 ? true : vm.visitorState == -1
        flag 13 (0xeL): vm.visitorState == 3 ? true : vm.visitorState == -1
        flag 14 (0xfL): vm.entranceTimeStr.getValue() == null ? View.GONE : View.VISIBLE
        flag 15 (0x10L): vm.entranceTimeStr.getValue() == null ? View.GONE : View.VISIBLE
    flag mapping end*/
    //end
}
