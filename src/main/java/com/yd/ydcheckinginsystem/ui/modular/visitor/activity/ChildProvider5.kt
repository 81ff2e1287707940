/*
 * Renders a ChildItem5 row holding a list of photo slots (PicInfo) and handles its camera, preview
 * and delete actions. convert passes the row's item, adapter position and this provider to the
 * data binding, and the click handlers take the row index back as parentIndex. A captured photo is
 * uploaded with the hosting VisitorInfoActivity's token, and the returned URL fills the tapped
 * slot. Every change edits the item's pics list in place and then refreshes the row with
 * notifyItemChanged.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

import android.view.View

import androidx.databinding.DataBindingUtil

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.databinding.RvVisitorInfoChild5Binding
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity
import com.yd.ydcheckinginsystem.ui.modular.visitor.util.uploadImg
import com.yd.ydcheckinginsystem.util.getImageOptions
import com.yd.ydcheckinginsystem.util.picture_selector.getCameraPicture
import com.yd.ydcheckinginsystem.util.picture_selector.SelectorPictureResultSimpleImpl

import java.io.File

import org.xutils.image.ImageOptions

class ChildProvider5 : BaseItemProvider<Any>() {

    /**
     * Loaded once per provider instance, so every row bound by this provider shares the same
     * options object.
     */
    val imageOptions: ImageOptions

    init {
        imageOptions = getImageOptions()
    }

    override fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        DataBindingUtil.bind<RvVisitorInfoChild5Binding>(viewHolder.itemView)
    }

    override fun convert(helper: BaseViewHolder, data: Any) {
        val binding: RvVisitorInfoChild5Binding? = helper.getBinding() as RvVisitorInfoChild5Binding?
        binding?.item = data as ChildItem5?
        binding?.position = helper.bindingAdapterPosition
        binding?.picProvider = this
        // Applies the new values at once rather than on the next frame, so a recycled row does not
        // briefly show the previous item's photos.
        binding?.executePendingBindings()
    }

    fun takeOnClick(view: View, picInfo: PicInfo, parentIndex: Int) {
        view.context.getCameraPicture(object : SelectorPictureResultSimpleImpl(view.context as BaseActivity) {
            override fun onResult(imagePaths: MutableList<String>) {
                (view.context as BaseActivity).uploadImg((view.context as VisitorInfoActivity).visitorCustomInfo.token, File(imagePaths[0])) {
                    picInfo.url = it
                    getAdapter()?.let {
                        val item = it.data[parentIndex] as ChildItem5
                        // Append an empty slot for the next photo, up to six
                        if (item.pics.size < 6) {
                            // Example: the slots [url, empty] become [url, url] after an upload.
                            // The size is 2, which is below 6, so an empty slot is added and the
                            // row has three slots. Once six slots exist, nothing more is appended.
                            item.pics.add(PicInfo())
                        }
                        it.notifyItemChanged(parentIndex)
                    }
                }
            }
        })
    }

    fun previewPicOnClick(view: View, parentIndex: Int, index: Int) {
        getAdapter()?.let {
            val listUrls = arrayListOf<String>()
            (it.data[parentIndex] as ChildItem5).pics.forEach { picInfo ->
                picInfo.url?.let {
                    listUrls.add(it)
                }
            }
            PicPreviewActivity.startPicPreview(view.context as BaseActivity, listUrls, index)
        }
    }

    fun delPicOnClick(view: View, parentIndex: Int, index: Int) {
        view.context.showConfirmDialog("确认删除这张照片吗？") {
            getAdapter()?.let {
                val item = it.data[parentIndex] as ChildItem5
                // When the list was full, restore an empty slot after removal
                if (item.pics[item.pics.size - 1].url != null) {
                    // Example: with six filled slots, deleting index 2 leaves five, and a blank
                    // slot is appended to get back to six. With [url, url, empty], deleting index
                    // 0 leaves [url, empty].
                    item.pics.removeAt(index)
                    item.pics.add(PicInfo())
                } else {
                    item.pics.removeAt(index)
                }
                it.notifyItemChanged(parentIndex)
            }
        }
    }

    /**
     * The adapter sends items of type 25 to this provider, so this value has to differ from the
     * types of the other providers.
     */
    override val itemViewType: Int get() {
        return 25
    }

    override val layoutId: Int get() {
        return R.layout.rv_visitor_info_child_5
    }

}
