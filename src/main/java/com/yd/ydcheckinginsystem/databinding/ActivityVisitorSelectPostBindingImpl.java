/*
 * Binds the visitor post-selection screen from a VisitorSelectPostVm: a root LinearLayout that
 * holds an included toolbar layout and a RecyclerView. setVm stores the model, sets dirty bit 0x2
 * and requests a rebind. executeBindings later takes a snapshot of the dirty bits, reads the
 * toolbar LiveData and the list adapter from the model, and pushes them into the toolbar binding
 * and the RecyclerView. The toolbar LiveData is observed as local field 0, so a new value sets
 * only bit 0x1 and refreshes only the toolbar data. The dirty bits are read and written only under
 * the instance lock, because setters and observers can run on other threads.
 */
package com.yd.ydcheckinginsystem.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorSelectPostVm;
import com.yd.ydcheckinginsystem.util.CommBindingAdapterKt;

public class ActivityVisitorSelectPostBindingImpl extends ActivityVisitorSelectPostBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The three slots match the three views this binding maps; slot 0, the root, hosts one
        // include whose binding lands in slot 2 and is inflated from toolbar_layout_vm.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_layout_vm"},
            new int[] {2},
            new int[] {R.layout.toolbar_layout_vm});
        // Passing null here means only tagged views and the include are picked up, with no extra
        // id-only views.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ToolbarLayoutVmBinding mboundView0;
    @NonNull
    private final LinearLayout mboundView01;
    @NonNull
    private final RecyclerView mboundView1;

    public ActivityVisitorSelectPostBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a three-element array: 0 is the root
        // LinearLayout, 1 the RecyclerView and 2 the included toolbar binding, which the private
        // constructor unpacks by those indices.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityVisitorSelectPostBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved, and index 0 of it is used for the toolbar LiveData
        // registered in executeBindings.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (ToolbarLayoutVmBinding) bindings[2];
        // Registering the include as a contained binding lets the base class drive its lifecycle
        // and rebinding together with this one.
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.mboundView1 = (RecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Forces the first full bind, so the list's layout manager, the adapter and the toolbar
        // are set even before any model is supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit, and it falls inside every mask in executeBindings:
                // 0x7 for the toolbar, 0x6 for the adapter and 0x4 for the layout manager.
                mDirtyFlags = 0x4L;
        }
        // The include has its own dirty state, so it has to be invalidated as well or it would
        // keep showing stale data.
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
        // Work still pending in the included toolbar counts as pending here too, even when this
        // binding's own bits are clear.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 14 is the variable id this layout accepts for the model; any other id returns false so
        // the caller knows nothing was bound.
        if (14 == variableId) {
            setVm((VisitorSelectPostVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable VisitorSelectPostVm Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // The bit is set before the rebind request so the scheduled pass sees that the model
            // changed and rereads both the toolbar and the adapter.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so LiveData observed inside the included toolbar stops and resumes with the
        // same owner as this screen.
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 only ever holds the toolbar LiveData registered in
                // executeBindings, which makes this cast match what was registered.
                return onChangeVmToolbarData((MutableLiveData<BaseViewModel.ToolbarData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmToolbarData(MutableLiveData<BaseViewModel.ToolbarData> VmToolbarData, int fieldId) {
        // LiveData reports a change of its whole value as BR._all; only that marks the toolbar
        // dirty and asks for a rebind.
        if (fieldId == com.yd.ydcheckinginsystem.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared in one locked step, so a change that arrives during
            // this pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VisitorSelectPostVm vm = mVm;
        MutableLiveData<BaseViewModel.ToolbarData> vmToolbarData = null;
        BaseViewModel.ToolbarData vmToolbarDataGetValue = null;
        VisitorSelectPostVm.RvAdapter vmRvAdapter = null;

        if ((dirtyFlags & 0x7L) != 0) {

            // The adapter is reread only when the model was replaced or everything was
            // invalidated; a toolbar value change alone (0x1) leaves the list untouched.
            if ((dirtyFlags & 0x6L) != 0) {

                if (vm != null) {
                    // read vm.rvAdapter
                    vmRvAdapter = vm.getRvAdapter();
                }
            }

                if (vm != null) {
                    // read vm.toolbarData
                    vmToolbarData = vm.getToolbarData();
                }
                // Points local field 0 at the current LiveData, or at none when vm or its
                // toolbarData is null, so later values from that LiveData come back through
                // onFieldChange.
                updateLiveDataRegistration(0, vmToolbarData);


                if (vmToolbarData != null) {
                    // read vm.toolbarData.getValue()
                    vmToolbarDataGetValue = vmToolbarData.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // When vm is missing, the toolbar binding receives null data.
            this.mboundView0.setData(vmToolbarDataGetValue);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            CommBindingAdapterKt.setAdapter(this.mboundView1, vmRvAdapter);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The arguments never change, so the linear layout manager is applied only on a full
            // refresh rather than on every model change.
            CommBindingAdapterKt.setLayoutManager(this.mboundView1, "linear", null, null);
        }
        // Runs the toolbar's pending bindings now so it shows the new data in the same pass.
        executeBindingsOn(mboundView0);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.toolbarData
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
