/*
 * Shows ChildItem1 rows in a multi-type adapter through data binding. The binding is attached when
 * a holder is created, then each convert call sets the item and flushes it.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.databinding.RvVisitorInfoChild1Binding

/**
 * @Description:
 * 访客详情子条目类型1
 */

class ChildProvider1 : BaseItemProvider<Any>() {
    override fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        // Attaches the binding here, so convert can read it back with getBinding.
        DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
    }

    override fun convert(helper: BaseViewHolder, data: Any) {
        (helper.getBinding<ViewDataBinding>() as RvVisitorInfoChild1Binding?)?.apply {
            // The adapter must send only ChildItem1 data to view type 21.
            setItem(data as ChildItem1)
            // Applies the bindings now rather than on the next frame, so a recycled row does not
            // show stale values.
            executePendingBindings()
        }
    }

    override val itemViewType: Int get() {
        return 21
    }

    override val layoutId: Int get() {
        return R.layout.rv_visitor_info_child_1
    }
}
