/*
 * Holds the visitor header shown at the top of the info list and handles its two clicks. The photo
 * click opens PicPreviewActivity with that single image and a fallback drawable. The post click
 * asks the hosting VisitorInfoActivity to open post selection. PostRvAdapter separately binds
 * PostItem rows, handing each row its position and one fixed selected position.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.databinding.RvVisitorChangePostBinding
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity

data class GroupItem1(
    var photoUrl: String? = null, //头像
    var visitorName: String = "",//姓名
    var englishName: String = "",//英文名
    var postName: String? = null//职务
) {

    /**
     * The context must be a BaseActivity; a null photoUrl is sent as an empty string, previewed at
     * index 0.
     */
    fun previewPicOnClick(view: View) {
        PicPreviewActivity.startPicPreview(
            view.context as BaseActivity,
            arrayListOf(photoUrl ?: ""), 0, R.drawable.moren_photo
        )
    }

    /**
     * Casts the context to VisitorInfoActivity; the chosen post comes back through that activity's
     * onActivityResult.
     */
    fun onItemPostClick(view: View, item: GroupItem1, position: Int, groupProvider1: GroupProvider1) {
        (view.context as VisitorInfoActivity).selPostInfo()
    }

    class PostRvAdapter(private val selPosition: Int, data: List<PostItem>) :
        BaseQuickAdapter<PostItem, BaseViewHolder>(R.layout.rv_visitor_change_post, data as MutableList<PostItem>) {

        override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
            DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
        }

        override fun convert(helper: BaseViewHolder, item: PostItem) {
            val binding = helper.getBinding<ViewDataBinding>() as RvVisitorChangePostBinding?
            binding?.item = item
            binding?.position = helper.bindingAdapterPosition
            // The same selPosition, fixed when the adapter is built, goes to every row for the
            // adapter's whole lifetime.
            binding?.selPosition = selPosition
            binding?.executePendingBindings()
        }
    }
}
