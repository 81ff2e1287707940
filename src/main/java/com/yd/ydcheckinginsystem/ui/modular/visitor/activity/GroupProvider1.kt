/*
 * Renders view type 11 of a multi-type list adapter. Each GroupItem1 is bound into
 * rv_visitor_info_header_1 together with its adapter position and this provider, so the layout can
 * reach the provider and its imageOptions. The binding is attached once per view holder in
 * onViewHolderCreated and fetched again in convert.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.databinding.RvVisitorInfoHeader1Binding
import com.yd.ydcheckinginsystem.util.getImageOptionsBuilder
import org.xutils.common.util.DensityUtil
import org.xutils.image.ImageOptions

class GroupProvider1 : BaseItemProvider<Any>() {

    /**
     * Built once per provider: centre crop, 12 dp rounded corners, auto-rotate, and a default
     * photo when loading fails.
     */
    val imageOptions: ImageOptions = getImageOptionsBuilder()
        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        .setSize(0, 0)
        .setAutoRotate(true)
        .setRadius(DensityUtil.dip2px(12f))
        .setCrop(true)
        .setFailureDrawableId(R.drawable.moren_photo)
        .build()

    override fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
    }

    override fun convert(helper: BaseViewHolder, data: Any) {
        // The casts throw ClassCastException unless the binding is an RvVisitorInfoHeader1Binding
        // and data is a GroupItem1 or null.
        val binding = helper.getBinding<ViewDataBinding>() as RvVisitorInfoHeader1Binding?
        binding?.item = data as GroupItem1?
        binding?.position = helper.bindingAdapterPosition
        binding?.groupProvider1 = this
        binding?.executePendingBindings()
    }

    /**
     * Must differ from the other providers on the same adapter; GroupProvider2 uses 12.
     */
    override val itemViewType: Int
        get() = 11

    override val layoutId: Int
        get() = R.layout.rv_visitor_info_header_1
}
