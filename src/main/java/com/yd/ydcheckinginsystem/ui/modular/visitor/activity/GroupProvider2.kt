/*
 * Renders view type 12 by binding a GroupItem2 section title into rv_visitor_info_header_2. Unlike
 * GroupProvider1, it passes neither a position nor itself to the layout.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.databinding.RvVisitorInfoHeader2Binding

class GroupProvider2 : BaseItemProvider<Any>() {


    override fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
    }

    override fun convert(helper: BaseViewHolder, data: Any) {
        // data must be a GroupItem2 or null, otherwise the cast throws.
        val binding = helper.getBinding<ViewDataBinding>() as RvVisitorInfoHeader2Binding?
        binding?.item = data as GroupItem2?
        binding?.executePendingBindings()
    }

    override val itemViewType: Int
        get() = 12

    override val layoutId: Int
        get() = R.layout.rv_visitor_info_header_2
}
