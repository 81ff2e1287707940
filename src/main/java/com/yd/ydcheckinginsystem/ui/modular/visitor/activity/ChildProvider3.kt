/*
 * Gives view type 23 a fixed layout. Convert binds nothing, so the row shows only what the layout
 * itself holds.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yd.ydcheckinginsystem.R

/**
 * @Description:
 * 访客详情子条目类型3
 */

class ChildProvider3 : BaseItemProvider<Any>() {
    override fun convert(helper: BaseViewHolder, data: Any) {
    }

    /**
     * This value must be unique among the providers registered on the same adapter.
     */
    override val itemViewType: Int get() {
        return 23
    }

    override val layoutId: Int get() {
        return R.layout.rv_visitor_info_child_3
    }
}
