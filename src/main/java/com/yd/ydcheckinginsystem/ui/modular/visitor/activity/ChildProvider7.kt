/*
 * Renders a ChildItem7 row offering a status choice. onSelClick records the chosen status,
 * refreshes the row and then notifies the hosting VisitorInfoActivity through selStatus, which
 * means the provider only works inside that activity.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

import android.view.View

import androidx.databinding.DataBindingUtil

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.databinding.RvVisitorInfoChild7Binding

class ChildProvider7 : BaseItemProvider<Any>() {

    override fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        DataBindingUtil.bind<RvVisitorInfoChild7Binding>(viewHolder.itemView)
    }

    override fun convert(helper: BaseViewHolder, data: Any) {
        val binding: RvVisitorInfoChild7Binding? = helper.getBinding() as RvVisitorInfoChild7Binding?
        binding?.item = data as ChildItem7?
        binding?.childProvider7 = this
        binding?.position = helper.bindingAdapterPosition
        binding?.executePendingBindings()
    }

    fun onSelClick(view: View, item: ChildItem7, position: Int, status: Int) {
        // Tapping the status that is already selected returns early, so neither the row refresh
        // nor the activity callback runs.
        if (item.status == status) return
        item.status = status
        getAdapter()!!.notifyItemChanged(position)
        (view.context as VisitorInfoActivity).selStatus()
    }

    /**
     * The adapter sends items of type 31 to this provider, so this value has to differ from the
     * types of the other providers.
     */
    override val itemViewType: Int get() {
        return 31
    }

    override val layoutId: Int get() {
        return R.layout.rv_visitor_info_child_7
    }

}
