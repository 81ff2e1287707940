/*
 * Shows ChildItem2 rows through data binding. The layout is given both the item and this provider,
 * so it can use the provider's members, such as imageOptions. The binding is attached once for
 * each created holder and set again on each convert call.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.databinding.RvVisitorInfoChild2Binding
import com.yd.ydcheckinginsystem.util.getImageOptionsBuilder
import org.xutils.image.ImageOptions

/**
 * @Description:
 * 访客详情子条目类型2
 */

class ChildProvider2 : BaseItemProvider<Any>() {

    /**
     * Built once for each provider and shared by every row it binds, with center-crop scaling and
     * auto-rotate.
     */
    val imageOptions: ImageOptions = getImageOptionsBuilder().apply {
        setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        setSize(0, 0)
        setAutoRotate(true)
    }.build()

    override fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        // Attaches the binding that convert later reads with getBinding.
        DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
    }

    override fun convert(helper: BaseViewHolder, data: Any) {
        (helper.getBinding<ViewDataBinding>() as RvVisitorInfoChild2Binding?)?.apply {
            // The cast expects only ChildItem2 data for view type 22.
            setItem(data as ChildItem2)
            // Lets the layout reach this provider's members.
            setChildProvider2(this@ChildProvider2)
            executePendingBindings()
        }
    }

    /**
     * The adapter matches items to this provider by this value, so it must differ from every other
     * provider's type on that adapter.
     */
    override val itemViewType: Int get() {
        return 22
    }

    override val layoutId: Int get() {
        return R.layout.rv_visitor_info_child_2
    }
}
