/*
 * Provides the list adapter for the post-selection screen. Each row shows a PostItem through data
 * binding, and a tap passes the row position back to VisitorSelectPostActivity.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.databinding.RvVisitorSelectPostBinding
import com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel

class VisitorSelectPostVm : BaseViewModel() {
  val rvAdapter = RvAdapter().apply {
    setOnItemClickListener { _, view, position ->
      (view.context as VisitorSelectPostActivity).startVisitorInfo(position)
    }
  }

  class RvAdapter : BaseQuickAdapter<PostItem, BaseViewHolder>(R.layout.rv_visitor_select_post) {
    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
      // The binding is attached once per holder so that convert can fetch it with getBinding.
      DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
    }

    override fun convert(helper: BaseViewHolder, item: PostItem) {
      helper.getBinding<RvVisitorSelectPostBinding>()?.item = item

      // Executing the binding now updates the recycled row immediately instead of on the next
      // frame.
      helper.getBinding<RvVisitorSelectPostBinding>()?.executePendingBindings()
    }
  }
}
